package com.tencent.reading.rss.special.younglist.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.special.younglist.adapter.EmptyYoungListAdapter;
import com.tencent.reading.rss.special.younglist.adapter.YoungListArticleAdapter;
import com.tencent.reading.rss.special.younglist.adapter.YoungListMediaAdapter;
import com.tencent.reading.rss.special.younglist.presenter.YoungListMediaPresenter;
import com.tencent.reading.rss.special.younglist.response.YoungListMediaData;
import com.tencent.reading.rss.special.younglist.response.YoungListSeparator;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.fragment.BaseListFragment;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.readingplus.R;

/**
 * 青年榜单的媒体列表：每个媒体一行（可订阅），下面是它的文章，再隔一条分隔。列表头是服务端给的榜单介绍。
 * 媒体 id 在参数 {@link #KEY_ID} 里。
 */
public class YoungListMediaFragment extends BaseListFragment<YoungListMediaPresenter> {

    public static final String KEY_ID = "young_list_id";

    private TextView headerView;

    private String getMediaId() {
        return getArguments() == null ? "" : getArguments().getString(KEY_ID, "");
    }

    @Override
    public YoungListMediaPresenter createPresenter() {
        return new YoungListMediaPresenter(getActivity(), this, getMediaId());
    }

    @Override
    protected CardAdapter createAdapter() {
        CardAdapterBase cards = new CardAdapterBase();
        cards.register(RssCatListItem.class, new CardDefinition(new YoungListMediaAdapter(R.layout.item_young_list_media, getMediaId())));
        cards.register(YoungListMediaData.class, new CardDefinition(new YoungListArticleAdapter(R.layout.item_young_list_article)));
        cards.register(YoungListSeparator.class, new CardDefinition(new EmptyYoungListAdapter(R.layout.item_young_list_separator)));
        return new CardAdapter(getActivity(), cards);
    }

    @Override
    protected void onListViewReady(PullRefreshListView listView) {
        super.onListViewReady(listView);
        headerView = new TextView(listView.getContext());
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView, null, false);
    }

    /**
     * 榜单介绍从网络回来后显示在列表头；没有介绍时不显示。
     */
    public void setHeaderFromNet(String intro) {
        if (headerView == null) {
            return;
        }
        headerView.setText(intro);
        headerView.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
    }
}
