package com.tencent.reading.mediacenter.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.subscribe.BaseAbsSubscribeView;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.model.GuestInfo;

import java.util.List;

/**
 * The cover at the top of a person or media page: avatar, name, description, counts, follow
 * button, recommended media and the tab bar of the page's lists. Subclasses give the layout and
 * bind their data; this class finds the common views, keeps the page state and follows the pager.
 */
public abstract class BasePersonCenterCoverView extends FrameLayout {

    /**
     * Told when the introduction is expanded or folded.
     */
    public interface IntroExpandListener {
        void onIntroExpanded();

        void onIntroChanged(boolean foldUp);
    }

    /**
     * Told when the cover's height changed, so the page can lay out its header again.
     */
    public interface HeightChangeListener {
        void onHeightChanged(boolean animate);
    }

    protected Context context;
    protected HeightChangeListener heightChangeListener;

    protected View coverBackground;
    protected View headerView;
    protected View infoView;
    protected View contentLayout;
    protected TextView nameView;
    protected HeadIconView headIcon;
    protected HeadIconView avatarView;
    protected TextView descriptionView;
    protected TextView descView;
    protected View countsContainer;
    protected MediaExtraView commentView;
    protected MediaExtraView qaView;
    protected MediaExtraView weiboView;
    protected MediaExtraView fansView;
    protected MediaExtraView likesView;
    protected MediaExtraView viewsView;
    protected View placeholderView;
    protected View followButton;
    protected View levelView;
    protected View badgeView;
    protected ViewGroup recommendContainer;
    protected View qieIconView;
    protected View actionView;
    protected MyMediaPagerChannelBar textStyle;
    protected BaseAbsSubscribeView personFocusView;
    protected View focusContainer;

    protected boolean isMediaMode;
    protected boolean isSelf;
    protected boolean isOwnerView;
    protected boolean followEnabled;
    protected boolean followVisible;
    protected boolean hasCountInfo;
    protected boolean extraInfoShown;
    protected boolean subscribeCountEnabled = true;
    protected String mediaId;

    private IntroExpandListener introExpandListener;
    private boolean introExpanded;
    private ViewPager viewPager;
    private int currentTab;

    public BasePersonCenterCoverView(Context context) {
        this(context, null);
    }

