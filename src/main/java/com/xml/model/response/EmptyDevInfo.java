/*
 * DevInfo reply with no body; only fields that XmlResponse maps appear in it.
 */
package com.xml.model.response;

import org.simpleframework.xml.Root;

@Root(name = "DevInfo")
public class EmptyDevInfo extends XmlResponse
{

}
