/*
 * Turns icon-font text into a Bitmap by laying a TextView inside a FrameLayout off screen,
 * optionally painting the glyph with a linear gradient, and capturing it with BitmapHelper.
 * renderOrCached first asks IconCache under the key built from text, color, gradient and size, and
 * renders only when that lookup yields no Bitmap. Each render stores its result under the same
 * key, so later calls with equal arguments are served from the cache.
 */
package com.tencent.reading.iconfont.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.iconfont.cache.IconCache;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class IconRenderer {
    public ArrayList<Integer> modes = new ArrayList<>();

    public static IconRenderer getInstance() {
        return Holder.instance;
    }

    private IconRenderer() {
        this.modes.add(0);
        this.modes.add(1);
        this.modes.add(2);
        this.modes.add(3);
    }

    public Observable<Bitmap> getCachedBitmap(String key) {
        return IconCache.getInstance().loadBitmap(key);
    }

    /**
     * Solid-color shortcut: no gradient and horizontal orientation, still checked against the
     * cache first.
     */
    public Observable<Bitmap> render(Context context, Typeface typeface, String renderText, int textColor, float iconPadding) {
        return renderOrCached(context, typeface, renderText, textColor, null, iconPadding, false);
    }

    public Observable<Bitmap> renderOrCached(Context context, Typeface typeface, String renderText, int textColor, int[] colors, float iconPadding, boolean isVertical) {
        // concat subscribes to the render stream only after the cache stream completes, and
        // takeFirst unsubscribes at the first non-null Bitmap, so a cache hit never renders; if
        // both yield null the result completes without emitting anything.
        return Observable.concat(getCachedBitmap(IconCache.getInstance().buildKey(renderText, textColor, colors, iconPadding)), renderText(context, typeface, renderText, textColor, colors, iconPadding, isVertical)).takeFirst(new Func1<Object, Boolean>() {
            public Boolean isBitmap(Object data) {
                return Boolean.valueOf(data != null && (data instanceof Bitmap));
            }

            public Boolean call(Object data) {
                return isBitmap(data);
            }
        });
    }

    private Observable<Bitmap> renderText(final Context context, final Typeface typeface, final String renderText, final int textColor, final int[] colors, final float iconPadding, final boolean isVertical) {
        // Deferred so nothing is built unless concat reaches this stream after a cache miss.
        return Observable.defer(new Func0<Observable<Bitmap>>() {
            public Observable<Bitmap> call() {
                return create();
            }

            public Observable<Bitmap> create() {
                // A missing context, typeface or text yields a null item, which the takeFirst
                // filter in renderOrCached drops.
                if (context == null || typeface == null || StringUtils.isEmpty((CharSequence) renderText)) {
                    return Observable.just(null);
                }
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView label = new TextView(context);
                label.setTypeface(typeface);
                label.setLayoutParams(layoutParams);
                label.setText(renderText);
                label.setTextColor(textColor);
                // iconPadding sets the glyph size in px.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconPadding);
                label.setGravity(Gravity.CENTER);
                if (colors != null && colors.length >= 2) {
                    // Both specs are UNSPECIFIED with size 0, so the label measures to its natural
                    // text size; the gradient then spans that width, or that height when
                    // isVertical, with colors spaced evenly because positions are null and CLAMP
                    // repeating the end colors beyond it.
                    label.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    if (isVertical) {
                        label.getPaint().setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) label.getMeasuredHeight(), colors, null, Shader.TileMode.CLAMP));
                    } else {
                        label.getPaint().setShader(new LinearGradient(0.0f, 0.0f, (float) label.getMeasuredWidth(), 0.0f, colors, null, Shader.TileMode.CLAMP));
                    }
                }
                FrameLayout container = new FrameLayout(context);
                container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
                container.addView(label);
                if (StringUtils.isEmpty((CharSequence) renderText)) {
                    return Observable.just(null);
                }
                Bitmap bitmap = BitmapHelper.captureView(container);
                // Stored under the same key renderOrCached looks up; IconCache.put skips a null
                // bitmap.
                IconCache.getInstance().put(IconCache.getInstance().buildKey(renderText, textColor, colors, iconPadding), bitmap);
                return Observable.just(bitmap);
            }
        });
    }

    private static final class Holder {
        private static final IconRenderer instance = new IconRenderer();
    }
}
