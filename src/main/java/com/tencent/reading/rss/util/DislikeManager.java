/*
 * Keeps a dislike record (a count and a timestamp) per key, serialized as a string in the
 * "sp_dislike" SharedPreferences file. The static loadDislike and saveDislike do the reading and
 * writing. recordDislike loads, bumps and saves a record, and isDisliked loads it and checks its
 * age against a window that widens as the count grows.
 */
package com.tencent.reading.rss.util;

import android.content.SharedPreferences;

import com.tencent.reading.model.pojo.DislikeObject;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.FileUtils;

public class DislikeManager {
   private static volatile DislikeManager instance;

   /**
    * The volatile field makes a fully built instance visible to threads that skip the lock.
    */
   public static DislikeManager getInstance() {
      if(instance == null) {
         synchronized(DislikeManager.class) {
            if(instance == null) {
               instance = new DislikeManager();
            }
         }
      }

      return instance;
   }

   private DislikeManager() {
   }

   public static DislikeObject loadDislike(String key) {
      try {
         // Any failure in reading or deserializing yields null, which isDisliked treats as not
         // disliked and recordDislike treats as a first dislike.
         DislikeObject dislike = (DislikeObject)FileUtils.deserialize(Application.getInstance().getSharedPreferences("sp_dislike", 0).getString(key, ""));
         return dislike;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public static void saveDislike(String key, DislikeObject dislike) {
      try {
         String serialized = FileUtils.serialize(dislike);
         SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_dislike", 0).edit();
         editor.putString(key, serialized);
         // commit writes before returning, so a following loadDislike sees the record; on an
         // exception the record is not saved.
         editor.commit();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public boolean isDisliked(String key) {
      DislikeObject dislike = loadDislike(key);
      boolean disliked = false;
      // A count of zero or less matches no branch, so such a record hides nothing.
      if(dislike != null) {
         // the more often something was disliked, the longer it stays hidden: 1 day, 7 days, 30 days
         if(dislike.getCount() == 1 && System.currentTimeMillis() - dislike.getTime() < 86400000L) {
            disliked = true;
         } else if(dislike.getCount() == 2 && System.currentTimeMillis() - dislike.getTime() < 604800000L) {
            disliked = true;
         } else if(dislike.getCount() >= 3 && System.currentTimeMillis() - dislike.getTime() < 2592000000L) {
            disliked = true;
         }
      }

      return disliked;
   }

   public DislikeObject recordDislike(String key) {
      DislikeObject dislike = loadDislike(key);
      if(dislike != null) {
         // Each further dislike raises the count and restarts the window from now.
         dislike.setCount(dislike.getCount()+1);
         dislike.setTime(System.currentTimeMillis());
      } else {
         dislike = new DislikeObject();
         dislike.setCount(1);
         dislike.setTime(System.currentTimeMillis());
      }

      saveDislike(key, dislike);
      return dislike;
   }
}
