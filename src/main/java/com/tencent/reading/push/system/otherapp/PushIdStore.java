/*
 * Remembers which push message ids have been seen per package, so duplicates can be rejected. They
 * are kept in one JSON file per package beside the config files. Each read loads and parses the
 * whole file. recordPushId appends one record and rewrites the file, dropping records older than
 * four days at that point. The file holds an object whose result array lists id and time pairs.
 */
package com.tencent.reading.push.system.otherapp;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushIdStore {

  /**
   * 判断这个 push 是否还没有收到过
   */
  public static boolean isNewId(String pkg, String id) {
    if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(id)) {
      // An empty package or id is treated as new, and recordPushId ignores the same input, so such
      // messages are never deduplicated.
      return true;
    }
    HashMap<String, ArrayList<PushIdRecord>> ids = loadPushIdMap(pkg);
    ArrayList<PushIdRecord> records = ids.get(pkg);
    return !containsPushId(records, id);
  }

  /**
   * 记录下这个 push
   */
  public static synchronized void recordPushId(String pkg, String id) {
    if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(id)) {
      return;
    }
    HashMap<String, ArrayList<PushIdRecord>> ids = loadPushIdMap(pkg);
    // The map from loadPushIdMap always has an entry for pkg, so records is not null here.
    ArrayList<PushIdRecord> records = ids.get(pkg);
    PushIdRecord record = new PushIdRecord();
    record.time = System.currentTimeMillis();
    record.id = id;
    records.add(record);

    // 只需要给这一个 pkg 写入即可
    savePushIds(pkg, records);
  }

  /**
   * 读取某一个 package 的 push 消息 id
   */
  private static synchronized HashMap<String, ArrayList<PushIdRecord>> loadPushIdMap(String pkg) {
    // The map holds only the one requested package and is rebuilt from the file on every call.
    HashMap<String, ArrayList<PushIdRecord>> result = new HashMap<>();
    result.put(pkg, parsePushIds(PushStorageUtil.readFile(getIdFilePath(pkg))));
    return result;
  }

  /**
   * 写入某一个 package 的 push 消息 id
   */
  private static void savePushIds(String packageName, ArrayList<PushIdRecord> records) {
    if (records == null) {
      return;
    }
    JSONObject pushIds = new JSONObject();
    JSONArray items = new JSONArray();
    final long now = System.currentTimeMillis();
    final int size = records.size();
    for (int i = 0; i < size; i++) {
      JSONObject v = new JSONObject();
      PushIdRecord record = records.get(i);
      // Expiry is applied only on save, so stale ids still match in isNewId until the next
      // recordPushId for this package.
      if (record.time < now - 345600000L) {
        // 超过 4 天的记录不再保存
        continue;
      }
      try {
        v.put("id", record.id);
        v.put("time", record.time);
        // Keeping index i leaves JSON null at each skipped slot: records [expired, fresh] are
        // written as [null, {fresh}].
        items.put(i, v);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    try {
      pushIds.put("result", items);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String s = pushIds.toString();
    PushStorageUtil.writeFile(getIdFilePath(packageName), s);
  }

  private static ArrayList<PushIdRecord> parsePushIds(String s) {
    ArrayList<PushIdRecord> records = new ArrayList<>();
    if (TextUtils.isEmpty(s)) {
      return records;
    }
    try {
      JSONObject obj = new JSONObject(s);
      JSONArray items = obj.optJSONArray("result");
      if (items != null) {
        int len = items.length();
        for (int i = 0; i < len; i++) {
          JSONObject v = items.optJSONObject(i);
          if (v == null) {
            // 过期记录被跳过时留下的空位
            continue;
          }
          PushIdRecord record = new PushIdRecord();
          record.id = v.optString("id");
          record.time = v.optLong("time");
          records.add(record);
        }
      }
    } catch (Exception e) {
      // Malformed content yields whatever records were parsed before the failure, or none.
      e.printStackTrace();
    }
    return records;
  }

  private static boolean containsPushId(ArrayList<PushIdRecord> records, String id) {
    if (TextUtils.isEmpty(id)) {
      return false;
    }
    if (records == null) {
      return false;
    }
    // Scans newest-first, since records are appended in time order.
    for (int i = records.size() - 1; i >= 0; i--) {
      PushIdRecord record = records.get(i);
      if (record == null) {
        continue;
      }
      if (id.equals(record.id)) {
        return true;
      }
    }
    return false;
  }

  private static String getIdFilePath(String pkg) {
    File dir = new File(OtherAppPushConfigStore.baseDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return OtherAppPushConfigStore.baseDir + pkg + "_push_id.data";
  }

  static class PushIdRecord {

    public String id;
    public long time;

  }

}