    public BasePersonCenterCoverView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BasePersonCenterCoverView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        initViews();
        bindClickListeners();
    }

    protected abstract int getLayoutRes();

    /**
     * Finds the views the layouts share; a layout may leave any of them out.
     */
    protected void initViews() {
        coverBackground = findViewById(R.id.cover_background);
        headerView = findViewById(R.id.cover_header_view);
        infoView = findViewById(R.id.cover_info_view);
        contentLayout = findViewById(R.id.cover_content_layout);
        nameView = (TextView) findViewById(R.id.cover_name);
        headIcon = (HeadIconView) findViewById(R.id.cover_head_icon);
        avatarView = headIcon;
        descriptionView = (TextView) findViewById(R.id.cover_description);
        descView = descriptionView;
        countsContainer = findViewById(R.id.cover_counts_container);
        commentView = (MediaExtraView) findViewById(R.id.cover_comment_count);
        qaView = (MediaExtraView) findViewById(R.id.cover_qa_count);
        weiboView = (MediaExtraView) findViewById(R.id.cover_weibo_count);
        fansView = (MediaExtraView) findViewById(R.id.cover_fans_count);
        likesView = (MediaExtraView) findViewById(R.id.cover_likes_count);
        viewsView = (MediaExtraView) findViewById(R.id.cover_views_count);
        placeholderView = findViewById(R.id.cover_count_placeholder);
        personFocusView = (BaseAbsSubscribeView) findViewById(R.id.cover_focus_view);
        followButton = personFocusView;
        focusContainer = findViewById(R.id.cover_focus_container);
        levelView = findViewById(R.id.cover_level);
        badgeView = findViewById(R.id.cover_badge);
        recommendContainer = (ViewGroup) findViewById(R.id.cover_recommend_container);
        qieIconView = findViewById(R.id.cover_qie_icon);
        actionView = findViewById(R.id.cover_action);
        textStyle = (MyMediaPagerChannelBar) findViewById(R.id.cover_tab_bar);
    }

    /**
     * Clicks on the description expand or fold it.
     */
    protected void bindClickListeners() {
        if (descriptionView != null) {
            descriptionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIntroExpanded(!introExpanded);
                }
            });
        }
    }

    private void setIntroExpanded(boolean expanded) {
        introExpanded = expanded;
        if (descriptionView != null) {
            descriptionView.setMaxLines(expanded ? Integer.MAX_VALUE : 2);
        }
        if (introExpandListener != null) {
            if (expanded) {
                introExpandListener.onIntroExpanded();
            }
            introExpandListener.onIntroChanged(!expanded);
        }
    }

    public boolean isIntroExpanded() {
        return introExpanded;
    }

    public void setOnIntroExpandListener(IntroExpandListener listener) {
        this.introExpandListener = listener;
    }

    // ---- data

    public void setData(Object data) {
        bindData(data);
    }

    public void bindData(Object data) {
        if (data instanceof RssCatListItem) {
            bindCatItem((RssCatListItem) data);
        }
    }

    public void bindCatItem(RssCatListItem catItem) {
        if (catItem != null) {
            mediaId = catItem.getChlid();
        }
        updateUserInfo();
    }

    public void bindGuestInfo(GuestInfo guestInfo) {
        bindData(guestInfo);
    }

    public void updateUserInfo() {
    }

    public void setExtraInfo(boolean isUpdate) {
    }

    /**
     * Shows the fans, follow and read counts of a media account; a zero count hides its cell.
     */
    protected void setMediaStats(long fansCount, long followCount, long readCount, int heart, boolean isUpdate) {
        setCountCell(fansView, fansCount);
        setCountCell(likesView, followCount);
        setCountCell(viewsView, readCount);
        hasCountInfo = fansCount > 0 || followCount > 0 || readCount > 0;
        if (countsContainer != null) {
            countsContainer.setVisibility(hasCountInfo ? VISIBLE : GONE);
        }
    }

    /**
     * Shows the subscriber, like and view counts; heart is the count of hearts received.
     */
    public void setCounts(long subCount, long likeCount, long pvCount, long heart, boolean isUpdate) {
        setMediaStats(subCount, likeCount, pvCount, (int) heart, isUpdate);
    }

    private void setCountCell(MediaExtraView cell, long count) {
        if (cell == null) {
            return;
        }
        cell.setCount(String.valueOf(count));
        cell.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    protected void setMediaInfoTxtColor(int color) {
        if (descriptionView != null) {
            descriptionView.setTextColor(color);
        }
    }

    /**
     * From now on a change of the cover's height (e.g. counts or recommended media shown) makes
     * it re-measure once its next layout is done.
     */
    protected void setHeightChangeListener() {
        heightChangeListener = new HeightChangeListener() {
            @Override
            public void onHeightChanged(boolean animate) {
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        onLayoutDone();
                    }
                });
                requestLayout();
            }
        };
        heightChangeListener.onHeightChanged(false);
    }

    public void onLayoutDone() {
        if (introExpandListener != null) {
            introExpandListener.onIntroChanged(!introExpanded);
        }
    }

    // ---- recommended media

    public void setInfoList(List<RssCatListItem> list, boolean isLocal) {
        showRecommendList(list, isLocal);
    }

    public void showRecommendList(List<RssCatListItem> recommendList, boolean isLocal) {
    }

    public boolean hasRecommendContent() {
        return recommendContainer != null && recommendContainer.getChildCount() > 0;
    }

    public void removeRecommendCard() {
        if (recommendContainer != null) {
            recommendContainer.removeAllViews();
            recommendContainer.setVisibility(GONE);
        }
    }

    public void hideInfo() {
        removeRecommendCard();
    }

    public void refresh() {
        updateUserInfo();
    }

    public void refreshInfo() {
        refresh();
    }

    // ---- state

    public void resetViewState() {
        extraInfoShown = false;
        if (recommendContainer != null) {
            recommendContainer.setVisibility(GONE);
        }
    }

    public void clearState() {
        initViews();
    }

    public void reset() {
        resetViewState();
        clearState();
    }

    public void setIsSelf() {
        isSelf = true;
        isOwnerView = true;
        followEnabled = false;
        followVisible = false;
        if (followButton != null) {
            followButton.setVisibility(GONE);
        }
    }

    /**
     * A VIP's main page shows the cover in media mode.
     */
    public void setIsVipMainPage() {
        isMediaMode = true;
    }

    public void applyVipStyle() {
        applyTextColors();
    }

    protected void applyTextColors() {
    }

    public boolean getCanShowButton() {
        return followEnabled || followVisible;
    }

    public void initHeaderView() {
        updateUserInfo();
    }

    public void initFocusView() {
        if (personFocusView != null) {
            personFocusView.setVisibility(getCanShowButton() ? VISIBLE : GONE);
        }
    }

    public void initBackground() {
        applyTextColors();
    }

    // ---- views for the page

    public BaseAbsSubscribeView getPersonFocusView() {
        return personFocusView;
    }

    public View getFocusContainer() {
        return focusContainer != null ? focusContainer : followButton;
    }

    public View getInfoView() {
        return infoView;
    }

    public View getMediaHeadIcon() {
        return headIcon;
    }

    /**
     * Where the avatar is on screen, for the photo viewer's opening animation.
     */
    public GalleryPhotoPositon getIconGalleryPosition() {
        GalleryPhotoPositon position = new GalleryPhotoPositon();
        if (headIcon != null) {
            int[] location = new int[2];
            headIcon.getLocationOnScreen(location);
            position.posX = location[0];
            position.posY = location[1];
            position.width = headIcon.getWidth();
            position.height = headIcon.getHeight();
        }
        return position;
    }

    public int getHeaderCoverHeight() {
        return getMeasuredHeight();
    }

    /**
     * rate 1 shows the cover's texts fully, 0 hides them, as the page scrolls the cover away.
     */
    public void setRelatedViewsTransparentRate(float rate) {
        if (nameView != null) {
            nameView.setAlpha(rate);
        }
        if (headIcon != null) {
            headIcon.setAlpha(rate);
        }
        setIntroduceTransparentRate(rate);
    }

    protected void setIntroduceTransparentRate(float rate) {
        if (descriptionView != null) {
            descriptionView.setAlpha(rate);
        }
    }

    // ---- the tab bar of the page's lists

    /**
     * The bar is built on the first names; a tap on a tab shows its page.
     */
    public void setHasPage(List<String> pageNames) {
        if (textStyle != null) {
            textStyle.setChannelNames(pageNames);
            if (textStyle.style == null && pageNames != null && !pageNames.isEmpty()) {
                textStyle.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
                    @Override
                    public void onChannelSelected(int i) {
                        setPageIndex(i);
                    }

                    @Override
                    public void onSelectedClick() {
                    }
                });
                textStyle.initialize();
            } else if (textStyle.style != null) {
                textStyle.refreshView();
            }
            textStyle.setVisibility(pageNames == null || pageNames.isEmpty() ? GONE : VISIBLE);
        }
    }

    /**
     * An expanded cover shows no tab bar, e.g. on a page that only lists comments.
     */
    public void setCoverExpanded(boolean expanded) {
        if (textStyle != null) {
            textStyle.setVisibility(expanded ? GONE : VISIBLE);
        }
    }

    public void bindPager(ViewPager pager) {
        this.viewPager = pager;
    }

    public void bindViewPager(ViewPager pager) {
        bindPager(pager);
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    public void setActive(int tab) {
        setCurrentTab(tab);
        if (textStyle != null && textStyle.style != null) {
            textStyle.setActive(tab);
        }
    }

    /**
     * Shows the page of the tab and marks the tab on the bar.
     */
    public void setPageIndex(int index) {
        setActive(index);
        if (viewPager != null && viewPager.getAdapter() != null && index >= 0
                && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public void onPageSelected(int position) {
        setCurrentTab(position);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (textStyle != null && textStyle.style != null) {
            textStyle.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageScrollState(int state, int tabCount) {
        if (textStyle != null && textStyle.style != null) {
            textStyle.onPageChanged(state, tabCount);
        }
    }

    public void onScrollStateChanged(int state, int page) {
        onPageScrollState(state, page);
    }
}
