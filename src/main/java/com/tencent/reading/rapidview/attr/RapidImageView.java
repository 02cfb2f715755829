/*
 * Maps image attributes from a layout description onto an AsyncImageView. A static table shared by
 * all instances routes attribute keys such as "url", "cornerradii" and "scaletype" to small setter
 * objects. Most setters only store the parsed value in fields of the parser instance, while the
 * aspect-ratio setter writes straight to the view. When applyAttributes runs, the stored fields
 * are pushed to the view in one builder chain ending with loadUrl, so the setters must run before
 * it for their values to count. Keys missing from the table fall through to the parent parser.
 */
package com.tencent.reading.rapidview.attr;

import android.view.View;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.BaseViewParser;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.resource.ResourceHelper;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.thinker.imagelib.ScaleType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

public class RapidImageView extends BaseViewParser {

	// 设置图片的圆角矩形信息
	// 各个角的宽度和高度是一样的
	private float[] cornerRadii;

	@Override
	protected void applyAttributes() {
		// Parent attributes are applied first; the two checks below end the pass while no view
		// exists yet.
		super.applyAttributes();
		if (rapidView == null) {
			return;
		}
		if (rapidView.getView() == null) {
			return;
		}
        // The null check binds to the context's lifecycle only once per parser, however often
        // attributes are reapplied.
        if (null == subscription) {
            subscription = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }
		// The cast assumes the view built for this parser is an AsyncImageView; any other view
		// type throws ClassCastException here.
		AsyncImageView view = (AsyncImageView) rapidView.getView();
        // Without a cornerradii attribute the array is still null, so eight zeros are used to keep
        // the index reads below from failing.
        if (null == cornerRadii) {
            cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }
        // Each call passes one stored field: the scale type (null if never set), the four corner
        // radii, isCircle, the border colour and width, and the url; the placeholder comes from
        // DefaultLogoProvider and roundedCorners is always given false.
        view.placeholder(DefaultLogoProvider.createLogoImage(1))
                .scaleType(scaleType)
                .transformBounds(cornerRadii[0], cornerRadii[2], cornerRadii[4], cornerRadii[6])
                .skipMemoryCache(isCircle)
                .sizeMultiplier(borderColor, borderWidth)
                .loadUrl(url)
                .roundedCorners(false)
                .clearTarget();
	}

    private String url;
    private boolean autoPlayGif = true;
    private int borderWidth = 0;
    /**
     * ARGB opaque white, kept when no bordercolor is given or when resolving it throws.
     */
    private int borderColor = 0xFFFFFFFF;
    private boolean isCircle = false;
    private Subscription subscription;
	// 用SetterMap的方法来实现设置属性
	private static Map<String, ViewParser.Setter> handlers = null;
	private ScaleType scaleType = null;


