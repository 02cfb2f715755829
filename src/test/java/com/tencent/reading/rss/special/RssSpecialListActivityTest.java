package com.tencent.reading.rss.special;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The special topic list as a home row of article type 100 opens it: the topic's title and
 * introduction on top, its sections' news as rows with their titles and pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RssSpecialListActivityTest {

    private final NewsServer server = new NewsServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The row shown whose title is that of the news id. */
    private static android.view.View row(Activity special, String id) {
        ListView list = special.findViewById(R.id.rss_special_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextLayoutView title = list.getChildAt(i).findViewById(R.id.list_title_text);
            if (title != null && title.getLayout() != null && title.getLayout().getText().toString().equals("标题 " + id)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** The row shows its picture, and its source under its title. */
    private static void assertLaidOut(android.view.View row, int picture) {
        int[] title = new int[2];
        int[] source = new int[2];
        row.findViewById(R.id.list_title_text).getLocationInWindow(title);
        row.findViewById(R.id.function_bar).getLocationInWindow(source);
        assertTrue(row.findViewById(picture).getHeight() > 0);
        assertTrue(source[1] >= title[1] + row.findViewById(R.id.list_title_text).getHeight());
    }

    @Test
    public void aSpecialRowOpensTheTopicWithItsNews() throws Exception {
        server.start().reply("{\"id\":\"z1\",\"title\":\"专题 z1\",\"articletype\":\"100\"}");
        server.replyTo("/getSpecialListItems", "{\"ret\":0,\"origtitle\":\"专题 z1\",\"intro\":\"专题简介\",\"idlist\":["
                + "{\"ids\":[{\"id\":\"s0\"},{\"id\":\"s1\"},{\"id\":\"s2\"}],\"newslist\":[" + NewsServer.item("s0", null, 0) + ","
                + NewsServer.item("s1", "2", 3) + "," + NewsServer.item("s2", "0", 1) + "]},{\"ids\":[{\"id\":\"s3\"},{\"id\":\"s4\"}],"
                + "\"newslist\":[" + NewsServer.item("s3", "1002", 3) + "," + NewsServer.item("s4", "1001", 1) + "]}]}");
        SplashActivity home = server.openHome("kb_news_hot", "要闻");
        Intent open = StandInServer.tapRow(home, "专题 z1");
        assertEquals(RssSpecialListActivity.class.getName(), open.getComponent().getClassName());

        Activity special = Robolectric.buildActivity(RssSpecialListActivity.class, open).setup().get();
        special.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        NewsServer.waitUntil(() -> NewsServer.titles(special.findViewById(R.id.rss_special_list_view), R.id.list_title_text).size() >= 3);
        assertEquals("[标题 s0, 标题 s1, 标题 s2]", NewsServer.titles(special.findViewById(R.id.rss_special_list_view), R.id.list_title_text).subList(0, 3).toString());
        assertLaidOut(row(special, "s1"), R.id.three_photo_item_images);
        assertLaidOut(row(special, "s2"), R.id.image_layout);
        TextView title = special.findViewById(R.id.title_view);
        TextView intro = special.findViewById(R.id.abstract_text_view);
        assertEquals("专题 z1", title.getText().toString());
        assertEquals("专题简介", intro.getText().toString());
        assertTrue(title.getHeight() > 0 && intro.getHeight() > 0);
        assertTrue(server.requests("/getSpecialListItems").get(0).contains("id=z1"));

        // The second section, at the end: its rows' pictures, three and one large.
        ListView rows = special.findViewById(R.id.rss_special_list_view);
        rows.setSelection(rows.getCount() - 1);
        NewsServer.waitUntil(() -> NewsServer.titles(special.findViewById(R.id.rss_special_list_view), R.id.list_title_text).contains("标题 s4"));
        assertLaidOut(row(special, "s3"), R.id.three_photo_item_images);
        assertLaidOut(row(special, "s4"), R.id.image_layout);
    }
}
