// Stand-in for Tencent's MMKV SDK (native key-value store), which no registry outside Tencent's serves.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