	static {
		try {
			// If creating any setter throws, the catch skips every later put, and those keys fall
			// through to the parent parser's lookup.
			handlers = new ConcurrentHashMap<String, ViewParser.Setter>();
            handlers.put("cornerradii", CornerRadiiSetter.class.newInstance());
            handlers.put("borderwidth", BorderWidthSetter.class.newInstance());
            handlers.put("bordercolor", BorderColorSetter.class.newInstance());
            handlers.put("iscircle", CircleSetter.class.newInstance());
            handlers.put("isautoplaygif", AutoPlayGifSetter.class.newInstance());
            handlers.put("aspectratio", AspectRatioSetter.class.newInstance());
            handlers.put("url", UrlSetter.class.newInstance());
            handlers.put("scaletype", ScaleTypeSetter.class.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public RapidImageView() {
        super();
    }

    @Override
    protected ViewParser.AttrSetter findSetter(String key, IRapidView rapidView) {
        // A null key or view yields no setter at all, without asking the parent.
        if (rapidView == null || key == null) {
            return null;
        }
        // Exact-match lookup against the lowercase names registered above; any other key goes to
        // the parent parser, which keeps its standard attributes working.
        ViewParser.Setter setter = handlers.get(key);
        if (setter != null) {
            return setter;
        } else {
            return super.findSetter(key, rapidView);
        }
	}

	// 用于设置圆角半径
	private static class CornerRadiiSetter implements ViewParser.Setter {

        public CornerRadiiSetter() {
		}

		@Override
		public void apply(ViewParser parser, Object object, Var var) {
			String value = var.getString();
			// Comma-separated, one value per corner, stored in slots 0, 2, 4 and 6, each copied
			// into the following slot.
			String[] str = value.split(",");
			float[] imageCornerRadius = new float[8];
			((RapidImageView)parser).cornerRadii = imageCornerRadius;
			try {
				imageCornerRadius[0] = ResourceHelper.resolveDimen(parser.context, str[0]);
				imageCornerRadius[1] = imageCornerRadius[0];
				imageCornerRadius[2] = ResourceHelper.resolveDimen(parser.context, str[1]);
				imageCornerRadius[3] = imageCornerRadius[2];
				imageCornerRadius[4] = ResourceHelper.resolveDimen(parser.context, str[2]);
				imageCornerRadius[5] = imageCornerRadius[4];
				imageCornerRadius[6] = ResourceHelper.resolveDimen(parser.context, str[3]);
				imageCornerRadius[7] = imageCornerRadius[6];
			} catch (Exception e) {

			}
		}
	}

	// 添加边框
	private static class BorderWidthSetter implements ViewParser.Setter {

		public BorderWidthSetter() {
		}

		@Override
		public void apply(ViewParser parser, Object object, Var var) {
			String value = var.getString();
			RapidImageView iv = (RapidImageView)parser;
			// The resolved dimension is truncated to int, so 2.7 becomes 2.
			iv.borderWidth = (int) ResourceHelper.resolveDimen(parser.context, value);
		}

	}

	private static class BorderColorSetter implements ViewParser.Setter {

		public BorderColorSetter() {
		}

		@Override
		public void apply(ViewParser parser, Object object, Var var) {
			String value = var.getString();
			RapidImageView iv = (RapidImageView)parser;
			try {
				// Resolves with the view's own context; on failure the stack trace is printed and
				// the previous colour stays.
				iv.borderColor = ResourceHelper.resolveColor(((View)object).getContext(), value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private static class CircleSetter implements ViewParser.Setter {

		public CircleSetter() {
		}

		@Override
		public void apply(ViewParser parser, Object object, Var var) {
            ((RapidImageView) parser).isCircle = var.getBoolean();
		}

	}

	private static class AutoPlayGifSetter implements ViewParser.Setter {

		public AutoPlayGifSetter() {
		}

		@Override
		public void apply(ViewParser parser, Object object, Var var) {
            ((RapidImageView) parser).autoPlayGif = var.getBoolean();
		}

	}

	private static class AspectRatioSetter implements ViewParser.Setter {

		public AspectRatioSetter() {
		}

		@Override
		public void apply(ViewParser parser, Object object, Var var) {
			// Written directly to the view rather than stored, so it takes effect when the setter
			// runs, not in applyAttributes.
			float ratio = var.getFloat();
			((AsyncImageView)object).setAspectRatio(ratio);
		}

	}

	private static class UrlSetter implements ViewParser.Setter {

		public UrlSetter() {
		}

		@Override
		public void apply(ViewParser parser, Object object, Var var) {
			String url = var.getString();
            ((RapidImageView) parser).url = url;
		}

	}

	private static class ScaleTypeSetter implements ViewParser.Setter {

		public ScaleTypeSetter() {
		}

		@Override
		public void apply(ViewParser parser, Object object, Var var) {
			String value = var.getString();
			// Case-insensitive match; "fix_xy" is taken as a second spelling of FIT_XY, and a
			// value matching none of these leaves the earlier scale type (null at first)
			// unchanged.
			if (value.compareToIgnoreCase("matrix") == 0) {
                ((RapidImageView) parser).scaleType = ScaleType.MATRIX;
			} else if (value.compareToIgnoreCase("fit_xy") == 0 || value.compareToIgnoreCase("fix_xy") == 0) {
                ((RapidImageView) parser).scaleType = ScaleType.FIT_XY;
			} else if (value.compareToIgnoreCase("fit_start") == 0) {
                ((RapidImageView) parser).scaleType = ScaleType.FIT_START;
			} else if (value.compareToIgnoreCase("fit_center") == 0) {
                ((RapidImageView) parser).scaleType = ScaleType.FIT_CENTER;
			} else if (value.compareToIgnoreCase("fit_end") == 0) {
                ((RapidImageView) parser).scaleType = ScaleType.FIT_END;
			} else if (value.compareToIgnoreCase("center") == 0) {
                ((RapidImageView) parser).scaleType = ScaleType.CENTER;
			} else if (value.compareToIgnoreCase("center_crop") == 0) {
                ((RapidImageView) parser).scaleType = ScaleType.CENTER_CROP;
			} else if (value.compareToIgnoreCase("center_inside") == 0) {
                ((RapidImageView) parser).scaleType = ScaleType.CENTER_INSIDE;
			} else if (value.compareToIgnoreCase("golden_selection") == 0) {
                ((RapidImageView) parser).scaleType = ScaleType.GOLDEN_SELECTION;
			} else if (value.compareToIgnoreCase("face") == 0) {
                ((RapidImageView) parser).scaleType = ScaleType.FACE;
			}
		}
	}

}
