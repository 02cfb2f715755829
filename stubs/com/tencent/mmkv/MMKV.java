// Stand-in for the com.tencent.mmkv SDK class MMKV (not served by any registry).
package com.tencent.mmkv;

public class MMKV {
}
