package com.tencent.reading.ui;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.reading.shareprefrence.SettingPrefs;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text size page the settings row opens: the chosen size is kept for the next start and labelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class TextChangeActivityTest {

    @Test
    public void textSizeChosenOnItsPageIsKeptAndLabelled() {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
        SettingActivity activity = settings.get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        activity.findViewById(R.id.setting_textsize).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextChangeActivity.class.getName(), next.getComponent().getClassName());

        TextChangeActivity page = Robolectric.buildActivity(TextChangeActivity.class, next).setup().get();
        RadioGroup group = (RadioGroup) page.findViewById(3).getParent();
        group.check(3); // level 2
        ShadowLooper.idleMainLooper();
        assertEquals(2, SettingManager.getInstance().getSettingInfo().getTextSize());
        TextView desc = activity.findViewById(R.id.setting_textsize).findViewById(R.id.setting_item_right_desc);
        assertEquals("大", desc.getText().toString()); // the plus app labels level 2 "大"
        // Leaving the settings page stores the settings.
        settings.pause();
        assertEquals(2, SettingPrefs.getPrefs().getInt("setting_key_text_size", -1));
        assertTrue(SettingPrefs.hasAdjustedTextSize());
    }
}
