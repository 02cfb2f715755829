/*
 * Binds a feed Item to one row view of a channel list. bindView stores the adapter and takes
 * snapshots of ChannelListStyle.statusBarHeight, skin version and smallest screen size. It then
 * gets the row view by reusing the convert view, taking a recycled one, or inflating the layout,
 * and calls the subclass hooks around that step. bindItem or bindItemWithPositions runs after
 * that. It records the item and its positions, attaches exposure tracking, and calls the layout
 * hooks when the snapshots no longer match. The helpers share the adapter, item, position and view
 * fields to manage the dislike button, the stick/unstick tip with its dialog and reports, the
 * video flag, the bottom margin view and an enlarged touch area.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.module.rad.ui.AdActionBar;
import com.tencent.reading.plugin.verticlal.VerticalPluginChecker;
import com.tencent.reading.rapidview.container.ExposureListView;
import com.tencent.reading.rapidview.container.ExposureTracker;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.channels.support.ChannelItemCache;
import com.tencent.reading.rss.channels.support.ItemClickDispatcher;
import com.tencent.reading.rss.channels.view.AdFunctionBarView;
import com.tencent.reading.rss.channels.view.ChannelSmallTipsView;
import com.tencent.reading.rss.channels.view.CommonListFunctionBar;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.util.FeedListFilter;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/**
 * Subclasses implement onPrepareBind and onViewCreated and supply a layout through getLayoutId or
 * getLayoutRes. They may also override inflateSubView, createEmptyView, getRapidViewContainer and
 * the layout-change hooks.
 */
public abstract class BaseChannelListItemBinder implements BinderContract<Item> {
    /**
     * Pixel sizes computed once in the static block from 25dp and 20dp; SMALL_MARGIN is applied to
     * the sticky tips view when it is first inflated.
     */
    public static final int LARGE_MARGIN;
    public static final int SMALL_MARGIN;
    public TextView titleView;
    /**
     * Together with smallestScreenSize and screenOrientation, these are snapshots taken in
     * bindView and compared in refreshLayoutIfNeeded to detect that the row must re-lay itself
     * out.
     */
    private int skinVersion;
    private int smallestScreenSize;
    /**
     * Stays -1 unless a subclass or caller sets it; bindItem copies it into a
     * CommonListFunctionBar's position.
     */
    public int sectionIndex = -1;
    public View placeholderView;
    protected String simpleName;
    public ChannelSmallTipsView videoFlagView;
    public ChannelSmallTipsView stickyTipsView;
    protected ViewStub tipsStub;
    protected ExposureTracker rapidViewContainer;
    protected boolean enabled = true;
    /**
     * A private copy made with MotionEvent.obtain; rememberTouchEvent recycles the old copy before
     * replacing it.
     */
    protected MotionEvent lastTouchEvent = null;
    /**
     * True from a DOWN inside the enlarged target until a MOVE beyond the touch slop; an UP
     * performs a click only while it is true.
     */
    protected boolean pressed = false;
    protected Context context;
    /**
     * -1 means the row has no sub position; updateBottomView then looks up the previous row with a
     * one-argument PositionRange.
     */
    public int subPosition = -1;
    public int extraPosition = -1;
    public int position;
    public View itemView;
    protected View touchTargetView;
    public String itemId;
    /**
     * Can be null until bindView or setChannelAdapter runs; getChannelAdapter fills it with an
     * empty ListAdapterBase so it never returns null.
     */
    protected com.tencent.reading.rss.channels.adapters.base.ListAdapterBase channelAdapter;
    protected Item item;
    public AdFunctionBarView functionBar;
    protected AdActionBar adActionBar;
    public View marginView;
    public RelativeLayout contentLayout;
    public View dislikeView;
    private int screenOrientation;
    public String articleType;
    public TextLayoutView textLayoutView;

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    protected abstract void onPrepareBind();

    protected abstract void onViewCreated();

