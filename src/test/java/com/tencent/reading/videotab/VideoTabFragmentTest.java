package com.tencent.reading.videotab;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video tab shows the sub channels the app fetched; its first page lists the channel's videos
 * as video cards with their comment button; a tapped card opens the video's detail page, its cover
 * plays it in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VideoTabFragmentTest {
    @Rule
    public TestServer server = new TestServer()
            .reply("getVideoSubChannels", "{\"ret\":0,\"channellist\":["
                    + "{\"chlid\":\"kb_video_news\",\"chlname\":\"精选\",\"rendtype\":\"video\"},"
                    + "{\"chlid\":\"kb_video_funny\",\"chlname\":\"搞笑\",\"rendtype\":\"video\"}]}")
            .reply("getSubNewsChlidInterest", "{\"ret\":0,\"newslist\":["
                    + "{\"id\":\"f1\",\"title\":\"Cat plays piano\",\"articletype\":\"4\",\"video_channel\":{\"video\":{\"vid\":\"fv1\",\"duration\":\"01:00\"}}},"
                    + "{\"id\":\"f2\",\"title\":\"Dog surfs\",\"articletype\":\"4\",\"video_channel\":{\"video\":{\"vid\":\"fv2\"}}}]}");

    @Test
    public void theFirstPageShowsTheVideosAsCardsAndATappedCardOpensItsDetail() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        RemoteConfigHelper.getInstance().requestVideoChannels();
        assertTrue(TestServer.waitUntil(() -> VideoChannelManager.getInstance().getChannelList().size() == 2));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigation_bar)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(activity.findViewById(R.id.video_channel_bar)).contains("搞笑")));
        ListView list = firstPageList(activity);
        assertTrue(TestServer.waitUntil(() -> cards(list).size() == 2));

        VideoChannelListItemView card = cards(list).get(0);
        assertEquals("Cat plays piano", card.titleView.getLayout().getText().toString());
        assertTrue(card.titleView.getHeight() > 0);
        assertTrue(card.findViewById(R.id.video_cover).getHeight() > card.getWidth() / 2);
        // Under the cover the card's bar shows the comment button at its own width, room left for
        // the like and more buttons beside it.
        View comment = card.findViewById(R.id.commentview);
        assertTrue(comment.isShown() && comment.getWidth() > 0 && comment.getWidth() < card.getWidth() / 2);
        list.performItemClick(card, list.getPositionForView(card), 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(KkShortVideoDetailActivity.class.getName(), opened.getComponent().getClassName());

        // The card's cover plays the video in the list; the player's failure shows as a tip.
        card.findViewById(R.id.video_cover).performClick();
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        CharSequence tip = TestServer.find(ShadowToast.getLatestToast().getView(), TextView.class).getText();
        assertTrue(String.valueOf(tip), tip.toString().contains("无法播放"));
    }

    /** The list of the pager's page for the first channel. */
    private static ListView firstPageList(SplashActivity activity) {
        ViewGroup pager = activity.findViewById(R.id.video_channel_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof RssContentView && "kb_video_news".equals(((RssContentView) page).getmChannel().getServerId())) {
                return page.findViewById(R.id.timeline_list);
            }
        }
        throw new AssertionError("no first page");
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
