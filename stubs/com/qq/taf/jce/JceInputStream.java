// Stand-in for Tencent's JCE (TAF) serialization library, which no registry serves.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;

/**
 * Reads fields in the JCE wire format. Fields are in tag order: reading a tag skips the fields
 * before it; a missing field gives the default, or an error when it is required.
 */
public class JceInputStream {
    private final byte[] buf;
    private int pos;
    private String encoding = "GBK";

    public JceInputStream(byte[] buf) {
        this.buf = buf != null ? buf : new byte[0];
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    private int readHeadAt(int at, int[] tagType) {
        int b = buf[at] & 0xff;
        tagType[1] = b & 0x0f;
        tagType[0] = b >> 4;
        if (tagType[0] == 15) {
            tagType[0] = buf[at + 1] & 0xff;
            return 2;
        }
        return 1;
    }

    /** Moves to the field of the tag; false (position unchanged) when it is not there. */
    private boolean skipToTag(int tag, int[] tagType) {
        while (pos < buf.length) {
            int len = readHeadAt(pos, tagType);
            if (tagType[1] == JceStruct.STRUCT_END || tagType[0] > tag) {
                return false;
            }
            if (tagType[0] == tag) {
                pos += len;
                return true;
            }
            pos += len;
            skipField(tagType[1]);
        }
        return false;
    }

    private long readNumber(int count) {
        long v = 0;
        for (int i = 0; i < count; i++) {
            v = (v << 8) | (buf[pos++] & 0xff);
        }
        return v;
    }

    private void skipField(int type) {
        int[] tt = new int[2];
        switch (type) {
            case JceStruct.BYTE: pos += 1; break;
            case JceStruct.SHORT: pos += 2; break;
            case JceStruct.INT: case JceStruct.FLOAT: pos += 4; break;
            case JceStruct.LONG: case JceStruct.DOUBLE: pos += 8; break;
            case JceStruct.STRING1: pos += 1 + (buf[pos] & 0xff); break;
            case JceStruct.STRING4: { int n = (int) readNumber(4); pos += n; break; }
            case JceStruct.MAP: {
                int n = readLength(tt);
                for (int i = 0; i < n * 2; i++) {
                    pos += readHeadAt(pos, tt);
                    skipField(tt[1]);
                }
                break;
            }
            case JceStruct.LIST: {
                int n = readLength(tt);
                for (int i = 0; i < n; i++) {
                    pos += readHeadAt(pos, tt);
                    skipField(tt[1]);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                pos += readHeadAt(pos, tt);
                int n = readLength(tt);
                pos += n;
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                while (pos < buf.length) {
                    pos += readHeadAt(pos, tt);
                    if (tt[1] == JceStruct.STRUCT_END) {
                        break;
                    }
                    skipField(tt[1]);
                }
                break;
            default:
                break;
        }
    }

    /** A length, itself written as a tagged integer. */
    private int readLength(int[] tt) {
        pos += readHeadAt(pos, tt);
        return (int) readIntegerOfType(tt[1]);
    }

    private long readIntegerOfType(int type) {
        switch (type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.BYTE: return (byte) readNumber(1);
            case JceStruct.SHORT: return (short) readNumber(2);
            case JceStruct.INT: return (int) readNumber(4);
            case JceStruct.LONG: return readNumber(8);
            default: throw new IllegalStateException("type mismatch: " + type + " is not an integer");
        }
    }

    private void missing(int tag, boolean required) {
        if (required) {
            throw new IllegalStateException("require field not exist, tag: " + tag);
        }
    }

    public long read(long def, int tag, boolean required) {
        int[] tt = new int[2];
        if (!skipToTag(tag, tt)) {
            missing(tag, required);
            return def;
        }
        return readIntegerOfType(tt[1]);
    }

    public int read(int def, int tag, boolean required) {
        return (int) read((long) def, tag, required);
    }

    public String readString(int tag, boolean required) {
        int[] tt = new int[2];
        if (!skipToTag(tag, tt)) {
            missing(tag, required);
            return null;
        }
        int len;
        if (tt[1] == JceStruct.STRING1) {
            len = buf[pos++] & 0xff;
        } else if (tt[1] == JceStruct.STRING4) {
            len = (int) readNumber(4);
        } else {
            throw new IllegalStateException("type mismatch: " + tt[1] + " is not a string");
        }
        String s;
        try {
            s = new String(buf, pos, len, encoding);
        } catch (UnsupportedEncodingException e) {
            s = new String(buf, pos, len);
        }
        pos += len;
        return s;
    }
}
