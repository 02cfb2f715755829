package com.tencent.reading.rss.special.younglist.fragment;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.special.younglist.adapter.YoungListHistoryAdapter;
import com.tencent.reading.rss.special.younglist.presenter.YoungListHistroyPresenter;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.fragment.BaseListFragment;
import com.tencent.readingplus.R;

/**
 * 青年榜单的往期列表：每期一张带标题的图片卡片。榜单 id 在参数 {@link #KEY_ID} 里。
 */
public class YoungListHistroyFragment extends BaseListFragment<YoungListHistroyPresenter> {

    public static final String KEY_ID = "young_list_id";

    private String getYoungListId() {
        return getArguments() == null ? "" : getArguments().getString(KEY_ID, "");
    }

    @Override
    public YoungListHistroyPresenter createPresenter() {
        return new YoungListHistroyPresenter(getActivity(), this, getYoungListId());
    }

    @Override
    protected CardAdapter createAdapter() {
        CardAdapterBase cards = new CardAdapterBase();
        cards.register(Item.class, new CardDefinition(new YoungListHistoryAdapter(R.layout.item_young_list_history, getYoungListId())));
        return new CardAdapter(getActivity(), cards);
    }
}
