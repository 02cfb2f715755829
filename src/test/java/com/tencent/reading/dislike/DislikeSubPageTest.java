package com.tencent.reading.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.DislikeOption;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A dislike reason with finer reasons opens their page: its name over one tile a reason, laid out
 * apart; the picked tile is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DislikeSubPageTest {
    @Rule
    public TestServer server = new TestServer().reply("reportInterest", "{\"ret\":0}");

    private static DislikeOption option(String name) {
        DislikeOption option = new DislikeOption();
        option.name = name;
        return option;
    }

    @Test
    public void reasonWithFinerReasonsShowsThemAsTilesAndSendsThePickedOne() throws Exception {
        NewsApiRequests.INTEREST_BASE_URL = server.url("/");
        DislikeOption reason = option("不想看");
        reason.childOption = new DislikeOption[]{option("作者：新华社"), option("内容质量差")};
        Item item = new Item();
        item.setId("a200");
        item.setArticletype("0");
        item.setDislikeOption(new DislikeOption[]{reason});

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ChannelItemUtils.showDislikeDialog(activity, new View(activity), new FrameLayout(activity), item, 3, "news_top"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.find(dialog.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View page = TestServer.find(dialog.getWindow().getDecorView(), DislikeSubViewForMultiSelect.class);
        assertEquals("不想看", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(page.findViewById(R.id.back).getHeight() > 0);
        android.view.ViewGroup tiles = page.findViewById(R.id.multi_parent);
        assertEquals(2, tiles.getChildCount());
        View first = tiles.getChildAt(0);
        View second = tiles.getChildAt(1);
        assertEquals("作者：新华社", ((TextView) first).getText().toString());
        assertTrue(first.getHeight() > 0 && second.getHeight() > 0);
        assertTrue(second.getTop() >= first.getBottom() || second.getLeft() >= first.getRight());

        second.performClick();
        page.findViewById(R.id.submit).performClick();
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> server.asked("reportInterest").contains("a200")));
        assertTrue(server.asked("reportInterest"), server.asked("reportInterest").contains("%E5%86%85%E5%AE%B9%E8%B4%A8%E9%87%8F%E5%B7%AE"));
    }
}
