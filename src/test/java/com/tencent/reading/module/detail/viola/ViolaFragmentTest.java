package com.tencent.reading.module.detail.viola;

import android.app.Activity;

import com.tencent.reading.lua.BundleManager;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.viola.core.ViolaRenderContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A row that Viola renders, tapped on the home page against the news server stand-in, opens the
 * Viola page with the row's bundle: the page fetches the bundle and the engine's framework script
 * and hands the bundle to the renderer, whose view it puts in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViolaFragmentTest {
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
    public void violaRowOpensThePageWithItsBundle() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("财经", "互动：看懂你的家庭账本"));
        assertEquals("com.tencent.thinker.bizmodule.viola.ViolaActivity", page.getClass().getName());
        assertTrue(TestServer.waitUntil(() -> TestServer.find(page.getWindow().getDecorView(), ViolaRenderContainer.class) != null));
        assertTrue(new File(BundleManager.getBundlePath(server.base + "viola/N308.js", BundleManager.TYPE_DOWNLOAD)).isFile());
        assertFalse(page.isFinishing());
    }
}
