package com.tencent.reading.mediacenter.manager.weibo;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.event.WeiboUpdateEvent;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.framework.base.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The weibo list of a media page follows weibo updates while it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class WeiboListViewTest {

    @Test
    public void aListShownAgainAfterAPauseTakesWeiboUpdates() {
        final List<String> updated = new ArrayList<>();
        WeiboListView list = new WeiboListView(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void onItemEvent(String id, Item item) {
                updated.add(id);
            }
        };
        list.onPause();
        list.onResume();

        EventBus.getInstance().post(new WeiboUpdateEvent(WeiboListViewTest.class, "w1", 1, new Item()));

        assertEquals("[w1]", updated.toString());
    }
}
