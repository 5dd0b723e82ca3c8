/*
 * An XmlResponse subtype with nothing of its own and no root annotation.
 */
package com.xml.model.response;

public class EmptyGroup extends XmlResponse
{

}
