/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package cytarex.ble.connect;

public final class BleConnectPlaceholder
{
}
