/*
 * Shows mixed search results in one ListView. Article entries go to an embedded
 * ChannelListAdapter, and every other kind is drawn by its own view class: group titles, "has
 * more" rows, baike cards, channel lists, focus tags, subscribed channels, video, Q&A, relations
 * and single media rows. Every list change is mirrored into the channel adapter as a parallel list
 * in which each non-article position holds null, so a position names the same row in both
 * adapters. getView takes the type code from getItemViewType and either binds a custom view or
 * hands the same position to the channel adapter. A page event carrying an item key is traced to a
 * visible row's binder, and that row's title takes the read color.
 */
package com.tencent.reading.search.adapter;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.reading.model.pojo.FocusTagBaike;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.search.ChannelList;
import com.tencent.reading.model.pojo.search.QaSearchInfo;
import com.tencent.reading.model.pojo.search.SearchChannel;
import com.tencent.reading.model.pojo.search.SearchResultItemBase;
import com.tencent.reading.model.pojo.search.SearchRssCatListItem;
import com.tencent.reading.model.pojo.video.VideoItem;
import com.tencent.reading.report.ClickReporter;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BaseWeiboBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.DelegatingItemBinder;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.search.helper.SeenItemFilter;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.search.model.NewsSearchResultTag;
import com.tencent.reading.search.model.ResultHasMoreInfo;
import com.tencent.reading.search.model.SearchRelation;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.search.report.SearchReporter;
import com.tencent.reading.search.view.BaikeItemView;
import com.tencent.reading.search.view.FocusTagItemView;
import com.tencent.reading.search.view.ResultHasMoreView;
import com.tencent.reading.search.view.SearchQaContentView;
import com.tencent.reading.search.view.SearchRelationView;
import com.tencent.reading.search.view.SearchRssCatListView;
import com.tencent.reading.search.view.SearchRssChannelItemView;
import com.tencent.reading.search.view.SearchSingleRssCatItemView;
import com.tencent.reading.search.view.SearchVideoContentView;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.ui.view.GroupTitleView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultAdapter extends PullRefreshListAdapter<SearchResultItemBase> {
    /**
     * Draws the article rows and supplies their view types. Its item list must stay index-aligned
     * with this adapter's items, which setItems, appendItems and clearItems keep through
     * prepareItems.
     */
    private ChannelListAdapter channelAdapter;
    /**
     * One highlighter shared by the custom row views and the channel adapter. It is null until
     * setColorHelper is called, and rows bound before then receive null.
     */
    private SearchKeywordHighlighter colorHelper;
    /**
     * Holds the normalized query. The exposure listener reads it when it fires, so a later
     * setSearchWord changes what later article reports carry.
     */
    private String searchWord = "";
    /**
     * Expansion state handed to every relation row. setItems and clearItems reset it, but
     * appendItems keeps it.
     */
    private SeenItemFilter<List<String>> relationExpandState;
    private String channelId;
    /**
     * Passed to the custom rows at bind time, so each row gets whatever value is current when it
     * is bound. It is null until setStatsParams is called.
     */
    private SearchStatsParams statsParams;

    /**
     * The search word is stored before the channel adapter exists. The listener below captures the
     * constructor's channelId parameter rather than the field, so assigning the field last does
     * not affect it.
     */
    public SearchResultAdapter(Context context, ListView listView, String channelId, String searchWord) {
        this.context = context;
        this.listView = listView;
        setSearchWord(searchWord);
        // 使用ChannelListAdapter来处理新闻类
        channelAdapter = new ChannelListAdapter(context);

        // The channel adapter is attached to the same ListView this adapter serves, and
        // findBinderByKey later scans that ListView's children for binders.
        channelAdapter.attach(listView, null, null, null, "", null);

        // For each article position the channel adapter reports, the item is counted as an
        // exposure under the id "search_result_report_" plus the channel id, so channel "news"
        // gives "search_result_report_news". The reporter is switched to that id before the
        // exposure is added, and then an article click is reported with the current search word,
        // the position and the title.
        channelAdapter.setPageListener(new ChannelListAdapter.ItemPositionListener() {
            @Override
            public void onItemPositionChanged(Item item, int position) {
                if (item == null) {
                    return;
                }
                String channelIdNew = "search_result_report_" + channelId;
                ChannelExposureReporter.getInstance().switchChannel(channelIdNew);
                ChannelExposureReporter.getInstance().addExposure(channelIdNew, item);

                SearchReporter.Companion.reportArticleClick(SearchResultAdapter.this.searchWord, position, item.title);
            }
        });

        // These settings apply to every article row the channel adapter draws inside the search
        // list: no header, image loading off, flags shown.
        channelAdapter.setHeaderHidden(true);

        IntentFilter filter = new IntentFilter("refresh.mark.number.action");
        filter.addAction("refresh.up.count.action");
        channelAdapter.setImageLoadEnabled(false);
        channelAdapter.setFlagVisible(true);

        relationExpandState = new SeenItemFilter<List<String>>();

        this.channelId = channelId;
    }

    public void setSearchWord(String searchWord) {
        // The word is normalized once here, and both the exposure reports and the relation rows
        // read this normalized form.
        this.searchWord = StringUtils.normalize(searchWord);
    }

    public void setStatsParams(SearchStatsParams statsParams) {
        this.statsParams = statsParams;
    }

    public void reset() {

    }

    @Override
    public int getItemViewType(int position) {
        // The channel adapter's type is computed with a fixed position argument of 1, not the row
        // index, so an article's type depends only on the item.
        int type = resolveViewType(1, items.get(position));
        return type;
    }

    /**
     * A null item gets type 0. An item reporting type 1 that is also an Item takes the channel
     * adapter's article type. Anything else returns its own search type code, which getView
     * matches against 147 to 156.
     */
    public int resolveViewType(int position, SearchResultItemBase item) {
        if (item == null) {
            return 0;
        }
        if (item.getSearchResultItemType() == 1 &&
                item instanceof Item) {
            return channelAdapter.computeItemType(position, (Item) item);
        }
        return item.getSearchResultItemType();
    }

    @Override
    public int getViewTypeCount() {
        // Reserves room for the channel adapter's types plus the ten custom codes that getView
        // handles.
        return channelAdapter.getViewTypeCount() + 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = null;
        // Codes 147 to 156 select a custom binder. Any other code, including 0 for a null item,
        // goes to the channel adapter at the same position, which only works because its list is
        // index-aligned with this one.
        switch (type) {
            case 147:
                view = bindGroupTitle(convertView, position);
                break;
            case 148:
                view = bindHasMore(convertView, position);
                break;
            case 149:
                view = bindBaike(convertView, position);
                break;
            case 150:
                view = bindChannelList(convertView, position);
                break;
            case 151:
                view = bindFocusTag(convertView, position);
                break;
            case 152:
                view = bindRssChannel(convertView, position);
                break;
            case 153:
                view = bindVideo(convertView, position);
                break;
            case 154:
                view = bindQa(convertView, position);
                break;
            case 155:
                view = bindRelation(convertView, position);
                break;
            case 156:
                view = bindSingleRssCat(convertView, position);
                break;
            default: // 可能是文章
                view = channelAdapter.getView(position, convertView, parent);
                break;
        }
        return view;
    }

    /**
     * The same instance is given to the channel adapter, so article rows and custom rows highlight
     * the query the same way.
     */
    public void setColorHelper(SearchKeywordHighlighter colorHelper) {
        this.colorHelper = colorHelper;
        channelAdapter.setSearchHighlighter(colorHelper);
    }

    /**
     * The listener is registered as the channel adapter's dismiss listener, so it is wired only to
     * the article rows that adapter draws.
     */
    public void setItemListener(ChannelListAdapter.ItemActionListener listener) {
        channelAdapter.setDismissListener(listener);
    }

    /**
     * A new title view gets the bottom-stroke background once, and a recycled one keeps it. The
     * item is cast to NewsSearchResultTag without a check, so rows of this type are expected to
     * hold that class.
     */
    private View bindGroupTitle(View view, int position) {
        if (view == null) {
            view = new GroupTitleView(context);
            view.setBackgroundResource(R.drawable.news_search_bottom_stroke_bg);
        }
        GroupTitleView titleView = (GroupTitleView) view;
        SearchResultItemBase item = items.get(position);
        if (item != null) {
            NewsSearchResultTag tag = (NewsSearchResultTag) item;
            titleView.setText(tag.getTag());
        }
        return view;
    }

    /**
     * Head and footer flags are set both ways on every bind, because a recycled view still carries
     * the flags of the row it showed before. An item that is not FocusTagBaike leaves the previous
     * content in place.
     */
    private View bindBaike(View view, int position) {
        if (view == null) {
            view = new BaikeItemView(context);
        }
        BaikeItemView baikeItemView = (BaikeItemView) view;
        SearchResultItemBase item = items.get(position);
        if (item == null) {
            return view;
        }
        if (item instanceof FocusTagBaike) {
            FocusTagBaike baike = (FocusTagBaike) item;
            if (baike.isHead()) {
                baikeItemView.setHead(true);
            } else {
                baikeItemView.setHead(false);
            }
            if (baike.isFooter()) {
                baikeItemView.setFooter(true);
            } else {
                baikeItemView.setFooter(false);
            }
            baikeItemView.setData(baike, statsParams, colorHelper, position);
        }

        return view;
    }

    /**
     * Follows the same pattern as the baike rows, with a bottom flag in place of the footer flag.
     * A ChannelList item is bound with the current stats and its position.
     */
    private View bindChannelList(View view, int position) {
        if (view == null) {
            view = new SearchRssCatListView(context);
        }
        SearchRssCatListView catView = (SearchRssCatListView) view;
        SearchResultItemBase item = items.get(position);
        if (item == null) {
            return view;
        }
        if (item instanceof ChannelList) {
            ChannelList channel = (ChannelList) item;
            if (channel.isHead()) {
                catView.setHead(true);
            } else {
                catView.setHead(false);
            }
            if (channel.isBottom()) {
                catView.setBottom(true);
            } else {
                catView.setBottom(false);
            }
            catView.setData(channel, statsParams, position);
        }

        return view;
    }

    /**
     * The highlighter is applied before the null check, so even a row with a null item gets the
     * current one. Head and bottom flags are reset on every bind for recycled views, and the
     * channel id is passed along with the stats and position.
     */
    private View bindVideo(View view, int position) {
        if (view == null) {
            view = new SearchVideoContentView(context);
        }
        SearchVideoContentView videoView = (SearchVideoContentView) view;
        videoView.setMoreColorHelper(colorHelper);
        SearchResultItemBase item = items.get(position);
        if (item == null) {
            return view;
        }
        if (item instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) item;
            if (videoItem.isHead()) {
                videoView.setHead(true);
            } else {
                videoView.setHead(false);
            }
            if (videoItem.isBottom()) {
                videoView.setBottom(true);
            } else {
                videoView.setBottom(false);
            }
            videoView.setData(videoItem, statsParams, position, channelId);
        }
        return view;
    }

    /**
     * Mirrors bindVideo for QaSearchInfo items: highlighter first, then head and bottom flags
     * reset on every bind, then the data with the stats, position and channel id.
     */
    private View bindQa(View view, int position) {
        if (view == null) {
            view = new SearchQaContentView(context);
        }
        SearchQaContentView qaView = (SearchQaContentView) view;
        qaView.setMoreColorHelper(colorHelper);
        SearchResultItemBase item = items.get(position);
        if (item == null) {
            return view;
        }
        if (item instanceof QaSearchInfo) {
            QaSearchInfo qaInfo = (QaSearchInfo) item;
            if (qaInfo.isHead()) {
                qaView.setHead(true);
            } else {
                qaView.setHead(false);
            }
            if (qaInfo.isBottom()) {
                qaView.setBottom(true);
            } else {
                qaView.setBottom(false);
            }
            qaView.setData(qaInfo, statsParams, position, channelId);
        }
        return view;
    }

    /**
     * Relation rows receive the current search word and the shared expansion state, so every
     * relation row works on the same state object until the list is replaced or cleared.
     */
    private View bindRelation(View view, int position) {
        SearchRelationView relationView;
        if (view == null) {
            relationView = new SearchRelationView(context);
            view = relationView;
        } else {
            relationView = (SearchRelationView) view;
        }
        SearchResultItemBase item = items.get(position);
        if (item == null) {
            return view;
        }
        if (item instanceof SearchRelation) {
            SearchRelation relation = (SearchRelation) item;

            boolean head = relation.isHead();
            boolean foot = relation.isFooter();

            relationView.setData(relation, searchWord, relationExpandState, head, foot);
        }
        return view;
    }

    /**
     * A recycled view is reused as it is. Only FocusTag items are bound, and a null item returns
     * the view unchanged.
     */
    private View bindFocusTag(View view, int position) {
        boolean isFreshView = view == null;
        FocusTagItemView tagItem = null;
        View contentView;
        if (isFreshView) {
            tagItem = new FocusTagItemView(context);
            contentView = tagItem;
        } else {
            tagItem = (FocusTagItemView) view;
            contentView = view;
        }
        SearchResultItemBase item = items.get(position);
        if (item == null) {
            return contentView;
        }
        if (item instanceof FocusTag) {
            FocusTag itemData = (FocusTag) item;
            tagItem.setData(itemData, statsParams, colorHelper, position);
        }

        return contentView;
    }

    /**
     * A click report for the channel's id is sent every time this row is bound, including each
     * time a recycled view is rebound while scrolling.
     */
    private View bindRssChannel(View view, int position) {
        if (view == null) {
            view = new SearchRssChannelItemView(context);
        }
        SearchRssChannelItemView channelView = (SearchRssChannelItemView) view;
        SearchResultItemBase item = items.get(position);
        if (item == null) {
            return view;
        }
        if (item instanceof SearchChannel) {
            SearchChannel itemData = (SearchChannel) item;
            channelView.setData(itemData, colorHelper, statsParams);

            ClickReporter.report(context, itemData.getChilId());
        }
        return view;
    }

    /**
     * Only ResultHasMoreInfo items are bound; any other item leaves the view showing its previous
     * content.
     */
    private View bindHasMore(View view, int position) {
        boolean isFreshView = view == null;
        ResultHasMoreView moreView = null;
        View contentView;
        if (isFreshView) {
            moreView = new ResultHasMoreView(context);
            contentView = moreView;
        } else {
            moreView = (ResultHasMoreView) view;
            contentView = view;
        }
        SearchResultItemBase item = items.get(position);
        if (item == null) {
            return contentView;
        }
        if (item instanceof ResultHasMoreInfo) {
            ResultHasMoreInfo itemData = (ResultHasMoreInfo) item;
            moreView.setData(itemData);
        }
        return contentView;
    }

    /**
     * The view's type is set to 1 only when the view is created, and a recycled view keeps that
     * setting. Bottom-line visibility comes from each item, and the trailing true is passed on
     * every bind.
     */
    private View bindSingleRssCat(View view, int position) {
        SearchSingleRssCatItemView rssCatItemView = null;
        if (view == null) {
            rssCatItemView = new SearchSingleRssCatItemView(context);
            view = rssCatItemView;
            rssCatItemView.setType(1);
        } else {
            rssCatItemView = (SearchSingleRssCatItemView) view;
        }

        SearchResultItemBase item = items.get(position);
        if (item == null) {
            return view;
        }
        if (item instanceof SearchRssCatListItem) {
            SearchRssCatListItem rssCatListItem = (SearchRssCatListItem) item;
            rssCatItemView.setData(rssCatListItem.getRssCatListItem(), statsParams,
                    rssCatListItem.isBottomLineVisible(), true, position);
        }
        return view;
    }

    /**
     * Replacing the list rebuilds the channel adapter's parallel list from scratch and resets
     * relation expansion state.
     */
    @Override
    public void setItems(List<? extends SearchResultItemBase> newItems) {
        super.setItems(newItems);
        prepareItems(newItems, true);
        relationExpandState.clearSeen();
    }

    /**
     * The channel adapter is emptied too, so it holds no article for a position this adapter no
     * longer has.
     */
    @Override
    public void clearItems() {
        super.clearItems();
        channelAdapter.setItems(new ArrayList<Item>());
        relationExpandState.clearSeen();
    }

    /**
     * Appending extends the parallel list by the same number of entries and leaves relation
     * expansion state alone.
     */
    @Override
    public void appendItems(List<? extends SearchResultItemBase> newItems) {
        super.appendItems(newItems);
        prepareItems(newItems, false);
    }

    /**
     * Null or empty input empties channelAdapter when overwriting; when appending, its list keeps
     * whatever it held.
     */
    private void prepareItems(List<? extends SearchResultItemBase> newItems, boolean overwriteAll) {
        if (CollectionUtils.isEmpty(newItems)) {
            if (overwriteAll) {
                channelAdapter.setItems(new ArrayList<Item>());
            }
            return;
        }
        // Adds one entry per new item, with null where the item is not an Item, so the appended or
        // replaced range lines up position for position with this adapter's list.
        List<Item> itemList = new ArrayList<>();
        for (SearchResultItemBase item : newItems) {
            if (item instanceof Item) {
                // Timestamps are taken as seconds and scaled to milliseconds before formatting, so
                // "1000" becomes 1000000. A null or non-numeric timestamp throws
                // NumberFormatException, which is printed, and the item is still added without a
                // new display time.
                try {
                    ((Item) item).setTimeToDisplay(StringUtils.formatTime(Long.parseLong(((Item) item).getTimestamp()) * 1000L));
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
                itemList.add((Item) item);
            } else {
                itemList.add(null);
            }
        }
        if (overwriteAll) {
            channelAdapter.setItems(itemList);
        } else {
            channelAdapter.appendItems(itemList);
        }
    }

    public SearchKeywordHighlighter getColorHelper() {
        return colorHelper;
    }

    public ChannelListAdapter getChannelAdapter() {
        return channelAdapter;
    }

    @Override
    public void onItemVisible(int index, int childnum) {
    }

    /**
     * 处理因为搜索结果点击后，列表标题变化
     */
    @Override
    public void onPageEvent(String event) {
        // The event string is used as an item key. With no matching item, or no list view, the
        // event is ignored.
        Item item = findItemByKey(event);
        if (listView != null && item != null) {
            // Only binders of rows currently on screen can be found. A delegating binder is
            // unwrapped one level before the title color is applied.
            BinderContract itemBinder = findBinderByKey(item.getId());
            if (itemBinder instanceof BaseChannelListItemBinder) {
                reportItemClick(itemBinder, item);
            } else if (itemBinder instanceof DelegatingItemBinder) {
                reportItemClick(((DelegatingItemBinder) itemBinder).getDelegate(), item);
            }
        }
    }

    /**
     * A Weibo binder recolors its content text, and any other channel list binder recolors its
     * text layout. A null binder or a binder of another kind is ignored.
     */
    protected void reportItemClick(BinderContract itemBinder, Item item) {
        if (itemBinder != null) {
            if (itemBinder instanceof BaseChannelListItemBinder) {
                if (itemBinder instanceof BaseWeiboBinder) {
                    ChannelItemUtils.applyReadedTitleColor(((BaseWeiboBinder) itemBinder).contentTextView);
                } else {
                    ChannelItemUtils.applyReadedTitleColor(((BaseChannelListItemBinder) itemBinder).textLayoutView);
                }
            }
        }
    }

    /**
     * Lookup an Item in our list based on given item key.
     */
    protected Item findItemByKey(String itemKey) {
        // Checks each top-level Item and each item inside every QaSearchInfo's qalist, in list
        // order, and the first match wins. Keys are built with an empty default, and an empty key
        // never matches.
        if (items != null) {
            int n = items.size();
            for (int i = 0; i < n; ++i) {
                SearchResultItemBase result = items.get(i);
                if (result instanceof Item) {
                    Item item = (Item) result;
                    String itemId = ItemTypes.getItemKey(item, "");
                    if (!TextUtils.isEmpty(itemId) && itemId.equals(itemKey)) {
                        return item;
                    }
                } else if (result instanceof QaSearchInfo) {
                    List<? extends Item> qaList = ((QaSearchInfo) result).qalist;
                    if (qaList != null) {
                        for (Item item : qaList) {
                            String itemId = ItemTypes.getItemKey(item, "");
                            if (item != null && !TextUtils.isEmpty(itemId) && itemId.equals(itemKey)) {
                                return item;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    protected BinderContract findBinderByKey(String id) {
        // Walks only the ListView's current children. A child whose tag is a BinderContract
        // matches when its non-null item id equals id, so a null id matches no tagged child.
        if (listView != null) {
            int n = listView.getChildCount();
            for (int i = 0; i < n; ++i) {
                View v = listView.getChildAt(i);
                if (v != null) {
                    // A video child is searched with its own lookup; when it finds nothing, later
                    // children are still checked.
                    if (v instanceof SearchVideoContentView) {
                        BinderContract videoBinder = ((SearchVideoContentView) v).findBinderByKey(id);
                        if (videoBinder != null) {
                            return videoBinder;
                        }
                    } else {
                        Object tag = v.getTag();
                        if (tag instanceof BinderContract) {
                            BinderContract binder = (BinderContract) tag;
                            if (binder.getItemId() != null && binder.getItemId().equals(id)) {
                                return binder;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
