package com.tencent.reading.module.home.main.Navigate;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * A cloud tip shown over a bottom tab: its content, show window (epoch seconds), show limits and
 * the counters kept between config updates.
 */
public class TabTipsData implements Serializable {

    private static final long serialVersionUID = 3140851234817735326L;

    /** tips_type of a tip with an icon and a text. */
    public static final int TIPS_TYPE_ICON_AND_TEXT = 1;
    /** tips_type of a new-version tip. */
    public static final int TIPS_TYPE_NEW_VERSION = 2;

    public String id;
    public String type;
    public int tips_type;
    public String text;
    public String icon;
    public String url;
    public String image;
    public String image_md5;
    public int image_width;
    public int image_height;
    public String image_color;
    public float image_alpha;
    public long start;
    public long end;
    public int totalShowTimes;
    public int dailyShowTimes;
    /** Seconds the tip stays up; 0 or less means no delayed dismiss. */
    public long timeLen;
    /** Key "0" holds the click urls, key "1" the exposure urls. */
    public Map<String, String[]> mStatUrl;

    public int alreadyShowedTimes;
    public int alreadyDailyShowedTimes;
    public long lastShowTime;

    public transient float image_width_adaption;
    public transient float image_height_adaption;

    public boolean isIconAndTextType() {
        return tips_type == TIPS_TYPE_ICON_AND_TEXT;
    }

    public boolean isNewVersionTips() {
        return tips_type == TIPS_TYPE_NEW_VERSION;
    }

    public boolean needDelayDismiss() {
        return timeLen > 0;
    }

    /**
     * Two tips are equal when their configured content is equal; the show counters are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TabTipsData that = (TabTipsData) o;
        return tips_type == that.tips_type
                && start == that.start
                && end == that.end
                && totalShowTimes == that.totalShowTimes
                && dailyShowTimes == that.dailyShowTimes
                && timeLen == that.timeLen
                && Objects.equals(id, that.id)
                && Objects.equals(type, that.type)
                && Objects.equals(text, that.text)
                && Objects.equals(icon, that.icon)
                && Objects.equals(url, that.url)
                && Objects.equals(image, that.image);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, tips_type, text, icon, url, image, start, end, totalShowTimes,
                dailyShowTimes, timeLen);
    }

    @Override
    public String toString() {
        return "TabTipsData{id='" + id + '\'' + ", type='" + type + '\'' + ", tips_type=" + tips_type
                + ", text='" + text + '\'' + ", start=" + start + ", end=" + end
                + ", totalShowTimes=" + totalShowTimes + ", dailyShowTimes=" + dailyShowTimes
                + ", alreadyShowedTimes=" + alreadyShowedTimes
                + ", alreadyDailyShowedTimes=" + alreadyDailyShowedTimes + '}';
    }
}
