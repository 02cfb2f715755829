/*
 * Displays a music item in one of three inflated forms chosen by an integer type: 515 shows only a
 * logo label, 513 shows album art with title, artist, play button and an optional icon, and 514
 * shows title, artist and play button without art. Only the constructor taking a type inflates
 * anything, so the other constructors leave the view empty with every child field null. setData
 * and setPlayOnClickListener therefore check each child before using it, and applyTheme branches
 * on the stored form. The QQMusic object is stored as a tag on the clickable children, so one
 * shared listener can read it back from the clicked view.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.QQMusic;
import com.tencent.reading.rose.theme.RoseTheme;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

public class RoseQMusivView extends LinearLayout implements RoseTheme.ThemeListener {
    private Context context;
    private AsyncImageView albumImage = null;
    private ImageView playButton = null;
    private RelativeLayout titleArtistLayout = null;
    private TextView titleText = null;
    private TextView artistText = null;
    private TextView logoText = null;
    /**
     * Holds the inflated form: 0 while nothing is inflated, otherwise 513, 514 or 515; applyTheme
     * branches on it.
     */
    private int currentType;
    private View contentView;
    protected ThemeManager themeManager = null;
    private ImageView qqMusicIcon = null;
    /**
     * Song id copied from the last item that passed setData's checks; nothing in this class reads
     * it back.
     */
    private String songId = null;

    public RoseQMusivView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public RoseQMusivView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only constructor that builds a layout; with a type other than 513, 514 or 515 the view stays
     * empty and currentType stays 0.
     */
    public RoseQMusivView(Context context, int type) {
        super(context);
        init(context);
        initLayout(type);
    }

    private void init(Context context) {
        this.context = context;
        // Starting at 0 lets the first initLayout call with any real type pass the inequality
        // check and inflate.
        this.currentType = 0;
        this.themeManager = ThemeManager.getInstance();
    }

    // Inflates the layout matching the given view type (515 title, 513 with image, 514 plain).
    private void initLayout(int type) {
        // Passing the type already shown does nothing, so existing children and their listeners
        // stay. A different type clears all children first, and resetting currentType to 0 means
        // an unknown type leaves it at 0 rather than at the old form.
        if (this.currentType != type) {
            this.currentType = 0;
            removeAllViews();
            if (type == 515) {
                this.currentType = 515;
                // With attachToRoot true the inflater returns this view itself, so contentView is
                // this layout and the lookups search the freshly inflated children.
                this.contentView = LayoutInflater.from(this.context).inflate(R.layout.rose_qqmusic_title, this, true);
                this.logoText = (TextView) this.contentView.findViewById(R.id.qqmusic_logo);
                this.logoText.setTextColor(this.context.getResources().getColor(R.color.rose_qqmusic_titlebar_txt_color));
            } else if (type == 513) {
                this.currentType = 513;
                this.contentView = LayoutInflater.from(this.context).inflate(R.layout.rose_qqmusic_image_layout, this, true);
                this.albumImage = (AsyncImageView) this.contentView.findViewById(R.id.rose_qqmusic_img);
                this.titleText = (TextView) this.contentView.findViewById(R.id.rose_qqmusic_title);
                this.artistText = (TextView) this.contentView.findViewById(R.id.rose_qqmusic_artist);
                this.playButton = (ImageView) this.contentView.findViewById(R.id.rose_qqmusic_play);
                this.titleArtistLayout = (RelativeLayout) this.contentView.findViewById(R.id.rose_qqmusic_title_artist);
                this.qqMusicIcon = (ImageView) this.contentView.findViewById(R.id.qq_music_icon);
            } else if (type == 514) {
                this.currentType = 514;
                this.contentView = LayoutInflater.from(this.context).inflate(R.layout.rose_qqmusic_layout, this, true);
                this.titleText = (TextView) this.contentView.findViewById(R.id.rose_qqmusic_title);
                this.artistText = (TextView) this.contentView.findViewById(R.id.rose_qqmusic_artist);
                this.playButton = (ImageView) this.contentView.findViewById(R.id.rose_qqmusic_play);
                this.titleArtistLayout = (RelativeLayout) this.contentView.findViewById(R.id.rose_qqmusic_title_artist);
            }
            // Both full forms share the same title and artist colors; the title-only form already
            // set its logo color above.
            if (type == 513 || type == 514) {
                this.titleText.setTextColor(this.context.getResources().getColor(R.color.rose_qqmusic_title));
                this.artistText.setTextColor(this.context.getResources().getColor(R.color.rose_qqmusic_artist));
            }
        }
    }

    public void setData(QQMusic qQMusic, boolean showIcon) {
        // Text and art are filled only when the item is non-null and both getData() and
        // getAlbumpic() are non-empty; otherwise the previous text and image stay. A null item
        // still falls through to the tag and icon steps, so the tags become null.
        if (!(qQMusic == null || qQMusic.getData().length() <= 0 || qQMusic.getAlbumpic().length() <= 0)) {
            if (this.titleText != null) {
                this.titleText.setText(qQMusic.getSongName());
            }
            if (this.artistText != null) {
                this.artistText.setText(qQMusic.getSingerName());
            }
            if (this.albumImage != null) {
                this.albumImage.setUrl(ImageUrlBuilder.build(qQMusic.getAlbumpic(), null, null, R.drawable.default_small_logo).getUrl());
            }
            this.songId = qQMusic.getSongId();
        }
        if (this.titleArtistLayout != null) {
            // Tags carry the item, even a null one, so the listener passed to
            // setPlayOnClickListener can fetch it from the clicked view.
            this.titleArtistLayout.setTag(qQMusic);
        }
        if (this.playButton != null) {
            this.playButton.setTag(qQMusic);
        }
        // The icon exists only in form 513; in the other forms showIcon has no effect.
        if (this.qqMusicIcon != null) {
            if (showIcon) {
                this.qqMusicIcon.setVisibility(View.VISIBLE);
            } else {
                this.qqMusicIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The title/artist area and the play button share one listener. Call this after the typed
     * constructor: with no layout, or in form 515, neither view exists and nothing is registered.
     */
    public void setPlayOnClickListener(OnClickListener onClickListener) {
        if (this.titleArtistLayout != null) {
            this.titleArtistLayout.setOnClickListener(onClickListener);
        }
        if (this.playButton != null) {
            this.playButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void applyTheme(int skinId) {
        if (skinId == 1) {
            if (this.currentType == 515) {
                this.logoText.setTextColor(this.context.getResources().getColor(R.color.rose_qqmusic_titlebar_txt_color_black));
            } else if (this.currentType == 513) {
                this.titleText.setTextColor(this.context.getResources().getColor(R.color.rose_h5feed_title_textcolor_black));
                this.artistText.setTextColor(this.context.getResources().getColor(R.color.rose_qqmusic_img_txt_black));
            } else if (this.currentType == 514) {
                this.titleText.setTextColor(this.context.getResources().getColor(R.color.rose_h5feed_title_textcolor_black));
                this.artistText.setTextColor(this.context.getResources().getColor(R.color.rose_qqmusic_img_txt_black));
            }
        }
    }
}
