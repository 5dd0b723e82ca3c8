/*
 * Declares an empty final class with no constants or methods.
 */
package cytarex.ble;

public final class BleConstants
{
}
