/*
 * A poster share page whose middle area is a non-scrolling vertical list. It uses a
 * ZhuantiShareAdapter when the item's own zhuantiType passes isFocusType, and a
 * HotspotShareAdapter otherwise. ShareCardPage supplies the surrounding card, the QR code and the
 * scaling.
 */
package com.tencent.reading.rss.special.share;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.widget.NoScrollRecyclerView;
import com.tencent.readingplus.R;

/**
 * 海报分享：按专题类型使用焦点或热点列表。
 */
public class PosterShareCard extends ShareCardPage {


    @Override
    protected View createContentView(ViewGroup scrollContainer) {
        RecyclerView recyclerView = new NoScrollRecyclerView(scrollContainer.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(scrollContainer.getContext()));

        ShareCardAdapter adapter = isZhuantiItem((Item) shareData.newsItem)
                ? new ZhuantiShareAdapter(scrollContainer.getContext())
                : new HotspotShareAdapter(scrollContainer.getContext());

        recyclerView.setAdapter(adapter);

        // setShareData runs after setAdapter; it loads the capped item list and calls
        // notifyDataSetChanged, so the attached RecyclerView picks up the rows.
        adapter.setShareData(shareData);

        return recyclerView;
    }

    @Override
    public int getTitleResId() {
        return R.string.icon_picshare81;
    }

    @Override
    public String getShareName() {
        return "海报分享";
    }

    @Override
    public String getShareTypeKey() {
        return "newhot_poster";
    }


}
