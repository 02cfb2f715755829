/*
 * Hosts an operational web page in OperationalActivityFrag and reports how long it was viewed. The
 * static jump methods route links: qnreading URIs go to the router, and other links open this
 * activity with an Item carrying the URL. Either jump path can take that URL from an h5_url query
 * parameter. Each resume records a start time and shows the fragment. Each pause reports the
 * elapsed seconds, when the page came from the tab, has no item or has article type "602", and
 * hides the fragment.
 */
package com.tencent.reading.operational;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.webview.AsyncWebviewBaseActivity;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

public class OperationalActivity extends AsyncWebviewBaseActivity {
    public static final String FROM_TAB = "from_tab";
    public static final String FROM_MINE = "from_mine";
    private long pageStartTime;
    /**
     * Set in onCreate, either newly added or found after a restore; the later callbacks assume it
     * was set.
     */
    private OperationalActivityFrag fragment;
    //是否来自tab
    private boolean fromTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operational);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fresh start adds a new fragment; after recreation the fragment manager has already
        // restored one, so it is only looked up and re-initialised with the current intent.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            fragment = new OperationalActivityFrag();
            fragment.init(this, getIntent(), null, null, null);
            ft.add(R.id.activity_operational_fragment, fragment);
            ft.commit();
        } else {
            Fragment fragment = fragmentManager.findFragmentById(R.id.activity_operational_fragment);
            if (fragment instanceof OperationalActivityFrag) {
                this.fragment = (OperationalActivityFrag) fragment;
                this.fragment.init(this, getIntent(), null, null, null);
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from_key");
            // True only when from_key equals from_tab; a missing extra leaves it false.
            fromTab = FROM_TAB.equals(from);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the first back-key press; the video view and then the fragment may consume
        // it, else the activity quits. The event is consumed either way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (mVideoPlayView != null && mVideoPlayView.handleBackPressed()) {
                return true;
            }
            if (!fragment.onBackPressed()) {
                quitActivity();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordStartTime();
        fragment.onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        reportViewDuration();
        fragment.onHide(false);
    }

    /**
     * 跳转到运营页面
     *
     * @param blockH5: 是否阻止H5处理
     * @param fromKey: 从何处打开此页面
     * @return 是否处理了此请求
     */
    public static boolean jump(Context context, String noScheme, boolean blockH5, String fromKey) {
        // Example: a qnreading URI goes to the router and returns true; an http link opens this
        // activity unless blockH5 is true, which returns false.
        Uri uri = Uri.parse(noScheme);
        String scheme = uri.getScheme();

        if ("qnreading".equals(scheme)) {
            // qnreading:// 协议交给路由处理
            Router.buildRequest(context, uri).withString("from_key", fromKey).navigate();
        } else if (!blockH5) {
            // h5一律跳转到运营 Activity 处理
            startOperationalActivity(context, noScheme, fromKey);
        } else {
            // 阻止H5时不处理
            return false;
        }
        return true;
    }

    /**
     * 跳转到运营页面
     *
     * @return 是否处理了此请求
     */
    public static boolean jump(Context context, Intent intent) {
        Uri uri = intent.getData();
        // Returns false when the intent has no data URI or its h5_url parameter is empty.
        if (uri != null) {
            String _h5Url = uri.getQueryParameter("h5_url");
            if (!TextUtils.isEmpty(_h5Url)) {
                startOperationalActivity(context, _h5Url, intent.getStringExtra("from_key"));
                return true;
            }
        }
        return false;
    }

    private static void startOperationalActivity(Context context, String h5Url, String fromKey) {
        Intent in = new Intent(context, OperationalActivity.class);
        Bundle b = new Bundle();
        Item item = new Item();
        item.url = h5Url;
        // Sets the article type that reportViewDuration later checks for.
        item.articletype = "602";
        b.putParcelable("com.tencent.reading.detail", item);
        in.putExtras(b);
        in.putExtra("from_key", fromKey);
        context.startActivity(in);
    }

    /**
     * 获取运营页的url
     */
    public static String getActivityUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // For qnreading URIs the h5_url parameter replaces the whole URL and is null when absent;
        // any other URL comes back unchanged.
        if ("qnreading".equals(scheme)) {
            //qnreading://协议中把h5_url作为真正的运营页url
            url = uri.getQueryParameter("h5_url");
        }
        return url;
    }

    @Override
    public Item getmItem() {
        return fragment.getItem();
    }

    private void recordStartTime() {
        pageStartTime = SystemClock.elapsedRealtime();
    }

    private void reportViewDuration() {
        // Zero means no pending start; it is reset below, so each resume leads to at most one
        // report.
        if (pageStartTime != 0) {
            if (fromTab || fragment.getItem() == null || "602".equals(fragment.getItem().getArticletype())) {
                long dur = SystemClock.elapsedRealtime() - pageStartTime;
                //转换成秒
                dur = dur / 1000;

                pageStartTime = 0;
                if (dur == 0) {
                    return;
                }

                PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
                wrapper.put("viewDuration", dur);
                // clickedFrom is guesstab for tab visits, otherwise the activity_open_from extra,
                // which may be null.
                if (fromTab) {
                    wrapper.put("clickedFrom", "guesstab");
                } else {
                    wrapper.put("clickedFrom", getIntent().getStringExtra("activity_open_from"));
                }

                BossReporter.trackEventWithProps(this, "boss_guess_tab_exposure", wrapper);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the activity's own teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
