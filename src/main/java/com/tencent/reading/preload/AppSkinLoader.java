/*
 * Preloads app skin assets. It fetches skin data over the network through ResourceLoader and
 * stores it under the given key. For each skin entry it queues the images by URL and MD5; the like
 * animation goes through the small-file download path (type 1).
 */
package com.tencent.reading.preload;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.titlebar.AppSkinData;
import com.tencent.reading.rss.titlebar.AppSkinInfo;
import com.tencent.renews.network.http.request.HttpRequest;

public class AppSkinLoader extends ResourceLoader<AppSkinData> {

  public AppSkinLoader(String key) {
    super(key);
  }

  @Override
  protected HttpRequest createRequest() {
    return NewsApiRequests.getInstance().createAppSkinRequest();
  }

  @Override
  protected String getVersion() {
    // Reads the stored copy on each call, not the in-memory data, so the version is the one last
    // saved. With nothing stored it returns an empty string, which checkVersion treats as having
    // no local version.
    AppSkinData appSkinData = loadData();
    return appSkinData != null ? appSkinData.version : "";
  }

  @Override
  protected boolean isDataValid(AppSkinData data) {
    return data != null && data.isValid();
  }

  @Override
  protected void collectDownloadTasks() {
    if (data == null) {
      return;
    }
    // Each non-null skin entry makes twelve addTask calls, and addTask drops any null or empty
    // URL. An empty or null pics array queues nothing, so scheduleDownload reports completion at
    // once.
    if (data.pics != null) {
      for (AppSkinInfo skinInfo : data.pics) {
        if (skinInfo != null) {
          addTask(skinInfo.logo, skinInfo.logo_md5);
          addTask(skinInfo.header_bg, skinInfo.header_bg_md5);
          addTask(skinInfo.channel_bar_bg, skinInfo.channel_bar_bg_md5);
          addTask(skinInfo.header_bg_video, skinInfo.header_bg_video_md5);
          addTask(skinInfo.header_bg_life, skinInfo.header_bg_life_md5);
          addTask(skinInfo.header_bg_video, skinInfo.header_bg_video_md5);
          addTask(skinInfo.list_divider_icon, skinInfo.list_divider_icon_md5);
          addTask(skinInfo.shareBtn, skinInfo.shareBtn_md5);
          addTask(skinInfo.commentBtn, skinInfo.commentBtn_md5);
          addTask(skinInfo.like_select, skinInfo.like_select_md5);
          addTask(skinInfo.like_normal, skinInfo.like_normal_md5);
          addTask(skinInfo.likeLottie, skinInfo.likeLottie_md5, 1);
        }
      }
    }
  }

  public AppSkinData getData() {
    // Falls back to storage only while no load has filled data. A null result is returned as is,
    // and storage is read again on the next call.
    if (data == null) {
      data = loadData();
    }
    return data;
  }

  @Override
  protected void clearOldData() {
  }
}
