/*
 * Feeds the immersive video list by choosing, for each item, either a plain video holder or an ad
 * video holder and binding the item into it. The category item and the lock flag are pushed into
 * each video holder at bind time. Holders are released when they detach from the window. The
 * current play position comes from the presenter's playPosition. Every insert helper adds the
 * header count to the data index before notifying, so notified positions match adapter positions.
 */
package com.tencent.reading.video.immersive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.video.immersive.controller.ImmersiveAdViewHolder;
import com.tencent.reading.video.immersive.controller.ImmersiveVideoController;
import com.tencent.reading.video.immersive.controller.ImmersiveVideoViewHolder;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoPresenter;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.readingplus.R;

import java.util.List;

public class ImmersiveVideoAdapter extends BaseRecyclerAdapter<BaseCardHolder, Item> {

    protected Context context;
    protected ImmersiveVideoPresenter fragmentHost;

    /**
     * Passed to each video controller as its film/TV flag when it is bound. Changing it does not
     * rebind holders that are already on screen.
     */
    private boolean lockScreen = false;
    private RssCatListItem catListItem;
    private boolean hasMore;

    public ImmersiveVideoAdapter(Context context, ImmersiveVideoPresenter fragmentCallback) {
        this.context = context;
        this.fragmentHost = fragmentCallback;
    }

    @Override
    protected void onBindItemViewHolder(BaseCardHolder holder, int position) {
        if (holder instanceof ImmersiveVideoController) {
            ImmersiveVideoController controller = (ImmersiveVideoController) holder;
            controller.setCatItem(catListItem);
            controller.bindItem(getItem(position));
            controller.setFilmTvEnabled(lockScreen);
        } else if (holder instanceof ImmersiveAdViewHolder) {
            ImmersiveAdViewHolder controller = (ImmersiveAdViewHolder) holder;
            controller.bindItem(getItem(position));
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewTypeAt: 0 for plain videos and 2 for ad videos.
        if (viewType == 0) {
            // 视频项
            View view = LayoutInflater.from(context).inflate(R.layout.item_immersive_readinjoy_video_holder, parent, false);
            ImmersiveVideoController holder = new ImmersiveVideoController(view, fragmentHost);
            return holder;
        } else if (viewType == 2) {
            // 广告视频项
            View view = LayoutInflater.from(context).inflate(R.layout.item_immersive_readinjoy_advideo_holder, parent, false);
            ImmersiveAdViewHolder holder = new ImmersiveAdViewHolder(view, fragmentHost);
            return holder;
        }
        return null;
    }

    @Override
    public int getItemViewTypeAt(int position) {
        Item itemData = getItem(position);
        // An item with articletype "30" and picShowType "122" becomes an ad holder (2). A null
        // item, or any other pair of values, becomes a video holder (0).
        if (itemData != null
                && TextUtils.equals(itemData.getArticletype(), "30")
                && TextUtils.equals(itemData.getPicShowType(), "122")) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onViewDetachedFromWindow(BaseCardHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Releasing on detach resets the holder's state, so a recycled holder starts clean.
        if(holder instanceof ImmersiveVideoViewHolder){
            ((ImmersiveVideoViewHolder)holder).release();
        }
    }

    // 获取最后一条数据
    public Item getLastItem() {
        return getItem(getCount() - 1);
    }

    public boolean isLastPosition() {
        // True only while the presenter is playing the last item. It is false when there is no
        // presenter.
        return fragmentHost != null && fragmentHost.playPosition == getCount() - 1;
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
    }

    @Override
    public void setData(List<? extends Item> data) {
        super.setData(data);
    }

    // 加载更多的数据接在末尾
    public void appendItems(List<? extends Item> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The start index is taken before addAll. For example, with 1 header and 5 items,
        // appending 3 items notifies an insert of 3 starting at position 6.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(getHeaderCount() + start, data.size());
    }

    public void addData(Item item) {
        if (item == null) {
            return;
        }
        items.add(item);
        // After the add, the new item sits at items.size() - 1; the header count shifts that to
        // its adapter position.
        notifyItemInserted(getHeaderCount() + items.size() - 1);
    }

    // 相关推荐插在当前视频之后
    public void insertItem(Item item, int position) {
        // A position equal to items.size() is accepted and appends at the end. Anything outside
        // 0..size is ignored silently.
        if (item == null || position < 0 || position > items.size()) {
            return;
        }
        items.add(position, item);
        notifyItemInserted(getHeaderCount() + position);
    }

    /**
     * The card of the category list shows on the video playing now.
     */
    public int getCardPosition() {
        // Falls back to 0 when no presenter is attached.
        return fragmentHost != null ? fragmentHost.playPosition : 0;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Where more videos get loaded: the last one, or 0 when there are no more to load.
     */
    public int getLoadMorePosition() {
        // With 10 items and hasMore set this returns 9; when hasMore is false it returns 0.
        return hasMore ? getCount() - 1 : 0;
    }

    public boolean isPlayablePosition(int position) {
        // A position is playable only inside the data range and only when VideoItemHelper does not
        // mark its item as skippable.
        return position >= 0 && position < getCount() && !VideoItemHelper.isSkippable(getItem(position));
    }

    public void setLockScreen(boolean locked) {
        // Only stores the flag. Holders pick it up on their next bind.
        if(lockScreen == locked){
            return;
        }
        lockScreen = locked;
    }

    public void setCatListItem(RssCatListItem catListItem) {
        this.catListItem = catListItem;
    }
}
