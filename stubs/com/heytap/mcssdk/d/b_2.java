// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.mcssdk), under the obfuscated names the app calls: a command message.
package com.heytap.mcssdk.d;

public class b_2 {
    public String content;
}
