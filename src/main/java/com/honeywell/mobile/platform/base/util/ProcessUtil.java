package com.honeywell.mobile.platform.base.util;

/**
 * Thread helpers.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * Blocks the calling thread for millis. An interrupt ends the wait early and keeps the
     * thread's interrupted flag set.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
