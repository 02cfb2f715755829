// Stand-in for the com.tencent.mmkv SDK class MMKVLogLevel (not served by any registry).
package com.tencent.mmkv;

public class MMKVLogLevel {
}
