/*
 * Static text helpers: MD5 digests as lowercase hex, conversion of full-width characters to ASCII,
 * and null-to-empty conversions. Null or empty input yields "" rather than an exception.
 */
package com.tencent.reading.push.util;

import java.security.MessageDigest;

public class Md5Utils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String md5(String data) {
        if (data != null) {
            // getBytes uses the platform default charset, so non-ASCII text hashes to whatever
            // bytes that charset produces.
            return md5(data.getBytes());
        } else {
            return "";
        }
    }

    public static String md5(byte[] data) {
        // Empty input yields "" rather than a digest, so md5("") is "". Any failure returns the
        // literal "error".
        if (data != null && data.length != 0) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(data);
                return toHexString(md.digest());
            } catch (Throwable t) {
                return "error";
            }
        } else {
            return "";
        }
    }

    public static String toHexString(byte[] bytes) {
        int len = bytes.length;
        StringBuilder builder = new StringBuilder(len * 2);
        for (int i = 0; i < len; ++i) {
            // The masks treat each signed byte as 0 to 255, high nibble first: byte -1 (0xff)
            // gives "ff", and 0x0a gives "0a".
            builder.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            builder.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return builder.toString();
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static String toHalfWidth(String input) {
        if (!isEmpty(input)) {
            char chars[] = input.toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                // The ideographic space U+3000 becomes an ASCII space.
                if (chars[i] == '\u3000') {
                    chars[i] = ' ';
                } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                    // U+FF01 to U+FF5E shift down by 65248 (0xFEE0) onto ASCII 0x21 to 0x7E. For
                    // example, U+FF21 becomes 'A'.
                    chars[i] -= 65248;
                }
            }
            return new String(chars);
        } else {
            return "";
        }
    }


    /** The text trimmed, "" for null. */
    public static String toSafeString(String input) {
        return input == null ? "" : input.trim();
    }

    public static String nullToEmpty(String input){
        if (input == null) {
            return "";
        }
        // Unlike toSafeString, the text is not trimmed.
        return input;
    }
}
