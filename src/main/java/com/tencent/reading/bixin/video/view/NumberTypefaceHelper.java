/*
 * Loads the number font resource once, caches it in a static field, and applies it to a TextView
 * or to the paint of a text Layout. If loading throws or yields nothing, Typeface.DEFAULT is
 * cached and used instead. Null views are ignored.
 */
package com.tencent.reading.bixin.video.view;

import android.graphics.Typeface;
import android.text.Layout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.readingplus.R;

/**
 * 数字字体处理Helper
 *
 */
public class NumberTypefaceHelper {

    /**
     * 缓存新建的对象，避免重复新建对象
     */
    private static Typeface cachedTypeface;

    /**
     * 获取数字字体，加载失败时使用默认字体
     */
    public static Typeface getNumberTypeface() {
        try {
            if (cachedTypeface == null) {
                cachedTypeface = ResourcesCompat.getFont(AppGlobals.getApplication(),R.font.number);
            }
        } catch (Throwable e) {
            // ignore
        }

        // Because DEFAULT is cached on failure, the font load is not retried on later calls.
        if (cachedTypeface == null) {
            cachedTypeface = Typeface.DEFAULT;
        }

        return cachedTypeface;
    }

    public static void applyNumberFont(TextView textView) {
        if (textView == null) {
            return;
        }
        Typeface typeface = getNumberTypeface();
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Sets the font on the layout's paint, for text drawn through a Layout rather than a TextView.
     */
    public static void applyNumberFont(Layout layout) {
        if (layout == null) {
            return;
        }
        Typeface typeface = getNumberTypeface();
        if (typeface != null) {
            layout.getPaint().setTypeface(typeface);
        }
    }

}
