package com.tencent.vas.adsdk.image.config;

/**
 * How much memory the image cache may keep, as the app asks when it trims memory.
 */
public enum MemoryCategory {
    LOW,
    NORMAL,
    HIGH
}
