/*
 * Channel and recommendation checks. hasRecommendMismatch flags an item whose server id differs
 * from its recommendation channel. shouldShowRecommend also samples such items by a hash of the
 * item id against a threshold derived from the remote subscription probability, which is kept in a
 * static field between calls.
 */
package com.tencent.reading.rss.util;

import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.channel.SelectionErr;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

import java.util.Random;

public class RecommendFilter {
   private static float cached_probability = -1.0F;
   private static Random random = new Random();

   public static boolean isChannelOpen(String serverId) {
      return ChannelsDatasManager.getInstance().isOpen(serverId);
   }

   public static boolean isNormalChannel(Channel channel) {
      boolean normal;
      // A channel is normal when it is not open and the "SP_KEY_FOR_INTELLIGENT" preference is not
      // 1; an absent preference reads as -1.
      if(!isChannelOpen(channel.getServerId()) && SharedPrefsHelper.getPrefs().getInt("SP_KEY_FOR_INTELLIGENT", -1) != 1) {
         normal = true;
      } else {
         normal = false;
      }

      return normal;
   }

   public static boolean isSelectionSuccessful(String serverId, boolean selected) {
      boolean success;
      // Only SelectionErr.SUC from ChannelsDatasManager.select counts as success.
      if(SelectionErr.SUC.equals(ChannelsDatasManager.getInstance().select(serverId, selected))) {
         success = true;
      } else {
         success = false;
      }

      return success;
   }

   public static boolean shouldRecommend(Item item, Channel channel) {
      boolean result;
      if(!hasRecommendMismatch(item, channel)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public static boolean shouldShowRecommend(Item item, Channel channel) {
      // Both checks run on every call, so the cached probability is refreshed even when there is
      // no mismatch.
      boolean mismatch = hasRecommendMismatch(item, channel);
      boolean below = isHashBelow(item, getRandomThreshold());
      boolean result;
      if(mismatch && below) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static float getRandomThreshold() {
      // A present config always overwrites the cache. A negative value, including the initial -1,
      // becomes 0.8, which gives a threshold of about 0.2.
      RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
      if(config != null) {
         cached_probability = config.getSubscription_Probability();
      }

      if(cached_probability < 0.0F) {
         cached_probability = 0.8F;
      }

      return 1.0F - cached_probability;
   }

   public static boolean hasRecommendMismatch(Item item, Channel channel) {
      boolean mismatch = false;
      // Both ids must be non-empty and differ; the channel only has to be non-null.
      if(item != null && !TextUtils.isEmpty(item.getServerId()) && !TextUtils.isEmpty(item.getRecommChannel()) && !item.getServerId().equals(item.getRecommChannel())) {
         mismatch = true;
      }

      if(mismatch && channel != null) {
         mismatch = true;
      } else {
         mismatch = false;
      }

      return mismatch;
   }

   public static boolean isHashBelow(Item guid, float threshold) {
      boolean below = false;

      if (guid == null) {
         below = false;
      } else {
        // % keeps the sign, so abs gives 0.00 to 0.99: a hashCode of 1234 gives 0.34, and -1207
        // gives 0.07. The result depends only on the id and the threshold.
        float ratio = Math.abs((float) (guid.getId().hashCode() % 100) / 100.0F);
        if (ratio < threshold) {
            below = true;
        }
      }

      return below;
   }
}
