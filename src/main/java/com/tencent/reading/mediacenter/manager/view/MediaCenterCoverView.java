/*
 * Builds the cover header of a media center page. initViews sizes the background image and header
 * depending on whether the device has a navigation bar. setData and setDataAndRefresh store either
 * the media item (RssCatListItem) or its related-media list (SecondLevelMediaList), and
 * updateContent pushes the item's avatar, name, counts, description, authorization text and follow
 * button into the inherited views. One PersonMediaRecommendCardView is created lazily, reused for
 * every recommend card, and kept fresh by an event-bus subscription that is replaced each time the
 * card is rebuilt. The media list is drawn only from updateContent, so it appears when it was
 * stored before the item arrived or when a later refresh runs.
 */
package com.tencent.reading.mediacenter.manager.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.mediacenter.activity.MediaDetailActivity;
import com.tencent.reading.mediacenter.manager.MediaIcons;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.SecondLevelMediaList;
import com.tencent.reading.mrcard.presenter.MediaSubscribePresenter;
import com.tencent.reading.mrcard.view.MediaRecommendCardView;
import com.tencent.reading.mrcard.view.PersonMediaRecommendCardView;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MediaCenterCoverView extends BasePersonCenterCoverView {

    private static String TAG = "MediaCenterCoverView";

    private TextView authorizeDescView;

    private boolean hasExtraInfo = false;

    /**
     * Both values are resolved once, when the class loads, from the application resources;
     * initViews and getHeaderCoverHeight subtract the status bar height from them on devices
     * without a navigation bar.
     */
    private static final int coverHeight = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp191);
    private static final int headMarginTop = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.media_center_head_margin_new_top);

    /**
     * The media shown on the cover; updateContent and setExtraInfo do nothing while it is null,
     * but bindCatItem dereferences its argument directly.
     */
    private RssCatListItem catItem;
    private SecondLevelMediaList mediaList;

    private AsyncImageView bgImageView;

    /**
     * The single card instance built by createRecommendCard and reused afterwards; the event
     * subscription refreshes this field, while several methods shadow it with a local of the same
     * name.
     */
    private PersonMediaRecommendCardView recommendCardView;
    /**
     * Holds the current card-refresh subscription; createRecommendCard unsubscribes it before
     * making a new one, so this view keeps at most one.
     */
    private Subscription cardRefreshSubscription;
    /**
     * True when the stored list has at least one second-level media; updateContent later
     * overwrites it with the result of hasRecommendContent.
     */
    private boolean hasMediaList = false;

    public MediaCenterCoverView(Context context) {
        super(context);
    }

    public MediaCenterCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaCenterCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
        authorizeDescView = (TextView) findViewById(R.id.media_center_cover_authorize_desc);
        bgImageView = (AsyncImageView) findViewById(R.id.media_center_cover_img_bg);
        // Where elevation is supported, the header gets one background plus a 3dp shadow;
        // otherwise it falls back to a shape background with no elevation.
        if (DeviceUtils.isElevationSupported()) {
            headerView.setBackgroundResource(R.drawable.shape_mine_tab_login_header);
            ViewCompat.setElevation(headerView, getResources().getDimension(R.dimen.dp3));
        } else {
            headerView.setBackgroundResource(R.drawable.mine_tab_header_shape_bg);
        }
        if (bgImageView != null) {
            // Loads the bundled media_center_bg drawable through the image URL builder.
            bgImageView.setUrl(ImageUrlBuilder.create("", null, null, R.drawable.media_center_bg).build());
            boolean hasNav = ImmersiveUtils.hasNavigationBar(context);
            RelativeLayout.LayoutParams bgImageViewLayoutParams = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
            RelativeLayout.LayoutParams headerViewLayoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            // Without a navigation bar the status bar height comes off both values; for example, a
            // 573px cover and a 24px status bar give a 549px image, and the header's top margin
            // shrinks by the same 24px.
            if (hasNav) {
                bgImageViewLayoutParams.height = coverHeight;
                headerViewLayoutParams.topMargin = headMarginTop;
            } else {
                bgImageViewLayoutParams.height = coverHeight - ImmersiveUtils.statusBarHeight;
                headerViewLayoutParams.topMargin = headMarginTop - ImmersiveUtils.statusBarHeight;
            }
        }
        // If the remote config is unavailable, the icon keeps whatever visibility the layout gave
        // it.
        RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfigV2 != null) {
            if (remoteConfigV2.isShowQiEIcon()) {
                qieIconView.setVisibility(VISIBLE);
            } else {
                qieIconView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setExtraInfo(boolean isUpdate) {
        // With no info view or no item there is nothing to fill, so the extra info is marked as
        // not shown.
        if (infoView == null || catItem == null) {
            extraInfoShown = false;
            return;
        }
        // The count is a string on the item; it is parsed with a fallback of 0.
        long subCount = StringUtils.parseLong(catItem.getSubCount(), 0L);
        // The height-change listener is installed on updates and when the count is 0 or 1.
        if (subCount <= 1 || isUpdate) {
            setHeightChangeListener();
        }
        long readCount = StringUtils.parseLong(catItem.getReadCount(), 0L);
        setCounts(subCount, catItem.getLikeCount(), readCount, catItem.getHeart(), isUpdate);
    }

    @Override
    public void setCounts(long subCount, long likeCount, long pvCount, long heart, boolean isUpdate) {
        // On a first, non-update bind, a local subscription adds one to the server count, so 99 is
        // shown as 100 while the user is subscribed.
        if (subscribeCountEnabled && !isUpdate && RssMediaManager.getInstance().isSubscribed(mediaId)) {
            ++subCount;
        }
        fansView.setTitle("粉丝");
        // formatCount splits a count into display text and a unit index, and MediaIcons turns that
        // index into the unit glyph shown beside the number.
        Pair<String, Integer> subscribeCountPair = StringUtils.formatCount(String.valueOf(subCount));
        fansView.setCount(subscribeCountPair.first);
        fansView.setUnit(MediaIcons.getIcon(subscribeCountPair.second));

        viewsView.setTitle("浏览");
        Pair<String, Integer> pvCountPair = StringUtils.formatCount(String.valueOf(pvCount));
        viewsView.setCount(pvCountPair.first);
        viewsView.setUnit(MediaIcons.getIcon(pvCountPair.second));

        likesView.setTitle("获赞");
        Pair<String, Integer> likeCountPair = StringUtils.formatCount(String.valueOf(likeCount));
        likesView.setCount(likeCountPair.first);
        likesView.setUnit(MediaIcons.getIcon(likeCountPair.second));
    }


    @Override
    protected void setIntroduceTransparentRate(float rate) {
        if (descriptionView != null) {
            descriptionView.setAlpha(rate);
        }
    }

    @Override
    public void setData(Object item) {
        // Data passed through setData is always applied as an update.
        setDataAndRefresh(item, true);
    }

    /**
     * Dispatches on the runtime type and ignores anything else. A media list is only stored here
     * and is not drawn until updateContent calls showMediaList.
     */
    public void setDataAndRefresh(Object item, boolean isUpdate) {
        if (item instanceof RssCatListItem) {
            this.catItem = (RssCatListItem) item;
            updateContent(isUpdate);
        } else if (item instanceof SecondLevelMediaList) {
            mediaList = (SecondLevelMediaList) item;
            hasMediaList = mediaList.getSecondLevelMedias().length > 0;
        }
    }

    public void updateContent(boolean isUpdate) {
        if (catItem == null) {
            return;
        }
        // The avatar is replaced only when the icon URL is non-empty; otherwise the previous image
        // stays.
        String headerUrl = StringUtils.safeString(catItem.getIcon());
        if (headerUrl != null && headerUrl.length() > 0) {
            avatarView.setUrlInfo(HeadIconUrlBuilder.create(headerUrl).defaultIcon(R.drawable.default_icon_head_round).flexIcon(catItem.getFlex_icon())
                    .vipLevel(catItem.getVipLevel()).build());
        }

        // Recomputed from hasRecommendContent, so the card is shown only when a media list has
        // already been stored.
        hasMediaList = hasRecommendContent();
        if (hasMediaList) {
            showMediaList();
        }

        nameView.setText(StringUtils.safeString(catItem.getChlname()));
        nameView.setSelected(true);

        setExtraInfo(isUpdate);
        setDescription(catItem.getDesc());
        // While the authorization text is visible, the name's bottom-to-parent constraint is
        // released; when that text is hidden, the constraint is restored.
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
        String vipDesc = catItem.getVip_desc();
        if (!StringUtils.isEmpty((CharSequence) vipDesc)) {
            authorizeDescView.setVisibility(VISIBLE);
            authorizeDescView.setText(vipDesc);
            constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else {
            authorizeDescView.setVisibility(GONE);
            constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        // The follow button appears only on someone else's media that has follow ability.
        followEnabled = !isSelf && catItem.haveFollowAbility();
        followButton.setVisibility(followEnabled ? VISIBLE : GONE);

        invalidate();
    }

    @Override
    public void refresh() {
        updateContent(true);
    }

    @Override
    public void bindCatItem(RssCatListItem catItem) {
        this.catItem = catItem;
        String headerUrl = StringUtils.safeString(catItem.getIcon());
        if (headerUrl != null && headerUrl.length() > 0) {
            avatarView.setUrlInfo(HeadIconUrlBuilder.create(headerUrl).defaultIcon(R.drawable.comment_wemedia_head).flexIcon(catItem.getFlex_icon())
                    .vipLevel(catItem.getVipLevel()).build());
        }

        nameView.setText(StringUtils.safeString(catItem.getChlname()));
        setExtraInfo(true);
        followEnabled = !isSelf && catItem.haveFollowAbility();
        followButton.setVisibility(followEnabled ? VISIBLE : GONE);
    }

    @Override
    public void removeRecommendCard() {
        // Only the first child is considered, and only a default-type card is removed; the
        // container is emptied after the hide animation ends, and then listeners are told that the
        // height changed.
        if (recommendContainer.getChildCount() == 0) {
            return;
        }
        final View child = recommendContainer.getChildAt(0);
        if (child instanceof PersonMediaRecommendCardView) {
            PersonMediaRecommendCardView recommendCardView = (PersonMediaRecommendCardView) child;
            if (recommendCardView.isDefaultType()) {
                AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        recommendContainer.removeView(child);
                        if (heightChangeListener != null) {
                            heightChangeListener.onHeightChanged(false);
                        }
                    }
                };
                recommendCardView.hideWithListener(l);
            }
        }
    }

    private Subscription subscribeCardRefresh() {
        // Listens for RssMediaChangeEvent on the event bus, bound to this view's lifecycle through
        // RxLifecycleAndroid.bindView. Events without an rss item, or that arrive before a card
        // exists, are ignored.
        return EventBus.getInstance()
                .toObservable(RssMediaChangeEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        onChangeEvent((RssMediaChangeEvent) event);
                    }

                    public void onChangeEvent(RssMediaChangeEvent changeEvent) {
                        if (changeEvent != null && changeEvent.getRssItem() != null && recommendCardView != null) {
                            recommendCardView.refreshSubscribeState();
                        }
                    }
                });
    }

    @Override
    public void showRecommendList(List<RssCatListItem> recommendList, boolean isLocal) {
        PersonMediaRecommendCardView recommendCardView = createRecommendCard(0, recommendList);
        recommendCardView.getUnInterestView().setVisibility(GONE);
        recommendCardView.setVisibility(GONE);
        recommendContainer.setVisibility(VISIBLE);
        recommendCardView.showWithListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (heightChangeListener != null) {
                    heightChangeListener.onHeightChanged(false);
                }
            }
        });
    }

    public void showMediaList() {
        // Builds a type-1 card from the related-media array. The title is the list's own title if
        // present, otherwise a fixed label chosen by whether type is 0.
        if (mediaList == null || mediaList.medialist == null) {
            return;
        }
        PersonMediaRecommendCardView recommendCardView = createRecommendCard(1,
                Arrays.asList(mediaList.medialist));
        recommendContainer.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(mediaList.title)) {
            recommendCardView.setRecomTitle(mediaList.title);
        } else if (mediaList.type == 0) {
            recommendCardView.setRecomTitle("矩阵");
        } else {
            recommendCardView.setRecomTitle("相关媒体");
        }
        // With at least one media present, the dislike view becomes the entry point to the full
        // media list screen.
        if (mediaList.medialist.length > 0) {
            recommendCardView.getUnInterestView().setVisibility(VISIBLE);
            recommendCardView.setDislikeListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到全部媒体列表
                    MediaDetailActivity.openActivity(context, catItem, mediaList);
                }
            });
        } else {
            recommendCardView.getUnInterestView().setVisibility(GONE);
        }
    }

    @Override
    public boolean hasRecommendContent() {
        // Requires a stored list with a non-null array, plus either a non-empty list or an item
        // flagged isMartix; for example, isMartix with an empty array still returns true, and the
        // card is shown with no entries.
        return (hasMediaList || (this.catItem != null && this.catItem.isMartix)) && this.mediaList != null && this.mediaList.medialist != null;
    }

    private PersonMediaRecommendCardView createRecommendCard(int type, List<RssCatListItem> recommendList) {
        // Reuses the one card, resets its type and data, and reattaches it as the only child, full
        // width. The container is left GONE, so callers must show it.
        if (recommendCardView == null) {
            recommendCardView = new PersonMediaRecommendCardView(context);
        }

        PersonMediaRecommendCardView recommendCardView = this.recommendCardView;
        recommendCardView.setType(type);
        recommendCardView.setData(recommendList);
        recommendContainer.setVisibility(GONE);
        recommendContainer.removeAllViews();
        recommendContainer.addView(recommendCardView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A new presenter is made on each call to handle subscribe clicks from the card.
        final MediaSubscribePresenter presenter = new MediaSubscribePresenter(recommendCardView);
        recommendCardView.setOnCardScribeClickListener(new MediaRecommendCardView.OnCardScribeClickListener() {
            @Override
            public void onScribeClick(ViewGroup parentView, View childView, int position, RssCatListItem mediaItem) {
                if (mediaItem != null) {
                    presenter.onSubscribeClick(mediaItem, childView, 30);
                }
            }
        });
        recommendCardView.setOnCardItemClickListener(new MediaRecommendCardView.OnCardItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parentView, View childView, int position, RssCatListItem mediaItem) {
                if (mediaItem == null) {
                    return;
                }
                // Item clicks jump to that media, passing its real media id and its position as a
                // string.
                SubscriptionJumper.jump(parentView.getContext(), mediaItem, "media_center", "cell", BossCommentParams.create(mediaItem.getRealMediaId(), "", position + ""));
            }
        });
        // Cancels the previous refresh subscription before subscribing again, so events are not
        // handled twice.
        if (cardRefreshSubscription != null) {
            cardRefreshSubscription.unsubscribe();
        }
        cardRefreshSubscription = subscribeCardRefresh();
        return recommendCardView;
    }

    public void setDescription(String desc) {
        // An empty description hides the view instead of leaving blank space.
        if (StringUtils.isEmpty((CharSequence) desc)) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setText(desc);
            descriptionView.setVisibility(VISIBLE);
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.media_center_cover_new_layout;
    }

    @Override
    public void onLayoutDone() {

    }

    @Override
    public GalleryPhotoPositon getIconGalleryPosition() {
        GalleryPhotoPositon positon = new GalleryPhotoPositon();
        positon.posX = (int) AppGlobals.getApplication().getResources().getDimension(R.dimen.media_center_head_margin_left);
        positon.posY = (int) AppGlobals.getApplication().getResources().getDimension(R.dimen.media_center_head_margin_new_top) + ImmersiveUtils.statusBarHeight;
        positon.width = (int) AppGlobals.getApplication().getResources().getDimension(R.dimen.media_center_head_new_width);
        positon.height = positon.width;
        return positon;
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The column comes from the clicked view's id: col_1, col_2 and col_3 map to 1, 2
                // and 3, and any other clicked view opens with column 0.
                int col = 0;
                if (v.getId() == R.id.col_1) {
                    col = 1;
                } else if (v.getId() == R.id.col_2) {
                    col = 2;
                } else if (v.getId() == R.id.col_3) {
                    col = 3;
                }
                MediaCenterFactory.openMediaCatItem(context, catItem, "media_center", col);
            }
        };

        fansView.setOnClickListener(onClickListener);
        viewsView.setOnClickListener(onClickListener);
        likesView.setOnClickListener(onClickListener);
        avatarView.setOnClickListener(onClickListener);
        actionView.setOnClickListener(onClickListener);
        descriptionView.setOnClickListener(onClickListener);

    }

    @Override
    public int getHeaderCoverHeight() {
        boolean hasNav = ImmersiveUtils.hasNavigationBar(context);
        if (hasNav) {
            return getInfoView().getMeasuredHeight() + headMarginTop;
        } else {
            return getInfoView().getMeasuredHeight() + headMarginTop - ImmersiveUtils.statusBarHeight;
        }
    }

    @Override
    protected void applyTextColors() {
        super.applyTextColors();
        // Overrides the inherited colors after the superclass has applied them, and only when a
        // text style exists.
        if (textStyle != null) {
            textStyle.setTextColor("#ff707076", "#ff030303");
        }
    }

}
