/*
 * Turns JSON response strings into the video feature's model objects, mostly by fastjson binding
 * to the named class. Each method catches any parse exception, reports the target class name and
 * the exception message through KkVideoReporter, and returns null, so every caller must handle a
 * null result. parseLaterFavoriteCount works differently: it first reads three int fields by hand
 * from a nested "kankaninfo" object with org.json, and only falls back to fastjson binding of the
 * whole string if that fails.
 */
package com.tencent.reading.kkvideo.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.kkvideo.model.KkVideoAddVideoLater;
import com.tencent.reading.kkvideo.model.KkVideoAlbum;
import com.tencent.reading.kkvideo.model.KkVideoDetailData;
import com.tencent.reading.kkvideo.model.KkVideoLaterFavoriteCount;
import com.tencent.reading.kkvideo.model.KkVideoLikeMore;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByLoadMore;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByRefresh;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.search.model.KkSearchMoreResultData;
import com.tencent.reading.search.model.KkSearchResultData;

import org.json.JSONObject;

public class KkVideoJsonParser {
    /**
     * The declared return type is Object although the value is a KkSearchResultData or null, so
     * callers have to cast it.
     */
    public static Object parseSearchResult(String str) {
        try {
            return JSON.parseObject(str, KkSearchResultData.class);
        } catch (Exception e) {
            KkVideoReporter.reportError(KkSearchResultData.class.getName(), e.getMessage());
            return null;
        }
    }

    public static Object parseSearchMoreResult(String str) {
        try {
            return JSON.parseObject(str, KkSearchMoreResultData.class);
        } catch (Exception e) {
            KkVideoReporter.reportError(KkSearchMoreResultData.class.getName(), e.getMessage());
            return null;
        }
    }

    public static KkVideoRssItemsByRefresh parseRssItemsByRefresh(String str) {
        try {
            return JSON.parseObject(str, KkVideoRssItemsByRefresh.class);
        } catch (Exception e) {
            KkVideoReporter.reportError(KkVideoRssItemsByRefresh.class.getName(), e.getMessage());
            return null;
        }
    }

    public static KkVideoRssItemsByLoadMore parseRssItemsByLoadMore(String str) {
        try {
            return JSON.parseObject(str, KkVideoRssItemsByLoadMore.class);
        } catch (Exception e) {
            KkVideoReporter.reportError(KkVideoRssItemsByLoadMore.class.getName(), e.getMessage());
            return null;
        }
    }

    public static KkVideoDetailData parseDetailData(String str) {
        try {
            return JSON.parseObject(str, KkVideoDetailData.class);
        } catch (Exception e) {
            KkVideoReporter.reportError(KkVideoDetailData.class.getName(), e.getMessage());
            return null;
        }
    }

    public static KkVideoAlbum parseAlbum(String str) {
        try {
            return JSON.parseObject(str, KkVideoAlbum.class);
        } catch (Exception e) {
            KkVideoReporter.reportError(KkVideoAlbum.class.getName(), e.getMessage());
            return null;
        }
    }

    /**
     * Two attempts are made. For {"kankaninfo":{"errorCode":0,"num":3,"timeInterval":60}} the
     * first path builds the object with num 3. If "kankaninfo" is missing, getJSONObject throws,
     * the error is reported, and fastjson then binds the top-level fields instead. A string that
     * fails both paths is reported twice before null is returned.
     */
    public static KkVideoLaterFavoriteCount parseLaterFavoriteCount(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str).getJSONObject("kankaninfo");
            KkVideoLaterFavoriteCount kkVideoLaterFavoriteCount = new KkVideoLaterFavoriteCount();
            // getInt throws when a key is absent or not numeric, so all three keys must be present
            // in the nested object for the hand-built path to succeed.
            kkVideoLaterFavoriteCount.setErrorCode(jSONObject.getInt("errorCode"));
            kkVideoLaterFavoriteCount.setNum(jSONObject.getInt("num"));
            kkVideoLaterFavoriteCount.setTimeInterval(jSONObject.getInt("timeInterval"));
            return kkVideoLaterFavoriteCount;
        } catch (Exception e) {
            KkVideoReporter.reportError(KkVideoLaterFavoriteCount.class.getName(), e.getMessage());
            try {
                return JSON.parseObject(str, KkVideoLaterFavoriteCount.class);
            } catch (Exception e2) {
                KkVideoReporter.reportError(KkVideoLaterFavoriteCount.class.getName(), e2.getMessage());
                return null;
            }
        }
    }

    public static KkVideoLikeMore parseLikeMore(String str) {
        try {
            return JSON.parseObject(str, KkVideoLikeMore.class);
        } catch (Exception e) {
            KkVideoReporter.reportError(KkVideoLikeMore.class.getName(), e.getMessage());
            return null;
        }
    }

    /**
     * Typed as Object like the search parsers, so callers cast the KkVideoAddVideoLater result.
     */
    public static Object parseAddVideoLater(String str) {
        try {
            return JSON.parseObject(str, KkVideoAddVideoLater.class);
        } catch (Exception e) {
            KkVideoReporter.reportError(KkVideoAddVideoLater.class.getName(), e.getMessage());
            return null;
        }
    }
}
