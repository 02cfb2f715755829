package com.tencent.reading.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.minetab.view.MineActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine page's feedback row opens the feedback page, which loads the feedback site under its title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SupportActivityTest {

    @Test
    public void feedbackRowOpensTheFeedbackSite() {
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ArrayList<View> found = new ArrayList<>();
        mine.getWindow().getDecorView().findViewsWithText(found, "意见反馈", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), next.getComponent().getClassName());

        SupportActivity page = Robolectric.buildActivity(SupportActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/embed/app/") && url.contains("clientInfo="));
        // Until the site answers, the page shows its loading state under the title bar.
        assertTrue(page.findViewById(R.id.titleBar).getHeight() > 0);
        assertTrue(page.findViewById(R.id.loadingProgressBar).isShown());
    }
}
