package com.tencent.reading.search.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.search.activity.QaSearchActivity;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page the home page's search box opens, against the server stand-in: its hot list
 * reads as the page's other rows, dark words set in from the edge, and its heading stands apart
 * from the update time. A search shows its 问答 box, whose 更多问答 lists the questions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class HotSearchListTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static ArrayList<TextView> shownNames(Activity page) {
        ArrayList<TextView> names = new ArrayList<>();
        ViewGroup list = page.findViewById(R.id.search_guide_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.search_guide_hot_left_name_tv, R.id.search_guide_hot_right_name_tv}) {
                TextView name = list.getChildAt(i).findViewById(id);
                if (name != null && name.isShown() && name.getHeight() > 0) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] + view.getPaddingLeft();
    }

    @Test
    public void hotRowsAreDarkWordsSetInFromTheEdge() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> RemoteConfigHelper.getInstance().getRemoteConfig().getHotSearchSwitch() == 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.findViewById(R.id.search_btn_layout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsSearchActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(NewsSearchActivity.class, next).setup().get();
        waitUntil(() -> shownNames(page).size() >= 4);

        ArrayList<TextView> names = shownNames(page);
        assertTrue(names.toString(), names.size() >= 4);
        int inset = page.getResources().getDimensionPixelSize(R.dimen.search_normal_spacing);
        int column = page.getWindow().getDecorView().getWidth() / 2;
        for (TextView name : names) {
            // Each of the two columns sets its words in from its own left edge.
            assertTrue(name.getText().toString(), left(name) % column >= inset);
            assertTrue(Color.red(name.getCurrentTextColor()) < 0x80);
        }
        TextView heading = page.findViewById(R.id.search_guide_hot_topic_left_title);
        TextView updated = page.findViewById(R.id.search_guide_hot_topic_right_title);
        assertEquals("热门搜索", heading.getText().toString());
        assertTrue(updated.getText().toString().startsWith("更新于"));
        assertTrue(left(heading) >= inset);
        assertTrue(left(heading) + heading.getLayout().getLineWidth(0) < left(updated));
    }

    /** A search for 地铁 shows a 问答 box under readable section headers; its 更多问答 lists the questions. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchShowsAQaBoxWhoseMoreListsTheQuestions() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.findViewById(R.id.search_btn_layout).performClick();
        Activity page = Robolectric.buildActivity(NewsSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText input = page.findViewById(R.id.input_search);
        input.setText("地铁");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = page.findViewById(R.id.fragment_search_result);
        String question = "问答：新线开通后公交线路会调整吗？";
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(results).contains(question)));
        String shown = TestServer.texts(results);
        assertTrue(shown, shown.contains("新闻\n城市地铁新线今日开通") && shown.contains("问答\n") && shown.contains("更多问答"));
        Bitmap screen = Bitmap.createBitmap(results.getRootView().getWidth(), results.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        results.getRootView().draw(new Canvas(screen));
        // The section header reads dark on a light ground.
        TextView header = TestServer.find(results, com.tencent.reading.ui.view.GroupTitleView.class);
        int[] at = new int[2];
        header.getLocationInWindow(at);
        assertTrue(Color.luminance(screen.getPixel(at[0] + header.getWidth() - 2, at[1] + 2)) > 0.8f);
        assertTrue(Color.luminance(header.getCurrentTextColor()) < 0.5f);

        page.findViewById(R.id.search_box_more).performClick();
        Intent more = shadowOf(page).getNextStartedActivity();
        assertEquals(QaSearchActivity.class.getName(), more.getComponent().getClassName());
        Activity questions = TestServer.start(more);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(questions.findViewById(R.id.fragment_container)).contains(question)));
    }
}
