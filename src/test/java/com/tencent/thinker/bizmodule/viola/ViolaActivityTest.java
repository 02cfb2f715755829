package com.tencent.thinker.bizmodule.viola;

import android.app.Activity;
import android.content.Intent;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.viola.core.ViolaRenderContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Viola page, opened as another Viola page opens one (route /detail/viola with its bundle url),
 * fetches the engine's framework script that the app's config names and the page's bundle, and
 * puts the renderer's view into the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class ViolaActivityTest {
    private static final String FRAMEWORK = "var viola = {};";

    @Rule
    public TestServer server = new TestServer()
            .reply("getKBConfig", "{\"ret\":\"0\",\"version\":\"1\",\"data\":{\"resInfo\":[{\"id\":\"viola\","
                    + "\"downloadUrl\":\"{server}/res/main.js\",\"md5\":\"" + md5(FRAMEWORK) + "\"}]}}")
            .reply("/res/main.js", FRAMEWORK)
            .reply("/bundle/weather.js", "viola.render({});");

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void violaPageReachesTheRenderer() throws Exception {
        Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Router.buildRequestFromString(home, "/detail/viola")
                .withParam("bundle_url", server.url("/bundle/weather.js"))
                .withParam("page_param", "{}").start();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ViolaActivity.class.getName(), intent.getComponent().getClassName());

        Activity page = TestServer.start(intent);
        assertTrue(server.requests.toString(), TestServer.waitUntil(
                () -> TestServer.find(page.getWindow().getDecorView(), ViolaRenderContainer.class) != null));
        assertTrue(server.asked("/res/main.js").length() > 0);
        assertTrue(server.asked("/bundle/weather.js").length() > 0);
    }
}
