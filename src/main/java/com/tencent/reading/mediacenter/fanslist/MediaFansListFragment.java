package com.tencent.reading.mediacenter.fanslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.mediacenter.bixin.MediaPageInfo;
import com.tencent.reading.mediacenter.event.MediaStickEvent;
import com.tencent.reading.mediacenter.list.MediaListPage;
import com.tencent.reading.model.pojo.ExtraInfo;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.card.RankMediaCard;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fans tab of a media page: the media's place in the fans rank, drawn as a rank row. The page
 * info comes in the arguments under KEY_MEDIA_PAGE_INFO. While the list is scrolled past its
 * first row the sticky fans bar is asked for with a MediaStickEvent.
 */
public class MediaFansListFragment extends PageFragment implements MediaListPage {

    public static final String KEY_MEDIA_PAGE_INFO = "key_media_page_info";

    private MediaPageInfo pageInfo;
    private ListView listView;
    private CardAdapter adapter;
    private boolean stickVisible;

    public static MediaFansListFragment newInstance(MediaPageInfo pageInfo) {
        if (pageInfo == null) {
            throw new NullPointerException("card can not be null");
        }
        MediaFansListFragment fragment = new MediaFansListFragment();
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable(KEY_MEDIA_PAGE_INFO, pageInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            pageInfo = getArguments().getParcelable(KEY_MEDIA_PAGE_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        listView = new ListView(inflater.getContext());
        adapter = new CardAdapter(inflater.getContext(), new FansCardFactory());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                postStickVisible(firstVisibleItem > 0);
            }
        });
        adapter.setData(buildRows());
        return listView;
    }

    /**
     * The media card as the only row, its rank (1-based in the card) set as the row's index.
     */
    private List<RssCatListItem> buildRows() {
        List<RssCatListItem> rows = new ArrayList<>();
        RssCatListItem card = pageInfo == null ? null : pageInfo.card;
        if (card == null) {
            return rows;
        }
        int rank = StringUtils.parseInt(card.rank);
        if (rank > 0) {
            ExtraInfo extraInfo = card.mLocalExtraInfo != null ? card.mLocalExtraInfo : new ExtraInfo();
            extraInfo.index = rank - 1;
            card.mLocalExtraInfo = extraInfo;
        }
        rows.add(card);
        return rows;
    }

    /**
     * Posts only on a change, so scrolling does not flood the bus.
     */
    private void postStickVisible(boolean visible) {
        if (visible != stickVisible) {
            stickVisible = visible;
            EventBus.getInstance().post(new MediaStickEvent(visible));
        }
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public int getListType() {
        return 0;
    }

    @Override
    public boolean showStickBar() {
        return true;
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    public void refresh(String reason) {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * RssCatListItem rows are drawn by RankMediaCard under key 0.
     */
    static class FansCardFactory extends CardAdapterBase {
        FansCardFactory() {
            register(RssCatListItem.class, new CardDefinition(new RankMediaCard(-1)));
        }
    }
}
