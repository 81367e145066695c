package com.alvotro.app.utils;

public class ButtonUtils {

    private static final long DIFF = 500;
    /**
     * Shared by every caller: a tap on one button within 500 ms of another also counts as fast.
     */
    private static long lastClickTime;

    /** True when called again within 500 ms of the last call. */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // The very first call is never fast.
        boolean fast = lastClickTime > 0 && time - lastClickTime < DIFF;
        lastClickTime = time;
        return fast;
    }
}
