/*
 * Scales an int down by 10000 (12345 gives 1.2345), or gives 100 minus a long's percentage of 7200
 * (3600 gives 50).
 */
package com.alvotro.app.utils;

public class MathUtils {

    public static float division(int a) {
        return ((float) a) / 10000f;
    }

    public static int division(long a) {
        return 100 - (int) ((float) a / 7200 * 100);
    }

}
