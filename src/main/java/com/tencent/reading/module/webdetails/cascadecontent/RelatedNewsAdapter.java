/*
 * Shows a list of related Items in a RecyclerView, building each row through a binder that
 * BinderFactory creates for the item's type. onCreateItemViewHolder gets a binder, lets it make
 * the row view and stores it in the holder. onBindItemViewHolder hands the item to that binder,
 * sets the row's accessibility description, sends a "relate" area report and installs a click
 * listener. A click reports a click action and opens the item: an immersive video detail when
 * remote config enables it, otherwise the standard detail page.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.rapidview.container.RecycleBin;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.provider.BinderFactory;
import com.tencent.reading.rss.channels.adapters.binder.provider.BinderProvider;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.List;
import java.util.Map;

public class RelatedNewsAdapter extends BaseRecyclerAdapter<RelatedNewsViewHolder, Item> implements ListAdapterBase.OnItemActionListener, DataAdapter, ChannelListAdapter.ItemActionListener {

    protected RecycleBin container = new RecycleBin();
    protected CommentViewPool viewPool;
    protected BinderProvider binder;
    /**
     * Passed to every binder's bindView as its binding context.
     */
    private ListAdapterBase bindContext;
    private String channelId;
    private Context context;
    private Channel channel;

    public RelatedNewsAdapter(Context context, CommentViewPool viewPool) {
        this.context = context;
        this.viewPool = viewPool;
        bindContext = new ListAdapterBase();
        initBinder();
    }

    /**
     * Overridable so a subclass can supply another BinderProvider. It is called from the
     * constructor, before subclass fields are assigned.
     */
    protected void initBinder() {
        binder = new BinderFactory(container);
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);

    }

    @Override
    public String getChannelKey() {
        return null;
    }

    public void refresh() {
      notifyDataChanged();
    }

    @Override
    public void onItemViewAction(Item item, String[] extra, View v, int position, int executeCode) {

    }


    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, and the same value selects the binder in
        // onCreateItemViewHolder.
        return getItemType(items.get(position));
    }

    protected int getItemType(Item item) {
        return ChannelItemTypes.getItemType(1, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RelatedNewsViewHolder holder = null;
        View view = null;
        BinderContract binderTemp = createBinder(viewType, context);
        // The item view passed here is still null. The binder's own view is read back through
        // getItemView below.
        attachBinder(binderTemp, parent, view);
        // Without a binder, debug builds throw. Other builds get an empty placeholder row whose
        // null binder makes onBindItemViewHolder skip it.
        if (binderTemp == null) {

            if (DisplayUtils.isDebug()) {
                throw new RuntimeException("HotNewsAdapter binder should not be null itemType = " + viewType);
            }
            holder = new RelatedNewsViewHolder(new View(context), null);
            return holder;
        }

        view =  binderTemp.getItemView();
        if (view != null) {
            // The binder is kept both as the view's tag and in the holder.
            view.setTag(binderTemp);
        }
        holder = new RelatedNewsViewHolder(view, binderTemp);
        holder.setViewType(viewType);
        return holder;
    }

    protected void attachBinder(BinderContract binder, ViewGroup parent, View itemView) {
        if (binder != null) {
            binder.bindView(itemView, bindContext, parent);
        }
    }

    @Override
    public int getItemViewType2(int position) {
        return getItemViewType(position);
    }

    @Override
    public void onBindItemViewHolder(RelatedNewsViewHolder holder, final int position) {
        final Item item = getItemAt(position);
        // Skips positions with no item, as well as placeholder rows.
        if (item == null || holder.binder == null) {
            return;
        }

        holder.binder.bindItem(item, position);
        applyDescription(holder.binder.getItemView(), item);
        // Sent on every bind, so a row that is bound again reports again.
        reportRelateClick(item);
        // A new listener is set on each bind and replaces the previous one, so the captured item
        // and position always match the current binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemAction(item, holder.binder.getItemView(), position);
            }
        });
    }

    protected void applyDescription(View itemView, Item item) {
        setViewDescription(itemView, item.getContentDescription());
    }

    protected void setViewDescription(View itemView, String des) {
        // Only non-empty descriptions are applied. A recycled view keeps the previous row's
        // description when the new item has none.
        if (itemView != null && !StringUtils.isEmpty((CharSequence) des)) {
            itemView.setContentDescription(des);
        }
    }

    public BinderContract createBinder(int viewType, Context context) {
        return binder.create(viewType, context);
    }

    private void reportRelateClick(Item item) {
        AreaElementReport.create()
                .setArea("relate")
                .setElement(ElementInfoBuilder.buildElementInfo(item))
                .withParams(item.boss_extra_info)
                .withParam("channel", channelId)
                .send();
    }

    @Override
    public void onItemAction(Item item, View view, int position) {
        ElementAreaReport.create()
                .setArea("relate")
                .setAction(BossCommonParams.clickAction())
                .setElement(ElementInfoBuilder.buildElementInfo(item))
                .send();
        openItem(item, position);
    }

    @Override
    public void onItemPositionAction(Item item, int position, int executeCode) {
        openItem(item, position);
    }

    @Override
    public void onItemMapAction(Item item, int position, Map<String, String> extra) {
        openItem(item, position);
    }

    /**
     * Null items are ignored, and the ref area is set to "relate" before either detail path opens.
     */
    private void openItem(Item item, int position) {
        if (item == null) {
            return;
        }
        item.boss_ref_area = "relate";
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        // The video path needs a video item and a remote config whose videoClickImmerse content
        // equals 1; a missing config falls back to the standard page.
        if (VideoItemHelper.isVideoItem(item) && config != null
                && config.getVideoClickImmerse().content == 1) {
            WeiboCellHelper.openDetail(context, position, item, channelId, "relate_news", false, item != null ? item.getId() : "");
        } else {
            ChannelItemUtils.openDetailPage(context, item, position, -1, channel, "", "",false, false);
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for null or empty items, otherwise the number of items.
        if (items != null && items.size() > 0) {
            return Math.max(1, items.size());
        }
        return 0;
    }

    @Override
    public Object getItem(PositionRange positionRange) {
        // Returns the first item for any range.
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    @Override
    public void onRangeChanged(int startIndex, int endIndex) {

    }
}
