/*
 * Declares an empty package-private abstract class with no members.
 */
package com.honeywell.mobile.platform.websocket.module;

abstract class WebSocketModule {
}
