package com.tencent.reading.utils;

public class TextTruncate {

    /** The first max characters followed by "…" when the text is longer. */
    public static String truncate(String text, int max) {
        if (text == null) {
            return "";
        }
        return text.length() > max ? text.substring(0, max) + "…" : text;
    }
}
