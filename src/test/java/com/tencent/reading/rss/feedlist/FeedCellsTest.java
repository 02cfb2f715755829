package com.tencent.reading.rss.feedlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.tencent.reading.rss.channels.NewsServer.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A channel's rows on the home page, one of each cell type: a text row, one image beside the
 * title, three images under it and a big image, each with its title and source laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h1000dp-xhdpi")
public class FeedCellsTest {

    private final NewsServer server = new NewsServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void eachCellTypeShowsItsTitleSourceAndImages() throws Exception {
        server.start().reply(item("t1", null, 0), item("o1", "0", 1), item("p3", "2", 3), item("b1", "3", 1));
        SplashActivity activity = server.openHome("kb_news_hot", "要闻");
        ListView list = NewsServer.currentList(activity);
        NewsServer.waitForRows(list, 4);

        View text = row(list, "标题 t1");
        assertEquals("来源t1", shown(text, R.id.tag3_text));
        View one = row(list, "标题 o1");
        assertEquals("来源o1", shown(one, R.id.tag3_text));
        laidOut(one.findViewById(R.id.image_common_left_title_right_image_view_binder));
        View three = row(list, "标题 p3");
        assertEquals("来源p3", shown(three, R.id.tag3_text));
        ViewGroup images = three.findViewById(R.id.image_three_image_view_binder);
        assertEquals(3, images.getChildCount());
        for (int i = 0; i < 3; i++) {
            laidOut(images.getChildAt(i));
            assertTrue(i == 0 || images.getChildAt(i).getLeft() > images.getChildAt(i - 1).getRight());
        }
        View big = row(list, "标题 b1");
        assertEquals("来源b1", shown(big, R.id.tag3_text));
        assertTrue(laidOut(big.findViewById(R.id.image_single_image_view_binder)).getWidth() > list.getWidth() / 2);
    }

    @Test
    public void pictureLayoutOneShowsItsImageBesideTheTitle() throws Exception {
        server.start().reply(item("i1", "1", 1));
        ListView list = NewsServer.currentList(server.openHome("kb_news_finance", "财经"));
        NewsServer.waitForRows(list, 1);

        laidOut(row(list, "标题 i1").findViewById(R.id.image_common_left_title_right_image_view_binder));
    }

    /** The shown row whose laid-out title reads title. */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.title_text_layout_view_binder, R.id.title_common_left_title_right_image_view_binder}) {
                View view = row.findViewById(id);
                if (view instanceof TextLayoutView && ((TextLayoutView) view).getLayout() != null
                        && title.contentEquals(((TextLayoutView) view).getLayout().getText())) {
                    laidOut(view);
                    return laidOut(row);
                }
            }
        }
        throw new AssertionError("no row titled " + title);
    }

    private static String shown(View row, int id) {
        TextView view = laidOut(row.findViewById(id));
        return view.getText().toString();
    }

    private static <T extends View> T laidOut(T view) {
        assertNotNull(view);
        assertTrue(view + " is shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }
}
