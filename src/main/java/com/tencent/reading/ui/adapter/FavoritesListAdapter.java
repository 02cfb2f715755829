/*
 * Drives the favorites list by reusing the channel list adapter with a SelectableListAdapter
 * inside. It keeps a list of selection flags in step with the items so rows can be checked.
 * setItems rebuilds the flags, appendItems extends them, and updateItemBackground reads one flag
 * by position to color a row. As its own item action listener it opens items through
 * FavoritesListActivity, and it shares and reports items through a ShareManager.
 */
package com.tencent.reading.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.tencent.reading.favorites.FavoritesListActivity;
import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.adapters.base.SelectableListAdapter;
import com.tencent.reading.rss.channels.adapters.binder.provider.BinderFactory;
import com.tencent.reading.rss.channels.adapters.binder.provider.CiDecorator;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.source.ChannelDataSource;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoritesListAdapter extends ChannelListAdapter implements ChannelListAdapter.ItemActionListener, ItemComparator {

    /**
     * Passed to the share manager as the channel name on each share from this list.
     */
    private static String channelName = "Favorites";
    private boolean selectMode = false;
    /**
     * One flag per item at the same index, all false after a reset; passed to the inner
     * SelectableListAdapter in setupInnerAdapter.
     */
    private List<Boolean> selectedFlags;
    /**
     * Field initializers run after super(context), so the share manager gets context as the
     * superclass constructor left it.
     */
    ShareManager shareManager = new ShareManager(context);
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int screenWidth;
    private int halfScreenWidth;
    private TitleLayoutHelper.ItemWidthProvider binderListener;
    protected int displayMode;

    /**
     * listView must be a PullRefreshListView, since the constructor casts it to register this
     * adapter as its state listener.
     */
    public FavoritesListAdapter(Context context, ListView listView, String id) {
        super(context);
        Channel channel = new Channel();
        // An empty id makes the channel use the server id "channel_favor"; the data source below
        // still receives id as given.
        if (!StringUtils.isEmpty((CharSequence) id)) {
            channel.setServerId(id);
        } else {
            channel.setServerId("channel_favor");
        }
        this.channel = channel;
        selectedFlags = new ArrayList<>();
        ChannelDataSource dataSource = new ChannelDataSource(context, id, "");
        // attach runs before context, listView and items are assigned here, so any value it left
        // in them is replaced and items starts as a new empty list.
        attach(listView, null, new Handler(), channel, "", dataSource);
        this.context = context;
        this.listView = listView;
        items = new ArrayList<>();
        screenWidth = DisplayUtils.getScreenWidth();
        halfScreenWidth = screenWidth / 2;
        ((PullRefreshListView) this.listView).setStateListener(this);
        // 0: text mode, 1: picture mode
        SettingInfo settingInfo = SettingManager.getInstance().getSettingInfo();
        // Missing settings count as picture mode.
        if (settingInfo != null && settingInfo.isIfTextMode()) {
            displayMode = 0;
        } else {
            displayMode = 1;
        }
        initImageSize();
        setImageLoadEnabled(false);
        setFlagVisible(true);
        setDismissListener(this);
    }

    /**
     * Casting the inner adapter holds because createInnerAdapter returns a SelectableListAdapter;
     * selectedFlags is handed over after the superclass setup has run.
     */
    @Override
    protected void setupInnerAdapter() {
        super.setupInnerAdapter();
        ((SelectableListAdapter) innerAdapter).setSelectionStates(selectedFlags);
    }

    @Override
    protected ListAdapterBase createInnerAdapter() {
        return new SelectableListAdapter();
    }

    /**
     * Fits three images across the screen width less 28 dp, with height 0.615 of the width; a 360
     * dp wide screen gives about 110 dp by 68 dp, converted back to pixels.
     */
    private void initImageSize() {
        float itemWidth = (DisplayUtils.pxToDp(DisplayUtils.getScreenWidth()) - 28) / 3;
        imageWidth = DisplayUtils.dpToPx(itemWidth);
        imageHeight = DisplayUtils.dpToPx(0.615F * itemWidth);
        // A size that comes out as zero falls back to the fixed dimension resource.
        if (imageWidth == 0) {
            imageWidth = (int) context.getResources().getDimension(R.dimen.favourite_list_item_image_width);
        }
        if (imageHeight == 0) {
            imageHeight = (int) context.getResources().getDimension(R.dimen.favourite_list_item_image_height);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    /**
     * Wraps the factory the superclass created in a CiDecorator, so later binding goes through the
     * decorator.
     */
    @Override
    protected void createBinderFactory() {
        super.createBinderFactory();
        this.binderFactory = new CiDecorator((BinderFactory) binderFactory);
    }

    public void setOnViewSelectedListener(SelectableListAdapter.OnViewSelectedListener mOnViewSelectedListener) {
        if (innerAdapter instanceof SelectableListAdapter) {
            ((SelectableListAdapter) innerAdapter).setListener(mOnViewSelectedListener);
        }
    }

    /**
     * selectedPosition must be a valid index into selectedFlags. A selected row gets a solid
     * highlight color and an unselected one the normal selector background; a null checkImg leaves
     * the row untouched.
     */
    public void updateItemBackground(View itemView, ImageView checkImg, int selectedPosition) {
        if (checkImg == null) {
            return;
        }
        if (selectedFlags.get(selectedPosition)) {
            checkImg.setSelected(true);
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.cy_pi_item_bg_selected));
        } else {
            checkImg.setSelected(false);
            itemView.setBackgroundResource(R.drawable.cy_yue_item_bg_selector);
        }
    }

    /**
     * Despite the name, this switches selection mode on the inner adapter as well as recording it
     * in selectMode.
     */
    public void setShowTitle(boolean show) {
        selectMode = show;
        ((SelectableListAdapter) innerAdapter).setSelectionMode(show);
    }

    /** 0: text mode, 1: picture mode; the list is drawn again in the new mode. */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        notifyDataSetChanged();
    }

    /** The title the rows show above the list. */
    public void setTitle(String text) {
        innerAdapter.title = text;
        notifyDataSetChanged();
    }

    /**
     * Clears in place rather than making a new list, so a list returned by getSelectedFlags stays
     * current; then adds one false per item, leaving it empty when there are no items.
     */
    public void resetSelectedFlags() {
        selectedFlags.clear();
        for (int i = 0; i < items.size(); i++) {
            selectedFlags.add(false);
        }
    }

    public void clearSelectedFlags() {
        resetSelectedFlags();
    }

    /**
     * Returns the live list, not a copy, which is the same list updateItemBackground reads.
     */
    public List<Boolean> getSelectedFlags() {
        return selectedFlags;
    }

    @Override
    public void setItems(List newItems) {
        super.setItems(newItems);
        // Resetting after super.setItems sizes the flags from the new items; five items give five
        // false flags and drop any earlier selection.
        resetSelectedFlags();
    }
    @Override
    public void appendItems(List appendedItems) {
        super.appendItems(appendedItems);
        // One false flag per new item keeps indexes aligned: 10 items plus 5 appended give 15
        // flags with the first 10 unchanged.
        for(int i=0;i<appendedItems.size(); i++) {
            selectedFlags.add(false);
        }
    }

    @Override
    public void onItemPositionAction(Item item, int index, int reason) {
        // A tap that DisplayUtils.isFastClick reports as too quick does nothing.
        if (DisplayUtils.isFastClick()) {
            return;
        }
        // Nothing opens unless the context is a FavoritesListActivity; this variant passes no info
        // map.
        if (context instanceof FavoritesListActivity) {
            ((FavoritesListActivity) context).startNextActivity(index, item, null);
        }
    }

    @Override
    public void onItemMapAction(Item item, int index, Map<String, String> info) {
        if (DisplayUtils.isFastClick()) {
            return;
        }
        if (context instanceof FavoritesListActivity) {
            ((FavoritesListActivity) context).startNextActivity(index, item, info);
        }
    }

    @Override
    public String getChannelKey(){
        return "";
    }

    @Override
    public void onItemViewAction(final Item item, String[] imageUrls, View itemView, int position, int reason) {
        // A video item shares with its vid; any other item, including null, shares with an empty
        // vid.
        if (null != item && null != item.getVideo_channel() && null != item.getVideo_channel().getVideo()) {
            shareManager.setParams(item.getVideo_channel().getVideo().getVid(), null, item, channelName);

        } else {
            shareManager.setParams("", null, item, channelName);

        }

        shareManager.setImageWeiBoQZoneUrls(imageUrls);
        shareManager.setImageWeiXinQQUrls(imageUrls);
        if (imageUrls != null && imageUrls.length > 0) {
            ImageLoader2.getInstance().with(context).loadUrl(imageUrls[0]).cancel2();
        }
        shareManager.showShareList(context, 119);
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        // Item fields are added only for a non-null item; the share event is reported either way.
        if (item != null) {
            params.put("chlid", item.getChlid());
            params.put("id", item.getId());
            params.put("articleType", item.getArticletype());
        }
        BossReporter.trackEventWithProps(context, "boss_channel_list_function_bar_share_item", params);
    }

    @Override
    public void release() {
        super.release();
        shareManager.unRegister();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {

    }

    public void refreshTitleLayout() {
        // The title paint is updated first so the layout pass measures titles with it. Rows are
        // then laid out with binderListener, which stays null until setBinderListener or
        // setItemStyleProvider is called.
        ChannelListStyle.updateTitlePaint();
        TitleLayoutHelper.getInstance().layoutItems(getItems(), binderListener, this, new ListTitleTextLayoutParam());
        notifyDataSetChanged();
    }

    public void setItemStyleProvider(TitleLayoutHelper.ItemWidthProvider provider) {
        setBinderListener(provider);
    }

    public void setBinderListener(TitleLayoutHelper.ItemWidthProvider binderListener) {
        this.binderListener = binderListener;
    }

    /**
     * ItemComparator hook: gives the view type that computeItemType assigns to the item, starting
     * from defaultViewType.
     */
    @Override
    public int get(Item item) {
        return computeItemType(this.defaultViewType, item);
    }

}
