package com.tencent.reading.rss.channels.live;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.ui.iconfont.IconFontView;

/**
 * 直播条目在某个状态（直播中、回放、预约、即将开始）下的展示方式。
 * Pair 的 first 是文字资源，second 是颜色；为 null 时不显示。
 */
public interface ItemStateHolder<S, T> {

    void renderState(S state, TextView title, TextView subtitle, IconFontView icon, TextView status, View bg);

    int getStateType();

    Pair getPrimaryPair(Object[] obj);

    Pair getSecondaryPair(Object[] obj);

    String getOnlineText(LiveVideoInfo info);

    CharSequence getDisplayText(Object[] obj);

    String formatTime(long time);
}
