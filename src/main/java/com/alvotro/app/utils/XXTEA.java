/*
 * encryptStr turns the text's UTF-8 bytes into little-endian words plus a length word. It runs the
 * rounds with the key's words and Base64-encodes the result without line breaks. decryptStr
 * decodes, checks the byte count, runs the rounds backwards, then uses the stored length to drop
 * the padding.
 */
package com.alvotro.app.utils;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA (corrected block TEA) over the UTF-8 bytes of a text, with the byte length kept in the
 * last word; the cipher text travels as Base64 text.
 */
public class XXTEA {

    private static final int DELTA = 0x9E3779B9;
    private static final byte[] KEY = "alvotro@goldpig!".getBytes(StandardCharsets.UTF_8);

    public static String encryptStr(String data) {
        // null and empty text come back as they are, not encrypted.
        if (data == null || data.isEmpty()) {
            return data;
        }
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        int[] v = toInts(plain, true);
        return android.util.Base64.encodeToString(toBytes(encrypt(v, toInts(KEY, false)), false), android.util.Base64.NO_WRAP);
    }

    /**
     * Returns null when the text is not Base64 or not a cipher text made with this key.
     */
    public static String decryptStr(String data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        try {
            byte[] cipher = android.util.Base64.decode(data.trim(), android.util.Base64.NO_WRAP);
            // Cipher text is whole 32-bit words, so a byte count that is zero or not a multiple of
            // 4 is rejected.
            if (cipher.length == 0 || cipher.length % 4 != 0) {
                return null;
            }
            // toBytes gives null when the decrypted length word does not fit the word count; that
            // null is passed on.
            byte[] plain = toBytes(decrypt(toInts(cipher, false), toInts(KEY, false)), true);
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // Mixes the neighbours y and z, the round sum and one key word chosen by (p & 3) ^ e, so
        // the key array needs at least four words.
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // A single word is left as it is; with the length word appended, any non-empty text gives
        // at least two words.
        if (n < 1) {
            return v;
        }
        int z = v[n], y, sum = 0, e, p;
        // Fewer rounds for more words: 5 words give 6 + 52 / 5 = 16 rounds, and 2 words give 32.
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                // Each word changes using its right neighbour and the just-updated left word, so
                // the order matters; the last word then takes v[0] as its right neighbour.
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z, y = v[0], e, p;
        int q = 6 + 52 / (n + 1);
        // Starts at the sum encryption ends on; subtracting DELTA once per round reaches 0 after
        // exactly q rounds, with int overflow wrapping both ways.
        int sum = q * DELTA;
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            // Words are restored right to left, undoing encrypt's left-to-right pass.
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    /** Little-endian words; with includeLength the byte count is appended as one more word. */
    private static int[] toInts(byte[] data, boolean includeLength) {
        // Rounds up to whole words: 13 bytes need (13 + 3) >>> 2 = 4 words.
        int n = (data.length + 3) >>> 2;
        // With the length word, 13 bytes make 5 words; without it, the array is zero-filled to at
        // least 4 words, which gives the key its four.
        int[] result = new int[includeLength ? n + 1 : Math.max(n, 4)];
        if (includeLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into word i / 4 at bit 8 × (i % 4), so byte 0 is the lowest byte of word
            // 0.
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            // The stored length must leave at most 3 padding bytes before the length word: for 5
            // words n is 20, and only 13 to 16 pass.
            if (m < n - 7 || m > n - 4) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // Reverses toInts; when the length is applied, the padding and the length word are
            // left out.
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
