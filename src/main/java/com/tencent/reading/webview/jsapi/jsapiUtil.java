/*
 * Decides how a URL requested by the web view is handled: intercept returns false to let ordinary
 * http and the JSON bridge URL through, and returns true after handling anything else natively.
 * The live-room scheme opens the room and shuts down the video player. Phone, mail and SMS links
 * become system intents through isCommonSchema and getAction. Filtered app schemes go to the
 * router through openApp, and any other URL is swallowed.
 */
package com.tencent.reading.webview.jsapi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.live.nowlive.NowLiveManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.player.VideoPlayerManager;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.webview.utils.UrlFilter;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

import java.util.Locale;

public class jsapiUtil {
	public static boolean intercept(String url) {
		if (TextUtils.isEmpty(url)){
				return false;
		         
		}
		// The room is opened from the roomid query value, and the shared video player is stopped
		// and released so it does not keep playing alongside the live room.
		if (url.startsWith("tnow://openpage/anchor")) {

			Uri uri = Uri.parse(url);
			String roomid = uri.getQueryParameter("roomid");
			uri.getQueryParameter("listname");
			NowLiveManager.openRoom(roomid);
			LogUploader.debug("nowLive", "roomid:" + roomid);
			VideoPlayerManager.getInstance().stop();
			VideoPlayerManager.getInstance().release();
			return true;
		}
		
		// The "http" prefix also matches "https".
		if(url.toLowerCase(Locale.US).startsWith("http")
			||url.toLowerCase().startsWith("jsbridge://get_with_json_data")){
			return false;
		}
		
		// If no activity can handle a tel, mail or SMS link, isCommonSchema returns false and the
		// URL falls through to the filter check.
		if(isCommonSchema(url)){
			return true;
		}
	
		if (UrlFilter.getInstance().isFilterSchema(url)) {
			// openUrl is non-empty here, so openApp routes it and returns true.
			return openApp(url, "");
		}
		return true;
	}
	
	public static boolean openApp(String openUrl, String downloadUrl) {
		// A non-empty openUrl wins; the download URL is launched only when openUrl is empty, and
		// true is returned when both are empty.
		if (openUrl != null && openUrl.length() > 0) {
			Router.buildRequestFromString(AppGlobals.getApplication(), openUrl).setAnimated(true).start();
		} else if (downloadUrl != null && downloadUrl.length() > 0) {
			return DownloadUtil.launchApp(downloadUrl);
		}
		return true;
	}
	
	public static boolean isCommonSchema(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		
		// The lowercased copy is used only for prefix matching, so "TEL:" is also recognised;
		// normalizeScheme lowercases the scheme in the Uri that is sent.
		String surl = url.toLowerCase(Locale.US);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.parse(url).normalizeScheme();
		if (surl.startsWith("tel:") || surl.startsWith("mailto:")
				|| surl.startsWith("sms:") || surl.startsWith("smsto:")) {
			intent.setData(uri);
			intent.setAction(getAction(surl));
			try {
				Application.getInstance().startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
		return false;
	}
	
	public static String getAction(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		// It is called with the lowercased URL; tel opens the dialer, mail and SMS links use
		// SENDTO, and any other prefix yields an empty action.
		if (url.startsWith("tel:"))
			return "android.intent.action.DIAL";
		else if (url.startsWith("mailto:"))
			return "android.intent.action.SENDTO";
		else if (url.startsWith("sms:") || url.startsWith("smsto:"))
			return "android.intent.action.SENDTO";
		else
			return "";
	}
	

}
