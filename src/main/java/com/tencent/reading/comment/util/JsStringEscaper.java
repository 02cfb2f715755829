package com.tencent.reading.comment.util;

/**
 * Escapes text for use inside a single- or double-quoted JavaScript string literal.
 */
public class JsStringEscaper {

    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\u2028':
                    builder.append("\\u2028");
                    break;
                case '\u2029':
                    builder.append("\\u2029");
                    break;
                case '<':
                    // Keeps "</script>" from closing an inline script.
                    builder.append("\\x3c");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }
}
