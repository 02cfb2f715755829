/*
 * Feeds the personal tab's RecyclerView from a list of MineTabItem, whose itemType selects one of
 * four holders: header, my-focus row, cloud banner or normal entry. Binding is mostly handed to
 * the shared MineTabBannerDataPresenter, which also supplies the pull-zoom view the header
 * attaches to. Partial refreshes arrive as Integer payloads handled per holder type. Detaching a
 * holder releases its entry callback or tells the header its page is hidden. The item list is set
 * from outside and read by position on each bind.
 */
package com.tencent.reading.minetab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.minetab.contract.login.MineTabBannerDataPresenter;
import com.tencent.reading.minetab.event.CloudSloganEvent;
import com.tencent.reading.minetab.customview.PullZoomBaseView;
import com.tencent.reading.minetab.data.MineTabHeaderCellData;
import com.tencent.reading.minetab.data.MineTabItem;
import com.tencent.reading.minetab.data.MineTabNormalEntryData;
import com.tencent.reading.minetab.view.MineTabBannerViewHolder;
import com.tencent.reading.minetab.view.MineTabHeaderHolder;
import com.tencent.reading.minetab.view.MyFocusViewHolder;
import com.tencent.reading.minetab.view.NormalEntryViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.ArrayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;

/**
 * 列表项类型：
 * <p>
 * 1、Header
 * 2、MyFocus
 * 3、CloudList
 * 4、NormalEntry
 */

