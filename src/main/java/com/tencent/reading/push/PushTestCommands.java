/*
 * Handles debug commands carried in an Intent's "TestServer" extra. It can switch the socket
 * connection to the test server, log which server host is in use, or dispatch a fixed sample
 * message through NotifyDispatcher, optionally after a delay.
 */
package com.tencent.reading.push;

import android.content.Intent;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.notify.NotifyDispatcher;
import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.system.socket.config.SocketConfig;
import com.tencent.reading.push.util.PushLogHelper;

public class PushTestCommands {

    /**
     * Matching ignores case, and an unknown value or missing extra does nothing. The "delay" extra
     * defaults to 0.
     */
    public static void handleTestIntent(Intent intent) {
        if (intent == null) return;
        String test = intent.getStringExtra("TestServer");
        if (test == null) return;
        if ("UseTestServer".equalsIgnoreCase(test)) {

            useTestServer();
        }
        if ("ShowUsingServer".equalsIgnoreCase(test)) {

            showUsingServer();
        }
        if ("SendTestPush".equalsIgnoreCase(test)) {

            sendTestPush(intent.getIntExtra("delay", 0));
        }
    }

    /**
     * Disconnects now and reconnects 2000 ms later through PushBridge.postDelayed, so the
     * reconnect happens after setTestServer(true) has been applied.
     */
    public static void useTestServer() {
        PushSystemManager.getInstance().setTestServer(true);
        PushSystemManager.getInstance().disconnect();
        PushBridge.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushSystemManager.getInstance().connect();
            }
        }, 2000L);
    }

    public static void showUsingServer() {
        String server = SocketConfig.pushServerHost;
        String text;
        if (server != null) {
            // The label depends on whether the host equals testServerHost; a null host logs
            // "Unknown".
            text = server.equals(SocketConfig.testServerHost) ? "测试" : "正式";
        } else {
            text = "Unknown";
        }
        PushLogHelper.log("正在使用[" + text + "]Push服务器(" + server + ")");
    }

    public static void sendTestPush(int delay) {
        // The delay is in milliseconds; a nonzero value schedules this method again with 0.
        if (delay == 0) {
            Msg msg = new Msg();
            msg.setNewsId("1234567");
            msg.setTitle("SampleReader Test");
            msg.setChlid("news_news_top");
            // The current-time prefix makes each test message's text different.
            msg.setMsg(System.currentTimeMillis() + "_abcdefg_测试Push测试Push测试Push测试Push测试Push测试Push");
            NotifyDispatcher.getInstance().dispatch(msg, "0", true, "888888");
        } else {
            PushBridge.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendTestPush(0);
                }
            }, delay);
            // Integer division logs whole seconds only: 1500 ms shows as 1s.
            PushLogHelper.log("开始延时" + (delay / 1000) + "s...");
        }
    }
}
