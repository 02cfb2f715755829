/*
 * Sets up the dynamic view framework at startup. If the data manager reports it is enabled, init
 * registers custom views, constraint layout params, actions, drawables, a resource resolver and a
 * Lua bridge factory. It then starts the framework initializer with two empty callbacks. All
 * registration happens before that init call. refreshData hands the data request to
 * runWhenInitialized, so it is tied to the initializer's state.
 */
package com.tencent.reading.rapidview.binding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.rapidview.action.DislikeAction;
import com.tencent.reading.rapidview.action.FormSubmitAction;
import com.tencent.reading.rapidview.action.ItemClickAction;
import com.tencent.reading.rapidview.action.MmaReportAction;
import com.tencent.reading.rapidview.action.OpenUriAction;
import com.tencent.reading.rapidview.action.ReportAction;
import com.tencent.reading.rapidview.action.SpecialItemExposeAction;
import com.tencent.reading.rapidview.action.UrlJumpAction;
import com.tencent.reading.rapidview.action.VideoAreaAction;
import com.tencent.reading.rapidview.data.RapidDataManager;
import com.tencent.reading.rapidview.lua.LuaBridgeFactory;
import com.tencent.reading.rapidview.view.AdVideoHolderViewObject;
import com.tencent.reading.rapidview.view.AsyncImageViewObject;
import com.tencent.reading.rapidview.view.CommonListFunctionBarView;
import com.tencent.reading.rapidview.view.ConstraintLayoutView;
import com.tencent.reading.rapidview.view.CountDownButtonView;
import com.tencent.reading.rapidview.view.DownloadButtonView;
import com.tencent.reading.rapidview.view.IconFontViewObject;
import com.tencent.reading.rapidview.view.KbEditTextView;
import com.tencent.reading.rapidview.view.KbVideoViewObject;
import com.tencent.reading.rapidview.view.LinkButtonView;
import com.tencent.reading.rapidview.view.ReadingViewBase;
import com.tencent.reading.rapidview.view.SingleImageViewObject;
import com.tencent.reading.rapidview.view.SlideShowBannerView;
import com.tencent.reading.rapidview.view.ThreeImageViewObject;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.readingplus.R;

/**
 * <RapidView注册类>
 * 
 */
public class RapidViewRegistrar {

	/**
	 * RapidView注册初始化
	 */
	public static void init() {
		// When disabled, nothing is registered and the initializer is never started by this
		// method.
		if (!RapidDataManager.isEnabled()) {
			return ;
		}
		registerViews();
		registerConstraintLayoutParams();
		registerActions();
		registerDrawables();
		registerResourceResolver();
		registerLuaBridge();
		//rapidview信息初始化
		com.tencent.rapidview.framework.RapidViewInitializer.getInstance().init(AppGlobals.getApplication(), new com.tencent.rapidview.framework.RapidViewInitializer.Callback() {
			@Override
			public void run() {
			}
		}, new com.tencent.rapidview.framework.RapidViewInitializer.Callback() {
			@Override
			public void run() {
			}
		});
	}
	
	public static void refreshData() {
			// The data request is placed inside a callback given to runWhenInitialized rather than
			// run directly.
			com.tencent.rapidview.framework.RapidViewInitializer.getInstance().runWhenInitialized(new com.tencent.rapidview.framework.RapidViewInitializer.Callback() {
				@Override
				public void run() {
					RapidDataManager.getInstance().requestData();
				}
			});
		
	}
	
	private static void registerDrawables() {
		// Each entry maps a name that templates can reference to a local drawable resource id.
		com.tencent.rapidview.framework.LocalDrawableRegistry.DRAWABLES.put("download_btn_default_bg", R.drawable.shape_list_ad_btn);
		com.tencent.rapidview.framework.LocalDrawableRegistry.DRAWABLES.put("global_icon_point", R.drawable.global_icon_point);
		com.tencent.rapidview.framework.LocalDrawableRegistry.DRAWABLES.put("big_play_icon_bg", R.drawable.channel_list_item_big_image_video_bg);
		com.tencent.rapidview.framework.LocalDrawableRegistry.DRAWABLES.put("list_item_hot_spot_b_gradient_bg", R.drawable.list_item_hot_spot_b_gradient_bg);
	}

