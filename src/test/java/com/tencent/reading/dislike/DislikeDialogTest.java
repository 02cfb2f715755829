package com.tencent.reading.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.DislikeOption;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.event.ItemViewEvent;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.base.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dislike button on a list row: the picked reason goes to the server and the row is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class DislikeDialogTest {

    @Test
    public void pickedReasonIsSentAndTheRowRemoved() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        NewsApiRequests.INTEREST_BASE_URL = server.url("/").toString();
        final List<ItemViewEvent> removed = new ArrayList<>();
        EventBus.getInstance().toObservable(ItemViewEvent.class).subscribe(e -> removed.add(e));

        Item item = new Item();
        item.setId("a100");
        item.setArticletype("0");
        DislikeOption option = new DislikeOption();
        option.name = "看过了";
        option.removeCell = true;
        item.setDislikeOption(new DislikeOption[]{option});

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new FrameLayout(activity);
        View button = new View(activity);
        assertTrue(ChannelItemUtils.showDislikeDialog(activity, button, row, item, 3, "news_top"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DislikeDialog && dialog.isShowing());

        RecyclerView reasons = findRecycler(dialog.getWindow().getDecorView());
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        reasons.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        String sent = "";
        RecordedRequest request;
        while (!sent.contains("reportInterest") && (request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            sent = request.getPath() + "&" + request.getBody().readUtf8();
        }
        assertTrue(sent, sent.contains("reportInterest") && sent.contains("chlid=a100") && sent.contains("action=dislike"));
        assertTrue(sent, sent.contains("reasonCode=") && sent.contains("%E7%9C%8B%E8%BF%87%E4%BA%86"));
        assertTrue(SharedPrefsHelper.getPrefs().getStringSet("disliked_items", null).contains("a100"));
        assertEquals(1, removed.size());
        assertEquals(row, removed.get(0).view);
        assertFalse(dialog.isShowing());
        server.shutdown();
    }

    @Test
    public void hotTimelineDislikeSendsTheHotFromValue() throws Exception {
        // Robolectric starts each test's clock again, and the guard against fast repeated taps
        // keeps the last tap time; it is cleared before and after this test's tap.
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        MockWebServer server = new MockWebServer();
        server.start();
        NewsApiRequests.INTEREST_BASE_URL = server.url("/").toString();

        Item item = new Item();
        item.setId("a300");
        item.setArticletype("201");
        item.ptype = 0;
        DislikeOption option = new DislikeOption();
        option.name = "看过了";
        item.setDislikeOption(new DislikeOption[]{option});

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ChannelItemUtils.showDislikeDialog(activity, new View(activity), new FrameLayout(activity), item, 3, "news_top"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = findRecycler(dialog.getWindow().getDecorView());
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        reasons.getChildAt(0).performClick();
        lastTap.setLong(null, 0);
        ShadowLooper.idleMainLooper();

        String sent = "";
        RecordedRequest request;
        while (!sent.contains("reportInterest") && (request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            sent = request.getPath() + "&" + request.getBody().readUtf8();
        }
        assertTrue(sent, sent.matches("(?s).*[?&]from=timelineHot(&.*)?"));
        server.shutdown();
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
