package com.tencent.reading.life.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.utils.StringUtils;

/**
 * The play count and the duration of a video cell, over the bottom of its picture.
 */
public class PlayCountAndDurationView extends LinearLayout {

    private final TextView playCountView;
    private final TextView durationView;

    public PlayCountAndDurationView(Context context) {
        this(context, null);
    }

    public PlayCountAndDurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playCountView = createText(context);
        durationView = createText(context);
        LayoutParams countParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(playCountView, countParams);
        addView(durationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        view.setSingleLine(true);
        return view;
    }

    /**
     * Shows the video's play count ("1.2万次播放") and its duration as given by the server; a
     * missing part is left empty.
     */
    public void setItem(Item item) {
        VideoInfo video = item == null || item.video_channel == null ? null : item.video_channel.getVideo();
        if (video == null) {
            playCountView.setText("");
            durationView.setText("");
            return;
        }
        playCountView.setText(video.playcount > 0 ? StringUtils.formatCount(video.playcount) + "次播放" : "");
        durationView.setText(TextUtils.isEmpty(video.getDuration()) ? "" : video.getDuration());
    }
}
