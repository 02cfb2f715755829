/*
 * Shows a horizontally scrolling strip of media cards, each with a head icon, name, intro, reason
 * and subscribe button, and animates the strip in and out by height. The constructor inflates the
 * layout from getLayoutResourceId, builds the adapter from createAdapter, and wires the close
 * button and scroll listener. Subclasses change layouts, item sizes and heights through these
 * protected hooks. setData hands the list to the adapter and reports the first two items as
 * exposed, and each settled scroll reports the fully visible ones. Each media id is reported once
 * per view, to mrcExposureAction when set, else as a subscription event named by the host
 * activity.
 */
package com.tencent.reading.mrcard.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.mediacenter.MediaHeartCenterActivity;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.TextInfo;
import com.tencent.reading.mrcard.MediaItemDecoration;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.view.RecyclerViewInListView;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.subscription.data.RssMediaManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.image.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的卡片
 */

public class MediaRecommendCardView extends FrameLayout {
    /**
     * Added last in getScaleHeight, after the item, header and divider heights.
     */
    public static final int EXTRA_HEIGHT = Application.getInstance().getResources()
            .getDimensionPixelOffset(R.dimen.ds50);
    /**
     * Gap between items in pixels. Besides feeding the item decoration, the base adjustItemSize
     * subtracts three of these from the screen width, even when a subclass returns another
     * decoration width.
     */
    private static final int ITEM_DECORATION_WIDTH = DisplayUtils.dip2px(8);

    /**
     * Fixed height of each base item and, through itemHeight, of the RecyclerView; getScaleHeight
     * builds on this constant, not on itemHeight.
     */
    private static final int ITEM_HEIGHT = Application.getInstance().getResources()
            .getDimensionPixelOffset(R.dimen.dp194);

    protected TextView titleView;
    private RecyclerViewInListView recyclerView;
    private CardAdapter adapter;
    protected View headerView;
    protected View topDividerView;
    protected View bottomDividerView;
    /**
     * Read only once, in initView, to size the RecyclerView, so a subclass must set it before
     * calling super.initView for it to take effect.
     */
    protected int itemHeight = ITEM_HEIGHT;
    protected IconFont unInterestView;
    private OnCardItemClickListener cardItemClickListener;
    private OnCardScribeClickListener cardScribeClickListener;
    private View.OnClickListener dislikeListener;
    /**
     * Real media ids already reported. It is only added to and never cleared, so an id is reported
     * at most once even across setData calls.
     */
    private List<String> exposedMediaIds = new ArrayList<>();
    /**
     * When set, receives every first exposure in place of the built-in subscription event.
     */
    public OnMrcExposureListener mrcExposureAction;

    public interface OnCardScribeClickListener {
        void onScribeClick(ViewGroup parent, View view, int position, RssCatListItem item);
    }