    /**
     * 注册自定义事件
     */
	private static void registerActions() {
		// One try block wraps every registration. If any factory fails to instantiate, the
		// registrations after it are skipped and the error is logged under the "rapid-custom" tag.
		try {
			com.tencent.rapidview.action.ActionFactory.register("schemeaction", OpenUriAction.Factory.class.newInstance());
			com.tencent.rapidview.action.ActionFactory.register("adreportaction", ReportAction.Factory.class.newInstance());
			com.tencent.rapidview.action.ActionFactory.register("adurlaction", UrlJumpAction.Factory.class.newInstance());
			com.tencent.rapidview.action.ActionFactory.register("mmareportaction", MmaReportAction.Factory.class.newInstance());
			com.tencent.rapidview.action.ActionFactory.register("adjumpaction", VideoAreaAction.Factory.class.newInstance());
			com.tencent.rapidview.action.ActionFactory.register("submitformaction", FormSubmitAction.Factory.class.newInstance());
			com.tencent.rapidview.action.ActionFactory.register("nointerestaction", DislikeAction.Factory.class.newInstance());
			com.tencent.rapidview.action.ActionFactory.register("kbcommonjumpaction", ItemClickAction.Factory.class.newInstance());
			com.tencent.rapidview.action.ActionFactory.register("kbexposureaction", SpecialItemExposeAction.Factory.class.newInstance());
		} catch (Exception e) {
			LogUploader.error("rapid-custom", "inject custom actions error.", e);
		}
	}
	
	//注册控件
	public static void registerViews() {
        // Each call maps a template tag name to the view class created for it.
        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("downloadbutton", DownloadButtonView.class);
        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("linkbutton", LinkButtonView.class);

        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("singleimage", SingleImageViewObject.class);
        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("threeimage", ThreeImageViewObject.class);
        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("videoview", AdVideoHolderViewObject.class);
        // "kbimageview" and "gifview" both create AsyncImageViewObject.
        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("kbimageview", AsyncImageViewObject.class);
        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("gifview", AsyncImageViewObject.class);
        // The generic "textview" tag maps to ReadingViewBase.
        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("textview", ReadingViewBase.class);
        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("kbvideoview", KbVideoViewObject.class);
        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("countdownbutton", CountDownButtonView.class);

        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("iconfontview", IconFontViewObject.class);
        com.tencent.rapidview.framework.ViewRegistry.getInstance().register("edittext", KbEditTextView.class);
		com.tencent.rapidview.framework.ViewRegistry.getInstance().register("slideview", SlideShowBannerView.class);
		//布局视图
		com.tencent.rapidview.framework.ViewRegistry.getInstance().register("constraintlayout", ConstraintLayoutView.class);
		com.tencent.rapidview.framework.ViewRegistry.getInstance().register("tagsview", CommonListFunctionBarView.class);
	}

	public static void registerConstraintLayoutParams() {
		// The class registered here comes from the constraint package, not the view package
		// ConstraintLayoutView registered under "constraintlayout".
		com.tencent.rapidview.e.LayoutParamsRegistry.register("constraintlayoutparams", com.tencent.reading.rapidview.constraint.ConstraintLayoutView.class);
	}
	
	/**
	 * 注册资源查询接口
	 */
	private static void registerResourceResolver() {
		// Each of the five lookups passes the resource id to one shared instance from the skin
		// library, each through its own method. The drawable lookup also passes false.
		com.tencent.rapidview.resource.ResourceRegistry.getInstance().setResolver(new com.tencent.rapidview.resource.ResourceResolver() {
			@Override
			public float getDimen(int id) {
				return com.tencent.lib.skin.c.b_2.ʻ_2().ʻ_8(id);
			}
			@Override
			public ColorStateList getColorStateList(int id) {
				return com.tencent.lib.skin.c.b_2.ʻ_2().ʻ_6(id);
			}
			@Override
			public Drawable getDrawable(int id) {
				return com.tencent.lib.skin.c.b_2.ʻ_2().ʻ(id, false);
			}
			@Override
			public String getString(int id) {
				return com.tencent.lib.skin.c.b_2.ʻ_2().ʻ_5(id);
			}
			@Override
			public int getInteger(int id) {
				return com.tencent.lib.skin.c.b_2.ʻ_2().ʻ_9(id);
			}
		});
	}
	
	/**
	 * 注册lua桥
	 */
	private static void registerLuaBridge() {
		// Hands the framework a LuaBridgeFactory as its creator for Lua bridges.
		com.tencent.rapidview.d.LuaBridgeRegistry.getInstance().setCreator(new LuaBridgeFactory());
	}
}
