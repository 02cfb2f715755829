/*
 * Wraps another list-row binder so that its row sits below an optional media header card and a
 * labelled separator band, inside one wrapper layout. bindView inflates the wrapper or reuses an
 * old one, places the delegate's view under the media-header stub, and binds the delegate against
 * the wrapper. bindItem must follow, since it relies on the views found there. Each bindItem first
 * decides whether the top divider shows, then fills the lazily inflated media header from the
 * item's card. Last, it shows the separator band and resizes the divider by looking at this item
 * and the one before it. The divider's thick height in pixels is cached once in a static field
 * shared by all instances.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tencent.lib.skin.attr.SkinHelper;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.action.ActionParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.plugin.customvertical.young.YoungPluginHelper;
import com.tencent.reading.plugin.verticlal.VerticalPluginChecker;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.util.FeedListFilter;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.card.SubscribeCard;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.event.CatSubscribeEvent;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

/**
 * 推荐频道列表项顶部媒体头图binder
 */
public class MediaHeaderBinder extends DelegatingItemBinder<BaseChannelListItemBinder> {

    /**
     * Fallback colour for the separator text and icon, used when the item gives no colour or its
     * colour string fails to parse.
     */
    private static final int defaultSeparatorColor = Color.parseColor("#ff9400");
    public TextView userNameText;
    public ConstraintLayout topGroupLayout;
    public AsyncImageBroderView userIconView;
    public ImageView userVerifyIcon;
    public TextView introText;
    public SubscribeImageView subscribeView;
    public View itemView;
    private View innerView;
    protected Context context;
    private View dividerView;
    protected int itemPosition;
    protected View clipboardRoot;
    protected TextView clipboardText;
    protected IconFont clipboardIcon;
    protected View clipboardLineLeft;
    protected View clipboardLineRight;
    protected ViewStub clipboardStub;
    private View horBaselineView;
    private ViewStub mediaHeaderStub;
    private ConstraintLayout mediaHeaderLayout;
    private ConstraintSet constraintSet;

    /**
     * Pixel size of R.dimen.dp6, read on first use by getDp6Size; zero means it has not been read
     * yet.
     */
    private static int cachedDp6Size;

    public MediaHeaderBinder(BaseChannelListItemBinder delegate) {
        super(delegate);
        context = delegate.context;
        skipDelegateBind = true;
    }

    /**
     * Expects itemView to be set by bindView. When a delegate view was obtained, it is added to
     * the top group with its top constrained to the bottom of the media-header stub, so the
     * delegate row is laid out below the header slot.
     */
    protected void setupViews(ListAdapterBase adapter, ViewGroup parent) {

        mediaHeaderStub = (ViewStub) itemView.findViewById(R.id.media_header_rl);
        dividerView = itemView.findViewById(R.id.top_block_divider);
        resetDividerMargin();
        topGroupLayout = (ConstraintLayout) itemView.findViewById(R.id.top_group_ll);
        clipboardStub = (ViewStub) itemView.findViewById(R.id.just_watch_from_clipboard);
        constraintSet = new ConstraintSet();
        if (innerView != null) {
            innerView.setId(R.id.channel_list_item_inner_view);
            topGroupLayout.addView(innerView);
            // clone copies the top group's current constraints, so applyTo only adds the new top
            // link and keeps all the others.
            constraintSet.clone(topGroupLayout);
            constraintSet.connect(innerView.getId(), ConstraintSet.TOP, mediaHeaderStub.getId(),
                    ConstraintSet.BOTTOM);
            constraintSet.applyTo(topGroupLayout);
        }
        // The wrapper draws its own divider, so the delegate's margin strip is hidden here and
        // again on each non-special bind.
        if (delegate.marginView != null) {
            // 隐藏原有的分割线
            delegate.marginView.setVisibility(View.GONE);
        }
        // The delegate is bound with the wrapper as its view, which by now contains the inner view
        // added above.
        delegate.bindView(itemView, adapter, parent);
    }