    public interface OnCardItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, RssCatListItem item);
    }

    public interface OnMrcExposureListener {
        void onExposure(RssCatListItem item);
    }

    public MediaRecommendCardView(Context context) {
        this(context, null);
    }

    public MediaRecommendCardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor ends here, so initView and the hooks it calls run during construction,
     * before a subclass's own field initializers have run.
     */
    public MediaRecommendCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // Attaches the inflated layout to this FrameLayout, so rootView is this view and the later
        // lookups search the same tree.
        View rootView = LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        recyclerView = (RecyclerViewInListView) rootView.findViewById(R.id.content_rcv);
        // LinearLayout params fit only while content_rcv sits in a
        // LinearLayout in every card layout.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter(context);
        recyclerView.setAdapter(adapter);

        // The gap passed here comes from getItemDecorationWidth, which a subclass may set to zero.
        MediaItemDecoration itemDecoration = new MediaItemDecoration(context, 0, getItemDecorationWidth());
        recyclerView.addItemDecoration(itemDecoration);

        headerView = findViewById(R.id.header_rl);
        topDividerView = rootView.findViewById(R.id.rss_divider);
        bottomDividerView = rootView.findViewById(R.id.bottom_divider_view);
        // Not every card layout has a bottom divider. When one exists it is forced visible, which
        // also makes getScaleHeight count its extra height.
        if (bottomDividerView != null) {
            bottomDividerView.setVisibility(VISIBLE);
        }
        unInterestView = (IconFont) rootView.findViewById(R.id.uninterest_img);
        titleView = (TextView) rootView.findViewById(R.id.media_recommend_title);
        // Runs last because it needs both unInterestView and recyclerView found above; a layout
        // lacking either fails here.
        bindListeners();
    }

    protected int getItemDecorationWidth() {
        return ITEM_DECORATION_WIDTH;
    }

    protected CardAdapter createAdapter(Context context) {
        return new CardAdapter(context);
    }

    /**
     * A null list becomes empty in the adapter, and the adapter keeps the caller's list itself, so
     * later changes to that list show after the next notify.
     */
    public void setData(List<RssCatListItem> itemList) {
        if (adapter != null) {
            adapter.setItems(itemList);
            adapter.notifyDataSetChanged();
            // Reports positions 0 and 1 straight away, without waiting for layout, since no scroll
            // has settled yet.
            reportInitialExposure();
        }
    }

    /**
     * Rebinds the shown items, so each subscribe button redraws from its item's current state.
     */
    public void refreshSubscribeState() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 设置推荐的标题
     */
    public void setRecomTitle(String title) {
        // A null or empty title leaves the current text. Otherwise the string is parsed as HTML,
        // so tags in it are rendered rather than shown literally.
        if (!StringUtils.isEmpty((CharSequence) title)) {
            titleView.setText(Html.fromHtml(title));
        }
    }

    public TextView getTitleTv() {
        return titleView;
    }

    public void show() {
        // An already visible card skips the animation, so show only animates a card that starts
        // GONE or INVISIBLE.
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        // Grows the height from 0 to getScaleHeight over 300 ms, and the height stays fixed at
        // that value afterwards rather than following the content.
        animateHeight(this, 0, getScaleHeight(), null);
    }

    public void hide() {
        if (getVisibility() == View.GONE) {
            return;
        }
        // Shrinks to 0 and only then sets GONE, so the card keeps its space until the animation
        // ends.
        animateHeight(this, getScaleHeight(), 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
    }

    public void showWithListener(AnimatorListenerAdapter listener) {
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        animateHeight(this, 0, getScaleHeight(), listener);
    }

    public void hideWithListener(AnimatorListenerAdapter listener) {
        if (getVisibility() == View.GONE) {
            return;
        }
        // Unlike hide, this does not set GONE when done. The card stays VISIBLE at height 0, and a
        // later show or showWithListener returns at once unless the listener changes visibility.
        animateHeight(this, getScaleHeight(), 0, listener);
    }

    /**
     * Sums the item height, the header (ds70), ds16 when the bottom divider is not GONE, and
     * EXTRA_HEIGHT. With these resolving to 194, 70, 16 and 50 px the target is 330 px, or 314 px
     * with the divider gone.
     */
    public int getScaleHeight() {
        int height = ITEM_HEIGHT + Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.ds70);
        if (bottomDividerView != null && bottomDividerView.getVisibility() != GONE) {
            height += Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.ds16);
        }
        return height + EXTRA_HEIGHT;
    }

    private void animateHeight(final View view, int start, int end, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // Needs layout params already present, as they are once the view sits in a parent;
                // each frame writes a new fixed height, and setLayoutParams requests a new layout.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(300);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public void removeFromParent() {
        // The parent is cast to ViewGroup, and release runs even when there is no parent.
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        release();
    }

    /**
     * Afterwards the recycler view is gone, so scrollToTop and scroll exposure do nothing. setData
     * still updates the detached adapter and reports the first two items.
     */
    public void release() {
        setOnCardScribeClickListener(null);
        setOnCardItemClickListener(null);
        setDislikeListener(null);
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    public void setBottomDividerVisible(int visible) {
        if (bottomDividerView == null) {
            return;
        }
        bottomDividerView.setVisibility(visible);
    }

    public View getTopDividerView() {
        return topDividerView;
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 为关闭按钮和列表设置监听器
     */
    private void bindListeners() {
        // 增加关闭按钮的可点击区域
        DisplayUtils.expandClickArea(unInterestView, BaseChannelListItemBinder.LARGE_MARGIN);
        // 关闭按钮点击：有外部监听时交给它处理，否则隐藏卡片
        unInterestView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The close button hides the card only when no dislike listener is set; when one
                // is set, hiding is left to that listener.
                if (dislikeListener != null) {
                    dislikeListener.onClick(v);
                } else {
                    hide();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is counted only when scrolling stops, not on each onScrolled step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleExposure();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void reportVisibleExposure() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Only fully visible items count, and both calls return NO_POSITION (-1) when no item is
        // fully visible.
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        // For example, first 2 and last 4 give three items, capped by the number of attached
        // children. With -1 and -1 the count is 1, and position -1 is skipped by the bounds check
        // below.
        int visibleItemCount = Math.min(recyclerView.getChildCount(), lastVisibleItem - firstVisibleItem + 1);
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (position >= 0 && position < itemCount) {
                reportExposure(adapter.getItem(position));
            }
        }
    }

    private void reportInitialExposure() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        // Only the first two positions are reported, each only if the list is that long, so an
        // empty list reports nothing.
        for (int i = 0; i < 2; i++) {
            if (i < count) {
                reportExposure(adapter.getItem(i));
            }
        }
    }

    private void reportExposure(RssCatListItem item) {
        if (item == null) {
            return;
        }
        // Deduplicates on getRealMediaId, so items with equal ids count as one exposure even when
        // they are different objects.
        if (!exposedMediaIds.contains(item.getRealMediaId())) {
            exposedMediaIds.add(item.getRealMediaId());
            if (mrcExposureAction != null) {
                mrcExposureAction.onExposure(item);
            } else {
                reportExposureEvent(item.getRealMediaId());
            }
        }
    }

    private void reportExposureEvent(String mediaId) {
        if (getContext() == null) {
            return;
        }

        String eventName;
        // The event name depends only on the class of this view's context. A context that is none
        // of the three activities, such as a wrapping context, falls through to the last name.
        if (getContext() instanceof ImageDetailActivity) {
            eventName = "boss_detail_tuji_recommedcard_cp_exposure";
        } else if (getContext() instanceof MediaHeartCenterActivity) {
            eventName = "boss_cppage_recommedcard_cp_exposure";
        } else if (getContext() instanceof SplashActivity) {
            eventName = "boss_tl_recommedcard_cp_exposure";
        } else {
            eventName = "boss_detail_recommedcard_cp_exposure";
        }

        SubscriptionReporter.from(getContext())
                .setEventName(eventName)
                .setMediaId(mediaId)
                .build()
                .report();
    }

    /**
     * Same effect as assigning mrcExposureAction directly.
     */
    public void setMrcExplosureAction(OnMrcExposureListener action) {
        this.mrcExposureAction = action;
    }

    public IconFont getUnInterestView() {
        return unInterestView;
    }

    public void setDislikeListener(View.OnClickListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public void setOnCardItemClickListener(OnCardItemClickListener cardItemClickListener) {
        this.cardItemClickListener = cardItemClickListener;
    }

    public void setOnCardScribeClickListener(OnCardScribeClickListener cardScribeClickListener) {
        this.cardScribeClickListener = cardScribeClickListener;
    }

    /**
     * Holds the views of one item. introView, reasonView and debugView may be null when an item
     * layout lacks them, so bindItem checks each; the other views are used unchecked.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public HeadIconView headIconView;
        public TextView userNameView;
        public SubscribeImageAndBgView subscribeView;
        public TextView introView;
        public TextView debugView;
        public TextView reasonView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            headIconView = (HeadIconView) itemView.findViewById(R.id.recommend_item_media_card_head_view);
            userNameView = (TextView) itemView.findViewById(R.id.user_name_tv);
            subscribeView = (SubscribeImageAndBgView) itemView.findViewById(R.id.subscribe_img);
            introView = (TextView) itemView.findViewById(R.id.intro_tv);
            reasonView = (TextView) itemView.findViewById(R.id.recommend_reason_tv);
            debugView = (TextView) itemView.findViewById(R.id.debug_txt_tv);
        }
    }

    protected int getLayoutResourceId() {
        return R.layout.media_recommend_card_layout;
    }

    class CardAdapter extends RecyclerView.Adapter {
        private List<RssCatListItem> items = new ArrayList<>();
        private Context context;

        public CardAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the given list itself, not a copy. Null becomes a new empty list, so getItemCount
         * never sees null.
         */
        public void setItems(List<RssCatListItem> items) {
            this.items = items == null ? new ArrayList<RssCatListItem>() : items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * Inflates getItemLayoutId against the parent for its layout params but without attaching,
         * as RecyclerView requires.
         */
        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            return new ItemViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        public void bindItem(final ItemViewHolder holder, final int position) {
            if (holder == null) {
                return;
            }
            // A null entry returns before any view is touched, leaving whatever the holder showed
            // before.
            final RssCatListItem item = items.get(position);
            if (item == null) {
                return;
            }
            // Sets the item's width and height on each bind through the overridable
            // adjustItemSize.
            adjustItemSize(holder.itemView);

            if (!StringUtils.isEmpty((CharSequence) item.getIcon())) {
                HeadIconUrlBuilder builder = HeadIconUrlBuilder.of(item.getIcon())
                        .defaultIcon(R.drawable.default_icon_head_round)
                        .vipLevel(item.getVipLevel());
                holder.headIconView.setUrlInfo(builder.build());
                holder.headIconView.setVisibility(VISIBLE);
            } else {
                holder.headIconView.setVisibility(GONE);
            }
            // The listeners capture the position and item as of this bind. The outer listener
            // fields are read at click time, so after release clicks reach nothing.
            holder.rootView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (cardItemClickListener != null) {
                        cardItemClickListener.onItemClick((ViewGroup) holder.rootView, v, position, item);
                    }
                }
            });
            // Subscribe state is drawn from the item's own flag plus its index in RssMediaManager
            // on every bind, which is what refreshSubscribeState relies on.
            holder.subscribeView.setSubscribedState(item.isSubscribed(), RssMediaManager.getInstance().getItemIndex(item), false);
            holder.subscribeView.setSubscribeClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (cardScribeClickListener != null) {
                        cardScribeClickListener.onScribeClick((ViewGroup) holder.rootView, v, position, item);
                    }
                }
            });

            holder.userNameView.setText(item.chlname);

            // vip_desc wins, and desc is used only when vip_desc is null or empty.
            String intro = item.vip_desc;
            if (TextUtils.isEmpty(intro)) {
                intro = item.desc;
            }
            if (holder.introView != null) {
                holder.introView.setText(intro);
            }

            if (holder.reasonView != null) {
                TextInfo userInfoData = item.recommendReason;
                bindTextInfo(holder.reasonView, userInfoData);
            }

            if (holder.debugView != null) {
                // Debug text shows only when the item has some and both the debug switch and the
                // stored show-debug preference are on. Otherwise the view is hidden, so a recycled
                // holder loses old text.
                if (!TextUtils.isEmpty(item.debug) && DebugSwitch.isDebugEnabled() && SharedPrefsHelper.isShowDebugInfo()) {
                    holder.debugView.setVisibility(VISIBLE);
                    holder.debugView.setText(item.debug);
                } else {
                    holder.debugView.setVisibility(GONE);
                }
            }
        }

        private void bindTextInfo(TextView textView, TextInfo textInfo) {
            // An absent or empty text hides the view; otherwise the text is shown and its colour
            // applied.
            if (textInfo != null && !StringUtils.isEmpty((CharSequence) textInfo.text)) {
                textView.setVisibility(VISIBLE);
                textView.setText(StringUtils.toDisplayText(textInfo.text));
                try {
                    // A colour string that Color.parseColor cannot read throws here, and the catch
                    // keeps the text visible in whatever colour it had before.
                    textView.setTextColor(Color.parseColor(textInfo.color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (textView != null) {
                    textView.setVisibility(GONE);
                }
            }
        }

        protected void adjustItemSize(View itemView) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Fits two and a half items across the screen minus three gaps. With a 1080 px screen
            // and a 24 px gap, (1080 - 72) * 2 / 5 = 403 px after integer division.
            int itemWidth = (DisplayUtils.getScreenWidth() - ITEM_DECORATION_WIDTH * 3) * 2 / 5;

            // A view without params gets new RecyclerView params; otherwise the existing ones are
            // resized in place.
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(itemWidth, ITEM_HEIGHT);
            } else {
                lp.width = itemWidth;
                lp.height = ITEM_HEIGHT;
            }

            itemView.setLayoutParams(lp);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public RssCatListItem getItem(int position) {
            // Has no lower bound check, so callers must pass a non-negative position; a position
            // past the end returns null.
            if (position < getItemCount()) {
                return items.get(position);
            }
            return null;
        }

        /**
         * Subclasses override this to inflate a different item layout.
         */
        protected int getItemLayoutId() {
            return R.layout.item_media_card;
        }
    }
}
