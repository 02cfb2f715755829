package com.tencent.reading.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.search.view.FocusTagItemView;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tag in the search results opens its page: the tag's name heads it and its article list sits below. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class FocusTagDetailActivityTest {

    @Test
    public void tagRowOpensTheTagPageWithItsTitleAndList() throws Exception {
        Activity results = Robolectric.buildActivity(Activity.class).setup().get();
        FocusTagItemView row = new FocusTagItemView(results);
        row.setData(new FocusTag("台风", "t1"), null, null, 0);
        row.performClick();
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(FocusTagDetailActivity.class.getName(), next.getComponent().getClassName());

        FocusTagDetailActivity page = Robolectric.buildActivity(FocusTagDetailActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        TextView title = page.findViewById(R.id.text_title);
        assertEquals("#台风#", title.getText().toString());
        assertTrue(title.getHeight() > 0);
        Fragment list = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(list);
        assertTrue(list.getView().getHeight() > page.findViewById(R.id.title_bar).getHeight());
    }
}
