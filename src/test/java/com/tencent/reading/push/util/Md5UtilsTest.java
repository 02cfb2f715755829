package com.tencent.reading.push.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class Md5UtilsTest {

    @Test
    public void digestIsLowercaseHexAndEmptyInputHasNone() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("", Md5Utils.md5((String) null));
        assertEquals("", Md5Utils.md5(new byte[0]));
        // Negative bytes must not sign-extend.
        assertEquals("af00ff", Md5Utils.toHexString(new byte[]{(byte) 0xAF, 0, (byte) 0xFF}));
    }

    @Test
    public void fullWidthTextTurnsHalfWidth() {
        assertEquals("A1 !~", Md5Utils.toHalfWidth("\uFF21\uFF11\u3000\uFF01\uFF5E"));
        // Characters just outside the full-width block stay as they are.
        assertEquals("\uFF00\uFF5F", Md5Utils.toHalfWidth("\uFF00\uFF5F"));
        assertEquals("", Md5Utils.toHalfWidth(null));
    }
}
