/*
 * Holds scan settings (timeout, retry count, interval, enabled flag and priority mode) and offers
 * three presets, each created lazily, plus a Builder seeded from the default preset. Each preset
 * is a single shared, mutable instance. A setter called on a returned preset therefore changes it
 * for every later caller. For the default preset, the change also reaches every Builder created
 * afterwards.
 */
package com.honeywell.mobile.platform.ble;

public class ScanConfig {
    private long timeout;
    private int retryCount;
    private long interval;
    private boolean enabled = true;
    private int mode;
    private static ScanConfig DEFAULT_CONFIG;
    private static ScanConfig QUICK_CONFIG;
    private static ScanConfig AGGRESSIVE_CONFIG;

    /**
     * Values for setMode; a plain new ScanConfig has mode 0, which matches none of them.
     */
    public static final int PRIORITY_LOW     = 1;
    public static final int PRIORITY_MEDIUM  = 2;
    public static final int PRIORITY_HIGH    = 3;

    /**
     * Created on the first call and reused after that; it differs from the default only in a
     * timeout of 10000 and PRIORITY_HIGH.
     */
    public static ScanConfig getAggressiveConfig() {
        if (AGGRESSIVE_CONFIG == null) {
            AGGRESSIVE_CONFIG = new ScanConfig();
            AGGRESSIVE_CONFIG.setTimeout(10000L);
            AGGRESSIVE_CONFIG.setRetryCount(3);
            AGGRESSIVE_CONFIG.setMode(PRIORITY_HIGH);
            AGGRESSIVE_CONFIG.setInterval(1000L);
            AGGRESSIVE_CONFIG.setEnabled(true);
        }
        return AGGRESSIVE_CONFIG;
    }

    /**
     * Same values as the default except PRIORITY_LOW; both use a timeout of 3000, 3 retries and an
     * interval of 1000.
     */
    public static ScanConfig getQuickConfig() {
        if (QUICK_CONFIG == null) {
            QUICK_CONFIG = new ScanConfig();
            QUICK_CONFIG.setTimeout(3000L);
            QUICK_CONFIG.setRetryCount(3);
            QUICK_CONFIG.setMode(PRIORITY_LOW);
            QUICK_CONFIG.setInterval(1000L);
            QUICK_CONFIG.setEnabled(true);
        }
        return QUICK_CONFIG;
    }

    public static ScanConfig getDefaultConfig() {
        if (DEFAULT_CONFIG == null) {
            DEFAULT_CONFIG = new ScanConfig();
            DEFAULT_CONFIG.setTimeout(3000L);
            DEFAULT_CONFIG.setRetryCount(3);
            DEFAULT_CONFIG.setMode(PRIORITY_MEDIUM);
            DEFAULT_CONFIG.setInterval(1000L);
            DEFAULT_CONFIG.setEnabled(true);
        }
        return DEFAULT_CONFIG;
    }



    public int getMode() { return mode; }

    public int getRetryCount() {
        return retryCount;
    }

    public long getInterval() {
        return interval;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setMode(int mode){ this.mode = mode; }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setInterval(long interval) { this.interval = interval; }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Copies each field from the default preset when constructed, so the Builder's setters never
     * change the preset itself; enabled is copied but the Builder has no setter for it.
     */
    public static class Builder {
        private ScanConfig config = new ScanConfig();
        public Builder(){
            ScanConfig defaults = getDefaultConfig();
            config.setTimeout(defaults.getTimeout());
            config.setRetryCount(defaults.getRetryCount());
            config.setMode(defaults.getMode());
            config.setInterval(defaults.getInterval());
            config.setEnabled(defaults.isEnabled());
        }

        public Builder setMode(int mode) {
            config.setMode(mode);
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            config.setRetryCount(retryCount);
            return this;
        }

        public Builder setInterval(long interval) {
            config.setInterval(interval);
            return this;
        }

        public Builder setTimeout(long timeout) {
            config.setTimeout(timeout);
            return this;
        }

        /**
         * Returns the same object on every call, so setters used after build also change configs
         * that were already built.
         */
        public ScanConfig build() {
            return config;
        }
    }
}
