package com.tencent.reading.rss.channels.formatter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Dislike on a home channel's row: its button opens the reasons, a picked reason is reported and
 * the row leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RssChannelFormatterTest {

    private final NewsServer server = new NewsServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aDislikedRowIsReportedAndLeavesTheList() throws Exception {
        String disliked = NewsServer.item("a0", null, 0).replace("}", ",\"dislikeOption\":[{\"name\":\"看过了\",\"removeCell\":true}]}");
        server.start().reply(disliked, NewsServer.item("a1", null, 0));
        ListView list = NewsServer.currentList(server.openHome("kb_news_hot", "要闻"));
        NewsServer.waitForRows(list, 2);
        assertEquals("[标题 a0, 标题 a1]", NewsServer.titles(list).toString());

        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        View dislike = row.findViewById(R.id.list_dislike);
        assertTrue(dislike.isShown() && dislike.getWidth() > 0 && dislike.getHeight() > 0);
        dislike.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = find(dialog.getWindow().getDecorView());
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        reasons.getChildAt(0).performClick();
        NewsServer.waitUntil(() -> NewsServer.titles(list).size() == 1 && !server.requests("/reportInterest").isEmpty());

        assertEquals("[标题 a1]", NewsServer.titles(list).toString());
        List<String> report = server.requests("/reportInterest");
        assertTrue(report.toString(), report.get(0).contains("chlid=a0") && report.get(0).contains("action=dislike"));
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
