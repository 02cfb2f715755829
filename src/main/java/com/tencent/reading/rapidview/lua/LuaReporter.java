/*
 * Static entry points that forward reporting calls from Lua scripts to the app's reporters,
 * turning each LuaTable argument into a Java map or JSON through LuaBridgeCommon before sending.
 * The plain event methods go through BossReporter with the application context. The Good methods
 * fill a fluent report builder with area, action, element and params, then send it at once. No
 * state is kept between calls.
 */
package com.tencent.reading.rapidview.lua;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.wrapper.ActionWrapper;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Map;

import org.luaj.vm2.LuaTable;

public class LuaReporter {
	
	public static void reportEvent(String id) {
		// A null id drops the event silently, and nothing reaches BossReporter.
		if(id != null) {
			BossReporter.trackEvent(AppGlobals.getApplication(), id);
		}
	}
	
	public static void reportEventWithParams(String id, LuaTable params) {
		if(id != null) {
			PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
			Map<String, Object> temp = LuaBridgeCommon.convertToMap(params);
			// The converted map is copied entry by entry into a PropertiesSafeWrapper, the
			// property type BossReporter takes.
			for(Map.Entry<String, Object> entry : temp.entrySet()) {
				properties.put(entry.getKey(), entry.getValue());
			}
			BossReporter.trackEventWithProps(AppGlobals.getApplication(), id, properties);
		}
	}

	/**
	 * Element info comes from the Item through ElementInfoBuilder. The element variants below
	 * build it instead from an element id plus extraInfo converted to JSON.
	 */
	public static void reportGoodItemEvent(String areaName, String actionId,
										   String actionStatus, Item item, LuaTable params) {
		ElementAreaReport.create()
				.setArea(areaName)
				.setAction(new ActionWrapper(actionId, actionStatus))
				.setElement(ElementInfoBuilder.buildElementInfo(item))
				.withParams(LuaBridgeCommon.convertToMap(params)).send();
	}

	public static void reportGoodElementEvent(String areaName, String actionId,
											  String actionStatus, String elementId, LuaTable extraInfo, LuaTable params) {
		ElementAreaReport.create()
				.setArea(areaName)
				.setAction(new ActionWrapper(actionId, actionStatus))
				.setElement(new ElementInfoWrapper(elementId, LuaBridgeCommon.convertToJson(extraInfo)))
				.withParams(LuaBridgeCommon.convertToMap(params)).send();
	}

	public static void reportGoodItemClick(String areaName, Item item, LuaTable params) {
		AreaElementReport.create()
				.setArea(areaName)
				.setElement(ElementInfoBuilder.buildElementInfo(item))
				.setParams(LuaBridgeCommon.convertToMap(params)).send();
	}

	public static void reportGoodElementClick(String areaName, String elementId, LuaTable extraInfo, LuaTable params) {
		AreaElementReport.create()
				.setArea(areaName)
				.setElement(new ElementInfoWrapper(elementId, LuaBridgeCommon.convertToJson(extraInfo)))
				.setParams(LuaBridgeCommon.convertToMap(params)).send();
	}

	public static void reportGoodElementExposure(String areaName, String sceneId, boolean showVideoInList,
												 String refArea, String refElementId, LuaTable extraInfo, LuaTable params) {
		// Builds an ElementClickReport whose identity is the area name plus scene id, whose status
		// comes from showVideoInList, and whose referenced element is refElementId with extraInfo
		// as JSON.
		ElementClickReport.create()
				.setIdentity(areaName, sceneId)
				.withStatus(showVideoInList)
				.setRefArea(refArea)
				.setRefElement(new ElementInfoWrapper(refElementId, LuaBridgeCommon.convertToJson(extraInfo)))
				.addParams(LuaBridgeCommon.convertToMap(params)).send();
	}
}
