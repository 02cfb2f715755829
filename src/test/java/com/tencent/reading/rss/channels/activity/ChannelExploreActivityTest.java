package com.tencent.reading.rss.channels.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelList;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.custom.MenuSettingActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More channels, as channel management's more-channels button opens it: the channels of the
 * first category with their add state; a tap adds one, which management then shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelExploreActivityTest {

    private static Channel channel(String id, String name, String group, boolean selected) {
        Channel channel = new Channel();
        channel.setServerId(id);
        channel.setChannelName(name);
        channel.setGroup(group);
        channel.setIsSelected(selected);
        return channel;
    }

    private static void settle(Activity activity) {
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static String row(ListView list, int position) {
        View row = list.getChildAt(position);
        TextView name = row.findViewById(R.id.channel_explore_name);
        TextView state = row.findViewById(R.id.channel_explore_state);
        assertTrue(row.getHeight() > 0 && name.getWidth() > 0 && state.getWidth() > 0);
        return name.getText() + " " + state.getText();
    }

    @Test
    public void theMoreChannelsButtonListsAChannelsCategoryAndATapAddsIt() {
        ChannelList all = new ChannelList();
        all.getChannellist().add(channel("kb_news_hot", "要闻", "资讯", true));
        all.getChannellist().add(channel("kb_news_car", "汽车", "资讯", false));
        all.getChannellist().add(channel("kb_news_ent", "娱乐", "生活", false));
        ChannelsDatasManager.getInstance().updateChannels(all);
        Activity menu = Robolectric.buildActivity(MenuSettingActivity.class).setup().get();
        settle(menu);

        menu.findViewById(R.id.addChannelMoreBottom).performClick();
        ShadowActivity.IntentForResult more = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(ChannelExploreActivity.class.getName(), more.intent.getComponent().getClassName());
        Activity explore = Robolectric.buildActivity(ChannelExploreActivity.class, more.intent).setup().get();
        settle(explore);
        ViewGroup categories = explore.findViewById(R.id.channel_explore_categories);
        assertEquals("资讯", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals("生活", ((TextView) categories.getChildAt(1)).getText().toString());
        ListView list = explore.findViewById(R.id.channel_explore_list);
        assertEquals("要闻 已添加", row(list, 0));
        assertEquals("汽车 添加", row(list, 1));

        list.performItemClick(list.getChildAt(1), 1, 1);
        settle(explore);
        assertEquals("汽车 已添加", row(list, 1));

        explore.findViewById(R.id.channel_explore_back).performClick();
        assertTrue(explore.isFinishing());
        shadowOf(menu).receiveResult(more.intent, shadowOf(explore).getResultCode(), null);
        settle(menu);
        ViewGroup selected = menu.findViewById(R.id.selectedDragView);
        assertEquals(2, selected.getChildCount());
        assertEquals("汽车", ((TextView) selected.getChildAt(1).findViewById(R.id.channel_grid_name)).getText().toString());
    }
}
