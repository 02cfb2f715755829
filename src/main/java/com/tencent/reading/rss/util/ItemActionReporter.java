/*
 * Builds video action reports for an item and hands them to RssRefreshManager. Each public method
 * fixes an action code, and sendActionReport fills an ActionData from the item, wraps it as an
 * "actionData" message and sends it. A null item or an empty videoCommon sends nothing.
 */
package com.tencent.reading.rss.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * Sends one video action report per call. The action type code depends on the method: 1 for a
 * read, 0 for a start, 2 for a like, 3 for a comment, 4 for a stop and 5 for a completion.
 */
public class ItemActionReporter {
   public static void reportRead(Item item, String channelId) {
      if(item != null) {
         boolean reported;
         // A stored interest value of 1 for the item id counts as already reported, so
         // reportIfUnseen sends nothing; this method never stores a new interest value.
         if(InterestReportPrefs.getInterest(item.getId()) == 1) {
            reported = true;
         } else {
            reported = false;
         }

         reportIfUnseen(reported, item, channelId);
      }
   }

   public static void reportIfUnseen(boolean reported, Item item, String channelId) {
      if(item != null) {
         if(!reported) {
            sendActionReport(item, item.getVideoCommon(), channelId, 1);
         }
      }
   }

   public static void reportVideoComplete(Item item, String channelId) {
      if(item != null) {
         sendActionReport(item, item.getVideoCommon(), channelId, 5);
      }
   }

   public static void reportVideoStart(Item item, String channelId) {
      if(item != null) {
         sendActionReport(item, item.getVideoCommon(), channelId, 0);
      }
   }

   public static void report(Item item, String channelId) {
      if(item != null) {
         sendActionReport(item, item.getVideoCommon(), channelId, 2);
      }
   }

   public static void reportComment(Item item, String channelId) {
      if(item != null) {
         sendActionReport(item, item.getVideoCommon(), channelId, 3);
      }
   }

   public static void reportVideoStop(Item item, String channelId) {
      if(item != null) {
         sendActionReport(item, item.getVideoCommon(), channelId, 4);
      }
   }

   private static void sendActionReport(Item item, String videoCommon, String channelId, int actionType) {
      // Every public method passes item.getVideoCommon(), so an item without it never produces a
      // report.
      if(item == null || TextUtils.isEmpty(videoCommon)) {
         return;
      }
      try {
         // The id is the item's own id and the video id comes from VideoItemHelper.getPlayableId.
         // The timestamp is epoch milliseconds as a decimal string.
         RssRefreshManager.ActionData data = new RssRefreshManager.ActionData.Builder().setId(item.getId()).setVideoId(VideoItemHelper.getPlayableId(item)).setTimestamp("" + System.currentTimeMillis()).setArticleType(item.getArticletype()).setChannel(channelId).setActionType(String.valueOf(actionType)).setVideoCommon(videoCommon).build();
         RssRefreshManager.ActionMessage message = new RssRefreshManager.ActionMessage(data, "actionData");
         // A real-time video item sends the same message twice, first to "smallVideo" and then to
         // "video"; any other item goes only to "video".
         if (RealTimeVideoData.isRealTimeVideo(item)) {
            RssRefreshManager.getInstance().send(message, "smallVideo");
         }
         RssRefreshManager.getInstance().send(message, "video");
      } catch (JSONException e) {
         // reporting is best-effort
      }
   }
}
