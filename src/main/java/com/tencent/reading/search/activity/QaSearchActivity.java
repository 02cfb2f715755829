package com.tencent.reading.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.model.pojo.search.SearchSingleWord;
import com.tencent.reading.rss.channels.adapters.AdapterBroadcastReceiver;
import com.tencent.reading.rss.channels.adapters.TextSizeChangeListener;
import com.tencent.reading.search.fragment.SearchResultFragment;
import com.tencent.reading.search.loader.SearchRequestParams;
import com.tencent.reading.search.loader.SearchResultLoader;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.view.NetTipsBar;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

import java.util.List;

/**
 * All the answers found for a query, opened from the answer box of the search result list. The
 * intent carries the query ("query"), its title ("chilName"), where it was opened from ("from")
 * and the words to highlight ("wordList").
 */
public class QaSearchActivity extends BaseActivity implements TextSizeChangeListener, SearchResultFragment.PageLoadCallback {

    private TitleBar titleBar;
    private NetTipsBar netTipsBar;
    private SearchResultFragment resultFragment;
    private AdapterBroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        Intent intent = getIntent();
        String query = intent != null ? intent.getStringExtra("query") : null;
        if (TextUtils.isEmpty(query)) {
            TipsToaster.getInstance().showPlain("请求参数错误" + ".");
            finish();
            return;
        }
        titleBar = findViewById(R.id.title_bar);
        String title = intent.getStringExtra("chilName");
        titleBar.setTitleText(TextUtils.isEmpty(title) ? query : title);
        netTipsBar = findViewById(R.id.net_tips_bar);
        ImmersiveUtils.applyImmersive(titleBar, this, 0);
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultFragment != null && resultFragment.isVisible()) {
                    resultFragment.goToTop();
                }
            }
        });

        broadcastReceiver = new AdapterBroadcastReceiver();
        broadcastReceiver.register(this, this);

        SearchRequestParams params = new SearchRequestParams();
        params.setKeyword(query);
        params.setQuery(query);
        params.setSource(intent.getStringExtra("from"));
        resultFragment = SearchResultFragment.newInstance(new SearchResultLoader(params), "qa_search");
        resultFragment.setPageLoadCallback(this);
        Object words = intent.getSerializableExtra("wordList");
        if (words instanceof List) {
            resultFragment.setMoreColorWords((List<SearchSingleWord>) words);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, resultFragment).commit();
    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected NetTipsBar getNetTipsBar() {
        return netTipsBar;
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
