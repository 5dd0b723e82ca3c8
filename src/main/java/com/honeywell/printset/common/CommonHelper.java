/*
 * Declares an empty final class with no fields or methods.
 */
package com.honeywell.printset.common;

public final class CommonHelper {
}
