package com.tencent.reading.system;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.readingplus.R;
import com.tencent.thinker.bootloader.init.InitAppActivity;
import com.tencent.thinker.bootloader.init.privacy.PrivacyPrefs;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's Application on a first run: the privacy guide comes first, then the app. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void firstRunShowsThePrivacyGuideAndAgreeingLaunchesTheApp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        assertFalse(AppUtils.isEnabled());
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(InitAppActivity.class.getName(), guide.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(InitAppActivity.class, guide).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PrivacyDialogFragment");
        TextView content = dialog.getDialog().findViewById(R.id.content);
        String text = content.getText().toString();
        assertTrue(text.contains(app.getString(R.string.privacy_dlg_content_part_privacy)));
        assertTrue(text.contains(app.getString(R.string.privacy_dlg_content_part_software)));

        dialog.getDialog().findViewById(R.id.agree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PrivacyPrefs.isAgreed(app));
        // The guide asks for the phone permission next; its answer ends the guide.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});

        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(AppUtils.shouldShowGuide(app));
    }
}
