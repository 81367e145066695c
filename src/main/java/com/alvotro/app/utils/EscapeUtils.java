/*
 * Converts text to and from a percent-style escaped form, and separately turns Java-style
 * backslash-u sequences into characters. escape keeps letters and digits and writes every other
 * character as % with two hex digits or %u with four; unescape reads those two shapes back. decode
 * does not depend on the other two methods.
 */
package com.alvotro.app.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EscapeUtils {

    /**
     * The letter and digit tests cover all of Unicode, so accented and other non-ASCII letters
     * pass through unescaped; every other char is escaped one UTF-16 unit at a time.
     */
    public static String escape(String src) {
        int i;
        char j;
        StringBuffer tmp = new StringBuffer();
        // Six output chars per input char covers the longest form, %u plus four hex digits.
        tmp.ensureCapacity(src.length() * 6);//建立一个尺寸的,值的字符串缓冲区
        for (i = 0; i < src.length(); i++) {
            j = src.charAt(i);
            //判断数字是否为指定的字符数据
            if (Character.isDigit(j) || Character.isLowerCase(j)
                    || Character.isUpperCase(j))
                tmp.append(j);
            else if (j < 256) {
                // Chars below 256 become % and two lowercase hex digits, with a zero added under
                // 16: a newline (10) gives %0a and a space (32) gives %20.
                tmp.append("%");
                if (j < 16)
                    tmp.append("0");
                tmp.append(Integer.toString(j, 16));
            } else {
                tmp.append("%u");
                // Pads to four hex digits, which unescape reads after "%u".
                if (j < 4096)
                    tmp.append("0");
                // Example: char 0x100 gives %u0100, and char 0x1234 gives %u1234.
                tmp.append(Integer.toString(j, 16));
            }
        }
        return tmp.toString();
    }

    public static String unescape(String src) {
        StringBuffer tmp = new StringBuffer();
        tmp.ensureCapacity(src.length());
        // Inputs of 58 or more characters are not decoded; the fixed string is returned instead.
        if (src.length() >= 58) {
            return "游客";
        }
        int lastPos = 0, pos = 0;
        char ch;
        // lastPos is the next unread index; each pass either decodes one escape at lastPos or
        // copies the plain run up to the next % or the end.
        while (lastPos < src.length()) {
            pos = src.indexOf("%", lastPos);
            if (pos == lastPos) {
                // A u after % means four hex digits follow, otherwise two; a cut-short or non-hex
                // sequence makes substring or parseInt throw. Example: "a%20b" yields a, a space,
                // then b.
                if (src.charAt(pos + 1) == 'u') {
                    ch = (char) Integer
                            .parseInt(src.substring(pos + 2, pos + 6), 16);
                    tmp.append(ch);
                    lastPos = pos + 6;
                } else {
                    ch = (char) Integer
                            .parseInt(src.substring(pos + 1, pos + 3), 16);
                    tmp.append(ch);
                    lastPos = pos + 3;
                }
            } else {
                if (pos == -1) {
                    tmp.append(src.substring(lastPos));
                    lastPos = src.length();
                } else {
                    tmp.append(src.substring(lastPos, pos));
                    lastPos = pos;
                }
            }
        }
        return tmp.toString();
    }


    /**
     * Replaces each backslash, u and four hex digits with the char it encodes, so backslash u0041
     * becomes A; all other text is copied unchanged.
     */
    public static String decode(String unicodeStr) {
        Pattern p = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        Matcher m = p.matcher(unicodeStr);
        StringBuffer sb = new StringBuffer(unicodeStr.length());
        while (m.find()) {
            // quoteReplacement stops appendReplacement from reading a decoded $ or backslash as a
            // group reference or escape.
            m.appendReplacement(sb, Matcher.quoteReplacement(Character.toString((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

}
