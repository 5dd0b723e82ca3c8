/*
 * DeviceStatus with nothing added; its implicit constructor calls DeviceStatus's no-argument one.
 */
package com.xml.model.response;

public class ExtendedStatus extends DeviceStatus {

}
