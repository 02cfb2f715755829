package com.tencent.reading.rss.special;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.tencent.reading.model.pojo.IdsAndItems;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.TreeViewAdapter;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.formatter.RssChannelFormatter;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.rss.channels.weibostyle.ItemFields;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.special3.ShareConfigFactory;
import com.tencent.reading.utils.ArrayUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Expandable adapter of a special report. The rows are the report's items in itemList, one group
 * per section of the report (or a single group when the child adapter is flat); the rows
 * themselves are drawn by the channel list adapter inside treeAdapter.
 */
public abstract class SpecialReportBaseAdapter extends BaseExpandableListAdapter {

    protected Context context;

    protected ExpandableListView listView;

    protected SpecialReport specialReport;

    protected String channelId;

    /**
     * Stands in for a section's footer item when the section has none.
     */
    protected Item defaultItem;

    /**
     * The item describing the report as a whole, built by buildHeaderItem.
     */
    protected Item headerItem;

    /**
     * All rows in display order.
     */
    protected List<Item> itemList;

    protected SpecialChildAdapter childAdapter;

    protected TreeViewAdapter treeAdapter;

    protected Handler handler;

    protected ChannelListAdapter.ScrollListener dataChangeListener;

    protected MixedFeedListAdapter feedList;

    protected ShareConfigFactory.ShareConfig shareConfig;

    private boolean autoExpand = true;

    private final List<List<Item>> groups = new ArrayList<>();

    public SpecialReportBaseAdapter(Context context, ExpandableListView listView, SpecialReport report, String channelId,
            Item defaultItem) {
        this.context = context;
        this.listView = listView;
        this.channelId = channelId;
        this.defaultItem = defaultItem;
        this.handler = new Handler(Looper.getMainLooper());
        ChannelListAdapter rowAdapter = new ChannelListAdapter(context);
        rowAdapter.attach(listView, this.dataChangeListener, this.handler, null, channelId, null);
        this.treeAdapter = new TreeViewAdapter(context, listView, rowAdapter);
        if (report != null) {
            this.specialReport = report;
            this.childAdapter = createChildAdapter(report, -1);
            processItems(report);
            notifyDataSetChanged();
        }
    }

    public void setReport(SpecialReport report) {
        this.specialReport = report;
        this.childAdapter = createChildAdapter(report, -1);
        processItems(report);
        notifyDataSetChanged();
    }

    protected SpecialChildAdapter createChildAdapter(SpecialReport report, int selectedIndex) {
        return new SpecialChildAdapter(report, selectedIndex);
    }

    /**
     * Rebuilds itemList from the report, section by section.
     */
    public void processItems(SpecialReport report) {
        this.headerItem = buildHeaderItem(report, -1);
        if (this.itemList == null) {
            this.itemList = new ArrayList<>();
        }
        this.itemList.clear();
        prepareReport(report);
        IdsAndItems[] sections = report.getIdlist();
        if (sections == null) {
            return;
        }
        for (int i = 0; i < sections.length; i++) {
            Item[] newslist = sections[i] == null ? null : sections[i].getNewslist();
            if (newslist == null) {
                continue;
            }
            for (int j = 0; j < newslist.length; j++) {
                bindItem(sections[i], newslist[j], j, j == newslist.length - 1, i == sections.length - 1);
            }
        }
    }

    /**
     * Adds one loaded row of a section; the section is the last one when it ends the report.
     */
    protected void addItem(IdsAndItems section, Item item, int index, boolean isLastInSection, boolean fromCache) {
        if (this.itemList == null) {
            this.itemList = new ArrayList<>();
        }
        IdsAndItems[] sections = specialReport == null ? null : specialReport.getIdlist();
        boolean lastSection = sections != null && sections.length > 0 && sections[sections.length - 1] == section;
        bindItem(section, item, index, isLastInSection, lastSection);
        if (isLastInSection && !fromCache) {
            notifyDataSetChanged();
        }
    }

    /**
     * Puts one row of a section into itemList. Null sections and items are skipped.
     */
    protected void bindItem(IdsAndItems section, Item item, int index, boolean isLastInSection, boolean inLastSection) {
        if (section != null && item != null) {
            this.itemList.add(item);
        }
    }

    /**
     * Makes the report ready for a new pass: with a report given, the header is rebuilt and the
     * groups are cleared until the next notifyDataSetChanged.
     */
    protected void prepareReport(SpecialReport report) {
        this.specialReport = report;
        this.groups.clear();
    }

