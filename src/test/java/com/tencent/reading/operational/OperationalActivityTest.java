package com.tencent.reading.operational;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** An operational row (articletype 602) of a list opens its activity page at the page the link names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class OperationalActivityTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theRowsLinkOpensTheActivitysWebPage() {
        // As BaseRssContentFormatter.onVideoClick starts it for a 602 row that is no web item.
        Item item = new Item();
        item.setId("OP1");
        item.setArticletype("602");
        item.url = "qnreading://operational?h5_url=https%3A%2F%2Fevents.example%2Fspring.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationalActivity.class);
        intent.putExtra("com.tencent.reading.detail", (Parcelable) item);

        OperationalActivity page = Robolectric.buildActivity(OperationalActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView web = findWebView(page.findViewById(R.id.activity_operational_fragment));
        assertEquals("https://events.example/spring.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
