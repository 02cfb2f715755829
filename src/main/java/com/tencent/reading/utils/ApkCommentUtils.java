package com.tencent.reading.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The comment of the installed apk's zip end record, where channel tools write launch data.
 */
public class ApkCommentUtils {
    private static final int END_RECORD_SIZE = 22;
    private static final int END_RECORD_SIGNATURE = 0x06054b50;
    private static final int MAX_COMMENT = 0xffff;

    public static String readComment(Context context) throws IOException {
        byte[] bytes = readCommentBytesOrThrow(context);
        return bytes == null ? null : new String(bytes, "UTF-8");
    }

    /** The raw comment bytes, or an empty array when they cannot be read. */
    public static byte[] readCommentBytes(Context context) {
        try {
            byte[] bytes = readCommentBytesOrThrow(context);
            return bytes != null ? bytes : new byte[0];
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static byte[] readCommentBytesOrThrow(Context context) throws IOException {
        File apk = new File(context.getApplicationInfo().sourceDir);
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            long length = file.length();
            long start = Math.max(0, length - END_RECORD_SIZE - MAX_COMMENT);
            for (long pos = length - END_RECORD_SIZE; pos >= start; pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) == END_RECORD_SIGNATURE) {
                    file.seek(pos + END_RECORD_SIZE - 2);
                    int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
                    if (commentLength == 0) {
                        return null;
                    }
                    byte[] comment = new byte[commentLength];
                    file.readFully(comment);
                    return comment;
                }
            }
            throw new IOException("no zip end record in " + apk);
        } finally {
            file.close();
        }
    }
}
