/*
 * Shows the followed channels as a row of MineTabFocusHolder items and opens the tapped channel.
 * Each bind sets a shortened name, the avatar and a VIP badge, and reports a view event. Clicks
 * come back through the ItemClickListener interface, which maps the clicked view to its adapter
 * position via the RecyclerView given at construction.
 */
package com.tencent.reading.minetab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.minetab.data.MineTabMyFocusData;
import com.tencent.reading.minetab.view.MineTabFocusHolder;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.report.ReportHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.TextTruncate;
import com.tencent.readingplus.R;

import java.util.List;

public class MyFocusAdapter extends RecyclerView.Adapter implements MineTabFocusHolder.ItemClickListener {
    private final Context mContext;
    private List<MineTabMyFocusData> mItems;
    private RecyclerView mRecyclerView;

    public MyFocusAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's own root LayoutParams are not applied at inflation.
        View itemView = View.inflate(mContext, R.layout.mine_tab_better_my_focus_item, null);
        return new MineTabFocusHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mItems == null) {
            return;
        }

        MineTabMyFocusData itemData = mItems.get(position);
        if (itemData == null) {
            return;
        }

        // The channel name is passed through TextTruncate with a limit of 4 before display.
        String userName = TextTruncate.truncate(itemData.chlname, 4);
        MineTabFocusHolder itemHolder = (MineTabFocusHolder) holder;
        itemHolder.titleText.setText(userName);

        // 加载头像
        String finalIconUrl = itemData.icon;
        itemHolder.imageView.setUrl(ImageUrlBuilder.build(finalIconUrl, null
                        , BitmapLoader.getBitmap(R.drawable.default_icon_head_round), -1).get());

        // The badge shows only when vip_type is exactly "1"; null or any other value hides it.
        itemHolder.vipBadgeView.setVisibility("1".equals(itemData.vip_type) ? View.VISIBLE : View.GONE);

        // Reported on every bind, so rebinding the same item reports again.
        ReportHelper.reportChannelMineFollowLogoView();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public List<MineTabMyFocusData> getItems() {
        return mItems;
    }

    public void setItems(List<MineTabMyFocusData> items) {
        mItems = items;
    }

    @Override
    public void onItemClick(View v) {
        // getChildAdapterPosition gives a negative value for a view no longer tied to an adapter
        // position, which the guard below rejects.
        int position = mRecyclerView.getChildAdapterPosition(v);
        MyFocusAdapter adapter = (MyFocusAdapter) mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() < 1 || position < 0) {
            return ;
        }

        List<MineTabMyFocusData> data = adapter.getItems();
        // 跳转到对应的频道
        RssCatListItem item = new RssCatListItem();
        item.setChlid(data.get(position).chlid);
        item.setChlname(data.get(position).chlname);
        item.setIcon(data.get(position).icon);
        item.setDesc(data.get(position).desc);
        item.setVip_type(data.get(position).vip_type);

        MediaCenterFactory.openMediaCatItem(mRecyclerView.getContext(), item,
                "mine_tab_my_focus");
        ReportHelper.reportChannelMineFollowLogo();
    }
}
