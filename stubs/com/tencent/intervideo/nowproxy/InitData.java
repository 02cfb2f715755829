// Stand-in for Tencent's NOW live SDK proxy (com.tencent.intervideo.nowproxy), which no public
// registry serves. What the SDK starts with.
package com.tencent.intervideo.nowproxy;

public class InitData {

    public String mAppID;
    /** The host app's version. */
    public String mSourceVersion;
    public int mClientType;
}
