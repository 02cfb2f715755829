package com.tencent.thinker.imagelib.imageformat;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells an image file's format from its first bytes. JPEG, PNG, GIF, WebP and BMP are known by
 * their signatures; anything else, SharpP included, is UNKNOWN.
 */
public class ImageFormatUtils {

    private static final int HEADER_SIZE = 12;

    public static ImageFormat getFormat(String path) {
        return detectFormat(path);
    }

    /** UNKNOWN also when the file cannot be read. */
    public static ImageFormat detectFormat(String path) {
        if (path == null) {
            return ImageFormat.UNKNOWN;
        }
        byte[] header = new byte[HEADER_SIZE];
        int read = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            int n;
            while (read < HEADER_SIZE && (n = in.read(header, read, HEADER_SIZE - read)) > 0) {
                read += n;
            }
        } catch (IOException e) {
            return ImageFormat.UNKNOWN;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
        return detectFormat(header, read);
    }

    static ImageFormat detectFormat(byte[] h, int length) {
        if (length >= 3 && (h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8 && (h[2] & 0xFF) == 0xFF) {
            return ImageFormat.JPEG;
        }
        if (length >= 8 && (h[0] & 0xFF) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G'
                && h[4] == 0x0D && h[5] == 0x0A && h[6] == 0x1A && h[7] == 0x0A) {
            return ImageFormat.PNG;
        }
        if (length >= 6 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8'
                && (h[4] == '7' || h[4] == '9') && h[5] == 'a') {
            return ImageFormat.GIF;
        }
        if (length >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
            return ImageFormat.WEBP;
        }
        if (length >= 2 && h[0] == 'B' && h[1] == 'M') {
            return ImageFormat.BMP;
        }
        return ImageFormat.UNKNOWN;
    }
}
