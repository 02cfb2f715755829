package com.tencent.reading.module.detail.image;

import android.app.Activity;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.ViewPagerEx2;
import com.tencent.readingplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An image-set row of a channel list opens the image page, which fetches the set and shows its
 * images one a page with the position in the set and the image's description.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDetailFragmentTest {
    @Rule
    public TestServer server = new TestServer()
            .reply("getSubNewsContent", "{\"ret\":0,\"id\":\"20261215P0IMG000\",\"content\":{\"text\":"
                    + "\"<!--IMG_0--><!--IMG_1--><!--IMG_2-->\"},\"attribute\":{"
                    + "\"IMG_0\":{\"url\":\"{server}/snow.png\",\"compressUrl\":\"{server}/snow.png\",\"desc\":\"Snow on the pass\"},"
                    + "\"IMG_1\":{\"url\":\"{server}/road.png\",\"compressUrl\":\"{server}/road.png\",\"desc\":\"The closed road\"},"
                    + "\"IMG_2\":{\"url\":\"{server}/plow.png\",\"compressUrl\":\"{server}/plow.png\",\"desc\":\"A plow at work\"}}}");

    @Test
    public void imageRowOpensTheSetWithItsImagesAndCount() throws Exception {
        Item item = new Item();
        item.setId("20261215P0IMG000");
        item.setArticletype("1");
        item.setTitle("Snow closes the pass");
        item.setChlname("news");

        Activity page = TestServer.openFromList(item);
        assertEquals("com.tencent.thinker.bizmodule.image.ImageDetailActivity", page.getClass().getName());
        ViewPagerEx2 pager = page.findViewById(R.id.image_detail_viewpager);
        assertTrue(TestServer.waitUntil(() -> pager.getAdapter().getCount() == 3));
        // Each shown page asks the server for its image.
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> !server.asked("/snow.png").isEmpty()));
        assertTrue(pager.getHeight() > 0);
        String shown = TestServer.texts(page.findViewById(R.id.image_desc_view));
        assertTrue(shown, shown.contains("1/3") && shown.contains("Snow on the pass"));
    }
}