    /**
     * 条目布局；子类覆盖这个或 getLayoutId 之一。0 表示 View 在代码里建。
     */
    @Override
    public int getLayoutRes() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    static {
        // Converted once per class load, so a change in display density afterwards does not update
        // these values.
        SMALL_MARGIN = com.tencent.reading.utils.DisplayUtils.dipToPx(20);
        LARGE_MARGIN = com.tencent.reading.utils.DisplayUtils.dipToPx(25);
    }

    public BaseChannelListItemBinder(Context context) {
        this.context = context;
        // The concrete subclass name, computed once per binder.
        this.simpleName = getClass().getSimpleName();
    }

    /**
     * A non-null convert view is returned unchanged and no layout work happens. With a positive
     * layout id, inflateView builds the row, and inflateSubView may return a replacement.
     * Otherwise createEmptyView is used, whose default null makes bindView fall back to a blank
     * View.
     */
    public View obtainView(View view, ViewGroup viewGroup) {
        if (view != null) {
            return view;
        }
        // With the default getLayoutId of 0 this branch is skipped, so a subclass that overrides
        // neither layout method gets its view from createEmptyView.
        if (getLayoutRes() > 0) {
            System.currentTimeMillis();
            View inflateView = inflateView(viewGroup);
            System.currentTimeMillis();
            View inflateSubView = inflateSubView(inflateView);
            return inflateSubView != null ? inflateSubView : inflateView;
        }
        return createEmptyView();
    }

    protected View inflateSubView(View view) {
        return null;
    }

    protected View createEmptyView() {
        return null;
    }

    /**
     * First asks the adapter's dataProvider for a pre-built view keyed by the layout id. Only when
     * none is available does it inflate. attachToRoot is false, so the parent's layout params are
     * used but the list itself adds the view.
     */
    protected View inflateView(ViewGroup viewGroup) {
        ViewRecycler viewRecycler;
        if (getChannelAdapter() != null && getChannelAdapter().dataProvider != null && (viewRecycler = getChannelAdapter().dataProvider) != null) {
            View pollView = viewRecycler.pollView(getLayoutRes());
            if (pollView != null) {
                return pollView;
            }
        }
        return LayoutInflater.from(this.context).inflate(getLayoutRes(), viewGroup, false);
    }

    @Override
    public void bindView(View view, com.tencent.reading.rss.channels.adapters.base.ListAdapterBase listAdapterBase, ViewGroup viewGroup) {
        // The adapter is stored before onPrepareBind and obtainView so both, and inflateView's
        // recycler lookup, see this bind's adapter.
        this.channelAdapter = listAdapterBase;
        // These three snapshots are the baseline that refreshLayoutIfNeeded compares against on
        // every later bindItem.
        this.screenOrientation = ChannelListStyle.statusBarHeight;
        this.skinVersion = SkinManager.getInstance().getSkinVersion();
        this.smallestScreenSize = com.tencent.reading.utils.DisplayUtils.getSmallestScreenSize();
        onPrepareBind();
        this.itemView = obtainView(view, viewGroup);
        // A null view becomes a blank View so callers always get a row. Debug builds throw
        // instead.
        if (this.itemView == null) {
            this.itemView = new View(this.context);
            if (com.tencent.reading.utils.DisplayUtils.isDebug()) {
                throw new RuntimeException("convert view should not be null inBaseChannelListItemBinder");
            }
        }
        System.currentTimeMillis();
        // Runs after itemView is assigned, so subclass code here can call findViewById on it, for
        // example through initVideoFlag.
        onViewCreated();
        System.currentTimeMillis();
    }

    @Override
    public int getIndex() {
        return this.position;
    }

    public int getSubPosition() {
        return this.subPosition;
    }

    @Override
    public View getItemView() {
        return this.itemView;
    }

