package com.tencent.reading.rss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.model.NewsSearchResultFromNetData;
import com.tencent.reading.search.model.NewsSearchResultMoreList;
import com.tencent.reading.subscription.activity.RssAddBaseActivity;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索媒体号的页面：列出与关键词相关的媒体号，一页页加载，每行可订阅或取消订阅，点开进入媒体页。
 * 页上订阅、取消订阅的结果记在 RssAddBaseActivity 里，列表行据此显示订阅状态。
 */
public class RssSearchActivity extends RssAddBaseActivity {

    public static final String KEYWORD = "keyword";
    public static final String IS_FROM_SEARCH_RESULT = "is_from_search_result";
    public static final String SHOULD_USE_MULTI_QUERY = "should_use_multi_query";

    private final List<RssSearchItem> rows = new ArrayList<RssSearchItem>();
    private ListView listView;
    private TextView emptyView;
    private String keyword;
    private int page;
    private boolean hasMore;
    private HttpRequest pendingRequest;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rows.get(position).getView(LayoutInflater.from(parent.getContext()), convertView, position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_search);
        keyword = getIntent().getStringExtra(KEYWORD);
        TitleBar titleBar = (TitleBar) findViewById(R.id.rss_search_title_bar);
        titleBar.setTitleText(keyword);
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.rss_search_empty);
        listView = (ListView) findViewById(R.id.rss_search_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hasMore && pendingRequest == null && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(page + 1);
                }
            }
        });
        load(1);
    }

    /**
     * Asks for one page of media accounts matching the keyword; the answer is a page of the search's
     * media section.
     */
    private void load(final int page) {
        HttpPostRequest request = new HttpPostRequest();
        request.setUrl(NewsApiRequests.apiBaseUrl + "searchMedia");
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.addBodyParams("query", keyword);
        request.addBodyParams("page", String.valueOf(page));
        request.addBodyParams("multi_query", getIntent().getBooleanExtra(SHOULD_USE_MULTI_QUERY, false) ? "1" : "0");
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String json) throws Exception {
                return JSON.parseObject(json, NewsSearchResultMoreList.class);
            }
        });
        pendingRequest = request;
        TaskExecutor.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                pendingRequest = null;
                if (result instanceof NewsSearchResultMoreList && !isFinishing()) {
                    showPage(page, ((NewsSearchResultMoreList) result).getMoreData());
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String msg) {
                pendingRequest = null;
                hasMore = false;
                showEmptyIfNone();
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                pendingRequest = null;
            }
        });
    }

    private void showPage(int page, NewsSearchResultFromNetData data) {
        this.page = page;
        hasMore = "1".equals(data.getHasMore());
        for (Object entry : data.getData()) {
            RssCatListItem item = entry != null ? JSON.parseObject(JSON.toJSONString(entry), RssCatListItem.class) : null;
            if (item != null) {
                rows.add(new RssSearchItem(item, this, listView));
            }
        }
        adapter.notifyDataSetChanged();
        showEmptyIfNone();
    }

    private void showEmptyIfNone() {
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (pendingRequest != null) {
            TaskExecutor.cancel(pendingRequest);
        }
        super.onDestroy();
    }
}