    @Override
    public void bindView(View oldView, ListAdapterBase adapter, ViewGroup parent) {
        super.bindView(oldView, adapter, parent);

        // With no view to recycle, this inflates a new wrapper without attaching it to parent and
        // asks the delegate for a fresh inner view. A recycled view is reused as is, and innerView
        // keeps its last value.
        if (oldView == null) {
            System.currentTimeMillis();
            itemView = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
            System.currentTimeMillis();
            innerView = delegate.obtainView(null, parent);
            System.currentTimeMillis();
        } else {
            itemView = oldView;
        }

        setupViews(adapter, parent);
    }

    @Override
    public void bindItem(Item item, int itemPosition) {
        super.bindItem(item, itemPosition);

        // Kept for bindSeparator and updateDividerVisibility, which look at the item at
        // itemPosition - 1.
        this.itemPosition = itemPosition;

        // Visibility is settled before bindSeparator runs, because updateDivider only restyles a
        // divider that is visible.
        if (dividerView != null) {
            //第一个不显示分割线
            dividerView.setVisibility(itemPosition == 0 ? View.GONE : View.VISIBLE);
        }

        // For these two section indexes the divider stays hidden at any position; for all others,
        // updateDividerVisibility may override the position rule.
        if (isSpecialChannel()) {
            //特定频道不显示分割线
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        } else {
            // 隐藏原有的分割线
            if (delegate.marginView != null) {
                delegate.marginView.setVisibility(View.GONE);
            }

            //处理分割线的显示隐藏
            updateDividerVisibility(item.isRssHead(), item.isRssSecond());
        }

        bindMediaHeader(item);

        bindSeparator(item);
    }

    /**
     * The wrapped binder, whose row sits below the media header.
     */
    public BaseChannelListItemBinder getClipboardStub() {
        return delegate;
    }

    private boolean isSpecialChannel() {
        return delegate.sectionIndex == 75
                || delegate.sectionIndex == 87;
    }

    /**
     * Shows the band when this item has a separator title. The divider gets the thick separator
     * style both for that item and for the item right after it. For example, with a separator at
     * position 3, the visible dividers at positions 3 and 4 turn thick and position 5 goes back to
     * thin.
     */
    protected void bindSeparator(Item item) {

        // 当前item包含separator信息
        if (item.separator != null && !TextUtils.isEmpty(item.separator.title)) {
            // 确保ui已经就绪
            if (ensureClipboardView()) {
                clipboardRoot.setVisibility(View.VISIBLE);
                clipboardText.setText(item.separator.title);

                int color;
                // An empty colour string keeps the default colour and leaves the side lines'
                // backgrounds untouched.
                if (TextUtils.isEmpty(item.separator.color)) {
                    color = defaultSeparatorColor;
                } else {
                    // A malformed colour makes parseColor throw inside this block. The catch then
                    // falls back to the default colour for text and icon, but a gradient applied
                    // before the failure stays in place.
                    try {
                        color = Color.parseColor(item.separator.color);
                        applyGradient(GradientDrawable.Orientation.RIGHT_LEFT, clipboardLineLeft,
                                color, item.separator.color);
                        applyGradient(GradientDrawable.Orientation.LEFT_RIGHT, clipboardLineRight,
                                color, item.separator.color);
                    } catch (Exception e) {
                        e.printStackTrace();
                        color = defaultSeparatorColor;
                    }
                }
                clipboardText.setTextColor(color);
                clipboardIcon.setIconColor(color);
            }

            // 存在separator，调整分割线的粗细和颜色
            updateDivider(true);
        } else {
            // The band may not exist yet, because its stub is inflated only on the first item that
            // has a separator.
            if (clipboardRoot != null) {
                clipboardRoot.setVisibility(View.GONE);
            }

            // 不存在separator，需要判断前一个item是否包含separator信息
            Item lastItem = getChannelAdapter().getItem(new DataAdapter.PositionRange(itemPosition - 1));
            // A null previous item counts as having no separator and gives the thin divider.
            if (lastItem != null && lastItem.separator != null && !TextUtils
                    .isEmpty(lastItem.separator.title)) {
                updateDivider(true);
            } else {
                updateDivider(false);
            }
        }
    }

