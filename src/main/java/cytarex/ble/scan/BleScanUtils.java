/*
 * Declares a final class with no fields or methods in the BLE scan package.
 */
package cytarex.ble.scan;

public final class BleScanUtils
{
}
