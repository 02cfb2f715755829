package com.tencent.reading.rss.channels.custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.channel.ChannelList;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.videotab.VideoPages;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Channel management as the home page's manage button opens it: a tap adds a channel from all
 * channels, a tap in edit mode removes one, a long press and drag moves one; the channel bar shows
 * the edited order, also after a restart. A channel list that comes while it is open shows in its
 * grids and, after 关闭, on the bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MenuSettingActivityTest {

    private final NewsServer server = new NewsServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void settle(View root) {
        root.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The names in a grid or on the channel bar, each laid out with height. */
    private static List<String> names(ViewGroup cells) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            TextView name = cell instanceof TextView ? (TextView) cell : findText((ViewGroup) cell);
            if (cell.getVisibility() == View.VISIBLE && name != null && name.getHeight() > 0) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static TextView findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return (TextView) group.getChildAt(i);
            }
        }
        return null;
    }

    private static ViewGroup bar(SplashActivity home) {
        ViewGroup bar = home.findViewById(R.id.channel_bar);
        return (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
    }

    /** The new-channel guide shows its picture at the right, under the manage button. */
    private static void assertShownUnderTheManageButton(SplashActivity home, ImageView guide) {
        int[] at = new int[2];
        int[] button = new int[2];
        guide.getLocationOnScreen(at);
        home.findViewById(R.id.title_right).getLocationOnScreen(button);
        assertTrue(at[0] >= button[0] && at[1] > button[1]);
        assertEquals(0xFF596768, VideoPages.shownAt(guide, guide.getWidth() / 2, guide.getHeight() / 2));
    }

    private static void touch(View view, int action, View at) {
        int[] location = new int[2];
        at.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                location[0] + at.getWidth() / 2f, location[1] + at.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theStartThatBringsANewChannelShowsTheGuideOnTheHomePage() throws Exception {
        server.start();
        String bar = "{\"serverId\":\"kb_news_hot\",\"channelName\":\"要闻\",\"isSelected\":true},"
                + "{\"serverId\":\"kb_news_tech\",\"channelName\":\"科技\",\"isSelected\":true}";
        ChannelsDatasManager.getInstance().updateChannels(JSON.parseObject("{\"channellist\":[" + bar + "]}", ChannelList.class));
        server.replyTo("/getSubChannels", "{\"ret\":0,\"channellist\":[" + bar
                + ",{\"serverId\":\"kb_news_car\",\"channelName\":\"汽车\",\"new\":true}]}");
        // The list from the server brings a new channel (its one-time "intelligent" picture seen before).
        ChannelsDatasManager.markIntelligentGuideShown();
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        // The channel list the start asks for comes while 首页 shows, its clock held meanwhile.
        for (int i = 0; i < 400 && ChannelsDatasManager.getInstance().getSubChannels(false).size() < 3; i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        settle(home.getRoot());
        ImageView guide = home.findViewById(R.id.new_channel_imageview);
        assertTrue(guide.isShown());
        // Under the manage button, the new-channel picture; it ends after its time.
        assertShownUnderTheManageButton(home, guide);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(guide.isShown());
    }

    @Test
    public void addRemoveAndMoveChangeTheBarAndLastAfterARestart() throws Exception {
        server.start();
        SplashActivity home = server.openHome("kb_news_hot", "要闻", "kb_news_tech", "科技");
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        NewsServer.addChannel("kb_news_car", "汽车");
        // Back in the app after a new channel came, the new-channel guide shows its picture at the
        // right, under the manage button (its one-time "intelligent" picture seen before).
        ChannelsDatasManager.markIntelligentGuideShown();
        server.home.pause().stop().restart().resume();
        ImageView guide = home.findViewById(R.id.new_channel_imageview);
        NewsServer.waitUntil(guide::isShown);
        assertShownUnderTheManageButton(home, guide);

        home.findViewById(R.id.title_right).performClick();
        ShadowActivity.IntentForResult manage = shadowOf(home).getNextStartedActivityForResult();
        server.home.pause().stop();
        Activity menu = Robolectric.buildActivity(MenuSettingActivity.class, manage.intent).setup().get();
        settle(menu.getWindow().getDecorView());
        DragDropGridView selected = menu.findViewById(R.id.selectedDragView);
        DragDropGridView all = menu.findViewById(R.id.allDragView);
        assertEquals("[要闻, 科技]", names(selected).toString());
        assertEquals("[汽车]", names(all).toString());

        all.getChildAt(0).performClick();
        settle(menu.getWindow().getDecorView());
        assertEquals("[要闻, 科技, 汽车]", names(selected).toString());

        menu.findViewById(R.id.menu_edit_btn).performClick();
        selected.getChildAt(0).performClick();
        settle(menu.getWindow().getDecorView());
        assertEquals("[科技, 汽车]", names(selected).toString());

        selected.getChildAt(1).performLongClick();
        touch(selected, MotionEvent.ACTION_MOVE, selected.getChildAt(0));
        touch(selected, MotionEvent.ACTION_UP, selected.getChildAt(0));
        settle(menu.getWindow().getDecorView());
        assertEquals("[汽车, 科技]", names(selected).toString());

        // The close button reads 关闭.
        TextView close = menu.findViewById(R.id.menu_close);
        assertTrue(close.isShown() && close.getHeight() > 0);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        assertTrue(menu.isFinishing());
        shadowOf(home).receiveResult(manage.intent, Activity.RESULT_OK, null);
        server.home.restart().resume();
        settle(home.getRoot());
        assertEquals("[汽车, 科技]", names(bar(home)).toString());
        // The new channels seen, back on 首页 no guide shows.
        assertFalse(guide.isShown());

        ChannelsDatasManager.getInstance().refresh(); // what a new start reads back
        SplashActivity restarted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        settle(restarted.getRoot());
        assertEquals("[汽车, 科技]", names(bar(restarted)).toString());
    }

    @Test
    public void theChannelListThatComesWhileChannelManagementIsOpenShowsInItsGridsAndOnTheBar() throws Exception {
        server.start();
        server.hold("/getSubChannels");
        server.replyTo("/getSubChannels", "{\"ret\":0,\"channellist\":["
                + "{\"serverId\":\"kb_news_hot\",\"channelName\":\"要闻\",\"isSelected\":true},"
                + "{\"serverId\":\"kb_news_tech\",\"channelName\":\"科技\",\"isSelected\":true},"
                + "{\"serverId\":\"kb_news_car\",\"channelName\":\"汽车\"}]}");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity home = controller.get();
        settle(home.getRoot());
        home.findViewById(R.id.title_right).performClick();
        ShadowActivity.IntentForResult manage = shadowOf(home).getNextStartedActivityForResult();
        controller.pause().stop();
        Activity menu = Robolectric.buildActivity(MenuSettingActivity.class, manage.intent).setup().get();
        settle(menu.getWindow().getDecorView());
        DragDropGridView selected = menu.findViewById(R.id.selectedDragView);
        DragDropGridView all = menu.findViewById(R.id.allDragView);

        // The list comes while 频道管理 is open: its grids show it, and the page stays.
        server.letThrough("/getSubChannels");
        NewsServer.waitUntil(() -> names(all).contains("汽车"));
        settle(menu.getWindow().getDecorView());
        assertEquals("[要闻, 科技]", names(selected).toString());
        assertEquals("[汽车]", names(all).toString());
        assertFalse(menu.isFinishing());

        menu.findViewById(R.id.menu_close).performClick();
        assertTrue(menu.isFinishing());
        shadowOf(home).receiveResult(manage.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        settle(home.getRoot());
        assertEquals("[要闻, 科技]", names(bar(home)).toString());
    }

    @Test
    public void aRemovedChannelIsOfferedAgainAfterARestartAndATapPutsItBackOnTheBarWithItsList() throws Exception {
        server.start();
        server.reply(NewsServer.items("t", 3));
        SplashActivity home = server.openHome("kb_news_tech", "科技", "kb_news_hot", "要闻");
        home.findViewById(R.id.title_right).performClick();
        ShadowActivity.IntentForResult manage = shadowOf(home).getNextStartedActivityForResult();
        server.home.pause().stop();
        ActivityController<MenuSettingActivity> first = Robolectric.buildActivity(MenuSettingActivity.class, manage.intent).setup();
        Activity menu = first.get();
        settle(menu.getWindow().getDecorView());
        DragDropGridView selected = menu.findViewById(R.id.selectedDragView);
        assertEquals("[要闻, 科技]", names(selected).toString());
        menu.findViewById(R.id.menu_edit_btn).performClick();
        selected.getChildAt(1).performClick();
        settle(menu.getWindow().getDecorView());
        assertEquals("[要闻]", names(selected).toString());
        menu.findViewById(R.id.menu_close).performClick();
        first.pause().stop().destroy();

        // A later start reads the stored lists again: 科技 is offered among the channels to add.
        ChannelsDatasManager.getInstance().refresh();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity restarted = controller.get();
        settle(restarted.getRoot());
        restarted.findViewById(R.id.title_right).performClick();
        manage = shadowOf(restarted).getNextStartedActivityForResult();
        controller.pause().stop();
        menu = Robolectric.buildActivity(MenuSettingActivity.class, manage.intent).setup().get();
        settle(menu.getWindow().getDecorView());
        selected = menu.findViewById(R.id.selectedDragView);
        DragDropGridView all = menu.findViewById(R.id.allDragView);
        assertEquals("[要闻]", names(selected).toString());
        assertEquals("[科技]", names(all).toString());

        all.getChildAt(0).performClick();
        settle(menu.getWindow().getDecorView());
        assertEquals("[要闻, 科技]", names(selected).toString());
        menu.findViewById(R.id.menu_close).performClick();
        shadowOf(restarted).receiveResult(manage.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        settle(restarted.getRoot());
        assertEquals("[要闻, 科技]", names(bar(restarted)).toString());
        ListView list = NewsServer.currentList(restarted);
        NewsServer.waitForRows(list, 3);
        assertEquals("[标题 t0, 标题 t1, 标题 t2]", NewsServer.titles(list).toString());
    }
}
