package com.tencent.thinker.bizmodule.redirect.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.mipush.MiPushMessageReceiver;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity;
import com.tencent.thinker.bizmodule.redirect.activity.RouterWithBgActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** The page a push tap opens routes the push to the article it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class PushRouterTest {

    @Test
    public void articlePushOpensItsDetailPage() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.getInstance().setEnableMiPush("1");
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"ty\":\"0\",\"at\":0}");
        Map<String, String> extra = new HashMap<>();
        extra.put("newsid", "20201001A0MI01");
        extra.put("pid", "7001");
        message.setExtra(extra);
        new MiPushMessageReceiver().onNotificationMessageClicked(app, message);
        Intent tap = Shadows.shadowOf(app).getNextStartedActivity();

        Robolectric.buildActivity(RouterWithBgActivity.class, tap).setup();
        ShadowLooper.idleMainLooper();

        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("20201001A0MI01", opened.getStringExtra("com.tencent.reading.detail.id"));
    }
}
