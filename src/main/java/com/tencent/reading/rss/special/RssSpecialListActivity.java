package com.tencent.reading.rss.special;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.weibostyle.ItemFields;
import com.tencent.reading.rss.special2.view.SpecialListHeaderView;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.config.Requests;

/**
 * 专题列表页：专题条目打开它。按条目 id 取专题（getSpecialListItems），头部是专题的图、标题和简介，
 * 下面按专题的分组列出文章；加载中和失败时显示状态页，失败时点一下重新加载。
 */
public class RssSpecialListActivity extends AbsStickyHeaderListActivity {

    private ExpandableListView listView;
    private SpecialListHeaderView headerView;
    private SpecialReportBaseAdapter adapter;

    /**
     * 上报用的专题样式：条目自带的专题类型，没有时取透传字段里的。
     */
    public static String getZhuantiReportStyle(Item item) {
        if (item == null) {
            return "";
        }
        if (!TextUtils.isEmpty(item.zhuantiType)) {
            return item.zhuantiType;
        }
        return ItemFields.getZhuantiType(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        loadData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rss_special_list;
    }

    @Override
    protected void initContent() {
        listView = (ExpandableListView) findViewById(R.id.rss_special_list_view);
        headerView = new SpecialListHeaderView(this);
        listView.addHeaderView(headerView.getHeaderView(), null, false);
        adapter = new SpecialReportBaseAdapter(this, listView, null, mChlid, new Item()) {
        };
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                adapter.openItem(adapter.getChild(group, child), (int) id, 0);
                return true;
            }
        });
        loadingView.setNeedLoadingDelay(false);
        loadingView.setOnErrorLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        if (mItem == null) {
            loadingView.setStatus(StatefulLoadingView.STATUS_ERROR);
            return;
        }
        loadingView.setStatus(StatefulLoadingView.STATUS_LOADING);
        Requests.subscribe(NewsApiRequests.getInstance().getSpecialListItems(mItem.getId(), mChlid, activityFrom,
                mItem.getAlg_version(), mItem.getSeq_no(), ""), new Requests.ResultCallback<SpecialReport>() {
            @Override
            public void onResult(SpecialReport report) {
                if (isFinishing()) {
                    return;
                }
                if (report == null) {
                    loadingView.setStatus(StatefulLoadingView.STATUS_ERROR);
                } else if (report.getIdlist() == null || report.getIdlist().length == 0) {
                    loadingView.setStatus(StatefulLoadingView.STATUS_EMPTY);
                } else {
                    headerView.setData(report, mItem);
                    adapter.setReport(report);
                    loadingView.setStatus(StatefulLoadingView.STATUS_LOADED);
                }
            }
        });
    }

    @Override
    public ListView getListView() {
        return listView;
    }
}
