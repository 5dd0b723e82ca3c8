/*
 * An XmlResponse subtype that adds nothing and names no root.
 */
package com.xml.model.response;

public class ModelInfo extends XmlResponse {

}
