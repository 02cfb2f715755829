package com.tencent.reading.miniapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.tencent.reading.miniapp.entity.WxPkgEntity;
import com.tencent.reading.miniapp.view.LoadingView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.feedlist.binder.PartnerCardUtils;
import com.tencent.reading.system.GuideDoneApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A mini app card opens the mini app page, which runs the applet and shows its view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MiniAppActivityTest {

    @Test
    public void withThePermissionHeldTheCardOpensTheAppletView() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        RssCatListItem card = new RssCatListItem();
        card.chlname = "小程序";
        card.wxpkg = new WxPkgEntity();
        card.wxpkg.name = "wx_demo";
        PartnerCardUtils.openMiniAppDetail(list, card, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MiniAppActivity.class.getName(), intent.getComponent().getClassName());

        MiniAppActivity page = Robolectric.buildActivity(MiniAppActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        LoadingView applet = find(page.getWindow().getDecorView());
        assertTrue(applet != null && applet.isShown() && applet.getHeight() > 0);
    }

    @Test
    public void askingWhetherAnAppThatIsNotInstalledIsInstalledAnswersFail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        RssCatListItem card = new RssCatListItem();
        card.wxpkg = new WxPkgEntity();
        card.wxpkg.name = "wx_demo";
        PartnerCardUtils.openMiniAppDetail(list, card, 0);
        MiniAppActivity page = Robolectric.buildActivity(MiniAppActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        MiniAppFragment fragment = (MiniAppFragment) page.getSupportFragmentManager().findFragmentByTag("/detail/miniapp");
        MiniAppClient client = new MiniAppClient(page, Observable.<Item>empty(), null, false, fragment, null);

        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        client.onInvokeWebAPI("isAppInstalled", new JSONObject().put("pkgName", "com.example.not.installed"),
                new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        answer.set(value);
                    }
                });
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(answer.get());
        assertEquals("msLaunchApp:fail", answer.get().getString("errMsg"));
    }

    private static LoadingView find(View view) {
        if (view instanceof LoadingView) {
            return (LoadingView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LoadingView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
