package com.tencent.reading.articlehistory;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.articlehistory.readhistory.model.ReadHistorySummary;
import com.tencent.reading.articlehistory.readhistory.view.StickyListHeadersListView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.view.LoadAndRetryBar;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The history page: articles read earlier on its read tab (its push tab: PushHistoryFragmentTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class ArticleHistoryActivityTest {

    /** The texts on the page and the titles of the articles its lists hold. */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof Item) {
                    out.add(((Item) adapter.getItem(i)).getTitle());
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> waitForText(ArticleHistoryActivity activity, String text) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && !shown.contains(text); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
        }
        return shown;
    }

    @Test
    public void readArticleIsListedOnTheReadHistoryTab() throws Exception {
        Item item = new Item();
        item.setId("H1");
        item.setTitle("Storm over the bay");
        ReadHistoryHelper.addReadHistory(item);
        for (int i = 0; i < 200 && !ReadHistoryHelper.hasReadHistory(); i++) {
            Thread.sleep(50);
        }
        assertTrue(ReadHistoryHelper.hasReadHistory());

        // Loading more by hand: the footer asks for the next page.
        SettingManager.getInstance().getSettingInfo().setIfAutoLoadMore(false);
        ArticleHistoryActivity activity = Robolectric.buildActivity(ArticleHistoryActivity.class).setup().get();
        List<String> shown = waitForText(activity, "Storm over the bay");
        assertTrue(shown.toString(), shown.contains("Storm over the bay"));

        // The next page is empty: the footer says so and the row read before stays.
        StickyListHeadersListView readList = activity.findViewById(R.id.read_history_sticky_list);
        LoadAndRetryBar footer = readList.pullToRefreshLayout.getPullToRefreshListView().getFootView();
        footer.performClick();
        TextView footerText = footer.findViewById(R.id.load_more_text);
        for (int i = 0; i < 200 && !"已经到底了".equals(footerText.getText().toString()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(waitForText(activity, "Storm over the bay").contains("Storm over the bay"));
    }

    @Test
    public void clearedReadHistoryStaysClearedOnTheNextVisit() throws Exception {
        Item item = new Item();
        item.setId("H2");
        item.setTitle("Quiet harbour");
        ReadHistoryHelper.addReadHistory(item);
        for (int i = 0; i < 200 && !ReadHistoryHelper.hasReadHistory(); i++) {
            Thread.sleep(50);
        }
        ArticleHistoryActivity activity = Robolectric.buildActivity(ArticleHistoryActivity.class).setup().get();
        assertTrue(waitForText(activity, "Quiet harbour").contains("Quiet harbour"));

        TextView clear = activity.findViewById(com.tencent.readingplus.R.id.history_title_bar)
                .findViewById(com.tencent.readingplus.R.id.btn_second_right);
        assertTrue(clear.isShown());
        assertEquals("清空", clear.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a tap, not a double tap
        clear.performClick();
        ArrayList<View> buttons = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(buttons, "一键清空", View.FIND_VIEWS_WITH_TEXT);
        for (View button : buttons) {
            if ("一键清空".equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
        for (int i = 0; i < 200 && ReadHistoryHelper.hasReadHistory(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertFalse(ReadHistoryHelper.hasReadHistory());

        // Read after the clearing, the next article is the only one the page lists.
        Item later = new Item();
        later.setId("H3");
        later.setTitle("Evening tide");
        ReadHistoryHelper.addReadHistory(later);
        for (int i = 0; i < 200 && !ReadHistoryHelper.hasReadHistory(); i++) {
            Thread.sleep(50);
        }
        ArticleHistoryActivity again = Robolectric.buildActivity(ArticleHistoryActivity.class).setup().get();
        List<String> shown = waitForText(again, "Evening tide");
        assertTrue(shown.toString(), shown.contains("Evening tide"));
        assertFalse(shown.toString(), shown.contains("Quiet harbour"));
    }

    @Test
    public void openedOnThePushTabThePageShowsNoClearButton() throws Exception {
        Item item = new Item();
        item.setId("H5");
        item.setTitle("Morning ferry");
        ReadHistoryHelper.addReadHistory(item);
        for (int i = 0; i < 200 && !ReadHistoryHelper.hasReadHistory(); i++) {
            Thread.sleep(50);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleHistoryActivity.class)
                .putExtra(ArticleHistoryActivity.SHOW_PUSH_FIRST, true);
        ArticleHistoryActivity activity = Robolectric.buildActivity(ArticleHistoryActivity.class, intent).setup().get();
        // The read tab beside it has loaded its articles, but the clear button is the read tab's.
        assertTrue(waitForText(activity, "Morning ferry").contains("Morning ferry"));
        TextView clear = activity.findViewById(R.id.history_title_bar).findViewById(R.id.btn_second_right);
        assertFalse(clear.isShown());
    }

    @Test
    public void aReadAnswerCountsInTheDaysHeader() throws Exception {
        Item item = new Item();
        item.setId("H6");
        item.setTitle("Why the tide turns");
        item.setArticletype("334");
        ReadHistoryHelper.addReadHistory(item);
        int read = 0;
        int counted = -1;
        for (int i = 0; i < 200 && (read == 0 || counted != read); i++) {
            Thread.sleep(50);
            read = ReadHistoryHelper.queryHistory(Long.MAX_VALUE, "", 1000).size();
            counted = 0;
            for (ReadHistorySummary day : ReadHistoryHelper.getSummaryList()) {
                counted += day.sum;
            }
        }
        ArticleHistoryActivity activity = Robolectric.buildActivity(ArticleHistoryActivity.class).setup().get();
        List<String> shown = waitForText(activity, "Why the tide turns");
        assertTrue(shown.toString(), shown.contains("Why the tide turns"));
        String header = "看了 " + read + " 篇";
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.endsWith(header)));
    }
}
