package com.tencent.reading.module.fullscreensurprise.envelope.newusersignenvelope;

import android.content.Context;

import com.tencent.reading.module.fullscreensurprise.FullScreenSurpriseManager;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.FullScreenNewUserRedEnvelopeInfo;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.NewUserRedEnvelopeDialogFragment;
import com.tencent.thinker.framework.base.event.RxBus;

/**
 * Shows a sign-in red envelope in the red envelope dialog and tells the list it was shown.
 */
public class NewUserSignEnvelopeLauncher {

    public static void show(Context context, NewUserSignEnvelopeInfo info) {
        if (context == null || info == null || !FullScreenSurpriseManager.getInstance().canShow()) {
            return;
        }
        FullScreenNewUserRedEnvelopeInfo envelope = new FullScreenNewUserRedEnvelopeInfo();
        envelope.name = info.beforeOpenTitle;
        envelope.firstDesc = info.afterOpenTitle;
        envelope.secondDesc = info.afterOpenSubTitle;
        envelope.money = info.money;
        NewUserRedEnvelopeDialogFragment.show(context, envelope, "bonus_sign_in");
        RxBus.getInstance().post(new SignEnvelopeEvent(info.newsId, SignEnvelopeEvent.STATE_SHOWN));
    }
}
