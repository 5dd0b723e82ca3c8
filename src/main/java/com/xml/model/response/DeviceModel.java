/*
 * Adds nothing to XmlResponse and declares no root name, so naming is left to XmlResponse or the
 * framework's defaults.
 */
package com.xml.model.response;

public class DeviceModel extends XmlResponse {
}
