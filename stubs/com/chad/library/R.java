// Stand-in for the resource ids of BaseRecyclerViewAdapterHelper 2.x (a library not served by any
// registry), with only the ids this app uses. They are used as View tag keys, so they only need to
// be distinct and in the application id range (top byte at least 2); 0x7e is never used by aapt
// for the app's own package (0x7f), so they cannot clash with its ids.
package com.chad.library;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int BaseQuickAdapter_dragging_support = 0x7e0f0001;
        public static final int BaseQuickAdapter_swiping_support = 0x7e0f0002;
    }
}