    /**
     * An item standing for the whole report: its title and intro, with position as the row index.
     */
    protected Item buildHeaderItem(SpecialReport report, int position) {
        if (report == null) {
            return null;
        }
        Item item = new Item();
        item.title = report.mainTitle;
        item.setBstract(report.getIntro());
        item.id = this.channelId;
        ItemFields.setPosition(item, position);
        return item;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    /**
     * Keeps the share config for the rows of this adapter.
     */
    protected void initShare(Context context, ShareConfigFactory.ShareConfig config) {
        this.context = context;
        this.shareConfig = config;
    }

    public void openItem(Item item, int position, int newsItemFrom) {
        openDetail(item, position, newsItemFrom, null);
    }

    public void openItem(Item item, int position, Map<String, String> extras) {
        openDetail(item, position, -1, extras);
    }

    @SuppressWarnings("unchecked")
    private void openDetail(Item item, int position, int newsItemFrom, Map<String, String> extras) {
        Channel channel = new Channel();
        channel.setServerId(this.channelId);
        Map.Entry<String, String>[] entries = extras == null
                ? new Map.Entry[0] : extras.entrySet().toArray(new Map.Entry[0]);
        ChannelItemUtils.openDetailPage(this.context, item, position, newsItemFrom, channel, this.channelId, "special",
                false, false, entries);
    }

    /**
     * Called once for each newly made row binder.
     */
    protected void initBinder(BinderContract binder, ViewGroup parent, View view) {
    }

    /**
     * Called each time a row is bound; group, child and the row's index in itemList.
     */
    protected void onBindItem(BinderContract binder, int group, int child, int flatPosition) {
    }

    @Override
    public void notifyDataSetChanged() {
        groups.clear();
        List<Item> rows = this.itemList == null ? new ArrayList<Item>() : this.itemList;
        IdsAndItems[] sections = specialReport == null ? null : specialReport.getIdlist();
        if (childAdapter != null && !childAdapter.isGrouped() || sections == null) {
            if (!rows.isEmpty()) {
                groups.add(new ArrayList<>(rows));
            }
        } else {
            for (IdsAndItems section : sections) {
                List<Item> group = new ArrayList<>();
                for (Item row : rows) {
                    if (section != null && ArrayUtils.indexOf(section.getNewslist(), row) >= 0) {
                        group.add(row);
                    }
                }
                if (!group.isEmpty()) {
                    groups.add(group);
                }
            }
        }
        layoutTitles(rows);
        treeAdapter.getAdapter().setItems(rows);
        super.notifyDataSetChanged();
        // Groups expand once the list shows this adapter; before that the list has none to expand.
        if (autoExpand && listView != null && listView.getExpandableListAdapter() == this) {
            for (int i = 0; i < groups.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * The rows' titles are laid out for their item types, at the common list widths.
     */
    private void layoutTitles(List<Item> rows) {
        final ChannelListAdapter rowAdapter = treeAdapter.getAdapter();
        TitleLayoutHelper.getInstance().layoutItems(rows, new TitleLayoutHelper.ItemWidthProvider() {
            @Override
            public int getTitleLineCount(Item item) {
                return rowAdapter.computeItemType(1, item);
            }

            @Override
            public int getTitleWidth(Item item) {
                Integer width = ItemWidthCache.getInstance().getWidthMap(RssChannelFormatter.commonType).get(getTitleLineCount(item));
                return width == null ? Integer.MAX_VALUE : width;
            }
        }, new ItemComparator() {
            @Override
            public int get(Item item) {
                return rowAdapter.computeItemType(1, item);
            }
        }, new ListTitleTextLayoutParam());
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition >= 0 && groupPosition < groups.size() ? groups.get(groupPosition).size() : 0;
    }

    @Override
    public List<Item> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Item getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return itemList == null ? childPosition : itemList.indexOf(getChild(groupPosition, childPosition));
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Sections have no header row of their own: a band sets each apart.
        if (convertView != null) {
            return convertView;
        }
        View band = new View(context);
        band.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.dp8)));
        band.setBackgroundColor(0xFFF2F2F2);
        return band;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int flatPosition = itemList.indexOf(getChild(groupPosition, childPosition));
        Object oldBinder = convertView == null ? null : convertView.getTag();
        View view = treeAdapter.getAdapter().getView(flatPosition, convertView, parent);
        Object tag = view.getTag();
        if (tag instanceof BinderContract) {
            if (tag != oldBinder) {
                initBinder((BinderContract) tag, parent, view);
            }
            onBindItem((BinderContract) tag, groupPosition, childPosition, flatPosition);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
