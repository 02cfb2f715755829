// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.mcssdk), under the obfuscated names the app calls: an app message.
package com.heytap.mcssdk.d;

public class a_2 {
    public String content;
}
