package com.tencent.reading.rss.channels.adapters;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * A video card holder with no container of its own binds its row: the row's title is enabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VideoCardHolderTest {

    @Test
    public void aHolderWithNoContainerBindsItsRowAndEnablesTheTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setId(R.id.list_title_text);
        title.setEnabled(false);
        row.addView(title);
        Item item = new Item();
        item.setId("v1");

        new VideoCardHolder(activity).bindItem(item, 0, row);

        assertTrue(title.isEnabled());
    }
}
