/*
 * Declares nothing beyond XmlResponse and sets no root name of its own.
 */
package com.xml.model.response;

public class EmptyInfo extends XmlResponse {
}
