package com.tencent.reading.iconfont;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.reading.iconfont.render.IconRenderer;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * An image view that shows one glyph of the app's icon font, drawn into a bitmap in the given
 * colour and size. A second glyph and colour may be given for the pressed state.
 */
public class IconFont extends ImageView {
    private static final String ICON_FONT_ASSET = "fonts/iconfont.ttf";
    private static final int PRESSED_ALPHA = 0x80;
    private static Typeface sTypeface;

    private String iconCode;
    private String pressedIconCode;
    private int iconColor = 0xff000000;
    private int gradientEndColor;
    /** Colour of the pressed glyph; null means the normal colour at half alpha. */
    private Integer pressedColor;
    private boolean gradient;
    private float iconSize;
    private boolean forceSync;
    private boolean removePressMask;
    private boolean needPressedState = true;
    private int renderGeneration;

    public IconFont(Context context) {
        this(context, null);
    }

    public IconFont(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconSize = context.getResources().getDisplayMetrics().density * 20;
    }

    static synchronized Typeface getIconTypeface(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT_ASSET);
            } catch (RuntimeException e) {
                sTypeface = Typeface.DEFAULT;
            }
        }
        return sTypeface;
    }

    /** Renders synchronously instead of on a background thread, for views shown at once. */
    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    /** The pressed state keeps full opacity instead of the half-transparent mask. */
    public void setRemovePressMask(boolean removePressMask) {
        this.removePressMask = removePressMask;
        update();
    }

    public void setNeedPressedState(boolean needPressedState) {
        this.needPressedState = needPressedState;
        update();
    }

    public void setIconCode(String code, String pressedCode) {
        this.iconCode = code;
        this.pressedIconCode = pressedCode;
        update();
    }

    public void setIconColor(int color) {
        this.iconColor = color;
        this.gradient = false;
        update();
    }

    /** A gradient from start to end colour, or plain start colour when noGradient is set. */
    public void setIconColor(int startColor, int endColor, boolean noGradient) {
        this.iconColor = startColor;
        this.gradientEndColor = endColor;
        this.gradient = !noGradient;
        update();
    }

    public void setIconSize(int sizeInPx) {
        this.iconSize = sizeInPx;
        update();
    }

    public void setIconCodeAndColor(String code, String pressedCode, int color) {
        this.iconCode = code;
        this.pressedIconCode = pressedCode;
        this.iconColor = color;
        this.gradient = false;
        update();
    }

    public void setIconFont(String code, int color, float sizeInPx) {
        this.iconCode = code;
        this.pressedIconCode = code;
        this.iconColor = color;
        this.pressedColor = null;
        this.gradient = false;
        this.iconSize = sizeInPx;
        update();
    }

    /**
     * Sets the glyph drawn while pressed or selected, in its own colour. The pressed glyph is then
     * drawn at full alpha. Call after setIconFont, which clears the pressed colour.
     */
    public void setIconFontPressed(String code, int color, float sizeInPx) {
        this.pressedIconCode = code;
        this.pressedColor = color;
        if (sizeInPx > 0) {
            this.iconSize = sizeInPx;
        }
        update();
    }

    /** The glyph as a drawable, without touching this view. */
    public Drawable createDrawable(String code, int color, int sizeInPx) {
        Bitmap bitmap = render(code, color, null, sizeInPx);
        return bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
    }

    public Drawable toDrawable(String code, int color, int sizeInPx) {
        return createDrawable(code, color, sizeInPx);
    }

    private Bitmap render(String code, int color, int[] colors, float size) {
        return IconRenderer.getInstance()
                .renderOrCached(getContext(), getIconTypeface(getContext()), code, color, colors, size, false)
                .toBlocking().firstOrDefault(null);
    }

    private void update() {
        if (iconCode == null) {
            return;
        }
        final int generation = ++renderGeneration;
        final String code = iconCode;
        final String pressed = pressedIconCode != null ? pressedIconCode : iconCode;
        final int color = iconColor;
        final int[] colors = gradient ? new int[]{iconColor, gradientEndColor} : null;
        final float size = iconSize;
        final boolean ownPressedColor = pressedColor != null;
        final int pColor = ownPressedColor ? pressedColor : color;
        final int[] pColors = ownPressedColor ? null : colors;
        if (forceSync) {
            apply(code, render(code, color, colors, size), render(pressed, pColor, pColors, size), ownPressedColor);
            return;
        }
        rx.Observable.fromCallable(new java.util.concurrent.Callable<Bitmap[]>() {
            @Override
            public Bitmap[] call() {
                return new Bitmap[]{render(code, color, colors, size), render(pressed, pColor, pColors, size)};
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap[]>() {
                    @Override
                    public void call(Bitmap[] bitmaps) {
                        if (generation != renderGeneration) {
                            return;
                        }
                        apply(code, bitmaps[0], bitmaps[1], ownPressedColor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void apply(String code, Bitmap normal, Bitmap pressed, boolean ownPressedColor) {
        // A later setIconCode has replaced this glyph while it was being drawn.
        if (!code.equals(iconCode) || normal == null) {
            return;
        }
        BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), normal);
        if (!needPressedState) {
            setImageDrawable(normalDrawable);
            return;
        }
        BitmapDrawable pressedDrawable = new BitmapDrawable(getResources(), pressed != null ? pressed : normal);
        if (!removePressMask && !ownPressedColor) {
            pressedDrawable.setAlpha(PRESSED_ALPHA);
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        states.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        states.addState(new int[]{}, normalDrawable);
        setImageDrawable(states);
    }
}
