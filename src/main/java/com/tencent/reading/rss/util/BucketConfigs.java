/*
 * Static pass-throughs to the DebugHelperService singleton: five getters read the algorithm,
 * bucket, individual bucket, child-channel bucket and video bucket config strings, and one setter
 * writes the individual bucket config. Nothing is stored in this class, so every call reaches the
 * service.
 */
package com.tencent.reading.rss.util;

import com.tencent.reading.debughelper.DebugHelperService;

public class BucketConfigs {
   public static String getAlgorithmConfig() {
      return DebugHelperService.getInstance().getAlgorithmConfig();
   }

   public static String getBucketConfig() {
      return DebugHelperService.getInstance().getBucketConfig();
   }

   public static String getBucketIndividualConfig() {
      return DebugHelperService.getInstance().getBucketIndividualConfig();
   }

   public static String getChildChannelBucketConfig() {
      return DebugHelperService.getInstance().getChildChannelBucketConfig();
   }

   public static String getVideoBucketConfig() {
      return DebugHelperService.getInstance().getVideoBucketConfig();
   }

   public static void setBucketIndividualConfig(String config) {
      DebugHelperService.getInstance().setBucketIndividualConfig(config);
   }
}
