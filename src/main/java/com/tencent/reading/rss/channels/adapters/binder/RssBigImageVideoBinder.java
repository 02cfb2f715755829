/*
 * Binds a big single-image row that can act as a video entry point. layoutSingleImage sizes the
 * image from the video feed parameters and fits the mask to the same aspect. showVideoFlag shows
 * or hides the mask, play icon and flag together, depending on whether a duration exists. bindItem
 * adds an image-count tip for article type "1". When autoPlay is on, taps on the image or the play
 * icon go through playVideo: online it plays at once, and offline it plays only if
 * OfflineVideoCache reports the item cached. Playback itself is handed to the listener registered
 * through onVideoStateChanged.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.ImageParams;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.weibostyle.VideoPlayable;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.reading.rss.util.OfflineVideoCache;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 视频大图。
 */
@Deprecated
public class RssBigImageVideoBinder extends BaseSingleImageBinder implements VideoPlayable {

    /**
     * Looked up in onViewCreated. setPlayIcon gives it its drawable, and showVideoViews and
     * hideVideoViews set its visibility.
     */
    protected ImageView playIcon;

    /**
     * Overlay sized in layoutSingleImage to the same aspect and edge margins as the image. The ad
     * subclass hides it.
     */
    public View bigVideoMask;
    private PlayListener playListener;
    /**
     * Set only through onVideoStateChanged. While it is null, onVideoPlay does nothing beyond
     * preparing the shortcut.
     */
    private ListVideoHolderView.OnVideoPlayListener videoListener = null;
    /**
     * Read on every bindItem, so a change applies from the next bind onward and does not affect
     * listeners already attached.
     */
    private boolean autoPlay = false;

