/*
 * Serializable description of a jump run at app start: mType picks one of the TYPE_ start
 * conditions above, mScheme is what to open, and mLimit starts at 1.
 */
package com.tencent.reading.module.route.entity;

import java.io.Serializable;

/**
 * 首跳配置
 */
public class StartJumpConfig implements Serializable {
    private static final long serialVersionUID = 2708442798142906459L;
    /**
     * 只在首次安装启动的时候
     */
    public static final int TYPE_ONLY_FIRST_INSTALL = 1;
    /**
     * 每天首次启动的时候
     */
    public static final int TYPE_TODAY_FIRST = 2;
    /**
     * 冷启动的时候
     */
    public static final int TYPE_COLD_START = 3;
    /**
     * 热启动的时候
     */
    public static final int TYPE_HOT_START = 4;
    /**
     * 每次启动的时候
     */
    public static final int TYPE_START = 5;

    /**
     * Meant to hold one of the TYPE_ constants; nothing in this class checks the value.
     */
    public int mType;
    public String mScheme;
    public int mLimit = 1;
}
