/*
 * Container that inflates a layout holding a single-image card and a scoreboard, and exposes both
 * through getters so callers bind them directly.
 */
package com.tencent.reading.hotspot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.readingplus.R;

public class SingleImageScoreItemView extends ConstraintLayout {

    private SingleImageItemView singleImage;
    private ScoreboardView scoreboard;

    public SingleImageScoreItemView(Context context) {
        super(context);
        initView(context);
    }

    public SingleImageScoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleImageScoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must hold a SingleImageItemView with id single_image and a ScoreboardView with id
     * scoreboard; views of other types make these assignments throw.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_hotspot_single_image_score_item, this);
        singleImage = findViewById(R.id.single_image);
        scoreboard = findViewById(R.id.scoreboard);
    }

    public SingleImageItemView getImageItemView() {
        return singleImage;
    }

    public ScoreboardView getScoreboard() {
        return scoreboard;
    }

    /**
     * When this container leaves the window, the scoreboard's own detach hook still runs, so the
     * scoreboard marks itself detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
