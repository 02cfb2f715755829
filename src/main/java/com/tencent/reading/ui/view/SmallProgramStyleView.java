package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.readingplus.R;

/**
 * The capsule of a mini program page: a share button and a quit button. The light style (white
 * icons) is for dark title bars.
 */
public class SmallProgramStyleView extends FrameLayout {
    private final ImageView shareView;
    private final ImageView quitView;

    public SmallProgramStyleView(Context context) {
        this(context, null);
    }

    public SmallProgramStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_small_program_style, this, true);
        shareView = (ImageView) findViewById(R.id.small_program_share);
        quitView = (ImageView) findViewById(R.id.small_program_quit);
        setLightStyle(false);
    }

    public View getShareView() {
        return shareView;
    }

    public View getQuitView() {
        return quitView;
    }

    public void setLightStyle(boolean light) {
        setBackgroundResource(light ? R.drawable.small_program_capsule_light : R.drawable.small_program_capsule_dark);
        int color = getResources().getColor(light ? R.color.small_program_icon_light : R.color.small_program_icon_dark);
        shareView.setColorFilter(color);
        quitView.setColorFilter(color);
    }
}
