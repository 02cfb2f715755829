/*
 * Turns a "dms" JSON object into danmaku items of the danmaku library. Each key is a time in
 * seconds mapping to an array of entries, and each entry with non-empty "text" becomes one item,
 * at most ten per key. parse fills the library's Danmakus container from the source given to load,
 * used for a view's first load, while parseDanmuList returns a plain list for appending later
 * windows; both build items through createDanmu, which sets timing, styling and unescaped text.
 */
package com.tencent.reading.video.immersive.danmu.data;

import android.graphics.Color;

import com.tencent.reading.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanmuParser extends BaseDanmakuParser {
    @Override
    protected IDanmakus parse() {
        Danmakus objects;
        if (this.mDataSource != null) {
            JSONObject json = ((DanmuJsonSource) this.mDataSource).getJson();
            objects = new Danmakus(0, false, this.mContext.getBaseComparator());
            Iterator<String> keys = json.keys();
            try {
                int index = 0;
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray jsonArray = json.optJSONArray(key);
                    if (jsonArray != null) {
                        // Entries after the tenth for the same second are dropped.
                        int limit = Math.min(10, jsonArray.length());
                        for (int i = 0; i < limit; i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null && !"".equals(jsonObject.optString("text", ""))) {
                                String rawText = jsonObject.getString("text");
                                BaseDanmaku danmaku = createDanmu(rawText, key, i);
                                if (danmaku != null && danmaku.text != null && danmaku.duration != null) {
                                    int nextIndex = index + 1;
                                    danmaku.index = index;
                                    danmaku.setTimer(this.mTimer);
                                    danmaku.flags = this.mContext.mGlobalFlagValues;
                                    synchronized (objects.obtainSynchronizer()) {
                                        objects.addItem(danmaku);
                                    }
                                    index = nextIndex;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            objects = null;
        }
        return objects;
    }

    /**
     * Same filtering and indexing as parse, but into a plain list; it reads mContext and mTimer,
     * so this parser must already be configured, and indexes restart at 0 on each call.
     */
    public List<BaseDanmaku> parseDanmuList(JSONObject dms) {
        ArrayList arrayList = new ArrayList();
        Iterator<String> keys = dms.keys();
        try {
            int index = 0;
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray jsonArray = dms.optJSONArray(key);
                if (jsonArray != null) {
                    int limit = Math.min(10, jsonArray.length());
                    for (int i = 0; i < limit; i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null && !"".equals(jsonObject.optString("text", ""))) {
                            String rawText = jsonObject.getString("text");
                            BaseDanmaku danmaku = createDanmu(rawText, key, i);
                            if (danmaku != null && danmaku.text != null && danmaku.duration != null) {
                                danmaku.index = index;
                                danmaku.setTimer(this.mTimer);
                                danmaku.flags = this.mContext.mGlobalFlagValues;
                                arrayList.add(danmaku);
                                index++;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * danmuTime is the JSON key; the start is that many seconds in milliseconds plus position
     * times a random value from 0 to 98, e.g. key "12", entry 3 and random 40 give 12000 + 120 =
     * 12120 ms, while entry 0 always starts exactly at 12000 ms.
     */
    private BaseDanmaku createDanmu(String danmuString, String danmuTime, int position) {
        // Entries sharing a second are spread by a random offset so they don't start together.
        int randomDelayTime = new Random().nextInt(99);
        BaseDanmaku danmu = this.mContext.mDanmakuFactory.createDanmaku(1, this.mContext);
        if (danmu != null) {
            danmu.setTime((long) (parseTime(danmuTime) * 1000.0f + position * randomDelayTime));
            danmu.userHash = DisplayUtils.randomString(15);
            danmu.padding = 5;
            danmu.textShadowColor = -16777216;
            danmu.textColor = Color.parseColor("#ffffff");
            DanmakuUtils.fillText(danmu, unescapeHtml(danmuString));
        }
        return danmu;
    }

    /**
     * &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and is not decoded a second time into
     * "<".
     */
    private String unescapeHtml(String danmuString) {
        String danmuString2;
        if (danmuString.contains("&quot;")) {
            danmuString = danmuString.replace("&quot;", "\"");
        }
        if (danmuString.contains("&gt;")) {
            danmuString = danmuString.replace("&gt;", ">");
        }
        if (danmuString.contains("&lt;")) {
            danmuString2 = danmuString.replace("&lt;", "<");
        } else {
            danmuString2 = danmuString;
        }
        if (danmuString2.contains("&amp;")) {
            danmuString2 = danmuString2.replace("&amp;", "&");
        }
        return danmuString2;
    }

    /**
     * A key that is not a number yields 0, placing its entries at the start of the video.
     */
    private float parseTime(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }
}
