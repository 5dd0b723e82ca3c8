/*
 * Response with no body of its own under a DevInfo root; only what XmlResponse maps is read or
 * written.
 */
package com.xml.model.response;

import org.simpleframework.xml.Root;

@Root(name = "DevInfo")
public class BareInfo extends XmlResponse
{

}