    public RssBigImageVideoBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        // The views are assigned before super.onViewCreated, so they are already set when the base
        // setup runs. Without an itemView, nothing runs, not even the base setup.
        if (itemView != null) {
            bigVideoMask = itemView.findViewById(R.id.big_video_mask);
            playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
            super.onViewCreated();
        }
    }

    @Override
    protected int getImageMarginLeft() {
        return ChannelListStyle.singleImageWidth;
    }

    @Override
    protected int getImageMarginRight() {
        return ChannelListStyle.bigSingleImageHeight;
    }

    @Override
    protected int getTipsPaddingPx() {
        return context.getResources().getDimensionPixelOffset(R.dimen.dp14);
    }

    @Override
    protected void layoutSingleImage() {
        // Read once so that the image and the mask use the same parameters. A subclass can swap
        // them through getFeedListManager.
        FeedParamsProvider feedParams = getFeedListManager();
        if(singleImageView != null) {
            ImageParams imageParams = ImageParams.from(feedParams);
            singleImageView.layoutImageParams(imageParams);
            singleImageView.setContainerView(itemView);
        }
        if (bigVideoMask != null) {
            int margin = ChannelListStyle.imageEdgeMargin;
            ChannelItemUtils.setAspectLayoutSize(bigVideoMask, feedParams.getImageParams().scale, margin, margin);
        }

        // Runs even when the image view is missing, so the play icon gets its drawable in every
        // case.
        setPlayIcon();
    }

    /**
     * Overridable source of the feed parameters used for sizing. Here it returns the registry's
     * video parameters.
     */
    protected FeedParamsProvider getFeedListManager() {
        return FeedParamsRegistry.getInstance().getVideoParams();
    }

    @Override
    protected void showVideoFlag(String duration) {
        super.showVideoFlag(duration);

        // isEmpty also treats null as empty, so a missing duration hides all three video cues,
        // while any non-empty value such as "03:12" shows them.
        if(TextUtils.isEmpty(duration)){
            hideVideoViews();
        }else{
            showVideoViews();
        }
    }

    /**
     * Each of the three views is optional in the layout and is skipped when absent. hideVideoViews
     * mirrors this, using GONE.
     */
    protected void showVideoViews() {
        if (bigVideoMask != null) {
            bigVideoMask.setVisibility(View.VISIBLE);
        }

        if (playIcon != null) {
            playIcon.setVisibility(View.VISIBLE);
        }

        if (videoFlagView != null) {
            videoFlagView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideVideoViews() {
        if (bigVideoMask != null) {
            bigVideoMask.setVisibility(View.GONE);
        }

        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }

        if (videoFlagView != null) {
            videoFlagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindItemWithPositions(com.tencent.reading.model.pojo.Item item, int intentPos, int realPos, int hwPos) {
        super.bindItemWithPositions(item, intentPos, realPos, hwPos);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);

        // Only article type "1" gets an image-count tip. An imgShowNum of 5 shows "5图" with the
        // image icon, while 0 or less clears the tip with icon -1.
        if ("1".equals(item.getArticletype()) && singleImageView != null) {
            if (item.imgShowNum > 0) {
                singleImageView.setTips(item.imgShowNum + "图", R.string.icon_image);
            } else {
                singleImageView.setTips("", -1);
            }
        }

        //控制点击是否直接播放视频。如果不自动播放，就跟普通大图一样
        if (singleImageView != null) {
            if (autoPlay) {
                // extraPosition takes precedence when it is non-negative: extraPosition -1 with
                // position 3 plays at 3, and extraPosition 7 plays at 7.
                final int setPosition = extraPosition >= 0 ? extraPosition : position;
                singleImageView.setImageClickListener(new ChannelFunctionBinder.GalleryClickListener() {
                    @Override
                    public void onGalleryItemClick(View v, ArrayList<GalleryPhotoPositon> photoIds, int position, String ref) {
                        playVideo(item, setPosition);
                    }
                });
                // Tapping the play icon starts the same playVideo call as tapping the image.
                playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(item, setPosition);
                    }
                });
            } else {
                singleImageView.setImageClickListener(null);
            }
        }
    }

    protected void playVideo(final Item item, final int setPosition) {
        // Offline, the cache check runs on the io scheduler and its result is delivered on the
        // main thread, where it may show a toast or start playback.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            OfflineVideoCache.getInstance()
                .checkVideoCachedAsync(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    // Not an override of Action1. call forwards to it.
                    public void onResult(Boolean aBoolean) {
                        // A null result counts as not cached and shows the no-network warning.
                        if (aBoolean != null && aBoolean) {
                            onVideoPlay(item, setPosition);
                        } else {
                            TipsToaster.getInstance().showWarning(context.getResources().getString(R.string.string_http_data_nonet));
                        }
                    }

                    @Override
                    public void call(Boolean aBoolean) {
                        onResult(aBoolean);
                    }
                });
        } else {
            // Online, playback starts immediately and the play listener, when present, is told
            // afterwards.
            onVideoPlay(item, setPosition);
            if (playListener != null) {
                playListener.onPlayRequested(item, setPosition);
            }
        }
    }

    protected void onVideoPlay(Item item, int setPosition) {
        // Shortcut preparation runs before the listener is called, even when no listener is set.
        HomeScreenShortcut.prepareForVideo(context);

        if (videoListener != null) {
            // Passes the single image view, the item and the position, with a constant 0 as the
            // last argument.
            videoListener.onVideoPlay(getSingleImageView(), item, setPosition, 0);
        }
    }

    @Override
    protected boolean showPlayIcon() {
        // The base binder's play-icon switch is always off. This class manages playIcon itself
        // through showVideoViews and hideVideoViews.
        return false;
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 7;
    }

    private void setPlayIcon() {
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.icon_video_play);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_big_image;
    }

    /*
    VideoPlayable related
     */

    public void onVideoStateChanged(ListVideoHolderView.OnVideoPlayListener l) {
        videoListener = l;
    }

    @Override
    public CommonActionListener getVideoHolder() {
        // The image view serves as the video holder, the same view that onVideoPlay passes to the
        // video listener.
        return getSingleImageView();
    }

    public void setAutoPlay(boolean autoPlay){
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Callback for play requests made while online. The offline path never calls it.
     */
    public interface PlayListener {
        void onPlayRequested(Item item, int pos);
    }
}
