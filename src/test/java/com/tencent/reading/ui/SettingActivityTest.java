package com.tencent.reading.ui;

import android.content.Intent;
import android.widget.RadioButton;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings page the home page opens: its switches are stored and read back under the same keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SettingActivityTest {

    private SettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** Taps after a pause, as the page ignores taps in quick succession. */
    private static void tap(android.view.View view) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.performClick();
    }

    @Test
    public void picQualityAndPhotoModeAreStoredAndShownOnTheNextOpen() {
        SettingActivity activity = open();
        // The high quality switch flips each tap, so it reads back what it wrote.
        assertFalse(SharedPrefsHelper.isHighQualityPic());
        tap(activity.findViewById(R.id.setting_pic_switch));
        assertTrue(SharedPrefsHelper.isHighQualityPic());
        tap(activity.findViewById(R.id.setting_pic_switch));
        assertFalse(SharedPrefsHelper.isHighQualityPic());

        ((RadioButton) activity.findViewById(R.id.scroll)).setChecked(true);
        assertEquals("0", SharedPrefsHelper.getPhotoDisplayMode());
        SettingActivity again = open();
        assertTrue(((RadioButton) again.findViewById(R.id.scroll)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.lay)).isChecked());
    }
}
