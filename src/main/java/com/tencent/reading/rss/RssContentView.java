/*
 * Base page for one channel's pull-to-refresh list. setup supplies the context, the
 * ChannelPresenter and its channel, and initViews then finds the list views among the children.
 * Both must come before the lazy helpers, which build the net tips bar, girlHangView, the search
 * box, the plugin header container and a floating +1 label on first use. Lifecycle and theme calls
 * go to the presenter until release drops it. Subclasses replace initViews and the hooks
 * onPageHidden, onPageShown and adjustLocation.
 */
package com.tencent.reading.rss;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.plugin.verticlal.VerticalCellController;
import com.tencent.reading.plugin.verticlal.VerticalCellView;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.channels.view.ChannelLoginGuideView;
import com.tencent.reading.search.view.SearchBoxList;
import com.tencent.reading.ui.view.NetTipsBar;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.reading.ui.view.RssGirlView;
import com.tencent.readingplus.R;

public class RssContentView extends RelativeLayout implements VerticalCellController, GirlHangProvider {

    /**
     * Callbacks a host supplies by implementing this interface. The three channel events default
     * to doing nothing, while the other six must be implemented.
     */
    public static interface RssContentListener {
        ViewRecycler getDataSource();

        PageFragment getPageFragment();

        void setTitle(String title);

        void setSubtitle(String string);

        void setEditable(boolean editable);

        void showTip(String string);

        /**
         * A load of the channel's list ended, with data or with an error.
         */
        default void onListStateChanged(String channelId) {
        }

        /**
         * A refresh of the channel's list started.
         */
        default void onRefresh(String channelId) {
        }

        /**
         * The channel's list drew its first screen.
         */
        default void onFirstDraw(String channelId) {
        }
    }
    //上下文
    protected Context context;
    //频道信息
    protected Channel channel;
    //标记
    protected String tag;
    /**
     * Set in initViews; it stays null if no child has the login_guide_view id.
     */
    public ChannelLoginGuideView loginGuideView;
    //上部分提示框
    protected FrameLayout topHintLayout;
    //下拉刷新控件
    protected PullToRefreshFrameLayout listRootLayout;
    //内部的ListView
    protected PullRefreshListView listView;
    //网络错误条
    protected NetTipsBar netTipsBar;
    //嗓妹子
    protected RssGirlView girlHangView;
    //搜索框
    protected SearchBoxList searchBox;

    protected boolean loaded = false;
    /**
     * Guard flags so the net tips bar and girlHangView are each built only once.
     */
    protected boolean netTipsInited;
    protected boolean girlInited;

    /**
     * Presenter from setup. release sets it to null, after which the detach, item-animation, theme
     * and resume forwards all skip it.
     */
    private ChannelPresenter formatter;

    private int locationX = 0;
    private int locationY = 0;
    private FrameLayout pluginContainer;
    private VerticalCellView pluginView;

    private TextView plusOneView;
    private Animation plusAnimation;

    /**
     * Neither constructor sets context; it stays null until setup or a subclass assigns it.
     */
    public RssContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RssContentView(Context context) {
        super(context);

    }

    /**
     * Must come before initViews and the lazy helpers, which all build views with context; channel
     * is taken from the presenter here.
     */
    public void setup(Context context, ChannelPresenter presenter) {
        this.context = context;
        formatter = presenter;
        channel = formatter.getChannel();
    }

    /**
     * 初始化列表相关的 View
     */
    public void initViews() {

        topHintLayout = (FrameLayout) findViewById(R.id.top_hint);

        listRootLayout = (PullToRefreshFrameLayout) findViewById(R.id.list_content);
        listView = listRootLayout.getPullToRefreshListView();
        // The blank header is added only for these two tags, so setTag must be called before
        // initViews for it to appear.
        if (HomeContentManager.CHANNEL_LIST_KEY.equals(tag) || "VideoTabFragment".equals(tag)) {
            if (null != listView) {
                listView.addBlankHeader();
            }
        }
        loaded = true;

        loginGuideView = (ChannelLoginGuideView) findViewById(R.id.login_guide_view);
        // initPlusOne builds views with context, so setup has to have run.
        initPlusOne();
    }

    /**
     * 初始化NetTipsBar
     */
    protected void initNetTipsBar() {
        // Needs listRootLayout from initViews; the bar is pinned to the top of the pull-to-refresh
        // frame.
        if (!netTipsInited) {
            netTipsInited = true;
            netTipsBar = new NetTipsBar(context);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.TOP;
            listRootLayout.addView(netTipsBar, flp);
        }
    }

