/*
 * Parses the attributes of a slideshow banner and wires the banner up. A static table maps six
 * attribute names to setters, and each setter stores its value in a field of the provider it is
 * handed. findSetter checks that table before the parent's. applyAttributes then pushes those
 * fields into the SlideShowBanner, installs an item click handler and starts autoplay, so the
 * setters must have run first for their values to show. On a click, the default jump may open the
 * ad detail using the url at the clicked position, and then any configured action list runs.
 */
package com.tencent.reading.rapidview.attr;

import android.text.TextUtils;
import android.view.View;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.ViewGroupParser;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.parser.ViewParser.AttrSetter;
import com.tencent.rapidview.utils.StringUtils;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.rapidview.action.UrlJumpAction;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;
import com.tencent.reading.ui.view.coverflow.SlideShowBanner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

public class SlideShowAttrProvider extends ViewGroupParser  {
	
	/**
	 * Shared by every instance. The setters keep no state and write only through the provider
	 * argument, which they cast to this class.
	 */
	private static Map<String, AttrSetter>handlers = new ConcurrentHashMap<String, AttrSetter>();
	
	static {
		try {
			handlers.put("images", (AttrSetter)ImagesSetter.class.newInstance());
			handlers.put("urls", (AttrSetter)UrlsSetter.class.newInstance());
			handlers.put("onitemclick", (AttrSetter)OnItemClickSetter.class.newInstance());
			handlers.put("usedefaultjump", (AttrSetter)UseDefaultJumpSetter.class.newInstance());
			handlers.put("aspectratio", (AttrSetter)AspectRatioSetter.class.newInstance());
			handlers.put("switchdelay", (AttrSetter)SwitchDelaySetter.class.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected AttrSetter findSetter(String str,
			IRapidView rapidView) {
		// A null name or view returns null, even for names that are in the table.
		if (rapidView == null || str == null) {
			return null;
		}
		AttrSetter handler = handlers.get(str);
		if (handler != null) {
			return handler;
		}else {
			// Names not in the table fall back to the parent's setters, so an entry here takes
			// precedence over a parent setter with the same name.
			return super.findSetter(str, rapidView);
		}
	}
	
	private List<String> imageUrls;
	private List<String> urls;
	private Subscription subscription;
	/**
	 * Defaults apply when the attribute is absent: the default jump is on, the aspect ratio is 0,
	 * and the delay is 3000, which is cast to int when passed to setDelay.
	 */
	private boolean useDefaultJump = true;
	private float aspectRatio = 0f;
	private float switchDelay = 3000;
	private View.OnClickListener clickListener;
	
	@Override
	protected void applyAttributes() {
		super.applyAttributes();
		if (rapidView != null && rapidView.getView() != null) {

			// The subscription is kept so that calling applyAttributes again does not bind the
			// lifecycle a second time.
			if (subscription == null) {
				subscription = LifecycleEventBinder.bindLifecycle( getContext(), this);
			}

			View view = rapidView.getView();
			// The cast assumes the view is a SlideShowBanner; any other view type throws
			// ClassCastException here.
			SlideShowBanner banner = (SlideShowBanner) view;
			banner.setImageAspectRatio(aspectRatio);
			banner.setDelay((int)switchDelay);
			banner.setData(imageUrls);
			banner.setOnClickListener(new SlideShowBanner.OnItemClickListener() {
				
				@Override
				public void onItemClick(int position) {
					if (useDefaultJump) {
						com.tencent.rapidview.data.RapidDataBinder binder = getBinder();
						if (binder != null) {
							// Each value comes from the binder under a fixed key, and the result
							// of lookupVar is used directly with no null check.
							Var itemVar = binder.lookupVar("p-item_info");
							Item topItem = (Item) itemVar.getObject();
							String channel = binder.lookupVar("p-channel_id").getString();
							int position2 = binder.lookupVar("p-position").getInt();
							AdReportEvents.ClickArea type = (AdReportEvents.ClickArea) binder.lookupVar("p-click_area").getObject();
							boolean isOuterCard = binder.lookupVar("p-is_outer_card").getBoolean();
							// These two flags come from this view's own varMap through getVar:
							// isvideoarea defaults to false and usedefaultreport defaults to true.
							boolean isVideoArea = getVar("isvideoarea", new Var("false")).getBoolean();
							boolean useDefaultReport = getVar("usedefaultreport", new Var(true)).getBoolean();
							Item item = UrlJumpAction.copyItem(topItem);
							// The url override applies only to the item returned by copyItem. For
							// example, with three urls, a click at position 2 uses urls[2], while
							// position 3, a missing list or an empty url keeps the item's own url.
							if (item != null && urls != null && position < urls.size()) {
								String url = urls.get(position);
								if (!TextUtils.isEmpty(url)) {
									item.setUrl(url);
									item.linkUrl = url;
								}
							}
							RadUtils.openRadDetail(getContext(), item, channel, position2, type, isOuterCard, isVideoArea, useDefaultReport);
						}
					}
					if (clickListener != null) {
						// The configured action list runs after the default jump, whether or not
						// the jump happened, and it is passed a null view.
						clickListener.onClick(null);
					}
				}
			});
			
			banner.startAutoPlay();
		}
	}
	
	/**
	 * An empty name or a key missing from varMap both give back defaultVar.
	 */
	private Var getVar(String name, Var defaultVar) {
		if (TextUtils.isEmpty(name)) {
			return defaultVar;
		}
		Var var = varMap.get(name);
		if (var != null) {
			return var;
		}else {
			return defaultVar;
		}
	}
	
	private static class SwitchDelaySetter implements AttrSetter {
		
		public SwitchDelaySetter() {}
		
		@Override
		public void apply(ViewParser provider, Object target, Var var) {
			SlideShowAttrProvider itemProvider = (SlideShowAttrProvider)provider;
			// The long value is widened into the float field.
			itemProvider.switchDelay = var.getLong();
		}
	}
	
	private static class AspectRatioSetter implements AttrSetter {
		
		public AspectRatioSetter() {}
		
		@Override
		public void apply(ViewParser provider, Object target, Var var) {
			SlideShowAttrProvider itemProvider = (SlideShowAttrProvider)provider;
			itemProvider.aspectRatio = var.getFloat();
		}
	}
	
	private static class UseDefaultJumpSetter implements AttrSetter {
		
		public UseDefaultJumpSetter() {}
		
		@Override
		public void apply(ViewParser provider, Object target, Var var) {
			SlideShowAttrProvider itemProvider = (SlideShowAttrProvider)provider;
			itemProvider.useDefaultJump = var.getBoolean();
		}
	}
	
	private static class OnItemClickSetter implements AttrSetter {
		public OnItemClickSetter() {}
		
		@Override
		public void apply(ViewParser provider, Object target, Var var) {
			// The action string is captured now but split into task names only when a click
			// happens.
			final String actionName = var.getString();
			// If there is no view or no task center, the method returns early and leaves any
			// previously set clickListener in place.
			if (provider.rapidView == null) {
				return ;
			}
			final com.tencent.rapidview.task.TaskCenter taskCenter = provider.rapidView.getParser().getTaskCenter();
			if (taskCenter == null) {
				return;
			}
			((SlideShowAttrProvider)provider).clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<String> tasks = StringUtils.splitToList(actionName);
					taskCenter.run(tasks);
				}
			};
		}
	}
	
	private static class UrlsSetter implements AttrSetter {
		public UrlsSetter() {}
		
		@Override
		public void apply(ViewParser provider, Object target, Var var) {
			Object obj = var.getObject();
			// Values that are not lists are ignored and leave the earlier list in place. The
			// list's elements are not checked to be strings.
			if (obj instanceof List<?>) {
				((SlideShowAttrProvider)provider).urls = (List<String>)obj;
			}
		}
	}
	
	private static class ImagesSetter implements AttrSetter {
		
		public ImagesSetter() {}
		
		@Override
		public void apply(ViewParser provider, Object target, Var var) {
			Object obj = var.getObject();
			if (obj instanceof List<?>) {
				((SlideShowAttrProvider)provider).imageUrls = (List<String>)obj;
			}
		}
	}
}
