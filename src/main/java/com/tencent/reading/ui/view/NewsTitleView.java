/*
 * Detail-page header that shows an article's title, a media title card, an optional top ad, an
 * optional god-comment preview and an optional rumor panel, and takes part in nested scrolling.
 * bindItem drives binding: it lays out the title, picks and attaches a title card, then decides
 * which of the optional sections are visible. The title card can come from a shared view pool and
 * is handed back to it in release. consumeScroll moves the parent by the amount it absorbs and
 * tracks that offset in scrollContentTop, while checkVisibility fires exposure reports and
 * visibility callbacks on state changes.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.comment.view.GodCommentPreView;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RumorInfo;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.reading.module.comment.viewpool.ViewTypeProvider;
import com.tencent.reading.module.webdetails.cascadecontent.DetailTitleCardView;
import com.tencent.reading.module.webdetails.cascadecontent.DetailTitleMediaCardSingleLineView;
import com.tencent.reading.module.webdetails.cascadecontent.DetailTitleMediaCardView;
import com.tencent.reading.module.webdetails.cascadecontent.NestedHeaderScrollView;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rapidview.container.DynamicAdLayout;
import com.tencent.reading.search.activity.FocusTagDetailActivity;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutBuilder;
import com.tencent.reading.ui.componment.textlayoutbuilder.span.DefaultTextSpanHandler;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FontManager;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.HashMap;
import java.util.Map;

public class NewsTitleView extends RelativeLayout implements ViewTypeProvider, NewsDetailView.ScrollContent,
        NewsDetailView.ScrollObserver, TextLinkSpan.LinkClickListener {
    private Context context;
    /**
     * Link color for the focus-tag span that setTitle puts into the title text.
     */
    private final int titleColor = 0xff3d6aa8;
    private DetailTitleCardView titleCardView;
    private DynamicAdLayout topAdLayout;
    private TextLayoutView titleTextView;
    /**
     * Left and right title margin in pixels, set by every constructor; buildTitleLayout subtracts
     * it twice from the screen width.
     */
    private final int horizontalMargin;

    private GodCommentPreView godCommentView;
    private NestedHeaderScrollView outerScrollView;
    private DetailViewPool viewPool;
    private WritingCommentView.DetailCommentChangeListener commentChangeClick;
    /**
     * How far this view has been scrolled through its own content; consumeScroll keeps it between
     * 0 and the measured height, and release resets it to 0.
     */
    private int scrollContentTop;
    /**
     * Id of the focus tag found in the current title; it is only replaced when a later title
     * contains a tag match, and onLinkClick passes it on.
     */
    private String focusTagId;
    private Item item;
    /**
     * True once the god-comment exposure has been reported during the current on-screen stretch,
     * so the report is not repeated on every check.
     */
    private boolean godCommentExposed = false;
    /**
     * Shared output buffer for every getGlobalVisibleRect call in checkVisibility.
     */
    private Rect visibleRect = new Rect();
    /**
     * Starts true, so the listener's first callback comes when the view first leaves the screen.
     */
    private boolean visibleState = true;
    private RumorViewHolder rumorViewHolder;
    private FrameLayout titleCardContainer;
    private String launchFrom;

    private OnVisibleChangeListener visibleChangeListener;

    public interface OnVisibleChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    public NewsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalMargin = Application.getInstance().getResources()
                .getDimensionPixelOffset(R.dimen.news_detail_left_right_margin);
    }

    public NewsTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        horizontalMargin = Application.getInstance().getResources()
                .getDimensionPixelOffset(R.dimen.news_detail_left_right_margin);
    }

    /**
     * Only this constructor inflates the layout and sets context; the attribute-set constructors
     * leave the child views, context and pool null.
     */
    public NewsTitleView(Context context, DetailViewPool pool) {
        super(context);
        horizontalMargin = Application.getInstance().getResources()
                .getDimensionPixelOffset(R.dimen.news_detail_left_right_margin);
        viewPool = pool;
        initViews(context);
    }

    /**
     * Inflates the layout into this view and caches the title, card container and ad container,
     * all of which later methods use without null checks.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.detail_title_view_layout,
                this, true);

        titleTextView = (TextLayoutView) this.findViewById(R.id.title);
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleTextView.getLayoutParams();
        if (titleLayoutParams != null) {
            titleLayoutParams.topMargin = (int) SkinManager.getInstance().getDimension(R.dimen.news_detail_title_margin_top);
        }
        titleCardContainer = (FrameLayout) findViewById(R.id.title_card_view);
        topAdLayout = (DynamicAdLayout) this.findViewById(R.id.top_ad_container);
    }

    public void setViewChunk(DetailViewPool pool) {
        viewPool = pool;
    }

    /**
     * Chooses the card type: articles that fail isNormalArticle get the plain media view; normal
     * articles get the full media card when the detail's card has a non-empty icon, otherwise the
     * single-line card. The container is cleared first, so it holds only the new card.
     */
    private void setupTitleCard(SimpleNewsDetail detail) {
        ViewType type = ViewType.DETAIL_TITLE_MEDIA_VIEW;

        if (isNormalArticle(item)) {
            if (detail != null && detail.getCard() != null &&
                    !StringUtils.isEmpty((CharSequence) detail.getCard().getIcon())) {
                type = ViewType.DETAIL_TITLE_MEDIA_CARD_VIEW;
            } else {
                type = ViewType.DETAIL_TITLE_MEDIA_CARD_SINGLE_LINE_VIEW;
            }
        }
        titleCardView = createTitleCard(type);
        titleCardContainer.removeAllViews();
        titleCardContainer.addView(titleCardView);
        // An empty launch source is not forwarded; setLaunchFrom forwards later values to the
        // current card.
        if (!TextUtils.isEmpty(launchFrom)) {
            titleCardView.setLaunchFrom(launchFrom);
        }
    }

    /**
     * A pooled view is reused only if it is a DetailTitleCardView; otherwise a new instance of the
     * class matching the type is built, using the pool's context when a pool exists and this
     * view's context when not. Any other type, including the plain media view type, falls back to
     * DetailTitleCardView.
     */
    private DetailTitleCardView createTitleCard(ViewType type) {
        if (viewPool != null) {
            ViewTypeProvider vp = viewPool.obtainView(type);
            if (vp instanceof DetailTitleCardView) {
                return (DetailTitleCardView) vp;
            } else {
                if (type == ViewType.DETAIL_TITLE_MEDIA_CARD_VIEW) {
                    return new DetailTitleMediaCardView(viewPool.getContext());
                } else if (type == ViewType.DETAIL_TITLE_MEDIA_CARD_SINGLE_LINE_VIEW) {
                    return new DetailTitleMediaCardSingleLineView(viewPool.getContext());
                }
                return new DetailTitleCardView(viewPool.getContext());
            }
        } else {
            if (type == ViewType.DETAIL_TITLE_MEDIA_CARD_VIEW) {
                return new DetailTitleMediaCardView(this.context);
            } else if (type == ViewType.DETAIL_TITLE_MEDIA_CARD_SINGLE_LINE_VIEW) {
                return new DetailTitleMediaCardSingleLineView(this.context);
            }
            return new DetailTitleCardView(this.context);
        }
    }

    /**
     * False for a null item or for any of the five listed article type strings, true for every
     * other type, including a null type.
     */
    public static boolean isNormalArticle(Item item) {
        return item != null
                && !"301".equals(item.getArticletype())
                && !"334".equals(item.getArticletype())
                && !"88".equals(item.getArticletype())
                && !"1".equals(item.getArticletype())
                && !"4".equals(item.getArticletype());
    }

    /**
     * Inflates the ViewStub, which only works once, so callers check godCommentView for null
     * first; the preview starts hidden until bindItem shows it.
     */
    private void initGodCommentView() {
        View view = ((ViewStub) findViewById(R.id.super_comment_content)).inflate();
        if (view != null) {
            godCommentView = (GodCommentPreView) view.findViewById(R.id.list_god_comment);
            if (godCommentView != null) {
                godCommentView.setVisibility(GONE);
            }
        }
    }

    /**
     * Moves the parent by the distance absorbed and keeps scrollContentTop within 0 and the
     * measured height. Example: top 100, height 300, dy 250 gives a target of 350, so only 200 is
     * moved and top becomes 300. Scrolling back with top 100 and dy -150 moves the parent by -100
     * and top becomes 0.
     */
    @Override
    public void consumeScroll(int dx, int dy, int[] consumed) {
        // Only the dy > 0 branch reads this target, so clamping it at zero has no effect on the
        // result.
        int scrollContentTopTarget = Math.max(0, scrollContentTop + dy);
        int contentHeight = Math.max(0, getMeasuredHeight());
        if (dy > 0) {
            if (scrollContentTopTarget <= contentHeight) {
                consumed[1] += dy;
                scrollContentTop += dy;
                if (getParent() != null && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).scrollBy(dx, dy);
                }
            } else {
                int moved = contentHeight - scrollContentTop;
                scrollContentTop = contentHeight;
                consumed[1] += moved;
                if (getParent() != null && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).scrollBy(dx, moved);
                }
            }
        } else {
            // A dy of zero also takes this branch and changes nothing.
            if (scrollContentTop + dy >= 0) {
                scrollContentTop += dy;
                // dy is negative here, so this adds its magnitude to consumed[1], as the clamped
                // case below also does.
                consumed[1] -= dy;
                if (getParent() != null && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).scrollBy(dx, dy);
                }
            } else {
                int moved = scrollContentTop;
                scrollContentTop = 0;
                consumed[1] += moved;
                if (getParent() != null && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).scrollBy(dx, -moved);
                }
            }
        }
    }

    @Override
    public int getScrollContentTop() {
        return scrollContentTop;
    }

    @Override
    public int getScrollContentHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getDynamicContentHeight() {
        return getMeasuredHeight();
    }

    /**
     * Forwards the value to the title card's setCommentCount; bindItem must have run first,
     * because titleCardView is only created there.
     */
    public void updateTitleCardScroll(int maxDx) {
        titleCardView.setCommentCount(maxDx);
    }

    /**
     * The ad section is shown only when bindAdData reports that it bound an ad; a null article
     * hides it without binding.
     */
    public void bindAd(Item articleItem, final Map<String, Var> globalVar) {
        if (null == topAdLayout) {
            return;
        }
        boolean hasAd = false;
        if (null != articleItem) {
            // The outer scroll view must be set through setOuterScrollView before this call, or
            // null is passed as the host.
            topAdLayout.setScrollableHost(outerScrollView, false);
            hasAd = topAdLayout.bindAdData(articleItem, globalVar);
        }
        topAdLayout.setVisibility(hasAd ? View.VISIBLE : View.GONE);
    }

    /**
     * articleItem must be non-null. A focus tag is only used when the item has one, its rss type
     * is "1" and the remote config has tag links enabled.
     */
    public void setTitle(Item articleItem) {
        FocusTag focusTag = null;
        focusTag = (articleItem.getFocusTag() != null
                && "1".equals(articleItem.getRssType())
                && RemoteConfigHelper.getInstance().getRemoteConfig().getOpenTagLink() == 1)
                ? articleItem.getFocusTag() : null;

        // Html.fromHtml strips markup, so the text that is checked and laid out is plain text.
        String title = Html.fromHtml(articleItem.getTitle()).toString();
        // An empty title or any of the three listed article types hides the title and skips the
        // layout, which leaves focusTagId as it was.
        if (StringUtils.isEmpty((CharSequence) title)
                || "35".equals(articleItem.getArticletype())
                || "39".equals(articleItem.getArticletype())
                || "36".equals(articleItem.getArticletype())) {
            titleTextView.setVisibility(GONE);
            return;
        }

        titleTextView.setVisibility(VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        if (focusTag != null) {
            // The match ignores case and only the first occurrence gets a link. Example: title
            // "Top News today" with tag "news" gives index 4, and the span covers "News" at 4 to 8
            // in the title's own case.
            int index = title.toLowerCase().indexOf(focusTag.getTagName().toLowerCase());
            if (index > -1) {
                this.focusTagId = focusTag.getId();
                String name = title.substring(index, index + focusTag.getTagName().length());
                TextLinkSpan span = new TextLinkSpan(titleColor, name, this);
                builder.setSpan(span,
                        index,
                        index + focusTag.getTagName().length(),
                        0);
            }
        }
        Layout layout = buildTitleLayout(builder);
        titleTextView.setLayout(layout);
    }

    /**
     * The width is the screen width minus both margins, and the text size is the skin's size
     * multiplied by the user text scale.
     */
    private Layout buildTitleLayout(SpannableStringBuilder builder) {
        TextLayoutBuilder layoutBuilder = new TextLayoutBuilder();
        layoutBuilder.setIncludeFontPadding(true);
        layoutBuilder.setMultiLine(true);
        layoutBuilder.setWidth(DisplayUtils.getScreenWidth() - horizontalMargin * 2, 2);
        layoutBuilder.setSpanHandler(new DefaultTextSpanHandler());
        layoutBuilder.setTextSize((int) (SkinManager.getInstance().getDimension(R.dimen.news_detail_title_text_size) * SettingManager.getInstance().getTextScale()));
        layoutBuilder.setLineSpacing(SkinManager.getInstance().getDimension(R.dimen.news_detail_title_text_space));
        layoutBuilder.setTextColor(SkinManager.getInstance().getColor(R.color.detail_title_text_color));
        // Letter spacing is only applied on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutBuilder.setLetterSpacing(
                    StringUtils.toLetterSpacing(
                            SkinManager.getInstance().getDimensionValue(R.dimen.news_detail_title_text_letter_space)));
        }
        layoutBuilder.setTypeface(FontManager.getInstance().getTypeface());
        layoutBuilder.setText(builder);
        return layoutBuilder.build();
    }

    /**
     * Order matters: the title is set first, then setupTitleCard creates titleCardView, which the
     * rest of this method uses. item must be non-null, since its article type is read before any
     * null check.
     */
    public void bindItem(SimpleNewsDetail detail, Item item) {
        this.item = item;
        setTitle(item);
        setupTitleCard(detail);
        titleCardView.bindItem(item, detail);

        // For this type the god-comment preview is hidden and the method returns early, skipping
        // the super-comment flag and the rumor panel.
        if ("334".equals(item.getArticletype())) {
            if (godCommentView != null) {
                godCommentView.setVisibility(GONE);
            }
            return;
        }
        // God comments are wanted when the item counts any and its type is not "88".
        boolean showGodComments = (item != null && item.hasGodComment > 0);
        if ("88".equals(item.getArticletype())) {
            showGodComments = false;
        }
        if (showGodComments) {
            // When real god comments exist, the inline preview is shown and the card's
            // super-comment entry is hidden. Otherwise the card's entry is shown and the preview
            // is hidden, with its listener cleared.
            if (hasGodComments()) {
                if (godCommentView == null) {
                    initGodCommentView();
                }
                if (godCommentView != null) {
                    godCommentView.bind(item, 1);
                    godCommentView.setVisibility(View.VISIBLE);
                    godCommentView.setDetailCommentChangeClick(commentChangeClick);
                }
                titleCardView.setSuperCommentVisible(false);
            } else {
                titleCardView.setSuperCommentVisible(true);
                if (godCommentView != null) {
                    godCommentView.setVisibility(GONE);
                    godCommentView.setDetailCommentChangeClick(null);
                }
            }
        } else {
            titleCardView.setSuperCommentVisible(false);
            if (godCommentView != null) {
                godCommentView.setVisibility(GONE);
                godCommentView.setDetailCommentChangeClick(null);
            }
        }
        updateRumorView(item, detail);
    }

    /**
     * detail must be non-null. A valid rumor inflates the stub once, binds the info and hides the
     * title card. An invalid one hides the panel and shows the card again, but only if the panel
     * was created earlier; otherwise nothing changes.
     */
    private void updateRumorView(Item item, SimpleNewsDetail detail) {
        LogUploader.debug("Rumor", "rumorInfo: " + detail.rumorInfo);
        if (RumorInfo.valid(item, detail)) {
            if (rumorViewHolder == null) {
                rumorViewHolder = new RumorViewHolder(((ViewStub) findViewById(R.id.detail_rumor_top)).inflate());
                // Turns off child clipping and padding clipping, so content of this view's
                // children is not cut at their bounds or at this view's padding.
                setClipChildren(false);
                setClipToPadding(false);
            }
            rumorViewHolder.bind(detail.rumorInfo);
            titleCardContainer.setVisibility(GONE);
        } else if (rumorViewHolder != null) {
            rumorViewHolder.bind(null);
            titleCardContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing for a null or empty tag name. item must be non-null, since its id goes into
     * both the tag and the reporting extras.
     */
    private void openFocusTag(String articleTagId, String clickTagName, String sourceFrom) {
        if (clickTagName != null && clickTagName.length() > 0) {
            FocusTag tag = new FocusTag(clickTagName, articleTagId, item.getId());

            Bundle bundle = new Bundle();
            bundle.putString("boss_ref_area", "article");
            bundle.putParcelable("boss_ref_element", BossCommentParams.create(tag.getTagName(), "0"));
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("ref_article_id", item.getId());
            bundle.putSerializable("boss_extras", hashMap);

            // A non-empty source uses the overload that passes it on; onLinkClick always passes
            // "title", so clicks on the title link take that path.
            if (!StringUtils.isEmpty((CharSequence) sourceFrom)) {
                FocusTagDetailActivity.startActivity(context, tag, sourceFrom, bundle);
            } else {
                FocusTagDetailActivity.startActivity(context, tag, bundle);
            }
            ReportHelper.reportFocusTagEnter(context, tag, "detail_title");
        }
    }

    /**
     * Called by the TextLinkSpan built in setTitle; the clicked text is used as the tag name.
     */
    @Override
    public void onLinkClick(String link, View widget) {
        openFocusTag(focusTagId, link, "title");
    }

    /**
     * True only when the item has at least one god comment entry and its god comment type is 1 or
     * 3; the info array is read without a null check.
     */
    private boolean hasGodComments() {
        return item != null
                && item.getGodCommentInfo().length > 0
                && (item.godCommentType == 1 || item.godCommentType == 3);
    }

    public void setDetailCommentChangeClick(WritingCommentView.DetailCommentChangeListener changeClick) {
        this.commentChangeClick = changeClick;
    }

    /**
     * Edge-triggered: the exposure event fires when a shown god-comment preview gets on-screen
     * area, and the flag resets once it has none, so coming back on screen reports again. The
     * listener is called only when this view's on-screen state actually changes.
     */
    @Override
    public void checkVisibility(int typeId) {
        if (godCommentView != null && godCommentView.getVisibility() == VISIBLE) {
            if (!godCommentExposed && godCommentView.getGlobalVisibleRect(visibleRect)) {
                godCommentExposed = true;
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("is_timeline", false);
                properties.put("article_type", (item == null) ? "" : item.getArticletype());
                properties.put("article_id", (item != null) ? item.getId() : "");
                BossReporter.trackEventWithProps(Application.getInstance(),
                        "boss_godcomments_exposure", properties);
            } else if (godCommentExposed && !godCommentView.getGlobalVisibleRect(visibleRect)) {
                godCommentExposed = false;
            }
        }

        if (!visibleState && getGlobalVisibleRect(visibleRect)) {
            visibleState = true;
            if (visibleChangeListener != null) {
                visibleChangeListener.onVisibilityChanged(visibleState);
            }
        } else if (visibleState && !getGlobalVisibleRect(visibleRect)) {
            visibleState = false;
            if (visibleChangeListener != null) {
                visibleChangeListener.onVisibilityChanged(visibleState);
            }
        }
    }


    /**
     * Holds the rumor panel's views, found once in the constructor, and fills them from a
     * RumorInfo.
     */
    private class RumorViewHolder {
        private final View rootView;
        private final TextView abstractView;
        private final ImageView statusView;
        private final HeadIconView authorHeadView;
        private final TextView authorNameView;
        private final TextView authorDescView;
        private final TextView resultView;
        private final TextView verifiPointsView;

        private RumorViewHolder(View rootView) {
            this.rootView = rootView;
            abstractView = ((TextView) rootView.findViewById(R.id.rumor_abstract));
            statusView = ((ImageView) rootView.findViewById(R.id.rumor_status));
            authorHeadView = ((HeadIconView) rootView.findViewById(R.id.rumor_author_head));
            authorNameView = ((TextView) rootView.findViewById(R.id.rumor_author_name));
            authorDescView = ((TextView) rootView.findViewById(R.id.rumor_author_desc));
            resultView = ((TextView) rootView.findViewById(R.id.rumor_result));
            verifiPointsView = ((TextView) rootView.findViewById(R.id.rumor_verifi_points_title));
        }

        /**
         * A null info hides the whole panel. A non-null info does not set the panel visible again
         * and needs a non-null author.
         */
        public void bind(RumorInfo item) {
            if (item == null) {
                rootView.setVisibility(GONE);
            } else {
                abstractView.setText(item.rumorAbstract);

                // A status other than 1, 2 or 3 leaves the previously set icon.
                switch (item.status) {
                    case 1: //辟谣
                        statusView.setImageResource(R.drawable.detail_rumor_real);
                        break;
                    case 2: //谣言
                        statusView.setImageResource(R.drawable.detail_rumor_fake);
                        break;
                    case 3: //存疑
                        statusView.setImageResource(R.drawable.detail_rumor_doubt);
                        break;
                }

                // An empty author name hides the head, name and description together. An empty
                // head URL leaves the head view's earlier image in place while the view is still
                // shown.
                if (TextUtils.isEmpty(item.author.name)) {
                    authorHeadView.setVisibility(GONE);
                    authorNameView.setVisibility(GONE);
                    authorDescView.setVisibility(GONE);
                } else {
                    if (!TextUtils.isEmpty(item.author.head)) {
                        authorHeadView.setUrlInfo(HeadIconUrlBuilder.of(item.author.head)
                                .placeholder(R.drawable.comment_wemedia_head).build());
                    }
                    authorNameView.setText(item.author.name);
                    authorDescView.setText(item.author.desc);
                    authorHeadView.setVisibility(VISIBLE);
                    authorNameView.setVisibility(VISIBLE);
                    authorDescView.setVisibility(VISIBLE);
                }

                if (TextUtils.isEmpty(item.result)) {
                    resultView.setVisibility(GONE);
                } else {
                    resultView.setVisibility(VISIBLE);
                    resultView.setText(item.result);
                }

                // The verification points title is shown whenever validVerifiPoints returns
                // non-null, including an empty result.
                if (item.validVerifiPoints() != null) {
                    verifiPointsView.setVisibility(VISIBLE);
                } else {
                    verifiPointsView.setVisibility(GONE);
                }
            }
        }
    }

    public void setOuterScrollView(NestedHeaderScrollView scrollView) {
        this.outerScrollView = scrollView;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.DETAIL_TITLE;
    }

    /**
     * Resets the scroll offset, detaches this view from its parent and detaches the title card
     * before the card is given back to the pool. Without a pool the card is simply dropped. The
     * pool reference and the comment listener are cleared, so setViewChunk is needed before pooled
     * cards can be used again.
     */
    public void release() {
        scrollContentTop = 0;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        titleCardContainer.removeAllViews();
        if (viewPool != null) {
            viewPool.recycleView(titleCardView);
            viewPool = null;
        }
        commentChangeClick = null;
    }

    public String getLaunchFrom() {
        return launchFrom;
    }

    /**
     * Stores the value for cards created later and forwards it to the current card, if there is
     * one.
     */
    public void setLaunchFrom(String launchFrom) {
        this.launchFrom = launchFrom;
        if (titleCardView != null) {
            titleCardView.setLaunchFrom(launchFrom);
        }
    }

    public void setVisibleChangeListener(OnVisibleChangeListener visibleChangeListener) {
        this.visibleChangeListener = visibleChangeListener;
    }
}
