package com.tencent.reading.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The article page's bottom bar: a logged-in reader's favourite button adds the article to the
 * favourites on the server and a second tap takes it out again, the button showing each state; the
 * share button opens the share sheet with its targets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WritingCommentViewTest {
    @Rule
    public TestServer server = new TestServer()
            .reply("getSubNewsContent", "{\"ret\":0,\"id\":\"20261215A0FAV000\",\"content\":{\"text\":\"<p>Rain all week.</p>\"}}")
            .reply("syncFavor", "{\"ret\":0}");

    @Test
    public void favouriteThenUnfavourite() throws Exception {
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        Item item = new Item();
        item.setId("20261215A0FAV000");
        item.setArticletype("0");
        item.setTitle("Rain in the north");
        item.setChlname("news");
        item.favorId = "20261215A0FAV000";

        Activity page = TestServer.openFromList(item);
        assertTrue(TestServer.waitUntil(() -> TestServer.html(page) != null));
        LottieAnimationView favor = page.findViewById(R.id.favor);
        assertTrue(favor.getHeight() > 0);
        favor.performClick();
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> server.asked("syncFavor").contains("action=add")));
        assertTrue(TestServer.waitUntil(() -> FavoriteCache.getInstance().isFavored(item.getFavorId(), 0)));
        // The button plays to its last frame, which it keeps while the article is a favourite.
        assertTrue(TestServer.waitUntil(() -> favor.getProgress() > 0.9f));

        favor.performClick();
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> server.asked("syncFavor").contains("action=del")));
        assertTrue(TestServer.waitUntil(() -> !FavoriteCache.getInstance().isFavored(item.getFavorId(), 0)));
        assertEquals(0f, favor.getProgress(), 0f);
    }

    @Test
    public void shareButtonOpensTheShareSheet() throws Exception {
        Item item = new Item();
        item.setId("20261215A0FAV000");
        item.setArticletype("0");
        item.setTitle("Rain in the north");
        item.setChlname("news");

        Activity page = TestServer.openFromList(item);
        assertTrue(TestServer.waitUntil(() -> TestServer.html(page) != null));
        page.findViewById(R.id.writing_comment_share_layout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        String targets = TestServer.texts(sheet.getWindow().getDecorView());
        assertTrue(targets, targets.contains("QQ空间") && targets.contains("复制链接"));
    }

    /** On the comment page (page type 1) the bar offers the way back to the article, not the comments. */
    @Test
    public void commentPageBarShowsTheArticleIcon() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WritingCommentView bar = new WritingCommentView(page, true);
        Item item = new Item();
        item.setId("20261215A0FAV000");
        item.setArticletype("0");
        item.setNotecount("5");
        bar.setItem("news", item);
        bar.setDCPage(1);
        bar.updateViewState();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.originalNews).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.commentNum).getVisibility());
    }
}
