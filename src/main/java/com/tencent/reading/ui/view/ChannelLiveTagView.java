package com.tencent.reading.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import android.widget.TextView;

import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.rss.channels.live.ItemStateHolder;
import com.tencent.reading.rss.channels.support.RssItemUtils;

/**
 * The small tag on a live cell: the online count while live, else the start time; hidden when
 * there is neither.
 */
public class ChannelLiveTagView extends TextView {

    public ChannelLiveTagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public ChannelLiveTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public ChannelLiveTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setData(LiveVideoInfo liveInfo) {
        if (liveInfo == null) {
            setVisibility(GONE);
            return;
        }
        ItemStateHolder<Boolean, String> formatter =
                RssItemUtils.createViewStrategy(liveInfo.getLive_status()).getTextFormatter();
        String text = formatter.getOnlineText(liveInfo);
        if (TextUtils.isEmpty(text)) {
            text = formatter.formatTime(liveInfo.getStart_time());
        }
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            setText(text);
            setVisibility(VISIBLE);
        }
    }
}
