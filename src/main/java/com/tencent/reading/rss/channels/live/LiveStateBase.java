/*
 * Shared base for the live-item state renderers: hides every view by default, picks the item
 * background, chooses the price icon with its colour, joins summary parts and formats dates.
 * Subclasses call renderState on super first and then re-show only the views their state needs, so
 * anything they leave alone stays hidden.
 */
package com.tencent.reading.rss.channels.live;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.iconfont.IconFontView;
import com.tencent.readingplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class LiveStateBase implements ItemStateHolder<Boolean, String> {

    @Override
    public void renderState(Boolean aBoolean, TextView title, TextView subtitle, IconFontView icon, TextView status,
                            View bg) {
        title.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        bg.setVisibility(View.GONE);
    }

    public int getBackgroundRes(Boolean... arr) {
        // A true first flag picks the plain background and anything else the red one;
        // getBackgroundRes(true) gives rss_item_live_bg_type.
        return RssItemUtils.getFirstFlag(arr) ? R.drawable.rss_item_live_bg_type : R.drawable.rss_item_live_bg_type_red;
    }

    /**
     * @param isReserved 为true时使用红色
     * @param arr 0. 为"1"时显示图标, 1. 为"1"时显示icon_paid, 2. 为"true"时使用红色
     * @return null 时不显示, 否则为文本资源及颜色
     */
    public Pair<Integer, Integer> getTextAndColor(boolean isReserved, String... arr) {
        if (arr == null || arr.length == 0)
            return null;
        // Worked cases: {"1","1"} gives icon_paid in red; {"1","0","true"} skips the paid icon,
        // sets forceRed and gives icon_rmb in red even when isReserved is false; {"1"} with
        // isReserved false gives icon_rmb in white; {"0"} gives null.
        if ("1".equals(arr[0])) {
            if (arr.length >= 2 && "1".equals(arr[1])) {
                return new Pair<>(R.string.icon_paid, Color.parseColor("#e61717"));
            }

            boolean forceRed = arr.length >= 3 && "true".equals(arr[2]);

            if (isReserved || forceRed) {
                return new Pair<>(R.string.icon_rmb, Color.parseColor("#e61717"));
            } else {
                return new Pair<>(R.string.icon_rmb, Color.parseColor("#ffffff"));
            }
        }

        return null;
    }

    /**
     * @param arr 数据列表
     * @return 非空时用"-"连接前两项, 否则返回空字符串
     */
    protected final CharSequence joinParts(String... arr) {
        if (arr == null || arr.length == 0)
            return "";
        // Only the first two items are joined; any later items are ignored.
        return arr[0] + "-" + arr[1];
    }

    /**
     * The shown states hold no fields, so equality is decided by concrete class alone: two
     * PlayingLiveState objects are equal, a PlayingLiveState and a ReplayLiveState are not.
     */
    @Override
    public boolean equals(Object o) {
        //noinspection SimplifiableIfStatement
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else return this.getClass() == o.getClass();
    }

    /**
     * formatRes and the time go through RssItemUtils.pickDateLabelRes, whose returned string
     * resource is the pattern actually used; time is in milliseconds, as Date expects.
     */
    public static String formatDate(long time, int formatRes) {
        SimpleDateFormat format = new SimpleDateFormat(Application.getInstance().getString(RssItemUtils.pickDateLabelRes(time, formatRes)));
        return format.format(new Date(time));
    }
}
