// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.mcssdk), under the obfuscated names the app calls: a subscribe result (tag, alias, account).
package com.heytap.mcssdk.d;

public class f {
    public String content;
}
