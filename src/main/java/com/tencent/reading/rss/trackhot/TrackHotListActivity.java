package com.tencent.reading.rss.trackhot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.special2.SpecialParams;
import com.tencent.reading.rss.special2.SpecialRequestConfig;
import com.tencent.reading.rss.special2.SpecialResult;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.ui.view.PullRefreshIphoneTreeView;
import com.tencent.readingplus.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 热点追踪：首页搜索框的热点入口打开它。热点按天分组列出（getHotNews），每组后面是“查看更多”；
 * 加载中和失败时显示状态页，失败时点一下重新加载。
 */
public class TrackHotListActivity extends Activity {

    private static final String CHANNEL_ID = "track_hot";

    private PullRefreshIphoneTreeView listView;
    private StatefulLoadingView stateView;
    private TrackHotDataSource dataSource;
    private Subscription loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_hot_list);
        findViewById(R.id.track_hot_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup content = (ViewGroup) findViewById(R.id.track_hot_list_content);
        listView = new PullRefreshIphoneTreeView(this);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        TrackHotView hotView = new TrackHotView(this, content, listView, null);
        hotView.setIfFullScreen(true);
        content.addView(hotView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateView = (StatefulLoadingView) findViewById(R.id.track_hot_list_state);
        stateView.setNeedLoadingDelay(false);
        stateView.setOnErrorLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        dataSource = new TrackHotDataSource(new SpecialRequestConfig(CHANNEL_ID, new TrackHotDataProcessor(CHANNEL_ID, new SpecialParams())));
        load();
    }

    private void load() {
        stateView.setStatus(StatefulLoadingView.STATUS_LOADING);
        loading = dataSource.loadChannel(CHANNEL_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SpecialResult>() {
                    @Override
                    public void call(SpecialResult result) {
                        if (result == null || result.report == null || result.report.getIdlist() == null) {
                            stateView.setStatus(StatefulLoadingView.STATUS_EMPTY);
                            return;
                        }
                        // A section without a footer item takes the page's own (empty) item.
                        TrackHotAdapter adapter = new TrackHotAdapter(TrackHotListActivity.this, listView, result.report, CHANNEL_ID, new Item());
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        stateView.setStatus(StatefulLoadingView.STATUS_LOADED);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stateView.setStatus(StatefulLoadingView.STATUS_ERROR);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            loading.unsubscribe();
        }
        super.onDestroy();
    }
}
