/*
 * Opens a news list page for a keyword query. Launch extras are read into a NewsListParams, whose
 * title goes into the title bar and which feeds a NewsListLoader inside a SearchResultFragment.
 * When there is no keywords extra, the keywords come from the Item in the article-detail extra. A
 * text-size broadcast receiver registered in onCreate refreshes the visible result list and is
 * unregistered in onDestroy.
 */
package com.tencent.reading.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.AdapterBroadcastReceiver;
import com.tencent.reading.rss.channels.adapters.TextSizeChangeListener;
import com.tencent.reading.search.fragment.SearchResultFragment;
import com.tencent.reading.search.loader.NewsListLoader;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.view.NetTipsBar;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

public class NewsListActivity extends BaseActivity implements TextSizeChangeListener, SearchResultFragment.PageLoadCallback {

    public static final String EXTRA_KEY_PTYPE = "ptype";
    public static final String EXTRA_KEY_KEYWORDS = "keywords";
    public static final String EXTRA_KEY_LASTIDS = "lastIds";
    public static final String EXTRA_KEY_COMMON_PARAM = "commonParam";
    public static final String EXTRA_KEY_FROM_SRC = "fromSrc";

    private NewsListLoader.NewsListParams params;

    private TitleBar titleBar;
    private SearchResultFragment resultFragment;
    private AdapterBroadcastReceiver broadcastReceiver;
    private NetTipsBar netTipsBar;

    /**
     * Each argument goes into its own named extra. The extra bundle is merged last, so any of its
     * keys with the same name replaces the value set above.
     */
    public static void startActivity(
            Context context,
            String ptype,
            String keywords,
            String lastIds,
            String commonParam,
            String fromSrc,
            String channelId,
            Bundle extra) {

        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra(EXTRA_KEY_PTYPE, ptype);
        intent.putExtra(EXTRA_KEY_KEYWORDS, keywords);
        intent.putExtra(EXTRA_KEY_LASTIDS, lastIds);
        intent.putExtra(EXTRA_KEY_COMMON_PARAM, commonParam);
        intent.putExtra(EXTRA_KEY_FROM_SRC, fromSrc);
        intent.putExtra("com.tencent_news_detail_chlid", channelId);
        intent.putExtras(extra);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        // getIntentData must run first because initViews reads the title from params and
        // initFragment passes params to the loader.
        getIntentData();
        initViews();
        initListeners();
        registerReceivers();
        initFragment();
    }


    @Override
    protected void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected NetTipsBar getNetTipsBar() {
        return netTipsBar;
    }


    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        // params is null only when there was no intent; otherwise the title bar shows
        // params.title.
        if (params != null) {
            titleBar.setTitleText(params.title);
        }

        netTipsBar = findViewById(R.id.net_tips_bar);

        ImmersiveUtils.applyImmersive(titleBar, this, 0);
    }

    private void initListeners() {
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button goes through onBackPressed, so it behaves like the system back
                // key.
                onBackPressed();
            }
        });
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title scrolls the list to the top while the fragment is visible.
                if (resultFragment != null && resultFragment.isVisible()) {
                    resultFragment.goToTop();
                }
            }
        });

    }

    /**
     * params is built whenever an intent exists, even when every extra is missing and each field
     * is null.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String ptype = intent.getStringExtra(EXTRA_KEY_PTYPE);
            String keywords = intent.getStringExtra(EXTRA_KEY_KEYWORDS);
            String lastIds = intent.getStringExtra(EXTRA_KEY_LASTIDS);
            String commonParam = intent.getStringExtra(EXTRA_KEY_COMMON_PARAM);
            String fromSrc = intent.getStringExtra(EXTRA_KEY_FROM_SRC);
            String channelId = intent.getStringExtra("com.tencent_news_detail_chlid");
            Item item = intent.getParcelableExtra("com.tencent.reading.detail");
            // An explicit keywords extra, even an empty one, wins over the article's keywords; the
            // Item is used only when that extra is null.
            if (keywords == null && item != null) {
                keywords = item.getKeyword();
            }
            params = new NewsListLoader.NewsListParams(ptype, keywords, lastIds, commonParam, fromSrc, channelId);
        }
    }

    private void initFragment() {
        if (params == null) {
            TipsToaster.getInstance().showPlain("请求参数错误" + ".");
            finish();
        }
        // The loader gets the parsed params, and the fragment is tagged with source "news_list".
        resultFragment = SearchResultFragment.newInstance(new NewsListLoader(params), "news_list");
        resultFragment.setPageLoadCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, resultFragment).commit();
    }

    private void registerReceivers() {
        broadcastReceiver = new AdapterBroadcastReceiver();
        broadcastReceiver.register(this, this);
    }

    private void unregisterReceivers() {
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
        }
    }

    @Override
    public void setCreatePendingTransition() {
        super.setCreatePendingTransition();
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onLoadFailure() {
    }

    @Override
    public void textSizeChange() {
        if (resultFragment != null && resultFragment.isVisible()) {
            resultFragment.refreshResultList();
        }
    }

}
