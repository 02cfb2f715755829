package com.tencent.reading.cleanup;

import android.widget.TextView;

import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.SettingActivity;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The settings page's cache size counts the caches, not the time of the last read article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class CleanUtilTest {

    @Test
    public void aReadArticleLeavesTheCacheSizeSmall() throws Exception {
        Item item = new Item();
        item.setId("N101");
        item.setTitle("Read news");
        ReadHistoryHelper.addReadHistory(item);
        for (int i = 0; i < 100 && !ReadHistoryHelper.hasReadHistory(); i++) {
            Thread.sleep(30);
        }
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = page.findViewById(R.id.setting_clear_cache_size);
        for (int i = 0; i < 100 && !size.getText().toString().matches("[0-9.]+MB"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertEquals("0.0MB", size.getText().toString());
    }
}
