package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * The video card of a list row before it plays: the cover, its duration and a play button. A tap
 * (or requestPlay) hands the item to the VideoHolderViewListener, which starts the player over
 * this card. Subclasses change the layout through the inflateLayout, findViews, initDimens,
 * loadCover, getVideoInfo and onBind steps.
 */
public class ListVideoHolderView extends FrameLayout {

    /** Told when the video card of an item is tapped. */
    public interface VideoHolderViewListener {
        void onVideoClick(CommonActionListener actionListener, Item item, int position, int blockPosition);

        default void onVideoHolderShow() {
        }

        default void onVideoHolderHide() {
        }

        default void onVideoHolderPause() {
        }
    }

    /** A row that hosts a video card and is told when its player shows or goes. */
    public interface VideoHolderCallback {
        default void onVideoHolderShow() {
        }

        default void onVideoHolderHide() {
        }
    }

    /** Told of the playback of the card's video. */
    public interface OnVideoPlayListener {
        void onVideoPlay(CommonActionListener actionListener, Item item, int position, int blockPosition);
    }

    /** The cover of the card. */
    protected static class CoverHolder {
        public ImageLoaderView coverImageView;
        public Button durationButton;
        public ImageView playButton;
    }

    protected Context context;
    protected CommonActionListener actionListener;
    protected VideoHolderViewListener videoHolderViewListener;
    protected CoverHolder coverHolder;
    protected Item item;
    protected VideoInfo videoInfo;
    protected String channelId;
    protected int position;
    protected int measuredWidth;
    protected int coverWidth;
    protected int coverHeight;
    protected Bitmap coverBitmap;
    protected boolean isInListView;
    protected View parentView;
    private int paddingLeft;
    private int paddingRight;
    private boolean playEnabled = true;
    private boolean playingVideo;

    public ListVideoHolderView(Context context) {
        super(context);
        init(context);
    }

    public ListVideoHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListVideoHolderView(Context context, CommonActionListener actionListener,
                               VideoHolderViewListener videoHolderViewListener, int paddingLeft, int paddingRight,
                               boolean isInListView) {
        super(context);
        this.actionListener = actionListener;
        this.videoHolderViewListener = videoHolderViewListener;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.isInListView = isInListView;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflateLayout();
        findViews();
        setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
        initDimens();
        if (coverHolder.coverImageView != null && coverHolder.coverImageView.getLayoutParams() != null) {
            coverHolder.coverImageView.getLayoutParams().height = coverHeight;
        }
        loadCover();
        OnClickListener playClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPlay(false);
            }
        };
        if (coverHolder.coverImageView != null) {
            coverHolder.coverImageView.setOnClickListener(playClick);
        }
        if (coverHolder.playButton != null) {
            coverHolder.playButton.setOnClickListener(playClick);
        }
    }

    protected void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_list_video_holder, this, true);
    }

    protected void findViews() {
        coverHolder = new CoverHolder();
        coverHolder.coverImageView = (ImageLoaderView) findViewById(R.id.video_cover);
        coverHolder.durationButton = (Button) findViewById(R.id.video_duration);
        coverHolder.playButton = (ImageView) findViewById(R.id.video_play_btn);
    }

    /** The cover is as wide as the view and 16:9. */
    protected void initDimens() {
        measuredWidth = context.getResources().getDisplayMetrics().widthPixels - paddingLeft - paddingRight;
        coverWidth = measuredWidth;
        coverHeight = coverWidth * 9 / 16;
    }

    protected void loadCover() {
        coverBitmap = BitmapLoader.loadBitmap(R.drawable.default_big_logo, coverWidth, coverHeight);
        if (coverHolder.coverImageView != null && coverBitmap != null) {
            coverHolder.coverImageView.placeholderDrawable(new BitmapDrawable(context.getResources(), coverBitmap))
                    .scaleType(ScaleType.CENTER_CROP);
        }
    }

    /** Takes the video of the item bound. */
    protected void getVideoInfo() {
        videoInfo = item != null && item.getVideo_channel() != null ? item.getVideo_channel().getVideo() : null;
    }

    /**
     * Binds the card to item at position. channelId names the channel the list shows; visible
     * false leaves the card hidden until it is shown again.
     */
    public void setCoverContent(Item item, String channelId, int position, boolean visible) {
        this.item = item;
        this.channelId = channelId;
        this.position = position;
        this.playingVideo = false;
        getVideoInfo();
        onBind(channelId, item != null ? item.getId() : null, false);
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    protected void onBind(String channelId, String itemId, boolean fastPost) {
        if (videoInfo == null) {
            if (coverHolder.coverImageView != null) {
                coverHolder.coverImageView.loadUrl((String) null);
                coverHolder.coverImageView.clearTarget();
            }
            if (coverHolder.durationButton != null) {
                coverHolder.durationButton.setText(null);
                coverHolder.durationButton.setVisibility(GONE);
            }
            return;
        }
        if (coverHolder.coverImageView != null) {
            coverHolder.coverImageView.loadUrl(videoInfo.getImg());
            coverHolder.coverImageView.clearTarget();
        }
        if (coverHolder.durationButton != null) {
            String duration = videoInfo.getDuration();
            coverHolder.durationButton.setText(duration);
            coverHolder.durationButton.setVisibility(TextUtils.isEmpty(duration) ? GONE : VISIBLE);
        }
    }

    /** Asks the listener to play this card's video; auto is true when the list starts it itself. */
    public void requestPlay(boolean auto) {
        if (!playEnabled || item == null || videoHolderViewListener == null) {
            return;
        }
        playingVideo = true;
        videoHolderViewListener.onVideoClick(actionListener, item, position, auto ? 1 : 0);
    }

    /** Plays again what was playing before the card was left. */
    public void resumePlay(boolean auto) {
        if (playingVideo) {
            requestPlay(auto);
        }
    }

    public boolean isPlayingVideo() {
        return playingVideo;
    }

    /** Hides the card (e.g. while the player covers it) or shows it again. */
    public void hideView(boolean hide) {
        setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    public void setEnablePlayBtn(boolean enable) {
        this.playEnabled = enable;
        if (coverHolder.playButton != null) {
            coverHolder.playButton.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /** The card that plays this cover's video in the list player. */
    public void setActionListener(CommonActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setClickListener(VideoHolderViewListener listener) {
        this.videoHolderViewListener = listener;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }
}
