package com.tencent.reading.comment.format;

import android.view.View;
import android.widget.TextView;

import com.tencent.reading.utils.StringUtils;

/**
 * Formats comment and answer counts for display: 10000 and up is shortened, e.g. 12345 to "1.2万".
 */
public class CommentCountFormatter {

    public static String format(String count) {
        return StringUtils.formatCount(StringUtils.parseLong(count, 0L));
    }

    /**
     * The comment count shown in the article page.
     */
    public static String formatCount(String count) {
        return format(count);
    }

    /**
     * The answer count shown in a question page.
     */
    public static String formatQaCount(String count) {
        return format(count);
    }

    /**
     * Shows the count in the view; a count of 0 hides it unless showZero is set.
     */
    public static void applyCount(TextView view, String count, Boolean showZero) {
        if (view == null) {
            return;
        }
        long value = StringUtils.parseLong(count, 0L);
        if (value <= 0 && (showZero == null || !showZero)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(format(count));
    }
}