public class MineTabAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    /**
     * Null until setItems; counts and binds read it by position.
     */
    private List<MineTabItem> mItems;
    public Context mContext;

    private MineTabBannerDataPresenter mPresenter;
    private PullZoomBaseView mPullZoomView;

    public MineTabAdapter(Context context, MineTabBannerDataPresenter presenter) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mPresenter = presenter;
        // Captured once here; if the presenter has no zoom view at this point, bindHeader skips
        // every header bind.
        this.mPullZoomView = presenter.getPullZoomView();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the header, 2 my-focus, 4 cloud banner and 3 normal entry; any other type
        // makes this method return null.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.mine_tab_better_header, parent, false);
            return new MineTabHeaderHolder(view, mPresenter);
        } else if (viewType == 2) {
            View view = mInflater.inflate(R.layout.mine_tab_better_my_focus, parent, false);
            // Kept in a public field so the most recently created my-focus holder can be reached
            // from outside the adapter.
            mMyFocusHolder = new MyFocusViewHolder(view, mPresenter);
            return mMyFocusHolder ;
        } else if (viewType == 4) {
            // CloudBanner
            View view = mInflater.inflate(R.layout.mine_tab_better_banner_entry_test, parent, false);
            return new MineTabBannerViewHolder(view, mPresenter);

        } else if (viewType == 3) {
            View view = mInflater.inflate(R.layout.mine_tab_better_normal_entry, parent, false);
            return new NormalEntryViewHolder(view, this, mPresenter);
        }
        return null;
    }

    public MyFocusViewHolder mMyFocusHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MineTabHeaderHolder) {
            bindHeader((MineTabHeaderHolder) holder, position);
        } else if(holder instanceof MyFocusViewHolder){
            bindMyFocus((MyFocusViewHolder)holder, position);
        } else if (holder instanceof MineTabBannerViewHolder) {
            bindBanner((MineTabBannerViewHolder) holder, position);
        } else if (holder instanceof NormalEntryViewHolder) {
            bindNormalEntry((NormalEntryViewHolder) holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // No payload means a full bind; otherwise only the first payload is read, and it must be
        // an Integer or the cast throws.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {    // 部分刷新
            Integer payload = (Integer) payloads.get(0);
            // Normal entries ignore the payload value and simply rebind their data through the
            // presenter.
            if (holder instanceof NormalEntryViewHolder) {
                NormalEntryViewHolder normalEntryViewHolder = (NormalEntryViewHolder) holder;
                MineTabNormalEntryData data = mItems.get(position).normalData;
                mPresenter.bindNormalEntry(normalEntryViewHolder, data);
            } else if (holder instanceof MineTabHeaderHolder) {
                // Header payload 0 does a full header rebind, 1 refreshes login state and leaves
                // the header clickable only when logged out, 2 updates tips from the item's header
                // data; other values do nothing.
                if (payload == 0) {
                    bindHeader((MineTabHeaderHolder) holder, position);
                } else if (1 == payload) {
                    MineTabHeaderHolder headerHolder = (MineTabHeaderHolder) holder;
                    headerHolder.updateLoginState();
                    headerHolder.setClickableState(!mPresenter.isLoggedIn());
                    headerHolder.onRefreshHeadRequested(mPresenter.isLoggedIn());
                } else if(2 == payload){
                    if (mItems != null && mItems.get(position) != null) {
                        MineTabHeaderHolder headerHolder = (MineTabHeaderHolder) holder;
                        headerHolder.updateTips(mItems.get(position).headerCellData);
                    }
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Releases the entry callback, or marks the header invisible, once its view leaves the
        // window; other holders need no cleanup here.
        if (holder instanceof NormalEntryViewHolder) {
            NormalEntryViewHolder viewHolder = (NormalEntryViewHolder) holder;
            viewHolder.getCallback().release();
        } else if (holder instanceof MineTabHeaderHolder) {
            MineTabHeaderHolder headerHolder = (MineTabHeaderHolder) holder;
            headerHolder.onPageInvisible();
        }
    }

    public void reportEntryClick() {
        ConfigManager.getInstance().onEntryClick(11);
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the header type when no list is set; getItemCount reports 0 in that case.
        if (mItems == null) {
            return 0;
        }
        return mItems.get(position).itemType;
    }

    private void bindHeader(MineTabHeaderHolder holder, int position) {
        // Needs the zoom view and a non-null item; without header data the background URL stays an
        // empty string, and updateTips and updateRmbTip still receive the null data.
        if (mPullZoomView == null || ArrayUtils.isEmpty(mItems) || mItems.get(position) == null) {
            return;
        }

        MineTabHeaderCellData headerCellData = mItems.get(position).headerCellData;

        holder.attachZoomView(mPullZoomView);

        String bgUrl = "";

        if (headerCellData != null) {
            bgUrl = headerCellData.mLoginHeaderUrl;
        }
        holder.presenter.setBackgroundUrl(bgUrl);
        holder.presenter.updateTips(headerCellData);
        holder.presenter.updateRmbTip(headerCellData);
        holder.presenter.relayoutButtons();
    }

    private void bindMyFocus(MyFocusViewHolder holder, int position) {
        if (holder != null && mItems != null) {
            holder.bindItem(mItems.get(position));
        }
    }

    private void bindBanner(MineTabBannerViewHolder holder, int position) {
        if (holder != null && mItems != null) {
            MineTabItem item = mItems.get(position);
            if(item == null){
                return;
            }
            // Timestamps are compared in seconds with strict bounds: with cloudStart 100 and
            // cloudEnd 200, a current time of 150 s sends the slogan event, while exactly 100 or
            // 200 does not, and an empty slogan never does.
            if ((System.currentTimeMillis()/1000) > item.cloudStart
                    && (System.currentTimeMillis()/1000) < item.cloudEnd
                    && !StringUtils.isEmpty((CharSequence) item.cloudSlogan)) {
                CloudSloganEvent sloganEvent = new CloudSloganEvent();
                sloganEvent.mMsg = (item.cloudSlogan);
                EventBus.getDefault().send(sloganEvent);
            }
            // The holder is bound whether or not the slogan event was sent.
            holder.bindItem(item);
        }
    }

    /**
     * Sets title and cloud info from the item, lets the presenter bind the entry data, then hands
     * position and holder to the entry callback that onViewDetachedFromWindow later releases.
     */
    private void bindNormalEntry(NormalEntryViewHolder holder, int position) {
        if (mItems == null) {
            return;
        }
        holder.setTitle(mItems.get(position).itemName);
        holder.setCloud(mItems.get(position).cloudType, mItems.get(position).cloudId);
        MineTabNormalEntryData data = mItems.get(position).normalData;
        mPresenter.bindNormalEntry(holder, data);
        holder.getCallback().bindTabItem(position, holder);
    }

    /**
     * Only swaps the list reference; no notify call is made here, so a refresh of the adapter is
     * left to the caller.
     */
    public void setItems(List<MineTabItem> items) {
        this.mItems = items;
    }

    public List<MineTabItem> getItems() {
        return mItems;
    }
}
