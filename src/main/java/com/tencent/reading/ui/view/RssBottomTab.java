/*
 * Bottom bar of a detail page that holds recommend, favorite, share and comment controls, all
 * inflated from one layout. The constructor inflates, looks up the children and applies colors in
 * that order, because applyTheme uses the views found in the second step. setCommentCount picks
 * both the label text and the icon from a single count.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

public class RssBottomTab extends LinearLayout {
    private final ThemeManager themeManager = ThemeManager.getInstance();
    private final Context context;
    private LinearLayout rootLayout;
    private ImageView recommendButton;
    private ImageView favButton;
    private ImageView shareButton;
    private ImageView commentImage;
    private TextView commentButton;
    private View commentWrapper;
    /**
     * Read only through getFavState; nothing in this class changes it from false.
     */
    private boolean favState = false;

    public RssBottomTab(Context context) {
        this(context, null);
    }

    public RssBottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Attaching to this layout lets the findViewById calls below search the inflated children.
        LayoutInflater.from(this.context).inflate(R.layout.rss_detail_page_bottom_tab, this, true);
        findViews();
        applyTheme();
    }

    private void findViews() {
        this.rootLayout = (LinearLayout) findViewById(R.id.root);
        this.recommendButton = (ImageView) findViewById(R.id.btnRecommend);
        this.shareButton = (ImageView) findViewById(R.id.btnShare);
        this.favButton = (ImageView) findViewById(R.id.btnFav);
        this.commentButton = (TextView) findViewById(R.id.btnComment);
        this.commentImage = (ImageView) findViewById(R.id.imgComment);
        this.commentWrapper = findViewById(R.id.btnCommentWrapper);
    }

    public void applyTheme() {
        this.rootLayout.setBackgroundResource(R.drawable.navigation_bar_bottom);
        this.commentButton.setTextColor(getResources().getColor(R.color.rss_bottom_tab_text_color));
    }

    public boolean getFavState() {
        return this.favState;
    }

    /**
     * Four ranges are handled. 10000 and above use StringUtils.formatCount with the chili2 icon.
     * 1000 to 9999 show plain digits (2500 gives "2500") with chili1. 1 to 999 show digits with
     * the weibo icon. Zero or negative shows empty text with the sofa icon.
     */
    public void setCommentCount(int readCount) {
        int iconId = 0;
        String text = "";
        if (readCount >= 10000) {
            text = StringUtils.formatCount((long) readCount);
            iconId = R.drawable.rss_bottom_tab_chili2;
        } else if (readCount >= 1000) {
            // Appending to the empty string turns the int into its decimal text.
            text = text + readCount;
            iconId = R.drawable.rss_bottom_tab_chili1;
        } else if (readCount > 0) {
            text = text + readCount;
            iconId = R.drawable.rss_bottom_tab_weibo;
        } else {
            iconId = R.drawable.rss_bottom_tab_sofa;
        }
        this.commentButton.setText(text);
        if (iconId != 0) {
            this.commentImage.setImageResource(iconId);
        }
    }
}
