package com.tencent.reading.system;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.readingplus.R;
import com.tencent.thinker.bootloader.init.InitAppActivity;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's Application on a first run: the privacy guide comes first, in its own process. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void firstRunStartsThePrivacyGuideInItsOwnProcess() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        assertFalse(AppUtils.isEnabled());
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(InitAppActivity.class.getName(), guide.getComponent().getClassName());
        // This process stays disabled; the guide runs in the ":init" process (FirstRunGuideTest).
        assertEquals(app.getPackageName() + ":init", app.getPackageManager().getActivityInfo(guide.getComponent(), 0).processName);

        Activity activity = Robolectric.buildActivity(InitAppActivity.class, guide).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PrivacyDialogFragment");
        TextView content = dialog.getDialog().findViewById(R.id.content);
        String text = content.getText().toString();
        assertTrue(text.contains(app.getString(R.string.privacy_dlg_content_part_privacy)));
        assertTrue(text.contains(app.getString(R.string.privacy_dlg_content_part_software)));
    }
}
