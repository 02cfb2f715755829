package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * Binds one video album card in a horizontal special list: a large image, a white title, and a row
 * for play count and duration. onViewCreated runs the parent setup, sizes the image to 90% of the
 * screen width and caches the row views. A tap on the play button becomes a click on the whole
 * item. updateVideoFlag fills the title and the row from the item's video data. applyItemSize is
 * left empty so that the fixed image size is kept.
 */
public class VideoAlbumHorizontalBinder extends SpecialHorizontalImageBinder {
    private TextView albumTitleView;
    private TextView durationView;
    private ImageButton playButton;
    private ImageView playCountIcon;
    private View playcountDivider;
    private View playcountDurationLayout;
    private TextView playCountView;

    public VideoAlbumHorizontalBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Runs after super.onViewCreated, so the image view and its size are set up again here.
        initSingleImageView();
        startVideo();
    }

    @Override
    protected void initSingleImageView() {
        this.imageView = (ImageLoaderView) this.itemView.findViewById(R.id.image);
        if (this.imageView != null) {
            // Type 1 selects the cached small default logo with rounded corners as the
            // placeholder.
            this.imageView.defaultImage(DefaultLogoProvider.createLogoImage(1)).thumbnail(ChannelListStyle.cornerRadius);
            // The image is only resized when it sits in a RelativeLayout; any other parent keeps
            // the layout's size.
            if (this.imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                // For example, a screen 1080px wide gives a width of 972px, and the height is 972
                // times the big-image aspect ratio, truncated to an int.
                this.imageView.getLayoutParams().width = (int) (DisplayUtils.getScreenWidth() * 0.9f);
                this.imageView.getLayoutParams().height = (int) (this.imageView.getLayoutParams().width * ChannelListStyle.bigSingleImageAspect);
            }
        }
    }

    private void startVideo() {
        this.albumTitleView = (TextView) this.itemView.findViewById(R.id.video_album_title);
        this.playcountDurationLayout = this.itemView.findViewById(R.id.playcount_duration_layout);
        this.playCountIcon = (ImageView) this.itemView.findViewById(R.id.play_count_iv);
        this.durationView = (TextView) this.itemView.findViewById(R.id.duration);
        this.playCountView = (TextView) this.itemView.findViewById(R.id.play_count);
        this.playcountDivider = this.itemView.findViewById(R.id.playcount_duration_divider);
        this.playButton = (ImageButton) this.itemView.findViewById(R.id.video_play);
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding the tap to performClick makes the play button behave like a click on
                // the whole card.
                VideoAlbumHorizontalBinder.this.itemView.performClick();
            }
        });
    }

    @Override
    protected void updateVideoFlag(Item item) {
        // Called here only to refresh the title and the play count and duration row.
        bindTitleAndCounts(item);
    }

    private void bindTitleAndCounts(Item item) {
        if (item != null) {
            if (this.albumTitleView != null) {
                // The title is always drawn in white, overriding any theme color.
                this.albumTitleView.setTextColor(Color.parseColor("#ffffff"));
                this.albumTitleView.setText(item.getTitle());
            }
            // If either view is missing, none of the row's views change.
            if (this.durationView != null && this.playCountView != null) {
                String duration = getDuration(item);
                int play = getPlayCount(item);
                // Four cases follow. Both values present shows the whole row. Only a play count
                // hides the duration, icon and divider. Only a duration hides the count, icon and
                // divider. Neither value hides the row.
                if (!TextUtils.isEmpty(duration) && play > 0) {
                    this.durationView.setText(duration);
                    this.durationView.setVisibility(View.VISIBLE);
                    // formatCount takes a long, so the int count is widened first.
                    this.playCountView.setText(StringUtils.formatCount((long) play));
                    this.playCountView.setVisibility(View.VISIBLE);
                    if (this.playCountIcon != null) {
                        this.playCountIcon.setVisibility(View.VISIBLE);
                    }
                    if (this.playcountDivider != null) {
                        this.playcountDivider.setVisibility(View.VISIBLE);
                    }
                    this.playcountDurationLayout.setVisibility(View.VISIBLE);
                } else if (play > 0 && TextUtils.isEmpty(duration)) {
                    this.durationView.setVisibility(View.GONE);
                    if (this.playCountIcon != null) {
                        this.playCountIcon.setVisibility(View.GONE);
                    }
                    if (this.playcountDivider != null) {
                        this.playcountDivider.setVisibility(View.GONE);
                    }
                    this.playcountDurationLayout.setVisibility(View.VISIBLE);
                    this.playCountView.setText(StringUtils.formatCount((long) play));
                    this.playCountView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.playCountView.getLayoutParams();
                    params.setMargins(DisplayUtils.dpToPx(7), 0, DisplayUtils.dpToPx(7), 0);
                    this.playCountView.setLayoutParams(params);
                } else if (play <= 0 && !TextUtils.isEmpty(duration)) {
                    this.playCountView.setVisibility(View.GONE);
                    if (this.playCountIcon != null) {
                        this.playCountIcon.setVisibility(View.GONE);
                    }
                    if (this.playcountDivider != null) {
                        this.playcountDivider.setVisibility(View.GONE);
                    }
                    this.playcountDurationLayout.setVisibility(View.VISIBLE);
                    this.durationView.setText(duration);
                    this.durationView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.durationView.getLayoutParams();
                    params2.setMargins(DisplayUtils.dpToPx(7), 0, DisplayUtils.dpToPx(7), 0);
                    this.durationView.setLayoutParams(params2);
                } else {
                    this.playcountDurationLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A missing item, video_channel or video counts as zero plays, which hides the play count.
     */
    private int getPlayCount(Item item) {
        if (item == null || item.getVideo_channel() == null || item.getVideo_channel().getVideo() == null) {
            return 0;
        }
        return item.getVideo_channel().getVideo().playcount;
    }

    private String getDuration(Item item) {
        if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
            String time = item.getVideo_channel().getVideo().duration;
            // A duration of "0" is treated the same as having no duration.
            if (!TextUtils.isEmpty(time) && !TextUtils.equals(time, "0")) {
                return time;
            }
        }
        return "";
    }

    @Override
    public int getLayoutRes() {
        // Layout that holds the image, the title and the play count and duration row found in
        // onViewCreated.
        return R.layout.layout_video_album_horizontal_item_mode;
    }

    /**
     * Left empty, so the size set in initSingleImageView is not changed here.
     */
    @Override
    protected void applyItemSize() {
    }
}
