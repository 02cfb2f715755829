// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.mcssdk), under the obfuscated names the app calls: the service OPPO's push delivers messages to.
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void ʻ(Context context, com.heytap.mcssdk.d.b_2 message) {
    }

    public void ʻ(Context context, com.heytap.mcssdk.d.a_2 message) {
    }

    public void ʻ(Context context, com.heytap.mcssdk.d.e message) {
    }
}
