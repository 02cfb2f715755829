package com.tencent.reading.videotab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.video.immersive.activity.ImmersiveVideoActivity;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The video tab, against the news server stand-in: its channel bar shows the sub channels with
 * their names in the middle of the bar; its first page lists the videos as cards, each with its
 * cover picture, the tag's picture and the comment button; a tapped card opens the page its video
 * type goes to (a short video its detail page, an immersive video the immersive page), its cover
 * plays it in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTabFragmentTest {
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
    public void theFirstPageShowsTheVideosAsCardsAndATappedCardOpensItsPage() throws Exception {
        SplashActivity activity = VideoPages.home();
        ListView list = VideoPages.videoChannel(activity, 0, "kb_video_news");

        ViewGroup bar = activity.findViewById(R.id.video_channel_bar);
        List<TextView> names = new ArrayList<>();
        texts(bar, names);
        assertEquals("精选", names.get(0).getText().toString());
        assertEquals("搞笑", names.get(1).getText().toString());
        for (TextView name : names) {
            // Each name sits in the middle of the bar's height.
            Rect shown = new Rect(0, 0, name.getWidth(), name.getHeight());
            bar.offsetDescendantRectToMyCoords(name, shown);
            assertEquals(bar.getHeight() / 2, shown.centerY(), 1);
        }

        assertTrue(TestServer.waitUntil(() -> cards(list).size() >= 2));
        VideoChannelListItemView card = cards(list).get(0);
        assertEquals("沉浸看：机器人咖啡师", card.titleView.getLayout().getText().toString());
        assertTrue(card.titleView.getHeight() > 0);
        ImageView cover = card.findViewById(R.id.video_cover);
        assertTrue(cover.getHeight() > card.getWidth() / 2);
        // The cover shows its picture, the tag its account's picture.
        ImageView tag = TestServer.find(card.findViewById(R.id.bar_left_tag), ImageLoaderView.class);
        assertTrue(TestServer.waitUntil(() -> VideoPages.picture(cover) != null && VideoPages.picture(tag) != null));
        assertTrue(TestServer.waitUntil(() -> colour(cover) == VideoPages.shownAt(cover, cover.getWidth() / 4, cover.getHeight() / 2)));
        assertEquals(colour(tag), VideoPages.shownAt(tag, tag.getWidth() / 2, tag.getHeight() / 2));
        // Under the cover the card's bar shows the comment button at its own width, room left for
        // the like and more buttons beside it.
        View comment = card.findViewById(R.id.commentview);
        assertTrue(comment.isShown() && comment.getWidth() > 0 && comment.getWidth() < card.getWidth() / 2);

        Intent immersive = VideoPages.tap(activity, list, "沉浸看：机器人咖啡师");
        assertEquals(ImmersiveVideoActivity.class.getName(), immersive.getComponent().getClassName());
        assertEquals("N206", ((Item) immersive.getParcelableExtra("com.tencent.reading.detail")).getId());
        Intent detail = VideoPages.tap(activity, list, "一分钟看懂无线充电");
        assertEquals(KkShortVideoDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The card's cover plays the video in the list; the player's failure shows as a tip.
        VideoChannelListItemView played = cards(list).get(0);
        played.findViewById(R.id.video_cover).performClick();
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        CharSequence tip = TestServer.find(ShadowToast.getLatestToast().getView(), TextView.class).getText();
        assertTrue(String.valueOf(tip), tip.toString().contains("无法播放"));
    }

    private static int colour(ImageView view) {
        Bitmap picture = VideoPages.picture(view);
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static void texts(View view, List<TextView> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<VideoChannelListItemView> cards(ListView list) {
        List<VideoChannelListItemView> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof VideoChannelListItemView && list.getChildAt(i).getHeight() > 0) {
                cards.add((VideoChannelListItemView) list.getChildAt(i));
            }
        }
        return cards;
    }
}
