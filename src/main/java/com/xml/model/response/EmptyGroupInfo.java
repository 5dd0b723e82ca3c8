/*
 * Empty subclass of XmlResponse; its content and naming come entirely from the parent.
 */
package com.xml.model.response;

public class EmptyGroupInfo extends XmlResponse {

}
