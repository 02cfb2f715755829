package com.tencent.reading.rss.channels.adapters.binder;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.module.rad.download.notification.RadNotificationActivity;
import com.tencent.reading.module.rad.ui.RadDetailActivity;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.request.RemoteConfigLoader;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.view.ThreeImageView;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;
import com.tencent.tmdownloader.TMAssistantDownloadManager;
import com.tencent.vas.adsdk.pkadvertisement.PkAdCard;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ad rows of a channel list: an app ad shows its title, advertiser and download button, a PK ad
 * its two sides, filling its card; a tap on a row opens the ad's landing page or the advertiser's
 * app, and the download button downloads the app and then offers to install it. An ad row's
 * dislike button is the news rows' ×, and its reasons show on screen for a row at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdItemBinderTest {

    private static final String PK_INFO = "{\\\"img_type\\\":2004,\\\"pkAdsData\\\":{\\\"left_ad\\\":{\\\"button_txt\\\":\\\"红方\\\"},"
            + "\\\"right_ad\\\":{\\\"button_txt\\\":\\\"蓝方\\\"}}}";

    /** The news server stand-in, for the rows of a channel opened from the start. */
    private static newsserver.NewsServer standIn;

    private final MockWebServer server = new MockWebServer();
    private ChannelPreViewActivity activity;
    private PullRefreshListView list;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new newsserver.NewsServer(new File("stubs/newsserver/data"));
        System.setProperty("reading.server", "http://127.0.0.1:" + standIn.start(0) + "/");
    }

    @AfterClass
    public static void stopStandIn() {
        System.clearProperty("reading.server");
        standIn.stop();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String ad(String id, String extra) {
        return "{\"id\":\"" + id + "\",\"title\":\"广告" + id + "\",\"articletype\":\"30\",\"srcName\":\"广告主" + id + "\""
                + ",\"thumbnails_qqnews\":[\"" + server.url("/" + id + ".jpg") + "\"],\"linkUrl\":\"https://ad.example/" + id + "\"" + extra + "}";
    }

    private String app(String id, String fields) {
        return ",\"downloadInfo\":{\"id\":\"" + id + "\",\"url\":\"" + server.url("/" + id + ".apk") + "\",\"packageName\":\"com.example."
                + id + "\",\"appName\":\"应用" + id + "\"" + fields + "}";
    }

    /** Opens a channel whose list the server answers with the given rows. */
    private void openChannel(final String... rows) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith(".apk")) {
                    return new MockResponse().setBody(new Buffer().write(new byte[1 << 20]));
                }
                if (request.getPath().contains("getQQNewsUnreadList")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"newslist\":[" + String.join(",", rows) + "]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
        ChannelsDatasManager.getInstance().updateChannels(RemoteConfigLoader.parseChannelList(
                "{\"channellist\":[{\"serverId\":\"news_ads\",\"channelName\":\"广告\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelPreViewActivity.class);
        intent.putExtra("com.tencent_news_detail_chlid", "news_ads");
        activity = Robolectric.buildActivity(ChannelPreViewActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.timeline_list);
        for (int i = 0; i < 400 && rows() < rows.length; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(rows.length, rows());
    }

    private int rows() {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list's rows as its adapter binds them, shown in a column over the page. */
    private View[] showRows() {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xffffffff);
        View[] views = new View[rows()];
        for (int i = 0; i < views.length; i++) {
            views[i] = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            column.addView(views[i]);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(column, new ViewGroup.LayoutParams(-1, -1));
        ShadowLooper.idleMainLooper();
        return views;
    }

    private static String title(View row) {
        return ((TextLayoutView) row.findViewById(R.id.list_title_text)).getLayout().getText().toString();
    }

    private static TextView button(View row) {
        return row.findViewById(R.id.download_btn);
    }

    /** A tap on a row, a second after the last one (the list drops quicker taps). */
    private void click(View row, int index) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.performItemClick(row, list.getHeaderViewsCount() + index, 0);
    }

    @Test
    public void adRowsShowAndATapOpensTheLandingPageOrTheAdvertisersApp() throws Exception {
        openChannel(ad("a1", app("a1", "")), ad("pk", ",\"extraInfo\":{\"sdkInfo\":\"" + PK_INFO + "\"}"),
                ad("a2", app("a2", ",\"applink\":\"adapp://item/2\"") + ",\"extraInfo\":{\"jumpFlag\":1}"));
        View[] rows = showRows();

        assertEquals("广告a1", title(rows[0]));
        assertEquals("广告主a1", ((TextView) rows[0].findViewById(R.id.tag3_text)).getText().toString());
        assertEquals("立即下载", button(rows[0]).getText().toString());
        assertTrue(button(rows[0]).isShown() && button(rows[0]).getHeight() > 0);
        assertTrue(rows[0].findViewById(R.id.image_layout).getHeight() > 0);
        ViewGroup pk = rows[1].findViewById(R.id.sdk_ui_container);
        assertTrue(pk.getChildAt(0) instanceof PkAdCard && pk.getChildAt(0).getHeight() > 0);
        assertEquals("红方", ((TextView) pk.findViewById(R.id.text_left)).getText().toString());

        click(rows[0], 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RadDetailActivity.class.getName(), started.getComponent().getClassName());
        RadDetailActivity page = Robolectric.buildActivity(RadDetailActivity.class, started).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.rad_web_view)).getLastLoadedUrl().startsWith("https://ad.example/a1"));

        click(rows[2], 2);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("adapp://item/2"), started.getData());
        assertEquals("com.example.a2", started.getPackage());
    }

    @Test
    public void thePkAdRowOfAChannelShowsItsTwoSidesFillingItsCard() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ListView channel = NewsServer.openChannel(home, "财经");
        View row = NewsServer.rowWith(channel, "存款");

        ViewGroup container = row.findViewById(R.id.sdk_ui_container);
        View card = container.getChildAt(0);
        assertTrue(card instanceof PkAdCard && card.getHeight() > 0);
        assertEquals("基金", ((TextView) card.findViewById(R.id.text_right)).getText().toString());
        // the two sides reach the card's bottom: no empty space under them
        View left = card.findViewById(R.id.layout_left);
        assertEquals(card.getHeight(), left.getHeight());
        assertEquals(left.getHeight(), card.findViewById(R.id.text_left).getBottom());
        assertTrue(card.findViewById(R.id.img_left).getHeight() > 0);
        assertEquals(container.getHeight(), card.getHeight());
    }

    @Test
    public void pictureAdRowsShowTheirTitleAndPictures() throws Exception {
        openChannel(ad("p106", ",\"picShowType\":\"106\""), ad("p105", ",\"picShowType\":\"105\""),
                ad("p116", ",\"picShowType\":\"116\""), ad("p119", ",\"picShowType\":\"119\""));
        View[] rows = showRows();

        for (int i = 0; i < rows.length; i++) {
            TextLayoutView title = rows[i].findViewById(R.id.list_title_text);
            assertEquals("广告" + new String[]{"p106", "p105", "p116", "p119"}[i], title(rows[i]));
            assertTrue(title.getLayout().getWidth() > 0 && title.getWidth() > 0 && title.getHeight() > 0);
        }
        for (int i = 0; i < 2; i++) {
            ThreeImageView pictures = rows[i].findViewById(R.id.three_photo_item_images);
            assertTrue(pictures.leftImage.getHeight() > 0);
            assertTrue(pictures.leftImage.getRight() <= pictures.midImage.getLeft() && pictures.midImage.getRight() <= pictures.rightImage.getLeft());
        }
        assertTrue(rows[2].findViewById(R.id.image_layout).getHeight() > 0);
        assertTrue(rows[3].findViewById(R.id.image_layout).getHeight() > 0);
    }

    @Test
    public void theDownloadButtonDownloadsTheAppAndOffersToInstallIt() throws Exception {
        // sourceType 1: the app is not installed on its own once downloaded; its download shows a
        // notification
        openChannel(ad("a3", app("a3", ",\"sourceType\":1,\"isShowNotification\":1")));
        TextView button = button(showRows()[0]);
        button.performClick();
        // The page hears of the download once it has ended: its last progress updates and the
        // finished one come together.
        TMAssistantDownloadClient sdk = TMAssistantDownloadManager.getInstance(activity).getDownloadSDKClient("kb_rad");
        String apk = server.url("/a3.apk").toString();
        assertTrue(TestServer.waitUntil(() -> sdk.getDownloadTaskState(apk) != null));
        for (int i = 0; i < 400 && sdk.getDownloadTaskState(apk).mState != 4; i++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < 400 && !"立即安装".equals(button.getText().toString()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("立即安装", button.getText().toString());

        // Its notification ends on the finished download, and a tap on it installs the app; the
        // last progress updates came together with the finished one.
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestServer.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1
                && "下载完成，点击安装".equals(shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT))));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("应用a3", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("下载完成，点击安装", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(shadowOf(shown.contentIntent).isBroadcast());
        assertEquals(2, tap.getIntExtra("operation", -1));
        assertEquals("a3", tap.getStringExtra("rad_task_id"));
    }

    @Test
    public void aDownloadBookedOffWifiWaitsAndItsNotificationGoesOnWhenTheUserChoosesTo() throws Exception {
        // bookingFlag 1 on a mobile network: the button asks first
        openChannel(ad("a5", app("a5", ",\"sourceType\":1,\"isShowNotification\":1,\"bookingFlag\":1")));
        button(showRows()[0]).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestServer.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1
                && "等待WiFi".equals(shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT))));

        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(RadNotificationActivity.class, tap).setup();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("土豪继续下载", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 400 && !"下载完成，点击安装".equals(shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("下载完成，点击安装", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anAdRowAtTheBottomShowsItsDislikeButtonAndEveryReasonOnScreen() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ListView channel = NewsServer.openChannel(home, "要闻");
        View found = NewsServer.rowWith(channel, "春季理财讲座免费报名");
        int position = channel.getPositionForView(found);
        // Scrolled until the row ends at the list's bottom.
        View[] row = new View[1];
        NewsServer.waitUntil(() -> {
            channel.setSelectionFromTop(position, channel.getHeight() - found.getHeight());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            row[0] = channel.getChildAt(position - channel.getFirstVisiblePosition());
            return row[0] != null && row[0].getBottom() == channel.getHeight() && NewsServer.shown(row[0], "春季理财讲座免费报名") != null;
        });
        IconFont dislike = row[0].findViewById(R.id.list_dislike);
        // The × of the news rows.
        assertTrue(dislike.isShown() && dislike.getHeight() > 0);
        assertEquals(R.drawable.list_dislike_mark, shadowOf(dislike.getDrawable()).getCreatedFromResId());

        dislike.performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NewsServer.waitUntil(() -> {
            RecyclerView reasons = TestServer.find(panel, RecyclerView.class);
            return reasons != null && reasons.getChildCount() > 0 && !panel.isLayoutRequested();
        });
        RecyclerView reasons = TestServer.find(panel, RecyclerView.class);
        assertEquals("不感兴趣\n看过了\n不想看：财经观察\n", TestServer.texts(reasons));
        int[] at = new int[2];
        for (int i = 0; i < reasons.getChildCount(); i++) {
            reasons.getChildAt(i).getLocationOnScreen(at);
            assertTrue(TestServer.texts(reasons.getChildAt(i)) + " ends at " + (at[1] + reasons.getChildAt(i).getHeight()),
                    at[1] + reasons.getChildAt(i).getHeight() <= panel.getHeight());
        }
    }
}
