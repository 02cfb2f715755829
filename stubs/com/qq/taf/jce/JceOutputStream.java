// Stand-in for Tencent's JCE (TAF) serialization library, which no registry serves.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Writes fields in the JCE wire format: a head of tag and type, then the value, integers in the
 * smallest form that holds them, big-endian.
 */
public class JceOutputStream {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private String encoding = "GBK";

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void writeHead(int type, int tag) {
        if (tag < 15) {
            out.write((tag << 4) | type);
        } else {
            out.write(0xF0 | type);
            out.write(tag);
        }
    }

    private void writeBytes(long value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            out.write((int) (value >>> (i * 8)) & 0xff);
        }
    }

    public void write(long n, int tag) {
        if (n == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
        } else if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            writeHead(JceStruct.BYTE, tag);
            writeBytes(n, 1);
        } else if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            writeHead(JceStruct.SHORT, tag);
            writeBytes(n, 2);
        } else if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            writeHead(JceStruct.INT, tag);
            writeBytes(n, 4);
        } else {
            writeHead(JceStruct.LONG, tag);
            writeBytes(n, 8);
        }
    }

    public void write(int n, int tag) {
        write((long) n, tag);
    }

    public void write(String s, int tag) {
        byte[] bytes;
        try {
            bytes = (s != null ? s : "").getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            bytes = (s != null ? s : "").getBytes();
        }
        if (bytes.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            writeBytes(bytes.length, 4);
        } else {
            writeHead(JceStruct.STRING1, tag);
            out.write(bytes.length);
        }
        out.write(bytes, 0, bytes.length);
    }
}
