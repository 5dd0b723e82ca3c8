/*
 * Empty base type that ConfigRequest and WifiConnectEvent extend.
 */
package cytarex.wifi;

public class WifiMessage {
}
