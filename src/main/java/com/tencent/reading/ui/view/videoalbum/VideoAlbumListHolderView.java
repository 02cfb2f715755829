/*
 * Binds a video-album list entry: the base holder shows the first video, and this class adds
 * covers and durations for the second and third. getVideoInfo reads the first three album entries,
 * onBind fills the two extra slots, and setCoverContent attaches click listeners once the base
 * binding is done. Every click opens the item's detail page with the channel id, list position
 * and, for the extra covers, that video's id.
 */
package com.tencent.reading.ui.view.videoalbum;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public class VideoAlbumListHolderView extends ListVideoHolderView {

    LinearLayout smallHolder;
    FrameLayout holderView;
    TextView albumDetailView;
    /**
     * The second and third album entries, null when the list is short or that entry is null.
     */
    VideoInfo videoInfo2;
    VideoInfo videoInfo3;
    private Button durationButton2;
    private Button durationButton3;
    private ImageLoaderView coverImage2, coverImage3;
    /**
     * Set only through setChannelId, and it is this field, not the channelId arguments of
     * setCoverContent or onBind, that the click extras carry.
     */
    String channelId;

    public VideoAlbumListHolderView(Context context) {
        super(context);
    }

    public VideoAlbumListHolderView(Context context, CommonActionListener listener,
                                    VideoHolderViewListener videoViewListener,
                                    int screenWidth, int playState, boolean isInListView) {
        super(context, listener, videoViewListener, screenWidth, playState, isInListView);
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout
                .view_video_album_list_item_layout, this, true);
    }

    @Override
    protected void findViews() {
        super.findViews();
        coverImage2 = (ImageLoaderView) findViewById(R.id.video_cover2);
        coverImage3 = (ImageLoaderView) findViewById(R.id.video_cover3);
        durationButton2 = (Button) findViewById(R.id.video_duration2);
        durationButton3 = (Button) findViewById(R.id.video_duration3);
        holderView = (FrameLayout) findViewById(R.id.video_holder);
        smallHolder = (LinearLayout) findViewById(R.id.video_holder_small);
        albumDetailView = (TextView) findViewById(R.id.to_video_album_detail);
    }

    @Override
    protected void loadCover() {
        // Only a placeholder and a scale type are set here. The same bitmap is reused as the
        // placeholder for the two extra covers in bindVideoItem.
        coverBitmap = BitmapLoader.loadBitmap(R.drawable.default_big_logo, coverWidth, coverHeight);
        if (coverHolder != null) {
            coverHolder.coverImageView.placeholderDrawable(new BitmapDrawable(context.getResources
                    (), coverBitmap)).scaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void initDimens() {
        super.initDimens();
        // Overrides the base values after super.initDimens: the height comes from a dimension
        // resource and the width is 65% of the measured width, for example 1000 px to 650.
        coverHeight = context.getResources().getDimensionPixelSize(R.dimen
                .video_album_list_item_holder_height);
        coverWidth = (int) (measuredWidth * 0.65f);
    }

    @Override
    protected void getVideoInfo() {
        // An album needs at least three entries. With fewer, all three video infos are cleared. A null
        // entry leaves that slot's info null, and its binding is then skipped.
        if (item.getVideolist() == null || item.getVideolist().length < 3) {
            videoInfo = null;
            videoInfo2 = null;
            videoInfo3 = null;
            return;
        }
        // Each entry is null-checked on its own, so one missing entry clears only its own slot.
        videoInfo = item.getVideolist()[0] == null ? null : item.getVideolist()[0].getVideo();
        videoInfo2 = item.getVideolist()[1] == null ? null : item.getVideolist()[1].getVideo();
        videoInfo3 = item.getVideolist()[2] == null ? null : item.getVideolist()[2].getVideo();
    }

    @Override
    public void setCoverContent(Item item, String channelId, int pos, boolean
            k1) {
        super.setCoverContent(item, channelId, pos, k1);
        // Listeners are created after the base binding and capture videoInfo2 and videoInfo3 as
        // they are at that moment. A later change to those fields does not reach listeners already
        // set.
        bindClickListeners();
    }

    @Override
    protected void onBind(String channelId, String itemId, boolean fastPost) {
        super.onBind(channelId, itemId, fastPost);

        // The extra slots are bound after the base has bound the first video.
        bindVideoItem(videoInfo2, coverImage2, durationButton2);
        bindVideoItem(videoInfo3, coverImage3, durationButton3);
    }

    private void bindVideoItem(VideoInfo videoInfo, ImageLoaderView coverImage, Button
            durationButton) {
        // With no info, the slot keeps whatever cover and duration it showed before.
        if (videoInfo == null) {
            return;
        }
        String coverUrl = videoInfo.getImg();
        if (coverImage != null) {
            coverImage.placeholderDrawable(new BitmapDrawable(context.getResources(),
                    coverBitmap)).scaleType(ScaleType.CENTER_CROP).loadUrl(coverUrl).clearTarget();
        }

        String duration = videoInfo.getDuration();
        if (durationButton != null) {
            durationButton.setText(duration);
            // The text is set even when empty, but the button is hidden for a null or empty
            // duration.
            if (TextUtils.isEmpty(duration)) {
                durationButton.setVisibility(GONE);
            } else {
                durationButton.setVisibility(VISIBLE);
            }
        }
    }

    private void bindClickListeners() {
        if (albumDetailView != null) {
            // Passing null makes the request's play-video extra an empty string.
            albumDetailView.setOnClickListener(createClickListener((VideoInfo) null));
        }

        if (coverImage2 != null) {
            coverImage2.setOnClickListener(createClickListener(videoInfo2));
        }

        if (coverImage3 != null) {
            coverImage3.setOnClickListener(createClickListener(videoInfo3));
        }
    }

    private View.OnClickListener createClickListener(final VideoInfo videoInfo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items come from the holder's current fields at click time, so item and position
                // reflect the latest binding, while the video id is the one captured when the
                // listener was made.
                if (context == null) {
                    return;
                }
                Router
                        .buildItemRequest(
                                context,
                                ItemDetailModelMapper.map(item))
                        .putExtra("com.tencent_news_detail_chlid", channelId)
                        .putExtra("com.tencent_news_list_item", String.valueOf(position))
                        .putExtra("com.tencent.reading.play_video", "" + (videoInfo == null ? "" : videoInfo.getVid()))
                        .start();
            }
        };
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
