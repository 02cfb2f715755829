/*
 * Holds the views of one bar row: a like button with a Lottie icon and count, a dislike button,
 * and two share buttons. The extra share button holds the second channel of a paired share. Every
 * field stays null until findViews runs, so the adapter calls it right after construction.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.readingplus.R;

public class ExpressionViewHolder extends BaseCascadeViewHolder {

    ImageView shareIconExtra;

    LinearLayout expressionLayout;

    RelativeLayout dislikeLayout;

    TextView likeCountView;

    LottieAnimationView likeIcon;

    IconFont dislikeIcon;

    LinearLayout likeLayout;

    TextView dislikeText;

    IconFont shareIcon;

    LinearLayout shareLayout;

    TextView shareText;

    LinearLayout shareLayoutExtra;

    TextView shareTextExtra;

    public ExpressionViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The casts require the layout's view types to match, so share_icon must be an IconFont. The
     * like count also gets the number typeface here.
     */
    public void findViews() {
        this.expressionLayout = (LinearLayout) this.itemView.findViewById(R.id.expression_layout);
        this.likeLayout = (LinearLayout) this.itemView.findViewById(R.id.like_layout);
        this.likeIcon = (LottieAnimationView) this.itemView.findViewById(R.id.like_icon);
        this.likeCountView = (TextView) this.itemView.findViewById(R.id.like_count);
        NumberTypefaceHelper.applyNumberFont(this.likeCountView);
        this.dislikeLayout = (RelativeLayout) this.itemView.findViewById(R.id.dislike_layout);
        this.dislikeIcon = (IconFont) this.itemView.findViewById(R.id.dislike_icon);
        this.dislikeText = (TextView) this.itemView.findViewById(R.id.dislike_txt);
        this.shareLayout = (LinearLayout) this.itemView.findViewById(R.id.share_layout);
        this.shareIcon = (IconFont) this.itemView.findViewById(R.id.share_icon);
        this.shareText = (TextView) this.itemView.findViewById(R.id.share_txt);
        this.shareLayoutExtra = (LinearLayout) this.itemView.findViewById(R.id.share_layout_extra);
        this.shareIconExtra = (ImageView) this.itemView.findViewById(R.id.share_icon_extra);
        this.shareTextExtra = (TextView) this.itemView.findViewById(R.id.share_txt_extra);
    }
}
