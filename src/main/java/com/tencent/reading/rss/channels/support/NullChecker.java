/*
 * Throws a NullPointerException without a message for a null argument and otherwise returns that
 * argument unchanged, so the check can wrap an expression inline.
 */
package com.tencent.reading.rss.channels.support;

/**
 * 对指定对象进行空校验. 异常使用 NullPointerException .
 */
public class NullChecker {

    /**
     * 检查对象是否为空.
     * @return 对象本身.
     */
    public static <T> T requireNonNull(final T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }
}
