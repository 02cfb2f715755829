package com.tencent.reading.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelList;
import com.tencent.reading.rss.channels.channel.ChannelRenderType;
import com.tencent.reading.rss.channels.channel.ChannelSettings;
import com.tencent.reading.rss.channels.channel.SubCities;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city channel's city picker, opened from the channel's select-city button as the home page
 * opens it: it lists the channel's cities, and a tapped city becomes the channel's city.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CyCityListActivityTest {

    private final NewsServer server = new NewsServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aTappedCityBecomesTheChannelsCity() throws Exception {
        server.start();
        String reply = "{\"ret\":\"0\",\"version\":\"1\",\"citys\":["
                + "{\"serverId\":\"life_1\",\"channelName\":\"北京\",\"group\":\"kb_news_life\"},"
                + "{\"serverId\":\"life_2\",\"channelName\":\"上海\",\"group\":\"kb_news_life\"}]}";
        ChannelSettings.getInstance().setSubCities((SubCities) HttpTagDispatch.dispatch(HttpTagDispatch.HttpTag.GET_SUB_CHL_CITYS, reply));
        Channel life = new Channel();
        life.setServerId("kb_news_life");
        life.setChannelName("本地");
        life.setRender(ChannelRenderType.SUBCITY);
        life.setIsSelected(true);
        ChannelList stored = new ChannelList();
        stored.getChannellist().add(life);
        SplashActivity home = server.openHome(stored);
        NewsServer.waitUntil(() -> home.findViewById(R.id.btn_go_selectcity) != null && home.findViewById(R.id.btn_go_selectcity).isShown());
        home.findViewById(R.id.btn_go_selectcity).performClick();

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(198, started.requestCode);
        CyCityListActivity picker = Robolectric.buildActivity(CyCityListActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = picker.findViewById(R.id.city_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            assertTrue(row.getHeight() > 0);
            rows.add(row.getText().toString());
        }
        assertEquals("[北京, 上海]", rows.toString());
        assertTrue(((TextView) list.getChildAt(0)).getCurrentTextColor() != 0xFFFFFFFF && list.isItemChecked(0));

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        NewsServer.waitUntil(() -> "上海".contentEquals(((TextView) home.findViewById(R.id.btn_go_selectcity)).getText()));
        assertEquals("上海", ChannelSettings.getInstance().getCurrentCity("kb_news_life").getChannelName());
        assertEquals("上海暂无新闻", ((TextView) home.findViewById(R.id.empty_text_notice)).getText().toString());
    }
}
