package com.tencent.reading.minetab.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.minetab.adapter.MineTabAdapter;
import com.tencent.reading.minetab.contract.login.MineTabBannerDataPresenter;
import com.tencent.reading.minetab.contract.mine.MinePresenterContract;
import com.tencent.reading.minetab.contract.mine.MineTabView;
import com.tencent.reading.minetab.data.MineTabCloudListItem;
import com.tencent.reading.minetab.helper.MineTabHelper;
import com.tencent.reading.minetab.presenter2.MinePresenter;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * One entry row of the mine tab: icon, title, info text, red dot and arrow. A tap opens what the
 * entry stands for, by its title for the built-in entries and by its cloud id for cloud ones.
 */
public class NormalEntryViewHolder extends RecyclerView.ViewHolder implements MineTabView, View.OnClickListener {

    public View contentLayout;

    public View infoView;

    public View accessView;

    public View pointView;

    private TextView titleView;

    private TextView infoText;

    private ImageLoaderView iconView;

    private MinePresenterContract callback;

    private MineTabAdapter adapter;

    private String title = "";

    private String cloudType = "";

    private String cloudId = "";

    private String lastClickedItem = "";

    public NormalEntryViewHolder(View itemView, MineTabAdapter adapter, MineTabBannerDataPresenter host) {
        super(itemView);
        this.adapter = adapter;
        this.contentLayout = itemView.findViewById(R.id.mine_tab_entry_content);
        this.titleView = (TextView) itemView.findViewById(R.id.mine_tab_entry_title);
        this.infoText = (TextView) itemView.findViewById(R.id.mine_tab_entry_info);
        this.infoView = this.infoText;
        this.iconView = (ImageLoaderView) itemView.findViewById(R.id.mine_tab_entry_icon);
        this.accessView = itemView.findViewById(R.id.mine_tab_entry_access);
        this.pointView = itemView.findViewById(R.id.mine_tab_entry_point);
        itemView.setOnClickListener(this);
        // The presenter registers itself through setPresenter.
        new MinePresenter(this, adapter, host);
    }

    @Override
    public void setPresenter(MinePresenterContract presenter) {
        this.callback = presenter;
    }

    public MinePresenterContract getCallback() {
        return this.callback;
    }

    public void setTitle(String title) {
        this.title = title != null ? title : "";
        this.titleView.setText(this.title);
    }

    public void setCloud(String cloudType, String cloudId) {
        this.cloudType = cloudType != null ? cloudType : "";
        this.cloudId = cloudId != null ? cloudId : "";
    }

    public void setText(String text) {
        this.infoText.setText(text);
    }

    /**
     * An empty url leaves the icon as it is.
     */
    public void setIconUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.iconView.loadUrl(url).clearTarget();
        }
    }

    @Override
    public String getLastClickedItem() {
        return this.lastClickedItem;
    }

    @Override
    public void onNetworkAvailable() {
        if (this.adapter != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            this.adapter.notifyItemChanged(getAdapterPosition(), 1);
        }
    }

    @Override
    public void onClick(View view) {
        if (this.callback == null) {
            return;
        }
        this.lastClickedItem = this.cloudType + this.cloudId;
        if ("主题切换".equals(this.title)) {
            this.callback.openSkin();
        } else if ("游戏".equals(this.title)) {
            this.callback.openGames();
        } else if ("设置".equals(this.title)) {
            this.callback.openSettings();
        } else if ("意见反馈".equals(this.title)) {
            this.callback.openSupport();
        } else {
            MineTabCloudListItem cloudItem = findCloudItem();
            if (cloudItem != null && !TextUtils.isEmpty(cloudItem.url)) {
                this.callback.openLink(cloudItem.url, this.title, this.lastClickedItem);
            }
        }
    }

    private MineTabCloudListItem findCloudItem() {
        for (MineTabCloudListItem item : MineTabHelper.getInstance().cloudItems) {
            if (item != null && this.cloudId.equals(item.id)) {
                return item;
            }
        }
        return null;
    }
}