    /**
     * 初始化嗓妹子
     */
    private void initGirlHang() {
        if (!girlInited) {
            girlInited = true;
            girlHangView = new RssGirlView(context);
            // Created invisible and aligned to the top of this layout; whoever gets it through
            // getGirlHang decides when to show it.
            girlHangView.setVisibility(View.INVISIBLE);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_TOP);
            addView(girlHangView, lp);
        }
    }

    /**
     * 设置搜索框样式
     *
     * @param type 搜索框类型
     */
    public void setSearchBoxType(int type) {
        // Needs channel from setup. The first call builds the box, adds it as a non-selectable
        // header when a list exists, and expands it; later calls only update its type.
        if (searchBox == null) {
            searchBox = new SearchBoxList(context);
            searchBox.setType(type, channel.getServerId());
            if(null != listView){
                listView.addHeaderView(searchBox, null, false);
            }

            searchBox.expand();
        } else {
            searchBox.setType(type, channel.getServerId());
        }
    }

    /**
     * Overloads View.setTag(Object): a String argument picks this method, so the value goes into
     * the tag field and not View's tag, and the view is returned for chaining.
     */
    public RssContentView setTag(String tag) {
        this.tag = tag;
        return this;
    }


    /**
     * Hooks that do nothing here; subclasses override them to react to page visibility.
     */
    public void onPageHidden() {

    }

    public void onPageShown() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the presenter and hides the net tips bar; after release only the bar is
        // hidden.
        if (null != formatter) {
            formatter.onStop();
        }
        if (netTipsBar != null) {
            netTipsBar.setVisibility(GONE);
        }
    }

    public void bindItemView(View convertView, Item item, Animation.AnimationListener animationListener, int dislikeContainerPadding) {

        if (null != formatter) {
            // Hands the item-removal animation to the presenter; nothing happens after release.
            formatter.onItemRemoveAnimation(convertView, item, animationListener, dislikeContainerPadding);
        }
    }

    public void applyTheme() {
        if (formatter != null) {
            formatter.applyTheme();
        }
    }

    public void resumeFormatter() {
        if (formatter != null) {
            formatter.onPageSelected();
        }
    }

    public void clearPlugin() {
        removePluginView();
    }

    /**
     * The page is destroyed: the plugin header goes, a running +1 animation stops and the
     * presenter is let go, so a later detach no longer reaches it.
     */
    public void release() {
        removePluginView();
        if (plusOneView != null) {
            plusOneView.clearAnimation();
        }
        formatter = null;
    }


    public SearchBoxList getSearchBox() {
        return this.searchBox;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public PullToRefreshFrameLayout getmListRootLayout() {
        return listRootLayout;
    }

    public void setmListRootLayout(PullToRefreshFrameLayout listRootLayout) {
        this.listRootLayout = listRootLayout;
    }

    public PullRefreshListView getmListView() {
        return listView;
    }

    public void setmListView(PullRefreshListView listView) {
        this.listView = listView;
    }

    public NetTipsBar getNetTipsBar() {
        // Builds the bar on first access, so the first call needs initViews to have run.
        initNetTipsBar();
        return netTipsBar;
    }

    public void setmNetTipsBar(NetTipsBar netTipsBar) {
        this.netTipsBar = netTipsBar;
    }

    @Override
    public RssGirlView getGirlHang() {
        initGirlHang();
        return girlHangView;
    }

    public Channel getmChannel() {
        return channel;
    }

    public void setmChannel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void setPluginView(VerticalCellView pluginView) {
        // Does nothing until addPluginContainer has made the container, or when pluginView is null
        // or not a View; in those cases the old plugin stays.
        if (pluginContainer != null && pluginView instanceof View) {
            if (null != this.pluginView) {
                pluginContainer.removeView((View) this.pluginView);
            }
            // A View can have only one parent and addView throws if it already has one, so the new
            // plugin is first taken out of wherever it sits.
            if (((View) pluginView).getParent() instanceof ViewGroup) {
                ((ViewGroup) ((View) pluginView).getParent()).removeView((View) pluginView);
            }

            pluginContainer.addView((View) pluginView);
            this.pluginView = pluginView;
        }
    }

    public void removePluginView() {
        if (pluginContainer != null && this.pluginView instanceof View) {
            pluginContainer.removeView((View) this.pluginView);
            this.pluginView = null;
        }
    }

    public View getLocationView() {
        if (this.pluginView != null) {
            // Delegates to the current plugin; null when no plugin is set.
            return pluginView.getLocationView();
        }
        return null;
    }

    public void addPluginContainer() {
        // Built once. It uses AbsListView.LayoutParams because it becomes a ListView header; if
        // listView is still null it is built but not attached, and later calls do nothing.
        if (pluginContainer == null) {
            pluginContainer = new FrameLayout(context);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            pluginContainer.setLayoutParams(lp);

            if (listView != null) {
                listView.addHeaderView(pluginContainer);
            }
        }
    }

    private void initPlusOne() {
        // The early return keeps a single +1 label and animation however often initViews runs.
        if (null != plusOneView) {
            return;
        }
        plusOneView = new TextView(context);
        plusOneView.setText("+1");
        plusOneView.setTextColor(Color.parseColor("#ff0000"));
        plusOneView.setTextSize(18);
        plusOneView.setVisibility(View.GONE);
        plusAnimation = AnimationUtils.loadAnimation(context, R.anim.plus_up);
        // Hides the label when plus_up finishes, so the label vanishes after each showing.
        plusAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (null != plusOneView && plusOneView.getVisibility() != View.GONE) {
                    plusOneView.setVisibility(View.GONE);
                }
            }
        });
        addView(plusOneView);
    }

    /**
     * 显示 +1
     */
    public void showPlusOne(int xPos, int yPos, int offset, int itemHeight, int margin) {

        // Subclasses can move the vertical position first through adjustLocation.
        yPos = adjustLocation(yPos);

        int[] loc = new int[2];
        // xPos and yPos are treated as screen coordinates, and subtracting this view's screen
        // position turns them into margins inside it. With the view at (0, 200) and xPos 500, yPos
        // 900, the label gets margins 500 and 700.
        RssContentView.this.getLocationOnScreen(loc);
        locationX = loc[0];
        locationY = loc[1];
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(xPos - locationX, yPos - locationY, 0, 0);
        plusOneView.setLayoutParams(lp);
        plusOneView.setVisibility(View.VISIBLE);
        plusOneView.startAnimation(plusAnimation);
    }

    /**
     * 播放 点赞旋转动画
     */
    public void playPraiseAnimation(View container) {

        if (null != container) {
            // A fresh animation is loaded on each call, and a null container is ignored.
            final Animation anim = AnimationUtils.loadAnimation(context, R.anim.praise_rotate_anim);
            container.startAnimation(anim);
        }
    }

    /**
     * 子类可以调整 +1 的纵向位置
     */
    protected int adjustLocation(int ypos) {
        return ypos;
    }
}
