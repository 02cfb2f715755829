package com.tencent.reading.minetab.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.minetab.adapter.MyFocusAdapter;
import com.tencent.reading.minetab.contract.login.MineTabBannerDataPresenter;
import com.tencent.reading.minetab.data.MineTabItem;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.subscription.activity.MyAttentionActivity;
import com.tencent.readingplus.R;

/**
 * The "my focus" block of the mine tab: the followed channels in one horizontal row. A tap on the
 * block opens 我的关注, or the login dialog (source 51, which opens it once logged in).
 */
public class MyFocusViewHolder extends RecyclerView.ViewHolder {

    private final RecyclerView focusList;

    private final MyFocusAdapter focusAdapter;

    public MyFocusViewHolder(View itemView, final MineTabBannerDataPresenter presenter) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.reportChannelMineFollow();
                if (presenter.isLoggedIn()) {
                    view.getContext().startActivity(new Intent(view.getContext(), MyAttentionActivity.class));
                } else {
                    presenter.openLoginDialog(51, view.getContext());
                }
            }
        });
        this.focusList = (RecyclerView) itemView.findViewById(R.id.mine_tab_my_focus_list);
        this.focusList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.focusAdapter = new MyFocusAdapter(itemView.getContext(), this.focusList);
        this.focusList.setAdapter(this.focusAdapter);
    }

    /**
     * Shows the item's followed channels, and the block hidden while there were none; an item
     * without a focus list shows none.
     */
    public void bindItem(MineTabItem item) {
        if (item == null) {
            return;
        }
        this.focusAdapter.setItems(item.focusList != null ? item.focusList.list : null);
        this.focusAdapter.notifyDataSetChanged();
        if (item.focusList != null && item.focusList.list != null && !item.focusList.list.isEmpty()) {
            setVisible(true);
        }
    }

    /**
     * Shows or hides the whole block; a hidden block takes no room, as the list lays out a gone
     * row at its own height.
     */
    public void setVisible(boolean visible) {
        this.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
        params.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        this.itemView.setLayoutParams(params);
    }

    public boolean isVisible() {
        return this.itemView.getVisibility() == View.VISIBLE;
    }
}
