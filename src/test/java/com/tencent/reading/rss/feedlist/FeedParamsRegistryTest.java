package com.tencent.reading.rss.feedlist;

import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The video provider gives a video row's cover the height of its image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FeedParamsRegistryTest {

    @Test
    public void theVideoProviderGivesTheHeightOfItsImage() {
        FeedParamsProvider video = FeedParamsRegistry.getInstance().getVideoParams();

        assertTrue(video.getImageHeight() > 0);
        assertEquals(video.getImageParams().getImgHeight(), video.getImageHeight());
    }
}