    /**
     * Inflates the clipboard stub once and caches its child views; later calls only report whether
     * the band exists. The caching is needed because a ViewStub can be inflated only once.
     */
    boolean ensureClipboardView() {
        if (clipboardRoot == null) {
            clipboardRoot = inflateClipboardView();

            if (clipboardRoot != null) {
                clipboardText = (TextView) clipboardRoot
                        .findViewById(R.id.just_watch_from_clipboard_text);
                clipboardIcon = (IconFont) clipboardRoot
                        .findViewById(R.id.just_watch_from_clipboard_icon);
                clipboardLineLeft = clipboardRoot.findViewById(R.id.just_watch_from_clipboard_line_left);
                clipboardLineRight = clipboardRoot.findViewById(R.id.just_watch_from_clipboard_line_right);
            }
        }

        return clipboardRoot != null;
    }

    /**
     * Returns null when the layout has no such stub, in which case the band is never shown.
     */
    protected View inflateClipboardView() {
        return clipboardStub == null ? null : clipboardStub.inflate();
    }

    /**
     * Turns the line's gradient background into a fade from the separator colour to the same
     * colour with zero alpha. For example, "#ff9400" becomes "#00ff9400" by inserting 00 after the
     * hash. Lines whose background is not a GradientDrawable are left alone.
     */
    private void applyGradient(GradientDrawable.Orientation orientation, View lineView, int color,
            String colorHexStr) {
        Drawable background = lineView.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;

            // 将 colorStr 转换为alph为0的color
            StringBuffer colorStrBuf = new StringBuffer(colorHexStr);
            colorStrBuf.insert(1, "00");
            String transparentColorHexStr = colorStrBuf.toString();

            // 设置渐变色等参数
            int[] colors = new int[] { color, Color.parseColor(transparentColorHexStr) };
            // setColors and setOrientation run only on API 16 and above; older devices keep the
            // drawable's original colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gradientDrawable.setColors(colors);
                gradientDrawable.setOrientation(orientation);
            }
        }
    }

    /**
     * 根据是否存在separator设置可见分割线的粗细、颜色和margin
     */
    protected void updateDivider(boolean hasSeparator) {

        // Does nothing for a hidden divider. Below, it also does nothing when the height already
        // matches the wanted state: thick means exactly the dp6 size, and thin means any other
        // height.
        if (dividerView != null && dividerView.getVisibility() == View.VISIBLE) {
            SkinHelper.applySkin(dividerView, null, hasSeparator);

            ViewGroup.LayoutParams lp = dividerView.getLayoutParams();

            // For example, if dp6 is 18 px and the divider is 1 px, a call with true passes the
            // check and sets height 18, zero margins and the fixed light colour. A later call with
            // false sees 18 and switches back to the skin's thin height, the list padding margins
            // and the skin colour.
            int t = getDp6Size(context);

            if (lp != null && ((hasSeparator && lp.height != t) || (!hasSeparator
                    && lp.height == t))) {
                int newDividerHeight;

                if (hasSeparator) {
                    newDividerHeight = t;
                } else {
                    newDividerHeight = (int) Math.ceil(
                            SkinManager.getInstance().getDimension(R.dimen.rss_item_divider_height));
                }

                // 左右边距
                int newMarginLeft;
                int newMarginRight;
                if (hasSeparator) {
                    newMarginLeft = 0;
                    newMarginRight = 0;
                } else {
                    newMarginLeft = (int) Math.ceil(SkinManager.getInstance()
                            .getDimension(R.dimen.cy_list_item_padding_left));
                    newMarginRight = ChannelListStyle.imageEdgeMargin;
                }

                // 底色颜色
                int dividerColor;
                if (hasSeparator) {
                    dividerColor = Color.parseColor("#f7f7fa");
                } else {
                    dividerColor = SkinManager.getInstance().getColor(R.color.rss_head_divider_color);
                }

                // 赋值
                boolean needNewMargin = false;
                // setLayoutParams, which requests a new layout, runs only when the height or a
                // margin actually changes; the fields are written either way.
                if (lp.height != newDividerHeight) {
                    needNewMargin = true;
                }
                lp.height = newDividerHeight;

                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    if (needNewMargin
                            || mlp.leftMargin != newMarginLeft
                            || mlp.rightMargin != newMarginRight) {

                        needNewMargin = true;
                    } else {
                        needNewMargin = false;
                    }
                    mlp.leftMargin = newMarginLeft;
                    mlp.rightMargin = newMarginRight;
                }

                if (needNewMargin) {
                    dividerView.setLayoutParams(lp);
                }

                // The colour is applied on every change of state, even when the layout params are
                // not reset.
                dividerView.setBackgroundColor(dividerColor);
            }
        }
    }

    /**
     * The cache is a static field shared by every instance; if the dimension resolves to 0, it is
     * read again on each call.
     */
    public static int getDp6Size(Context context) {
        // 只读取一次并缓存
        if (cachedDp6Size == 0) {
            cachedDp6Size = context.getResources().getDimensionPixelSize(R.dimen.dp6);
        }
        return cachedDp6Size;
    }

    /**
     * Hides the header when the item has no card, or when the card is not to be shown as a header;
     * requestLayout lets the row height follow.
     */
    protected void bindMediaHeader(Item item) {

        RssCatListItem catListItem = item.getCard();

        if (catListItem == null) {
            //没有MediaHeader
            if (mediaHeaderLayout != null) {
                mediaHeaderLayout.setVisibility(View.GONE);
                itemView.requestLayout();
            }
            return;
        }

        if (catListItem.isShowMediaAsHeader()) {

            // Inflated on first need and then kept, since the stub can be inflated only once; its
            // child views are cached along with it.
            if (mediaHeaderLayout == null) {

                mediaHeaderLayout = (ConstraintLayout) mediaHeaderStub.inflate();
                horBaselineView = mediaHeaderLayout.findViewById(R.id.hor_baseline);
                userIconView = (AsyncImageBroderView) mediaHeaderLayout.findViewById(R.id.user_icon_aibv);
                userNameText = (TextView) mediaHeaderLayout.findViewById(R.id.user_name_tv);
                userVerifyIcon = (ImageView) mediaHeaderLayout.findViewById(R.id.user_v_icon);
                introText = (TextView) mediaHeaderLayout.findViewById(R.id.intro_tv);
                subscribeView = (SubscribeImageView) mediaHeaderLayout.findViewById(R.id.subscribe_sv);
            }

            mediaHeaderLayout.setVisibility(View.VISIBLE);
            itemView.requestLayout();
            bindMediaCard(catListItem);

        } else {

            if (mediaHeaderLayout != null) {
                mediaHeaderLayout.setVisibility(View.GONE);
                itemView.requestLayout();
            }
        }
    }

    /**
     * Listeners are set again on every bind, so each one acts on the card of the current item and
     * not on one an earlier bind of this recycled view showed.
     */
    private void bindMediaCard(final RssCatListItem catListItem) {

        userNameText.setText(catListItem.getChlname());
        String userIconUrl = catListItem.getIcon();

        userIconView.setUrl(ImageUrlBuilder
                .create(userIconUrl, null, null, R.drawable.default_icon_head_round)
                .build());

        userIconView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SubscriptionJumper
                        .jumpToMedia(context, catListItem, "daily_timeline");
                YoungPluginHelper.openYoung(context);
            }
        });

        userNameText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SubscriptionJumper
                        .jumpToMedia(context, catListItem, "daily_timeline");
                YoungPluginHelper.openYoung(context);
            }
        });

        userVerifyIcon.setVisibility(catListItem.isBigV() ? View.VISIBLE : View.GONE);

        // The baseline under the name shows only when a short description exists.
        setTextOrHide(introText, catListItem.shortDesc);
        horBaselineView.setVisibility(!TextUtils.isEmpty(catListItem.shortDesc)
                ? View.VISIBLE : View.GONE);

        // young 来源下始终展示媒体头部
        if ("kb_news_young1".equals(PageTracker.sourceId)) {
            // For this source the header and baseline are forced visible even when the description
            // is empty, while the intro text still hides when empty.
            YoungPluginHelper.openYoungHeader(context);
            mediaHeaderLayout.setVisibility(View.VISIBLE);
            horBaselineView.setVisibility(View.VISIBLE);
            setTextOrHide(introText, catListItem.shortDesc);
        }

        // Sets the button from the stored subscription state before the click listener is
        // attached.
        bindSubscribeState(catListItem, subscribeView);
        subscribeView.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {

                YoungPluginHelper.openYoungSubscribe(context);
                ExtraInfoHelper.setFrom(catListItem, "mediaRecommend");
                // 上报点击
                if (delegate != null && delegate.getItemAtPosition() != null) {
                    // Reports action 2 when the delegate's item is already subscribed and 1
                    // otherwise, together with the media id of that item's card.
                    final Item item = delegate.getItemAtPosition();
                    ElementAreaReport.create().setArea("list_article").setAction(ActionParams.create(item.isSubscribe() ? "2" : "1"))
                            .setElement(ElementInfoBuilder.buildElementInfo(item)).withParam("media_id", item.getCard().getRealMediaId()).send();
                }
                CatSubscribeEvent.builder().card(SubscribeCard.class).item(catListItem).view(subscribeView).build().post();
                // 获取之前的订阅状态
                boolean oldState = RssMediaManager.getInstance().isItemSubscribed(catListItem);
                // Reports cancel when the card was subscribed at click time, and sub otherwise.
                SubscriptionReporter.with(context)
                        .action(oldState ? "cancel" : "sub")
                        .eventId("boss_subscribe_button_clicked").pageName("TLSelectedMedia")
                        .build().report();
            }
        });
    }

    /**
     * Hides the view for empty or null text; otherwise shows it with that text.
     */
    private void setTextOrHide(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定订阅状态到订阅按钮
     */
    public static void bindSubscribeState(RssCatListItem catListItem, SubscribeImageView subscribeView) {
        // A null card makes the button INVISIBLE rather than GONE, so it keeps its space in the
        // layout. A non-null card re-enables the button and stores the card in its tag.
        if (catListItem != null) {
            boolean isSubed = RssMediaManager.getInstance().isItemSubscribed(catListItem);
            subscribeView.setVisibility(View.VISIBLE);
            subscribeView.setEnabled(true);
            subscribeView.setSubscribedState(isSubed, false);
            subscribeView.setTag(R.id.subview_rss_cat_listitem, catListItem);
        } else {
            subscribeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 返回根布局
     */
    @Override
    public View getItemView() {
        return this.itemView;
    }

    /**
     * Shows the divider by default and hides it for the head item when the adapter autoplays. A
     * shown divider is then kept only if the cell before passes FeedListFilter.shouldShowFeedItem.
     * For the second item under autoplay, shouldHideDivider decides first. In a vertical channel
     * with a header, it hides the divider and skips that check; so autoplay, isSecond and a
     * vertical channel with a header give GONE.
     */
    protected void updateDividerVisibility(boolean isHead, boolean isSecond) {
        if (dividerView != null) {
            boolean needShowDivider = true;
            if (getChannelAdapter().autoPlay && isHead) {
                needShowDivider = false;
            }
            dividerView.setVisibility(needShowDivider ? View.VISIBLE : View.GONE);
            if (needShowDivider && getChannelAdapter().autoPlay && isSecond
                    ? shouldHideDivider() : needShowDivider) {
                // 根据前一条item决定是否显示分割线
                if (FeedListFilter.shouldShowFeedItem(
                        getChannelAdapter().getCell(new DataAdapter.PositionRange(itemPosition - 1)))) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns false only after hiding the divider in a vertical channel with a header; in every
     * other case it returns true, which lets the previous-cell check run.
     */
    private boolean shouldHideDivider() {
        // 垂直频道且包含头部时隐藏分割线
        if (VerticalPluginChecker.isVerticalChannel(getChannelAdapter().getChannel())
                && getChannelAdapter().hasHeader) {
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
                return false;
            }
        }
        return true;
    }

    /**
     * Reapplies the divider's right margin from ChannelListStyle.imageEdgeMargin after a style
     * change, as setupViews does on first bind.
     */
    @Override
    protected void onStyleChanged(Item item) {
        super.onStyleChanged(item);
        resetDividerMargin();
    }

    private void resetDividerMargin() {
        if (dividerView != null) {
            ViewGroup.LayoutParams params = dividerView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).rightMargin = ChannelListStyle.imageEdgeMargin;
                dividerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Wrapper layout inflated in bindView; it must contain every id that setupViews looks up.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.item_recommend_channel_wrapper_item;
    }
}
