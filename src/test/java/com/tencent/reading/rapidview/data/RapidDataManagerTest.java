package com.tencent.reading.rapidview.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rapidview.container.DynamicAdLayout;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Dynamic ad cards: the app fetches the template list, downloads the templates and builds ad cards from them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class RapidDataManagerTest {

    private static final String TEMPLATE = "<constraintlayout id=\"root\">"
            + "<textview id=\"title\" text=\"data@title\"/></constraintlayout>";

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void fetchedTemplateBuildsAdCard() throws Exception {
        final MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("tpl_ad.xml")) {
                    return new MockResponse().setBody(TEMPLATE);
                }
                if (request.getPath().contains("getPhotonSkin")) {
                    return new MockResponse().setBody("{\"ret\":0,\"photonSkinFiles\":[{\"fileName\":\"tpl_ad\",\"fileVer\":1,"
                            + "\"fileMd5\":\"" + DigestUtils.md5Hex(TEMPLATE) + "\",\"fileUrl\":\""
                            + server.url("/tpl_ad.xml") + "\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String oldBase = NewsApiRequests.INTEREST_BASE_URL;
        NewsApiRequests.INTEREST_BASE_URL = server.url("/").toString();
        try {
            RapidDataManager.getInstance().requestData();
            for (int i = 0; i < 400 && !RapidDataManager.getInstance().hasTemplate("tpl_ad"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertTrue(RapidDataManager.getInstance().hasTemplate("tpl_ad"));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Item ad = new Item();
            ad.setId("ad_card");
            ad.setTitle("Dynamic ad");
            RadUtils.setCardId(ad, "tpl_ad");
            DynamicAdLayout card = new DynamicAdLayout(activity);
            assertTrue(card.bindItem(ad, 0));
            assertEquals("Dynamic ad", findText(card));
        } finally {
            NewsApiRequests.INTEREST_BASE_URL = oldBase;
            server.shutdown();
        }
    }
}
