package com.tencent.reading.module.webdetails.cascadecontent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.TopicPkDetailActivity;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web article tied to a topic PK (财经's 个税 guide, to 科技's 周末该宅家还是出门？) shows the PK's
 * card above its related news: the topic, its sides and count, its two hot comments; 去话题 opens
 * the topic PK page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicPkAdapterTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void anArticleTiedToATopicPkShowsItsCardWhoseGoToTopicOpensThePk() throws Exception {
        Activity article = TestServer.start(StandInServer.tapRow("财经", "网页：个税年度汇算办理指南"));
        DetailListView list = TestServer.find(article.getWindow().getDecorView(), DetailListView.class);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("财经观察")));
        WebView web = TestServer.find(article.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("去话题")));
        assertTrue(TestServer.texts(list), TestServer.texts(list).startsWith("周末该宅家还是出门？\n说说你的周末打算\n宅家休息\n出门走走\n已有200人参与\n"));
        for (String part : new String[] {"宅家达人", "红方", "周末就该在家补觉"}) {
            assertTrue(part, TestServer.texts(list.findViewById(R.id.pk_first_comment)).contains(part + "\n"));
        }
        for (String part : new String[] {"爱爬山", "蓝方", "天气好就去爬山"}) {
            assertTrue(part, TestServer.texts(list.findViewById(R.id.pk_second_comment)).contains(part + "\n"));
        }

        list.findViewById(R.id.goto_topic_layout).performClick();
        Intent pk = NewsServer.nextPage(article);
        assertEquals(TopicPkDetailActivity.class.getName(), pk.getComponent().getClassName());
        assertEquals("N209", ((Item) pk.getParcelableExtra("com.tencent.reading.detail")).getId());
    }

    private static TopicPkInfo.TopicPkData votedPk(int red, int blue) {
        TopicPkInfo.TopicPkData data = new TopicPkInfo.TopicPkData();
        data.my_opinion = 1;
        data.number_participants = red + blue;
        data.options = new TopicPkInfo.PkOption[] {new TopicPkInfo.PkOption(), new TopicPkInfo.PkOption()};
        data.options[0].desc = "宅家休息";
        data.options[0].number_participants = red;
        data.options[1].desc = "出门走走";
        data.options[1].number_participants = blue;
        return data;
    }

    @Test
    public void aDrawnPkResultRedrawsItsBarWhenTheCountsChange() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TopicPkResultView result = new TopicPkResultView(page);
        page.setContentView(result);
        result.setData(votedPk(30, 90));
        shadowOf(Looper.getMainLooper()).idle();
        View decor = page.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        View bar = result.findViewById(R.id.pk_progress);
        assertFalse(bar.isDirty());
        result.setData(votedPk(60, 60));
        assertTrue(bar.isDirty());
    }

    @Test
    public void aVotedPkWithoutItsSidesStillDrawsItsCard() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TopicPkView card = new TopicPkView(page);
        page.setContentView(card);
        TopicPkInfo.TopicPkData data = votedPk(30, 90);
        data.options = null;
        card.setData(data, new Item());
        shadowOf(Looper.getMainLooper()).idle();
        View decor = page.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(card.findViewById(R.id.pk_progress).isShown());
    }
}