    @Override
    public void bindItem(Item item, int i) {
        if (item == null) {
            return;
        }
        this.position = i;
        this.itemId = item.getId();
        this.item = item;
        this.articleType = item.getArticletype();
        // functionBar is set only by subclasses; any other bar type is left untouched.
        if (this.functionBar instanceof CommonListFunctionBar) {
            ((CommonListFunctionBar) this.functionBar).position = this.sectionIndex;
        }
        bindRapidView();
        refreshLayoutIfNeeded(item);
    }

    @Override
    public void bindItemWithPositions(Item item, int i, int i2, int i3) {
        this.subPosition = i;
        this.extraPosition = i3;
        bindItem(item, i2);
    }

    @Override
    public int getSectionIndex() {
        return this.sectionIndex;
    }

    @Override
    public com.tencent.reading.rss.channels.adapters.base.ListAdapterBase getChannelAdapter() {
        if (this.channelAdapter == null) {
            this.channelAdapter = new com.tencent.reading.rss.channels.adapters.base.ListAdapterBase();
        }
        return this.channelAdapter;
    }

    public ListView getListView() {
        com.tencent.reading.rss.channels.adapters.base.ListAdapterBase channelAdapter = getChannelAdapter();
        if (channelAdapter == null) {
            return null;
        }
        return channelAdapter.getListView();
    }

    public Item getItemAtPosition() {
        com.tencent.reading.rss.channels.adapters.base.ListAdapterBase channelAdapter = getChannelAdapter();
        if (channelAdapter == null) {
            return null;
        }
        // Always builds a single-index range, so subPosition is not used in this lookup.
        return channelAdapter.getItem(new com.tencent.reading.rss.channels.adapters.base.DataAdapter.PositionRange(this.position));
    }

    public String getChannelServerId() {
        Channel channel;
        com.tencent.reading.rss.channels.adapters.base.ListAdapterBase channelAdapter = getChannelAdapter();
        // Returns "" when the adapter has no channel, and nullToEmpty turns a null server id into
        // "" as well.
        if (channelAdapter == null || (channel = channelAdapter.getChannel()) == null) {
            return "";
        }
        return StringUtils.nullToEmpty(channel.getServerId());
    }

    /**
     * The dislike view is shown and made clickable only while the adapter is visible and the item
     * is dislikable. In that case a non-null touch target also gets the dislike click listener;
     * otherwise the view is hidden and made unclickable. The sticky tips are updated in every
     * case.
     */
    protected void updateDislikeView(final Item item, final View rowView, final int index, final View touchTarget) {
        if (getChannelAdapter().visible && com.tencent.reading.utils.ItemUtils.isDislikable(item)) {
            if (this.dislikeView != null) {
                this.dislikeView.setVisibility(View.VISIBLE);
                this.dislikeView.setClickable(true);
            }
            if (touchTarget != null) {
                setupDislikeClick(touchTarget, item, rowView);
            }
        } else if (this.dislikeView != null) {
            this.dislikeView.setVisibility(View.GONE);
            this.dislikeView.setClickable(false);
        }
        updateStickTips(item, rowView, index);
    }

    /**
     * Removes whatever touch delegate the parent holds, so a hidden tips view no longer receives
     * touches forwarded through the parent.
     */
    private void clearTouchDelegate(View view) {
        View view2;
        if (view == null || (view2 = (View) view.getParent()) == null) {
            return;
        }
        view2.setTouchDelegate(null);
    }

