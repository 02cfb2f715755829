/*
 * Receives push callbacks from the SDK by overriding three ʻ overloads of PushService. Two of them
 * pass the context straight to the parent, while the one taking d.e hands the parent the
 * application context instead.
 */
package com.tencent.reading.push.oppopush;

import android.content.Context;

import com.heytap.mcssdk.PushService;

public class OPPOMessageService extends PushService {
    @Override
    public void ʻ(Context context, com.heytap.mcssdk.d.b_2 message) {
        super.ʻ(context, message);
    }

    @Override
    public void ʻ(Context context, com.heytap.mcssdk.d.a_2 message) {
        super.ʻ(context, message);
    }

    @Override
    public void ʻ(Context context, com.heytap.mcssdk.d.e message) {
        //此类消息交给SDK时使用ApplicationContext
        super.ʻ(context.getApplicationContext(), message);
    }

}
