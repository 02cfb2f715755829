package com.tencent.reading.boss;

import android.app.Application;

import com.tencent.reading.utils.PropertiesSafeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BossEventReportTest {

    @Test
    public void theActionIdIsSentOnlyAsActionId() {
        PropertiesSafeWrapper props = BossEventReport.builder(null).setActionId("click").setCurrentArea("bottom_bar").build().buildProperties();
        assertEquals("click", props.get("action_id"));
        assertEquals("bottom_bar", props.get("current_area"));
        assertFalse(props.containsKey("action_name"));
    }
}
