package com.tencent.reading.ui.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose text is drawn in the app's icon font, so each character is an icon that
 * takes the text colour and size.
 */
public class IconFontView extends TextView {
    private static final String ICON_FONT_ASSET = "fonts/iconfont.ttf";
    private static Typeface sTypeface;

    public IconFontView(Context context) {
        super(context);
        init(context);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setTypeface(getIconTypeface(context));
        setIncludeFontPadding(false);
    }

    private static synchronized Typeface getIconTypeface(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT_ASSET);
            } catch (RuntimeException e) {
                sTypeface = Typeface.DEFAULT;
            }
        }
        return sTypeface;
    }
}