    /**
     * Does nothing if the row never had a tips stub or view, or the item is null. With images off,
     * the tips are hidden and the method returns without the appear animation. The other hide
     * conditions are: an excluded channel, an adapter title other than the home tab, getStick()
     * equal to 1, or an article type outside the two video types. These conditions still fall
     * through to the animation step.
     */
    protected void updateStickTips(final Item item, final View rowView, final int index) {
        if (!hasTipsView() || item == null) {
            return;
        }
        if (!getChannelAdapter().showImage) {
            hideStickTips();
            return;
        } else if (com.tencent.reading.rss.channels.channel.ChannelUtils.isChannelExcluded(getChannelAdapter().getChannel()) || !HomeContentManager.TAB_HOME.equals(getChannelAdapter().title) || 1 == item.getStick() || !("102".equals(item.getArticletype()) || "110".equals(item.getArticletype()))) {
            hideStickTips();
        } else {
            if (this.stickyTipsView == null) {
                if (this.tipsStub == null) {
                    return;
                }
                // A ViewStub can be inflated only once; afterwards stickyTipsView is non-null and
                // the else branch re-enables it on later binds.
                this.stickyTipsView = (ChannelSmallTipsView) this.tipsStub.inflate();
                com.tencent.reading.utils.DisplayUtils.setViewMargin(this.stickyTipsView, SMALL_MARGIN);
            } else {
                this.stickyTipsView.setClickable(true);
                this.stickyTipsView.setVisibility(View.VISIBLE);
            }
            // Style 1 marks an item the user stuck manually; style 0 is the initial stick style
            // with the red background and icon.
            if (item.isManuStick()) {
                setStickTipsStyle(this.stickyTipsView, 1);
            } else {
                setStickTipsStyle(this.stickyTipsView, 0);
            }
            // The listener captures item, rowView and index from this bind. It reads the channel
            // again at click time and does nothing if there is none.
            this.stickyTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseChannelListItemBinder.this.getChannelAdapter().getChannel() == null) {
                        return;
                    }
                    final Channel channel = BaseChannelListItemBinder.this.getChannelAdapter().getChannel();
                    try {
                        final PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                        propertiesSafeWrapper.put("boss_manual_top_id", item.getId());
                        propertiesSafeWrapper.put("boss_manual_top_chlid", channel.getServerId());
                        propertiesSafeWrapper.put("boss_top_untop_envirenment", "list");
                        // An item already stuck by the user is unstuck only after the dialog's
                        // positive button; the negative button just closes the dialog.
                        if (item.isManuStick()) {
                            new AlertDialog.Builder(BaseChannelListItemBinder.this.context, R.style.Common_Dialog).setMessage(R.string.cancel_rose_top_wording).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (com.tencent.reading.utils.DisplayUtils.isDebug()) {
                                        LogUploader.debug("stick", "click cancel rose top");
                                    }
                                    // Confirming reports the untop event and clears both stick
                                    // flags. It then removes the item from ChannelItemCache for
                                    // this channel and hands the item, row and tips view to the
                                    // scroll listener.
                                    BossReporter.trackEventWithProps(BaseChannelListItemBinder.this.context, "boss_untop", propertiesSafeWrapper);
                                    item.setManuStick(false);
                                    item.setTop_rose(0);
                                    if (channel != null) {
                                        ChannelItemCache.getInstance().removeItemFromChannel(item.getId(), channel.getServerId());
                                    }
                                    if (BaseChannelListItemBinder.this.getChannelAdapter().scrollListener != null) {
                                        BaseChannelListItemBinder.this.getChannelAdapter().scrollListener.onItemViewPairEvent(item, rowView, BaseChannelListItemBinder.this.stickyTipsView);
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).create().show();
                            return;
                        }
                        // Without a scroll listener the click changes nothing, not even the style.
                        if (BaseChannelListItemBinder.this.getChannelAdapter().scrollListener != null) {
                            if (com.tencent.reading.utils.DisplayUtils.isDebug()) {
                                LogUploader.debug("stick", "click rose top");
                            }
                            // The flags and style are set first and reverted if index is outside
                            // the adapter. For example, index 5 with getItemCount() 5 restores
                            // style 0 and sends no report.
                            item.setManuStick(true);
                            item.setTop_rose(1);
                            BaseChannelListItemBinder.this.setStickTipsStyle(BaseChannelListItemBinder.this.stickyTipsView, 1);
                            if (index < 0 || index >= BaseChannelListItemBinder.this.getChannelAdapter().getItemCount()) {
                                item.setManuStick(false);
                                item.setTop_rose(0);
                                BaseChannelListItemBinder.this.setStickTipsStyle(BaseChannelListItemBinder.this.stickyTipsView, 0);
                                return;
                            }
                            // The top event is reported only once the index check has passed, just
                            // before the scroll listener is told about the row.
                            BossReporter.trackEventWithProps(BaseChannelListItemBinder.this.context, "boss_top", propertiesSafeWrapper);
                            BaseChannelListItemBinder.this.getChannelAdapter().scrollListener.onItemViewEvent(item, rowView, index);
                        }
                    } catch (Exception e) {
                        // Any exception in the click handling is printed and swallowed, so a
                        // failure leaves the flags as far as they got.
                        e.printStackTrace();
                    }
                }
            });
        }
        if (item.isNeedAppearAnim()) {
            // Cleared first so that a rebind before the animation ends does not start it again.
            item.setNeedAppearAnim(false);
            // A measure spec of 0 is UNSPECIFIED, so the row reports the height it wants
            // unconstrained. The animator receives that height.
            rowView.measure(0, 0);
            int measuredHeight = rowView.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = rowView.getLayoutParams();
            if (layoutParams == null) {
                // The height starts at 1 pixel while the animator runs.
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            } else {
                layoutParams.height = 1;
            }
            rowView.setLayoutParams(layoutParams);
            // The animator runs for 600 ms; the restore below is posted for 650 ms, so it runs
            // after the animation has had time to finish.
            ItemClickDispatcher.getInstance().createHeightAnimator(measuredHeight, 1, rowView).setDuration(600L).start();
            // Restore wrap_content height once the appear animation has finished
            getChannelAdapter().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    item.setNeedAppearAnim(false);
                    ViewGroup.LayoutParams layoutParams2 = rowView.getLayoutParams();
                    if (layoutParams2 == null) {
                        layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    // The row is forced visible and any running animation is cleared, so the row
                    // ends at its normal size even if the animator did not complete.
                    rowView.setVisibility(View.VISIBLE);
                    rowView.setLayoutParams(layoutParams2);
                    rowView.clearAnimation();
                }
            }, 650L);
        }
    }

    protected boolean hasTipsView() {
        // True once either the stub or the inflated view exists, which is what updateStickTips
        // needs to show the tips.
        return (this.tipsStub == null && this.stickyTipsView == null) ? false : true;
    }

    /**
     * Does nothing before the stub has been inflated.
     */
    protected void hideStickTips() {
        if (this.stickyTipsView != null) {
            this.stickyTipsView.setClickable(false);
            this.stickyTipsView.setVisibility(View.GONE);
            clearTouchDelegate(this.stickyTipsView);
        }
    }

    @Override
    public String getItemId() {
        return this.itemId;
    }

    /**
     * Setting the listener replaces any earlier one on the target. The position passed to the
     * dialog is read from this.position at click time, so it matches the latest bind of this
     * binder.
     */
    protected void setupDislikeClick(final View target, final Item item, final View rowView) {
        if (target != null) {
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on a hidden target and rapid repeat clicks are ignored.
                    if (target.getVisibility() != View.VISIBLE || com.tencent.reading.utils.DisplayUtils.isFastClick()) {
                        return;
                    }
                    com.tencent.reading.rss.channels.channel.ChannelItemUtils.showDislikeDialog(BaseChannelListItemBinder.this.context, v, rowView, item, BaseChannelListItemBinder.this.position, BaseChannelListItemBinder.this.getChannelAdapter().getChannelId());
                    // The dislike action is reported with the item's id and boss_extra_info after
                    // the dialog is opened.
                    ElementAreaReport.create().setArea("list_article").setAction(BossCommonParams.getCommonParams()).setElement(BossCommentParams.forAction("dislike", item.getId())).withParams(item.boss_extra_info).send();
                }
            });
        }
    }

    protected String getItemTitle(Item item) {
        // The default title here is the video duration text from ChannelItemUtils; showVideoFlag
        // hides the flag when it is null or empty.
        return com.tencent.reading.rss.channels.channel.ChannelItemUtils.getVideoDurationText(item);
    }

    protected void showVideoFlag(String str) {
        if (this.videoFlagView != null) {
            if (TextUtils.isEmpty(str)) {
                this.videoFlagView.setVisibility(View.GONE);
                return;
            }
            this.videoFlagView.setVisibility(View.VISIBLE);
            this.videoFlagView.setTextAndIcon(str, R.string.icon_play, getTipsBackground(), 0);
        }
    }

    /**
     * Items of the two video article types get the record icon with no text. Every other item gets
     * the play icon with its duration text, or no flag when that text is empty.
     */
    protected void updateVideoFlag(Item item) {
        if (isVideoType(item)) {
            showRecordFlag();
        } else {
            showVideoFlag(getItemTitle(item));
        }
    }

    public TextView getTitleView() {
        return null;
    }

    protected void showRecordFlag() {
        if (this.videoFlagView != null) {
            this.videoFlagView.setVisibility(View.VISIBLE);
            this.videoFlagView.setTextAndIcon("", R.string.icon_record, getTipsBackground(), 0);
        }
    }

    /**
     * Reads from itemView, so it must run after bindView has assigned it, for example inside
     * onViewCreated. The flag starts hidden until updateVideoFlag decides.
     */
    protected void initVideoFlag() {
        this.videoFlagView = (ChannelSmallTipsView) this.itemView.findViewById(R.id.video_flag);
        if (this.videoFlagView != null) {
            this.videoFlagView.setVisibility(View.GONE);
        }
    }

    /**
     * Only 0 selects the stick style; any other value selects the unstick style with the
     * big-corner background and no icon.
     */
    private void setStickTipsStyle(ChannelSmallTipsView channelSmallTipsView, int i) {
        if (i == 0) {
            channelSmallTipsView.setContentDescription("置顶");
            channelSmallTipsView.setTextAndIcon("置顶", R.string.icon_stickup, -1, R.drawable.shape_list_small_tips_bg_red, 0);
        } else {
            channelSmallTipsView.setContentDescription("取消置顶");
            channelSmallTipsView.setTextAndIcon("取消置顶", -1, R.drawable.shape_list_small_tips_bg_with_big_corner, 0);
        }
    }

    protected boolean isVideoType(Item item) {
        return "102".equals(item.getArticletype()) || "110".equals(item.getArticletype());
    }

    @Override
    public void setVideoListener(ListVideoHolderView.VideoHolderViewListener videoHolderViewListener) {
    }

    @Override
    public void onItemUpdated(Item item) {
    }

    @Override
    public void setChannelAdapter(com.tencent.reading.rss.channels.adapters.base.ListAdapterBase listAdapterBase) {
        this.channelAdapter = listAdapterBase;
    }

    /**
     * z hides the margin when the adapter auto-plays. z2 lets startVideo hide it in a vertical
     * plugin channel with a header. Example: autoPlay true, z false and z2 true in such a channel
     * leaves the margin GONE and skips the neighbour check. If the margin is still shown, the
     * previous row decides. When it has a Cell, FeedListFilter decides. Otherwise its Item must
     * pass isNormalListItem.
     */
    protected void updateBottomView(boolean z, boolean z2) {
        Cell secondaryItem;
        if (this.marginView != null) {
            boolean z3 = true;
            if (getChannelAdapter().autoPlay && z) {
                z3 = false;
            }
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.marginView.setVisibility(z3 ? 0 : 8);
            if (z3 && getChannelAdapter().autoPlay && z2) {
                z3 = startVideo();
            }
            if (z3) {
                // The previous row is looked up at the same sub position when this row has one.
                if (this.subPosition >= 0) {
                    secondaryItem = getChannelAdapter().getCell(new com.tencent.reading.rss.channels.adapters.base.DataAdapter.PositionRange(this.position - 1, this.subPosition));
                } else {
                    secondaryItem = getChannelAdapter().getCell(new com.tencent.reading.rss.channels.adapters.base.DataAdapter.PositionRange(this.position - 1));
                }
                if (secondaryItem == null) {
                    Item item = this.subPosition >= 0
                            ? getChannelAdapter().getItem(new com.tencent.reading.rss.channels.adapters.base.DataAdapter.PositionRange(this.position - 1, this.subPosition))
                            : getChannelAdapter().getItem(new com.tencent.reading.rss.channels.adapters.base.DataAdapter.PositionRange(this.position - 1));
                    if (com.tencent.reading.rss.channels.channel.ChannelItemUtils.isNormalListItem(item)) {
                        this.marginView.setVisibility(View.VISIBLE);
                    } else {
                        this.marginView.setVisibility(View.GONE);
                    }
                } else if (FeedListFilter.shouldShowFeedItem(secondaryItem)) {
                    this.marginView.setVisibility(View.VISIBLE);
                } else {
                    this.marginView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns false only after hiding the margin view, in a vertical plugin channel whose adapter
     * has a header. updateBottomView then skips the neighbour check.
     */
    private boolean startVideo() {
        if (!VerticalPluginChecker.isVerticalPluginChannel(getChannelAdapter().getChannel()) || !getChannelAdapter().hasHeader) {
            return true;
        }
        View view = this.marginView;
        if (view != null) {
            view.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    protected void setupTouchListener() {
        // The touch slop comes from the application context, so it reflects device settings rather
        // than this row's context.
        final int scaledTouchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
        View view = this.itemView;
        if (view != null) {
            // Events inside the touch target's global visible rect, grown by 10dp on every side,
            // are consumed, and the target's click is performed by hand. Events outside return
            // false so the list still scrolls, but they are remembered too.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (BaseChannelListItemBinder.this.touchTargetView != null) {
                        // Enlarge the touch target's hit area by 10dp on every side
                        Rect rect = new Rect();
                        BaseChannelListItemBinder.this.touchTargetView.getGlobalVisibleRect(rect);
                        rect.inset(com.tencent.reading.utils.DisplayUtils.dipToPx(10) * (-1), com.tencent.reading.utils.DisplayUtils.dipToPx(10) * (-1));
                        if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            // A click fires only if the press survived, and this
                            // is checked before DOWN handling resets the state.
                            if (event.getAction() == MotionEvent.ACTION_UP && BaseChannelListItemBinder.this.pressed) {
                                BaseChannelListItemBinder.this.touchTargetView.performClick();
                            }
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                BaseChannelListItemBinder.this.pressed = true;
                            } else if (event.getAction() == MotionEvent.ACTION_MOVE && BaseChannelListItemBinder.this.lastTouchEvent != null) {
                                // These are view-local coordinates of the previous event, which
                                // may have come from outside the enlarged rect. With a slop of 8
                                // px and a previous x of 100, x 107 keeps the press and x 109
                                // cancels it.
                                float x = BaseChannelListItemBinder.this.lastTouchEvent.getX();
                                float y = BaseChannelListItemBinder.this.lastTouchEvent.getY();
                                float x2 = event.getX();
                                float y2 = event.getY();
                                if (Math.abs(x2 - x) < scaledTouchSlop && Math.abs(y2 - y) < scaledTouchSlop) {
                                    BaseChannelListItemBinder.this.pressed = true;
                                } else {
                                    BaseChannelListItemBinder.this.pressed = false;
                                }
                            }
                            // Every event is remembered, inside or outside the rect, so the next
                            // MOVE compares against the true previous event.
                            BaseChannelListItemBinder.this.rememberTouchEvent(event);
                            return true;
                        }
                    }
                    BaseChannelListItemBinder.this.rememberTouchEvent(event);
                    return false;
                }
            });
        }
    }

    /**
     * The framework may reuse the passed event after dispatch, so a copy is kept. The previous
     * copy is recycled first so only one copy is held at a time.
     */
    private void rememberTouchEvent(MotionEvent event) {
        if (this.lastTouchEvent != null) {
            this.lastTouchEvent.recycle();
        }
        this.lastTouchEvent = MotionEvent.obtain(event);
    }

    protected float getFontScale() {
        return SettingManager.getInstance().getTextScale();
    }

    /**
     * The default getRapidViewContainer returns null, so this does nothing unless a subclass
     * supplies a tracker. The tracker is attached and exposure rechecked on every bind, and only
     * when the list is an ExposureListView.
     */
    protected void bindRapidView() {
        ExposureTracker rapidViewContainer = getRapidViewContainer();
        if (rapidViewContainer == null || this.itemView == null) {
            return;
        }
        ListView listView = getListView();
        if (listView == null || !(listView instanceof ExposureListView)) {
            return;
        }
        rapidViewContainer.attachListView((ExposureListView) listView);
        rapidViewContainer.checkExposure();
    }

    public int getScreenOrientation() {
        return this.screenOrientation;
    }

    public int getSkinVersion() {
        return this.skinVersion;
    }

    public int getSmallestScreenSize() {
        return this.smallestScreenSize;
    }

    protected void onLayoutChanged(Item item) {
    }

    protected void onItemChanged(Item item) {
        // The default reaction to a changed orientation snapshot, skin or screen size is to
        // reapply the margin view's end margin.
        updateMargins();
    }

    protected void updateMargins() {
        View view = this.marginView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only MarginLayoutParams are changed; setLayoutParams is called so the new right and
            // end margins take effect.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.rightMargin = ChannelListStyle.imageEdgeMargin;
                marginLayoutParams.setMarginEnd(ChannelListStyle.imageEdgeMargin);
                this.marginView.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Two independent checks run here. The first compares the binder's snapshots with the current
     * values; any difference updates the snapshots and calls onItemChanged. The second compares
     * the item's text-layout stamps and calls onLayoutChanged on a mismatch. Example: skin version
     * going from 3 to 4 triggers onItemChanged, and also onLayoutChanged while the item is still
     * stamped 3.
     */
    protected void refreshLayoutIfNeeded(Item item) {
        int orientation = ChannelListStyle.statusBarHeight;
        int skinVersion = SkinManager.getInstance().getSkinVersion();
        boolean z = getScreenOrientation() != orientation;
        boolean z2 = getSkinVersion() != skinVersion;
        boolean z3 = getSmallestScreenSize() != com.tencent.reading.utils.DisplayUtils.getSmallestScreenSize();
        if (z || z2 || z3) {
            if (z) {
                this.screenOrientation = orientation;
            }
            if (z2) {
                this.skinVersion = skinVersion;
            }
            // The screen size snapshot is refreshed whenever any of the three changed, not only
            // when it did.
            this.smallestScreenSize = com.tencent.reading.utils.DisplayUtils.getSmallestScreenSize();
            onItemChanged(item);
        }
        // The item's cached text layout was built for another orientation, skin or screen size
        if (item != null && (item.screenOrientationForTextLayout != ChannelListStyle.statusBarHeight || item.skinVersionForTextLayout != SkinManager.getInstance().getSkinVersion() || item.smallestScreenSize != com.tencent.reading.utils.DisplayUtils.getSmallestScreenSize())) {
            onLayoutChanged(item);
        }
    }

    protected Drawable getTipsBackground() {
        return ChannelListStyle.getItemBackground();
    }

    protected ExposureTracker getRapidViewContainer() {
        // Subclasses that track exposure return their tracker here; see bindRapidView.
        return null;
    }

    @Override
    public void onDataPartChanged(DataPart dataPart) {
        // Nothing is bound yet, so there is nothing to refresh.
        if (this.item == null) {
            return;
        }
        // Only DataPart.ALL triggers a rebind, and it reuses the stored positions; other parts are
        // ignored here.
        if (dataPart == DataPart.ALL) {
            bindItemWithPositions(this.item, this.subPosition, this.position, this.extraPosition);
        }
    }
}
