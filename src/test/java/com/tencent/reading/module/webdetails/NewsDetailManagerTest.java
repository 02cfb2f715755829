package com.tencent.reading.module.webdetails;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.advert.AdvertRemoteConfig;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.detail.news.NewsDetailFragment;
import com.tencent.reading.module.rad.AdConfig.AdDetailSetting;
import com.tencent.reading.rapidview.binding.BindingHelper;
import com.tencent.reading.rapidview.container.DynamicAdLayout;
import com.tencent.reading.rapidview.data.RapidDataManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.system.GuideDoneApplication;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article whose detail allows ads asks for its page's ads (getAdPageDynamic) and shows the
 * end-of-article ad as a dynamic card built from the ad's template.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class NewsDetailManagerTest {

    private static final String TEMPLATE = "<constraintlayout id=\"root\"><textview id=\"title\" width=\"match_parent\" height=\"wrap_content\" text=\"data@title\"/></constraintlayout>";

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void articleShowsTheAdCardServedForItsPage() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("tpl_ad.xml")) {
                    return new MockResponse().setBody(TEMPLATE);
                }
                if (path.contains("getPhotonSkin")) {
                    return new MockResponse().setBody("{\"ret\":0,\"photonSkinFiles\":[{\"fileName\":\"tpl_ad\",\"fileVer\":1,"
                            + "\"fileMd5\":\"" + DigestUtils.md5Hex(TEMPLATE) + "\",\"fileUrl\":\"" + server.url("/tpl_ad.xml") + "\"}]}");
                }
                if (path.contains("getSubNewsContent")) {
                    return new MockResponse().setBody("{\"ret\":0,\"id\":\"a300\",\"adConfig\":{\"adEnable\":1},\"content\":{\"text\":\"<p>正文</p>\"}}");
                }
                if (path.contains("getAdPageDynamic") && path.contains("itemId=a300")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"list_11\":[{\"id\":\"ad11\",\"title\":\"文末广告\","
                            + "\"articletype\":\"30\",\"extraInfo\":{\"cardMaterialInfo\":[{\"cardId\":\"tpl_ad\"}]}}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
        AdDetailSetting setting = new AdDetailSetting();
        setting.enableAd = 1;
        AdvertRemoteConfig advert = new AdvertRemoteConfig();
        advert.setAdDetailSetting(setting);
        RemoteConfigHelper.getInstance().getRemoteConfig().putConfig("advert", advert);
        // the app's foreground step fetches the card templates
        BindingHelper.init();
        for (int i = 0; i < 200 && !RapidDataManager.getInstance().hasTemplate("tpl_ad"); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Item item = new Item();
        item.setId("a300");
        item.setArticletype("0");
        item.setTitle("有广告的文章");
        ChannelItemUtils.openDetailPage(list, item, 0, -1, null, "list", "list", false, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        FragmentActivity detail = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        NewsDetailFragment page = (NewsDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("/detail/normal");
        for (int i = 0; i < 300 && (page.getWebView() == null || shadowOf(page.getWebView()).getLastLoadDataWithBaseURL() == null); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        shadowOf(page.getWebView()).getWebViewClient().onPageFinished(page.getWebView(), "file:///android_asset/");
        DynamicAdLayout card = null;
        for (int i = 0; i < 200 && (card == null || !card.isShown() || card.getHeight() == 0); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            card = find(detail.getWindow().getDecorView());
        }
        assertNotNull(card);
        assertTrue(card.isShown());
        TextView title = text(card);
        assertEquals("文末广告", title.getText().toString());
        assertTrue(title.getWidth() > 0 && title.getHeight() > 0);
    }

    private static TextView text(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private static DynamicAdLayout find(View view) {
        if (view instanceof DynamicAdLayout) {
            return (DynamicAdLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DynamicAdLayout found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
