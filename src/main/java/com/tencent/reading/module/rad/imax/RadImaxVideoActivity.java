/*
 * A full-screen activity that shows an imax or landscape-video ad in a RecyclerView pager, with an
 * optional media page followed by a web page for mainItem. onCreate reads the Item and start
 * bounds from the intent, builds the page list, wires the close button, and starts
 * ImaxEnterAnimator once the root layout is about to draw. Pages talk back through the
 * ImaxMediaHost methods, handing over the video player, detail view, scene id and play-time
 * provider. The activity then drives these from its own resume, pause and destroy callbacks and
 * uses them for the close report. Window transitions are set to none on both entry and exit, so
 * only the custom animation is visible.
 */
package com.tencent.reading.module.rad.imax;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.reading.anim.SimpleAnimatorListener;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.rad.RadUtils.RadEvent;
import com.tencent.reading.module.rad.report.events.AdVideoReporter;
import com.tencent.reading.module.rad.view.RadDetailView;
import com.tencent.reading.module.rad.view.UnScrollablePagerRecyclerView;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StatusBarUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventDispatcher;
import com.tencent.thinker.framework.base.floatvideoplayer.FloatVideoPlayerManager;
import com.tencent.thinker.framework.base.lifecycle.LifecycleCallback;
import com.tencent.thinker.framework.core.video.compat.VideoPlayerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RadImaxVideoActivity extends NavActivity implements ImaxMediaHost, LifecycleCallback.Registry {

    /**
     * Intent extra key for a Rect giving the list view's bounds, used as the animation's starting
     * rectangle.
     */
    public static final String EXTRA_KEY_START_VIEW_BOUNDS = "start_view_bounds";

    protected ImaxAnimationLayout animationLayout;
    protected UnScrollablePagerRecyclerView recyclerView;
    protected ImageView closeBtn;
    protected ImageView muteBtn;
    protected ImageView shareBtn;
    /**
     * Stays null when the extra is absent, in which case startEnterAnimation fills in a default.
     */
    protected Rect startViewBounds;
    protected Item mainItem;
    protected ImaxPagerAdapter adapter;

    protected String chlid;

    /**
     * 媒体 view 在 list（即 adapter）中的位置。有媒体页时 mediaPosInList 为 0，webViewPosInList 为 1；
     * 否则 mediaPosInList 为 -1，webViewPosInList 为 0.
     */
    protected int mediaPosInList = -1;
    protected int webViewPosInList = -1;

    /**
     * Set by pages through setIsNotSwipedToLandingPage; this class only stores and returns it.
     */
    protected boolean isNotSwipedToLandingPage = false;

    /**
     * 媒体场景标识，关闭时上报使用
     */
    protected int mediaImaxSceneId;

    protected RadDetailView radDetailView;

    protected VideoPlayerCompat videoPlayerPresenter;

    /**
     * Supplied by the media page and called only when the close report for the media page is
     * built.
     */
    protected Callable<AdVideoReporter.AdPlayRecord> reportTimeProvider;

    /**
     * Holds one callback at a time; register replaces any previous one.
     */
    protected LifecycleCallback lifecycle;

    /**
     * Kept so onDestroy can cancel a running enter animation before the views go away.
     */
    private ValueAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 28 and above, the window is laid out into the short-edge display cutout, so the
        // full-screen ad also covers that area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Turning off the system transition leaves the enter animator as the only visible entry
        // effect; quitActivity does the same on exit.
        overridePendingTransition(0, 0);
        this.disableSlidingLayout(true);
        setContentView(R.layout.activity_imax_video_ad);
        // parseIntent must run before initViews, because buildImaxPageItem and the web page both
        // read mainItem.
        parseIntent();
        if (mainItem == null) {
            quitActivity();
        }
        // initViews must run before startEnterAnimation, since it assigns animationLayout, which
        // the animator draws into.
        initViews();
        bindCloseClick();
        startEnterAnimation(animationLayout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            StatusBarUtils.setImmersive(this, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.resume();
        }
        if (radDetailView != null) {
            radDetailView.resume();
        }
        if (lifecycle != null) {
            lifecycle.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Own components are paused before super.onPause, mirroring onResume, where they resume
        // after super.onResume.
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.pause(false);
        }
        if (radDetailView != null) {
            radDetailView.pause();
        }
        if (lifecycle != null) {
            lifecycle.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further animator updates from touching the layout while the
        // player and detail view are released.
        if (animator != null) {
            animator.cancel();
        }
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.release();
        }
        if (radDetailView != null) {
            radDetailView.destroy();
        }
        FloatVideoPlayerManager.onFinish(this);
        super.onDestroy();
    }

    @Override
    public void quitActivity() {
        super.quitActivity();
        overridePendingTransition(0, 0);
    }

    @Override
    protected boolean shouldEnableImmersiveMode() {
        return true;
    }

    @Override
    public void register(LifecycleCallback lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void unregister(LifecycleCallback lifecycle) {
        // Clears the slot regardless of which callback is passed in.
        this.lifecycle = null;
    }

    private void parseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // Any exception while reading extras, such as a non-empty channel id with no item, is
        // logged and swallowed. Fields not yet read keep their defaults, so a missing
        // startViewBounds falls back to the default position.
        try {
            // putParcelable 后，在这取到的 item 已不是原来的对象了。
            mainItem = extras.getParcelable("com.tencent.reading.detail");
            chlid = extras.getString("com.tencent_news_detail_chlid");
            // The channel id from the intent overrides the one carried in the item.
            if (!StringUtils.isEmpty((CharSequence) chlid)) {
                mainItem.setChlid(chlid);
            }
            startViewBounds = extras.getParcelable(EXTRA_KEY_START_VIEW_BOUNDS);
        } catch (Throwable t) {
            LogUploader.error("imax-ad", "error when parsing intent", t);
        }

    }

    private void initViews() {
        animationLayout = (ImaxAnimationLayout) findViewById(R.id.imax_video_ad_root);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        muteBtn = (ImageView) findViewById(R.id.mute_btn);
        shareBtn = (ImageView) findViewById(R.id.share_btn);
        recyclerView = (UnScrollablePagerRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(true);
        adapter = new ImaxPagerAdapter(recyclerView, this);
        recyclerView.setAdapter(adapter);
        List<ImaxPagerAdapter.ImaxPageItem> itemList = new ArrayList<ImaxPagerAdapter.ImaxPageItem>(2);
        ImaxPagerAdapter.ImaxPageItem mediaItem = buildImaxPageItem();
        // The web page is always present. The media page is added in front of it only when
        // buildImaxPageItem returns one, and the position fields are set to match.
        ImaxPagerAdapter.ImaxPageItem webItem = new ImaxPagerAdapter.ImaxPageItem(mainItem, 2);
        if (mediaItem != null) {
            itemList.add(mediaItem);
            itemList.add(webItem);
            mediaPosInList = 0;
            webViewPosInList = 1;
        } else {
            itemList.add(webItem);
            mediaPosInList = -1;
            webViewPosInList = 0;
        }
        adapter.setItems(itemList);

    }

    private void bindCloseClick() {
        closeBtn.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                // The close report depends on which page is shown: the media page reports its
                // scene id and play record, while the web page reports scene 1 with no record. A
                // position that matches neither, such as Integer.MIN_VALUE from a non-linear
                // layout manager, sends no report but still quits.
                int firstVisiblePos = getFirstVisiblePosition();
                if (firstVisiblePos == mediaPosInList) {
                    ImaxReporter.reportClose(mainItem, getMediaImaxSceneId(), getMediaReportTime());
                } else if (firstVisiblePos == webViewPosInList) {
                    ImaxReporter.reportClose(mainItem, 1, null);
                }
                quitActivity();
            }
        });
    }

    protected AdVideoReporter.AdPlayRecord getMediaReportTime() {
        try {
            // Any failure of the provider yields null, so the close report is still sent, just
            // without play data.
            return reportTimeProvider == null ? null : reportTimeProvider.call();
        } catch (Throwable ignore) {
            return null;
        }
    }


    private int getFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            return Integer.MIN_VALUE;
        }
        return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
    }

    private void startEnterAnimation(final View view) {
        // The default start rectangle uses the channel list's big single-image size, centred
        // vertically on screen and inset by the image edge margin. Example: a screen height of
        // 2000 and an image height of 500 give top 750 and bottom 1250.
        if (startViewBounds == null) { // 没有列表位置信息时，按默认大图位置计算
            startViewBounds = new Rect();
            int imaxImageHeight = ChannelListStyle.bigSingleImageHeight;
            int imaxImageWidth = ChannelListStyle.singleImageWidth;
            startViewBounds.top = (int) ((DisplayUtils.getScreenHeight((Context) this) - imaxImageHeight) / 2F);
            startViewBounds.bottom = startViewBounds.top + imaxImageHeight;
            startViewBounds.left = ChannelListStyle.imageEdgeMargin;
            startViewBounds.right = startViewBounds.left + imaxImageWidth;
        }
        animator = new ImaxEnterAnimator(animationLayout, startViewBounds);
        // Posts a RadEvent when the animation starts.
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                EventDispatcher.getInstance().post(new RadEvent());
            }
        });
        // Waits for the first pre-draw so the layout is measured before the animator reads its
        // measured width and height. The listener removes itself so it fires once, and returning
        // true lets that frame draw. Starting from a posted runnable defers animator.start to the
        // next main-loop message.
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                animator.start();
                            }
                        });
                        return true;
                    }

                });
    }

    private ImaxPagerAdapter.ImaxPageItem buildImaxPageItem() {
        // Without imax material info there is no media page, and only the web page is shown.
        if (mainItem == null || mainItem.extraInfo == null || mainItem.extraInfo.imaxMaterialInfo == null) {
            return null;
        }
        VideoInfo videoInfo = null;
        boolean hasLandscapeVideo = false;
        // Only picShowType "2001" with a video that has a non-empty vid counts as landscape video;
        // otherwise an imax image page is tried.
        if ("2001".equals(mainItem.getPicShowType())) {
            videoInfo = mainItem.extraInfo.imaxMaterialInfo.video;
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.vid)) {
                hasLandscapeVideo = true;
            }
        }
        if (hasLandscapeVideo) { // 横版视频
            // Writing mainItem to a Parcel and reading it back gives a separate Item, so setting
            // video_channel on it leaves mainItem's video_channel untouched.
            Parcel parcel = Parcel.obtain();
            mainItem.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Item newItem = new Item(parcel);
            parcel.recycle();

            if (newItem.video_channel == null) {
                newItem.video_channel = new PhotoGalleryInfo();
            }
            newItem.video_channel.video = videoInfo;
            // videoInfo is the object held in mainItem's material info, so filling its img here
            // also changes it there. The cover falls back first to the imax image, then to the
            // item's cover image URL.
            if (TextUtils.isEmpty(videoInfo.img)) {
                String thumbUrl = mainItem.extraInfo.imaxMaterialInfo.imaxImg;
                if (!TextUtils.isEmpty(thumbUrl)) {
                    videoInfo.img = thumbUrl;
                } else {
                    videoInfo.img = ChannelItemUtils.getCoverImageUrl(mainItem);
                }
            }
            return new ImaxPagerAdapter.ImaxPageItem(newItem, 0);
        } else { // imax 广告
            // The imax page uses mainItem itself and needs a non-empty imax image; without one
            // there is no media page.
            if (!TextUtils.isEmpty(mainItem.extraInfo.imaxMaterialInfo.imaxImg)) {
                return new ImaxPagerAdapter.ImaxPageItem(mainItem, 1);
            } else {
                return null;
            }
        }
    }

    @Override
    public void setRadDetailView(RadDetailView radDetailView) {
        this.radDetailView = radDetailView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getWebViewPosInList() {
        return webViewPosInList;
    }

    @Override
    public void disableListScroll(boolean disabled) {
        // The flag is inverted: disabling scroll sets canScroll to false.
        recyclerView.setCanScroll(!disabled);
    }

    @Override
    public ImageView getShareBtn() {
        return shareBtn;
    }

    @Override
    public Item getMainItem() {
        return mainItem;
    }

    @Override
    public void setVideoPlayerPresenter(VideoPlayerCompat presenter) {
        this.videoPlayerPresenter = presenter;
    }

    @Override
    public int getMediaPosInList() {
        return mediaPosInList;
    }

    @Override
    public ImageView getMuteBtn() {
        return muteBtn;
    }

    @Override
    public void setIsNotSwipedToLandingPage(boolean notSwiped) {
        this.isNotSwipedToLandingPage = notSwiped;
    }

    @Override
    public boolean getIsNotSwipedToLandingPage() {
        return isNotSwipedToLandingPage;
    }

    @Override
    public void setMediaImaxSceneId(int sceneId) {
        // Stored for the media page's close report.
        mediaImaxSceneId = sceneId;
    }

    @Override
    public int getMediaImaxSceneId() {
        return mediaImaxSceneId;
    }

    @Override
    public void setMediaReportTimeProvider(Callable<AdVideoReporter.AdPlayRecord> callable) {
        reportTimeProvider = callable;
    }


}
