// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.mcssdk), under the obfuscated names the app calls: a data message.
package com.heytap.mcssdk.d;

public class e {
    public String content;
}
