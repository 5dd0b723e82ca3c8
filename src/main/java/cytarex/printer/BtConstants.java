/*
 * Declares a final class with no fields or methods in the printer package.
 */
package cytarex.printer;

public final class BtConstants
{
}
