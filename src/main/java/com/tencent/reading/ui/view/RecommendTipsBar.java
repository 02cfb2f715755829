/*
 * Shows a tip bar inflated from recommend_tips_bar and hides it with one of two preloaded
 * animations. toggleRunnable picks the animation from isShowing: a slide out when it is false, a
 * fade out when it is true. The slide-out listener then marks the layout INVISIBLE, while the fade
 * out keeps its end state through setFillAfter. The getters and setters expose and replace the
 * text view and the root layout, and a replaced root becomes the view the runnable animates.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

public class RecommendTipsBar extends LinearLayout {
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private ImageView tipsImage;
    private RelativeLayout tipsLayout;
    private TextView tipsText;
    private boolean isShowing;
    private Animation fadeOutAnim;
    private ThemeManager configManager;
    private Context context;
    private boolean animating;
    /**
     * Reads isShowing and tipsLayout each time it runs, so it acts on their values at run time,
     * not when it was created.
     */
    private Runnable toggleRunnable = new Runnable() {
        public void run() {
            if (!RecommendTipsBar.this.isShowing) {
                RecommendTipsBar.this.tipsLayout.startAnimation(RecommendTipsBar.this.slideOutAnim);
            } else {
                RecommendTipsBar.this.tipsLayout.startAnimation(RecommendTipsBar.this.fadeOutAnim);
            }
        }
    };

    public RecommendTipsBar(Context context) {
        this(context, null);
    }

    public RecommendTipsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RecommendTipsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Must run before bindAnimationListeners, which attaches listeners to the animations
        // loaded here and would otherwise hit null fields.
        inflateViews();
        bindAnimationListeners();
    }

    private void inflateViews() {
        LayoutInflater.from(this.context).inflate(R.layout.recommend_tips_bar, this, true);
        this.tipsLayout = (RelativeLayout) findViewById(R.id.recommend_tips_layout);
        this.tipsText = (TextView) findViewById(R.id.recommend_tips_text);
        this.tipsImage = (ImageView) findViewById(R.id.recommend_tips_img);
        this.slideOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.push_top_out);
        this.slideInAnim = AnimationUtils.loadAnimation(this.context, R.anim.push_top_in);
        this.fadeOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.fade_out);
        // Fill-after keeps the faded end state once the animation stops, because nothing in the
        // fade-out path changes the layout's visibility.
        this.fadeOutAnim.setFillAfter(true);

        this.configManager = ThemeManager.getInstance();
    }

    private void bindAnimationListeners() {
        this.slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
                // animating is cleared only when the slide out repeats, not when it ends.
                RecommendTipsBar.this.animating = false;
            }

            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the bar's space in the layout, so views below do not move up
                // when it hides.
                RecommendTipsBar.this.tipsLayout.setVisibility(View.INVISIBLE);
            }
        });

        this.slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    public TextView getmText() {
        return this.tipsText;
    }

    public void setmText(TextView mText) {
        this.tipsText = mText;
    }

    public RelativeLayout getmRoot() {
        return this.tipsLayout;
    }

    public void setmRoot(RelativeLayout mRoot) {
        this.tipsLayout = mRoot;
    }
}
