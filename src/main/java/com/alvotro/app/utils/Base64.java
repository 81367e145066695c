/*
 * Converts text to and from Base64 over its UTF-8 bytes. Failures do not throw: the stack trace is
 * printed and null is returned, and getFromBase64 also returns null for null input.
 */
package com.alvotro.app.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;

public class Base64 {
    //编码
    public static String getBase64(String str) {
        byte[] b = null;
        String s = null;
        try {
            b = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // b stays null only if UTF-8 is reported as unsupported, so the result is then null.
        if (b != null) {
            s = new BASE64Encoder().encode(b);
        }
        return s;
    }
    //解码
    public static String getFromBase64(String s) {
        byte[] b = null;
        if (s != null) {
            BASE64Decoder decoder = new BASE64Decoder();
            try
            {
                b = decoder.decodeBuffer(s);
                return new String(b, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
