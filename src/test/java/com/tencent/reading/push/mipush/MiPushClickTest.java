package com.tencent.reading.push.mipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.reading.push.common.PushTargetHolder;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.router.PushRouterManager;
import com.tencent.reading.system.GuideDoneApplication;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** A tap on a Xiaomi push notification opens the article the push names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MiPushClickTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PushConfig.getInstance().setEnableMiPush("0");
    }

    private static MiPushMessage message() {
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"ty\":\"0\",\"at\":0}");
        Map<String, String> extra = new HashMap<>();
        extra.put("channelid", "kb_news_hot");
        extra.put("newsid", "20201001A0MI01");
        extra.put("pid", "7001");
        message.setExtra(extra);
        return message;
    }

    @Test
    public void clickOpensTheArticle() {
        PushConfig.getInstance().setEnableMiPush("1");
        new MiPushMessageReceiver().onNotificationMessageClicked(app, message());

        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PushTargetHolder.targetActivity.getName(), opened.getComponent().getClassName());
        assertEquals("push", opened.getStringExtra("from"));
        Bundle route = PushRouterManager.getInstance().route(opened);
        assertEquals("20201001A0MI01", route.getString("pushserviceid"));
        assertEquals("kb_news_hot", route.getString("com.tencent_news_detail_chlid"));
        assertEquals("7001", route.getString("push_seq_num"));
    }

    @Test
    public void clickWhileMiPushIsOffOpensNothing() {
        new MiPushMessageReceiver().onNotificationMessageClicked(app, message());

        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
