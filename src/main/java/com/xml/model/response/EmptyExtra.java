/*
 * Adds no fields to XmlResponse and names no root, leaving naming to the framework.
 */
package com.xml.model.response;

public class EmptyExtra extends XmlResponse
{

}
