/*
 * Adapts a list of cells to a list view: each cell's data picks a section from the mapper, and
 * that section index is the view type, while the cell itself builds the ItemBinder that inflates
 * and binds its row. bindListView must run first, because it stores the list view, handler and
 * channel, hooks the list's scroll and skin callbacks, and creates the AdapterCommunicator that
 * binders report to. Title-layout cells get their layout regenerated when the values stored in
 * them no longer match the current ones. release undoes the communicator and skin hookups.
 */
package com.tencent.reading.rss.feedlist;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.lib.skin.attr.SkinAction;
import com.tencent.lib.skin.attr.SkinEntry;
import com.tencent.lib.skin.base.SkinnableContainer;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data is the payload carried by each Cell. ListView is the view group holding the rows, and it
 * only gets a scroll listener when it is a PullRefreshListView.
 */
public class BaseFeedListAdapter<ListView extends ViewGroup, Data>
        extends BaseFeedAdapter<ListView, Cell<Data>> implements DataAdapter<Cell<Data>> {
    protected String channelId;
    protected String channelName;
    protected ChannelConfig channel;
    protected Handler handler;
    protected AdapterCommunicator<ListView, Cell<Data>> binder;
    /**
     * Maps a cell's data to a section index, which becomes the view type; getViewTypeCount returns
     * the mapper's section count, so indexes must stay below it.
     */
    protected FeedSectionMapper<Cell<Data>, Data> itemFactory;
    /**
     * Private and only read here: it gates both adding and removing the skin callback, together
     * with the context being a SkinnableContainer.
     */
    private boolean dynamicSkinEnabled = true;

    public BaseFeedListAdapter(Context context,
                               FeedSectionMapper<Cell<Data>, Data> sections) {
        this.context = context;
        this.itemFactory = sections;

    }

    public ChannelConfig getChannel() {
        return channel;
    }

    /**
     * The fields are set before setupScrollListener and initBinder run, because both read them.
     * The channel must be non-null, since its id and name are read directly.
     */
    public void bindListView(ListView listView,
                             android.os.Handler handler,
                             ChannelConfig channel) {
        this.listView = listView;
        this.channelId = channel.getChannelId();
        this.channelName = channel.getChannelName();
        this.channel = channel;
        this.handler = handler;
        setupScrollListener();
        initBinder();
    }

    /**
     * Goes through createBinder so subclasses can supply their own communicator, then hands it the
     * handler, this adapter, the channel id and the list view. Its content listener re-lays out a
     * cell's title whenever that cell reports a refresh.
     */
    protected void initBinder() {
        binder = createBinder();
        binder.setHandler(handler);
        binder.setAdapter(this);
        binder.setChannelId(channelId);
        binder.setListView(listView);
        binder.contentListener = new ItemRefreshListener() {
            @Override
            public void onItemRefresh(Cell<?> baseItemHolder) {
                reportItem(baseItemHolder);
            }
        };
    }

    @Override
    public Cell<Data> getItem(PositionRange range) {
        return getItem(range.index);
    }

    protected AdapterCommunicator<ListView, Cell<Data>> createBinder() {
        return new AdapterCommunicator<>();
    }

    private void setupScrollListener() {
        if (listView instanceof PullRefreshListView) {
            ((PullRefreshListView) listView).setOnScrollPositionListener(new PullRefreshListView.ScrollListener() {
                @Override
                public void onScroll(AbsListView view,
                                     int firstVisibleItem,
                                     int visibleItemCount,
                                     int totalItemCount) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }


                @Override
                public void onScrolled(AbsListView view, int dx, int dy) {

                }
            });
        }
        registerSkinListener();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Ignores position: the type depends only on the cell's data.
     */
    public int computeItemType(int position, Cell<Data> holder) {
        return itemFactory.findSectionIndex(holder.getData());
    }

    /**
     * Returns -1 for a missing cell or for data the mapper has no section for. For a
     * TitleLayoutCell, asking for the type also regenerates its title layout when a stored value
     * differs from the current status bar height, skin id or text size level. This way, rows laid
     * out under an old skin or font are redone before getView binds them.
     */
    protected int getItemType(int position) {
        Cell<Data> base = getItem(position);
        if (base == null) {
            return -1;
        }
        int type = itemFactory.findSectionIndex(base.getData());
        if (type < 0) {
            return -1;
        } else {

            boolean themeChanged = isThemeChanged(base);
            boolean skinChanged = isSkinChanged(base);
            boolean modeChanged = isModeChanged(base);
            if (themeChanged || skinChanged || modeChanged) {
                reportItem(base);
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return itemFactory.getSectionCount();
    }

    /**
     * Inserts the batch at the front, keeping the batch's own order: holding [A, B] and passing
     * [C, D] gives [C, D, A, B]. A null batch only makes sure the list exists.
     */
    public void appendItems2(List<? extends Cell<Data>> items){
        if(this.items == null){
            this.items = new ArrayList<Cell<Data>>();
        }
        if(items != null){
            this.items.addAll(0,items);
        }
    }

    protected Cell<Data> getFeedItem(int position) {
        Cell<Data> item = getItem(position);
        return item == null ? null : item;
    }

    /**
     * Reuses convertView only when its tag is an ItemBinder, as set below on the views this method
     * creates; otherwise the cell makes a new binder, attaches it to the parent and tags its view.
     * The listener is set in both paths, so a recycled binder reports to this adapter's
     * communicator.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemType(position);
        Cell<Data> baseItemHolder = getFeedItem(position);
        ItemBinder factory;
        View view;
        if (convertView != null && convertView.getTag() instanceof ItemBinder) {
            factory = (ItemBinder) convertView.getTag();
            factory.setListener(binder);
            view = convertView;
        } else {
            factory = baseItemHolder.createFactory(context);
            // A cell that yields no binder crashes debug builds, so the bad type and position show
            // up, and gets a blank View in other builds.
            if (factory == null) {
                if (DisplayUtils.isDebug()) {
                    throw new RuntimeException("get binder return null type= " + type + " position = " + position);
                } else {
                    return new View(context);
                }
            }
            factory.setListener(binder);
            factory.attachToParent(parent);
            view = factory.getItemView();
            if (view != null) {
                view.setTag(factory);
            }
        }
        // A cell without data leaves the view as it was, but onBindItemView still runs for it.
        if (baseItemHolder.getData() != null) {
            factory.bindData(baseItemHolder, position);
        }
        onBindItemView(baseItemHolder, view, position);
        return view;
    }

    protected void onBindItemView(Cell<Data> holder, View view, int position){

    }

    /**
     * Each of these three checks compares a current global value with one stored in a
     * TitleLayoutCell; any other cell reports no change.
     */
    public boolean isThemeChanged(Cell<Data> base) {
        return base instanceof TitleLayoutCell && ChannelListStyle.statusBarHeight != ((TitleLayoutCell) base).getTitleLines();
    }

    public boolean isSkinChanged(Cell<Data> base) {
        return base instanceof TitleLayoutCell && SkinManager.getInstance().getSkinId() != ((TitleLayoutCell) base).getTitleMaxLines();
    }

    public boolean isModeChanged(Cell<Data> base) {
        return base instanceof TitleLayoutCell && DisplayUtils.getTextSizeLevel() != ((TitleLayoutCell) base).getTitleHeight();
    }

    public void reportItem(Cell<?> base) {
        TitleLayoutHelper.getInstance().generateCardTitleLayout(base);
    }

    /**
     * Keeps the view's existing content description when the text is empty or the view is null.
     */
    protected void setDescription(View view, String description) {
        if (view != null && !StringUtils.isEmpty(description)) {
            view.setContentDescription(description);
        }
    }

    /**
     * Expects bindListView to have run, since that is where binder is set. The skin callback is
     * removed under the same condition registerSkinListener used to add it.
     */
    public void release() {
        binder.release();
        // 移除控件的动态换肤监听
        if (dynamicSkinEnabled && context instanceof SkinnableContainer) {
            ((SkinnableContainer) context).dynamicRemoveView(listView);
        }
    }

    private MixedFeedListAdapter.DataChangeListener changeListener;

    /**
     * With a change listener set, that listener takes over and the list is not notified here.
     * Otherwise the released flag is raised around the notify and lowered on the handler's next
     * turn.
     */
    @Override
    public void notifyDataSetChanged() {
        if (changeListener == null) {
            // the binder is flagged until the posted refresh has run
            if (binder != null) {
                binder.released = true;
            }
            super.notifyDataSetChanged();
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (binder != null) {
                            binder.released = false;
                        }
                    }
                });
            }
        } else {
            changeListener.onDataChanged();
        }
    }

    public BaseFeedListAdapter<ListView, Data> setChangeListener(MixedFeedListAdapter.DataChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /**
     * Copies the live status text and color derived from src's live status into dst's two
     * expression infos, changing only those whose style is the live type.
     */
    protected void updateLiveStatus(Item dst, Item src) {
        String title = RssItemUtils.getRoseStatusText(src.getRoseLiveStatus());
        String color = RssItemUtils.getLiveStatusColorText(src.getRoseLiveStatus());
        RssExpressionInfo expressionInfo = dst.getRssExpressionInfo();
        RssExpressionInfo expressionInfo2 = dst.getRssExpressionInfo2();
        if (expressionInfo != null && expressionInfo.style.equals(RssExpressionInfo.LIVE_TYPE)) {
            applyLiveStyle(expressionInfo, title, color);
        }
        if (expressionInfo2 != null && expressionInfo2.style.equals(RssExpressionInfo.LIVE_TYPE)) {
            applyLiveStyle(expressionInfo2, title, color);
        }
    }

    private void applyLiveStyle(RssExpressionInfo expressionInfo, String title, String color) {
        if (expressionInfo != null) {
            expressionInfo.setTitle(title);
            expressionInfo.setColor(color);
        }
    }

    public void setViewRecycler(ViewRecycler recycler) {
        if (binder != null) {
            binder.setViewRecycler(recycler);
        }
    }

    /**
     * Runs once per bindListView, via setupScrollListener. The callback key includes this
     * adapter's hash code, so several adapters on one container get distinct entries. A skin
     * change just renotifies, which makes the list fetch its rows again through getView.
     */
    private void registerSkinListener() {
        if (dynamicSkinEnabled && context instanceof SkinnableContainer) {
            List<SkinEntry> entries = new ArrayList<>(1);
            entries.add(new SkinEntry("custom", new SkinAction.ViewCallback("list_adapter" + this.hashCode()) {
                @Override
                protected void applySkin(View view) {
                    notifyDataSetChanged();
                }
            }));
            ((SkinnableContainer) context).dynamicAddView(listView,
                    entries);
        }
    }

    @Override
    public void onItemVisible(int startIndex, int length) {

    }

    protected void onBindItemViewPlaceholder() {
    }

    /**
     * Called through the communicator when a cell's content changes; the listener from initBinder
     * re-lays out that cell's title.
     */
    public interface ItemRefreshListener {
        void onItemRefresh(Cell<?> baseItemHolder);
    }
}
