package com.tencent.reading.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text size page the settings row opens: the chosen size is stored for the next start and labelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class TextChangeActivityTest {

    @Test
    public void textSizeChosenOnItsPageIsKeptAndLabelled() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        activity.findViewById(R.id.setting_textsize).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextChangeActivity.class.getName(), next.getComponent().getClassName());

        TextChangeActivity page = Robolectric.buildActivity(TextChangeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The plus app offers 标准 and 大 (levels 1 and 2) side by side under the title bar.
        assertEquals(View.GONE, page.findViewById(R.id.textSize1).getVisibility());
        RadioButton large = page.findViewById(R.id.textSize3);
        assertEquals("大", large.getText().toString());
        assertTrue(large.getHeight() > 0);
        large.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, SettingManager.getInstance().getSettingInfo().getTextSize());
        TextView desc = activity.findViewById(R.id.setting_textsize).findViewById(R.id.setting_item_right_desc);
        assertEquals("大", desc.getText().toString());
        // The choice is stored at once, for the next start to read back.
        assertEquals(2, SettingPrefs.getPrefs().getInt("setting_key_text_size", -1));
        assertTrue(SettingPrefs.hasAdjustedTextSize());
    }
}
