/*
 * Declares a final class with no members of its own.
 */
package cytarex.ble.connect;

public final class ReservedC {}
