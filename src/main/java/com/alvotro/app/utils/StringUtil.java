/*
 * Static string helpers: a check that treats blank or "null" text as empty, a formatter that puts
 * commas into a digit string, and a formatter that cuts a double to at most four decimals without
 * rounding up.
 */
package com.alvotro.app.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class StringUtil {

    // 判断字符串是否为空
    public static boolean isEmpty(String name) {
        // Trimming first means whitespace-only input, and the text "null" in any letter case, also
        // count as empty.
        if (name == null || "".equalsIgnoreCase(name.trim()) || "null".equalsIgnoreCase(name.trim()))
            return true;
        return false;
    }

    // 数字格式化
    public static String addComma(String str, boolean isInt) {
        // Reversing the string lets the digits be cut into groups of three starting from the right
        // end of the number.
        String temp = new StringBuilder(str).reverse().toString();
        if (temp.equals("0")) {
            return temp;
        }
        String tempFive = "";
        int count = (0 == temp.length() % 3) ? temp.length() / 3 : temp.length() / 3 + 1;
        for (int i = 0; i < count; i++) {
            // The last group is shorter and gets no comma, e.g. "1234567" reversed is "7654321",
            // which builds "765,432,1" and reverses back to "1,234,567".
            if ((i + 1) * 3 > temp.length()) {
                tempFive += temp.substring(i * 3, temp.length());
                break;
            }
            tempFive += temp.substring(i * 3, (i + 1) * 3) + ",";
        }
        // A length that is a multiple of three, such as "123456", leaves a trailing comma
        // ("654,321,") that must be removed before reversing.
        if (tempFive.endsWith(",")) {
            tempFive = tempFive.substring(0, tempFive.length() - 1);
        }
        tempFive = new StringBuilder(tempFive).reverse().toString();
        // Only a number long enough to hold a comma has one to drop.
        if (isInt && tempFive.contains(",")) {
            tempFive = tempFive.substring(0, tempFive.lastIndexOf(",")) +
                    tempFive.substring(tempFive.lastIndexOf(",") + 1, tempFive.length());
        }

        return tempFive;
    }

    // 把double类型保留四位小数点，不舍入
    public static String formatDoublePointTwo(double d) {
        //保留四位小数并且不四舍五入
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(4);
        df.setGroupingSize(0);
        // FLOOR rounds toward negative infinity, so 1.23456 gives "1.2345" but -1.23456 gives
        // "-1.2346"; a grouping size of 0 keeps separators out of the integer part.
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(d);
    }
}
