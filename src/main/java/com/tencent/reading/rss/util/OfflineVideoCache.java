/*
 * Answers whether an item's video is in the local preload cache. isVideoCached first asks
 * VideoPreloadManager using the vid from VideoInfoHelper. Only when that vid is empty does it fall
 * back to scanning the preload folder under the external cache directory, through
 * getDownloadedDefinitions and scanCachedVideos. checkVideoCachedAsync wraps the same check in an
 * Observable.
 */
package com.tencent.reading.rss.util;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.thinker.framework.core.video.helper.VideoInfoHelper;
import com.tencent.reading.kkvideo.videotab.VideoPreloadManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.legacy.entity.PlayerVideoInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

public class OfflineVideoCache {
   private static OfflineVideoCache instance;

   public static OfflineVideoCache getInstance() {
      if(instance == null) {
         instance = new OfflineVideoCache();
      }

      return instance;
   }

   public Observable<Boolean> checkVideoCachedAsync(final Item item) {
      // The check runs when the Observable is subscribed, on the subscribing thread, and emits one
      // Boolean before completing. BUFFER holds the value until downstream requests it.
      return Observable.create(new Action1<Emitter<Boolean>>() {
         @Override
         public void call(Emitter<Boolean> emitter) {
            Boolean cached;
            if(OfflineVideoCache.this.isVideoCached(item)) {
               cached = Boolean.TRUE;
            } else {
               cached = Boolean.FALSE;
            }

            emitter.onNext(cached);
            emitter.onCompleted();
         }
      }, Emitter.BackpressureMode.BUFFER);
   }

   public boolean isCachedForVid(Item item, String vid) {
      boolean cached;
      // An empty vid is answered false without asking VideoPreloadManager.
      if (!TextUtils.isEmpty(vid)) {
         cached = VideoPreloadManager.getInstance().isItemCached(item, vid);
      } else {
         cached = false;
      }
      return cached;
   }

   public boolean isVideoCached(Item item) {
      if (item == null) {
         return false;
      }
      VideoItemHelper.getPlayableId(item);
      // When VideoInfoHelper yields a vid, that answer is final. Any map entry from the scan
      // counts, so a download still marked 0 is reported as cached.
      String vid = VideoInfoHelper.getVid(item);
      if(!TextUtils.isEmpty(vid)) {
         return this.isCachedForVid(item, vid);
      }
      Map<String, Integer> definitions = this.getDownloadedDefinitions(item);
      boolean cached = false;
      if (definitions != null && definitions.size() > 0) {
         cached = true;
      }
      return cached;
   }

   public Map<String, Integer> getDownloadedDefinitions(Item item) {
      Map<String, Integer> definitions = null;
      if (item != null) {
         definitions = this.scanCachedVideos(VideoPreloadManager.getInstance().buildPlayerInfo(item));
      }
      return definitions;
   }

   private boolean matchesCacheFileName(String image) {
      // matches() needs the whole name to fit: "st", word characters, "_", word characters, ".",
      // word characters ending in digits, ".mp4", then an optional "." and word characters. For
      // example, "stab_cd.ef1.mp4" and "stab_cd.ef1.mp4.tmp" both match.
      return image != null && image.matches("st\\w+_\\w+\\.\\w+\\d+\\.{1}mp4\\.?\\w*");
   }

   // Maps each cached definition (the suffix after the last '.') to 0 while still downloading (.tmp), 1 when complete.
   private Map<String, Integer> scanCachedVideos(PlayerVideoInfo info) {
      try {
         if(info != null && !TextUtils.isEmpty(info.getVid())) {
            final String vid = info.getVid();
            File file = Application.getInstance().getExternalCacheDir();
            if(file != null) {
               String cacheDirPath = file.getAbsolutePath() + File.separator + MediaPlayerConfig.PlayerConfig.preload_download_folder + File.separator;
               File path = new File(cacheDirPath);
               if(path.exists()) {
                  String[] str_list = path.list(new FilenameFilter() {
                     @Override
                     public boolean accept(File dir, String name) {
                        // Any entry whose name contains the vid as a substring is a candidate.
                        return !TextUtils.isEmpty(name) && name.contains(vid);
                     }
                  });
                  if(str_list != null && str_list.length > 0) {
                     Map<String,Integer> map = new HashMap<String,Integer>();
                     int count = str_list.length;
                     for(int index = 0; index < count; ++index) {
                        String str_path = cacheDirPath + str_list[index];
                        File entry = new File(str_path);
                        if(entry.exists()) {
                           String definition;
                           // The split runs on the full path, so the key is the text after its
                           // last '.': an entry "v1.xx" gives "xx".
                           String[] str_split = str_path.split("\\.");
                           if(str_split != null && str_split.length > 0) {
                              definition = str_split[str_split.length - 1];
                           } else {
                              definition = null;
                           }

                           // Plain files are skipped. Only a directory holding at least one name
                           // accepted by matchesCacheFileName adds an entry, and only the first
                           // listed match decides between 0 and 1.
                           if(entry.isDirectory()) {
                              String[] videoFiles = entry.list(new FilenameFilter() {
                                 @Override
                                 public boolean accept(File dir, String name) {
                                    return !TextUtils.isEmpty(name) && OfflineVideoCache.this.matchesCacheFileName(name);
                                 }
                              });

                              if(videoFiles != null && videoFiles.length > 0 && !TextUtils.isEmpty(definition)) {
                                 if(videoFiles[0].endsWith(".tmp")) {
                                    map.put(definition, 0);
                                 } else {
                                    map.put(definition, 1);
                                 }
                              }
                           }
                        }
                     }
                     // An empty map comes back when candidates exist but none qualify; null comes
                     // back when none exist or on any exception.
                     return map;
                  }
               }
            }
         }
      } catch (Exception e) {
         // an unreadable cache counts as no cache
      }
      return null;
   }
}
