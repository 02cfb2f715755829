package com.tencent.reading.module.fullscreensurprise;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;

import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.FullScreenNewUserRedEnvelopeInfo;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.NewUserRedEnvelopeHelper;

import java.lang.ref.WeakReference;

/**
 * Lets one full-screen popup show at a time: a popup tells when it is shown and dismissed, and
 * others ask before showing. Shows the full-screen surprise the remote config holds for a scene.
 * The splash scene has the new-user red envelope; it is shown once per config.
 */
public class FullScreenSurpriseManager {

    public static class SurpriseScene {
        public static final String SPLASH = "splash";
        public static final String SEARCH = "search";
    }

    private static final String ENVELOPE_TAG = "NewUserRedEnvelopeDialogFragment";

    private static final FullScreenSurpriseManager INSTANCE = new FullScreenSurpriseManager();

    private volatile boolean showing;
    private volatile FullScreenNewUserRedEnvelopeInfo splashSurprise;
    private WeakReference<Activity> hostRef;

    private FullScreenSurpriseManager() {
    }

    public static FullScreenSurpriseManager getInstance() {
        return INSTANCE;
    }

    public boolean canShow() {
        return !showing;
    }

    public void onShown() {
        showing = true;
    }

    public void onDismissed() {
        showing = false;
    }

    public void updateConfig(RemoteConfigV2 remoteConfig) {
        if (remoteConfig != null) {
            splashSurprise = remoteConfig.getNewUserRedEnvelope();
        }
    }

    public void show(Activity activity, Scene scene) {
        trigger(activity, scene);
    }

    /**
     * Shows the scene's surprise if it has one and no other full-screen popup is up.
     */
    public void trigger(Activity activity, Scene scene) {
        if (activity == null || scene == null || !SurpriseScene.SPLASH.equals(scene.name)) {
            return;
        }
        FullScreenNewUserRedEnvelopeInfo info = splashSurprise;
        if (!NewUserRedEnvelopeHelper.isValid(info) || !FullScreenSurpriseManager.getInstance().canShow()) {
            return;
        }
        splashSurprise = null;
        hostRef = new WeakReference<Activity>(activity);
        NewUserRedEnvelopeHelper.showOnLaunch(activity, info);
    }

    /**
     * Closes a surprise still showing in the activity it was shown in.
     */
    public void dismiss() {
        Activity host = hostRef == null ? null : hostRef.get();
        if (host == null || host.isFinishing()) {
            return;
        }
        Fragment fragment = host.getFragmentManager().findFragmentByTag(ENVELOPE_TAG);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Forgets the activity the last surprise was shown in.
     */
    public void release() {
        hostRef = null;
    }
}
