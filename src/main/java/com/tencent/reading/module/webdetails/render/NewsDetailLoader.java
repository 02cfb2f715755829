/*
 * Parses news-detail JSON into model objects with fastjson, using extra-field processors for keys
 * that need custom handling. parseFullNews builds a FullNewsDetail from the parsed detail plus the
 * item, change info and checksum found in the same JSON, then reads the JSON again with org.json
 * for the return code, the video fields and the push feedback. parseSimpleNews parses only the
 * detail and posts a deletion event when the detail is flagged as deleted. parsePreload turns a
 * batch response into cache entries, list by list. loadDefault runs parseFullNews once per process
 * on a built-in response.
 */
package com.tencent.reading.module.webdetails.render;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessor;
import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import com.tencent.reading.event.newsdetail.NewsDeletionEvent;
import com.tencent.reading.guide.dialog.welfare.WelfareHelper;
import com.tencent.reading.guide.dialog.welfare.model.WelfareType;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.FullNewsDetail;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.preload.CacheManager.CacheEntry;
import com.tencent.reading.module.webdetails.preload.PreloadData;
import com.tencent.reading.module.webdetails.preload.PreloadHtml;
import com.tencent.reading.push.feedback.PushFeedbackConfig;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;

public class NewsDetailLoader {
    /**
     * Volatile so the unsynchronised first check in loadDefault sees a true set by another thread
     * and skips the lock after the first run.
     */
    private volatile boolean loaded = false;

    public static NewsDetailLoader getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final NewsDetailLoader instance = new NewsDetailLoader();
    }


    // 加载默认数据
    public void loadDefault() {
        if (loaded) {
            return;
        }
        synchronized (this) {
            if (!loaded) {
                // The flag is set before parsing, so a failed parse is not retried.
                loaded = true;
                try {
                    String text =
                            "{\"ret\":0,\"keywords\":null,\"id\":\"20190929A07WZ000\",\"newslist\":{\"id\":\"20190929A07WZ000\",\"title\":\"\",\"srcType\":null,\"topic\":\"\",\"url\":\"\",\"commentid\":\"\",\"time\":\"\",\"articletype\":\"0\",\"hasContent\":0,\"source\":\"\",\"imagecount\":0,\"voteId\":\"\",\"voteNum\":\"\",\"abstract\":\"\",\"pushCommentCount\":0,\"thumbnails\":[\"\"],\"flag\":\"0\",\"tag\":[],\"comment\":\"\",\"timestamp\":0,\"uinnick\":\"\",\"uinname\":\"\",\"qishu\":\"\",\"intro\":\"\",\"remarks\":\"\",\"reward_flag\":0,\"rumor_type\":0,\"thumbnails_qqnews\":[],\"thumbnails_qqnews_photo\":[],\"specialID\":\"\",\"showType\":\"\",\"show_expr\":1,\"author\":[],\"chlid\":\"\",\"chlname\":\"\",\"chlmrk\":\"\",\"chlsicon\":\"\",\"chlicon\":\"\",\"isVideoAritcle\":0,\"origUrl\":\"\",\"openReport\":1,\"commentShareTitle\":\"\",\"url_comment\":\"\",\"url_image\":\"\",\"disableReport\":0,\"picShowType\":0,\"openMarks\":-1,\"pushFeedback\":[{\"name\":\"\",\"icon\":\"\",\"clickText\":\"\",\"reason\":1}],\"dislikeOption\":[{\"singleSelect\":1,\"removeCell\":1,\"name\":\"\",\"subName\":\"\",\"icon\":\"\",\"reason\":100,\"type\":\"\",\"chlid\":\"\"},{\"removeCell\":0,\"singleSelect\":1,\"name\":\"\",\"subName\":\"\",\"icon\":\"\",\"usedFor\":\"sub\",\"dislikeType\":1,\"childOption\":[{\"removeCell\":1,\"dislikeType\":1,\"singleSelect\":1,\"name\":\"\",\"reason\":15}]}]},\"tags_info\":[],\"content\":{\"text\":\"\",\"textmd5\":\"\"},\"attribute\":{\"IMG_0\":{\"desc\":\"\",\"url\":\"\",\"width\":0,\"height\":0,\"origUrl\":\"\",\"thumb\":\"\"},\"IMG_1\":{\"desc\":\"\",\"url\":\"\",\"width\":0,\"height\":0,\"origUrl\":\"\",\"thumb\":\"\"}},\"card\":{\"chlname\":\"\",\"chlid\":\"\",\"desc\":\"\",\"shortDesc\":\"\",\"icon\":\"\",\"uin\":\"\",\"intro\":\"\",\"vip\":0,\"vip_type\":0,\"vip_desc\":\"\",\"msgEntry\":1,\"subCount\":0,\"followCount\":0,\"readCount\":0},\"relate_news\":[],\"jumpWording\":{\"seqno\":20,\"wording\":\"\"},\"pullConfig\":{\"pullChannelConfig\":{\"foldList\":[\"\"],\"mediaOffList\":[\"\"]},\"pullScreenRate\":0},\"enablePullUp\":1,\"adConfig\":{\"jsEnable\":1,\"adEnable\":1},\"color\":{\"title_h1\":\"#000000\"}}";
                    // The parsed result is not kept.
                    parseFullNews(text);
                } catch (Exception e) {
                    // 空实现
                }
            }
        }
    }


    /**
     * Processor used by parseSimpleNews for keys that do not map to a field: "attribute" and
     * "color" objects go to the detail's own parsers.
     */
    private ExtraProcessor extraProcessor = new ExtraProcessor() {

        @Override
        public void processExtra(Object object, String key, Object value) {

            if ("attribute".equals(key) && object instanceof SimpleNewsDetail && value instanceof JSONObject) {
                ((SimpleNewsDetail) object).parseAttribute((JSONObject) value);
            }

            if ("color".equals(key) && object instanceof SimpleNewsDetail && value instanceof JSONObject) {
                ((SimpleNewsDetail) object).parseColor((JSONObject) value);
            }
            // This check applies to any object being parsed. For example, "clearRecInfo":1 clears
            // the recommendation info and logs, while 0 or the string "1" does nothing.
            if (TextUtils.equals("clearRecInfo", key) && value instanceof Integer
                    && ((Integer) value) != 0) {
                AppBackUtils.clearRecInfo((Map) null);
                LogUploader.debug("NewsDetail", "clearRecInfo:" + key);
            }
        }
    };

    private final <T> T parseJson(String json, Class<T> cls, ParseProcess process) {
        // No extra parser features are enabled; the process receives the properties that fastjson
        // does not bind to a field.
        return JSON.parseObject(json, cls, process, new Feature[0]);
    }

    public FullNewsDetail parseFullNews(String json) {
        final FullNewsDetail fullNews = new FullNewsDetail();
        // This processor fills fullNews as a side output while the detail is parsed. Unlike
        // extraProcessor, it does not handle "color" or "clearRecInfo".
        SimpleNewsDetail detail = parseJson(json, SimpleNewsDetail.class, new ExtraProcessor() {

            @Override
            public void processExtra(Object object, String key, Object value) {
                if ("attribute".equals(key)) {
                    if (object instanceof SimpleNewsDetail && value instanceof JSONObject) {
                        ((SimpleNewsDetail) object).parseAttribute((JSONObject) value);
                    }
                } else if ("newslist".equals(key)) {
                    if (value instanceof JSONObject) {
                        Item item = JSON.toJavaObject((JSONObject) value, Item.class);
                        fullNews.setmItem(item);
                    }
                } else if ("changeInfo".equals(key)) {
                    if (value instanceof JSONObject) {
                        JSONObject jSONObject = (JSONObject) value;
                        fullNews.changeInfo = JSON.toJavaObject(jSONObject, RssChangeInfo.class);
                    }
                } else if (TextUtils.equals("checksum", key)) {
                    fullNews.checksum = (String) value;
                }

            }
        });

        try {
            // A missing "ret" reads as 0 and counts as success; any other value makes the method
            // return null. A parse error here is only printed, and fullNews is still returned with
            // its detail.
            org.json.JSONObject jSonObject = new org.json.JSONObject(json);
            if (jSonObject.optInt("ret") == 0) {
                // Both video fields are copied only when the key is present and a "newslist" item
                // was parsed.
                if (jSonObject.has("enableVideoAutoRefresh") && fullNews.getmItem() != null) {
                    fullNews.getmItem().enableVideoAutoRefresh = jSonObject.optInt("enableVideoAutoRefresh");
                }

                if (jSonObject.has("backScheme") && fullNews.getmItem() != null) {
                    fullNews.getmItem().videoBackScheme = jSonObject.optString("backScheme");
                }
                parsePushFeedback(jSonObject, detail);
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        fullNews.setmDetail(detail);
        return fullNews;

    }

    private void parsePushFeedback(org.json.JSONObject content, SimpleNewsDetail detail) throws Exception {
        if (content == null) {
            return;
        }

        // Called for each response that reaches this method. Any exception it throws leaves this
        // method and is caught in parseFullNews, which then skips the push feedback.
        WelfareHelper.showFromJson(content, WelfareType.createActive());

        try {
            // The feedback array is parsed again from "newslist"; a parse error is logged and
            // leaves detail.pushFeedback unchanged.
            if (content.has("newslist") && content.getJSONObject("newslist").has("pushFeedback")) {
                detail.pushFeedback = Arrays.asList(JSON.parseObject(content.getJSONObject("newslist").getString("pushFeedback"), PushFeedbackConfig[].class));
            }
        } catch (Exception e) {
            LogUploader.error("PushFeedback", "data parse error", e);
        }

    }


    public SimpleNewsDetail parseSimpleNews(String json) throws Exception {

        // Errors from parsing are not caught here; they reach the caller through the throws
        // clause.
        SimpleNewsDetail detail = parseJson(json, SimpleNewsDetail.class, extraProcessor);

        notifyDeleted(detail);

        return detail;
    }

    /**
     * 预加载news-html Cache
     *
     * @param jsonStr string  json
     * @param type Class 解析类型
     * @return 返回 PreloadData
     */
    public PreloadData parsePreload(String jsonStr, Class type) {
        // intervalTime is 0 when absent. FullNewsDetail reads the "fullnews" list; any other type
        // reads both "data" and "html" into the same entry list. On an error, data is returned
        // with whatever was parsed so far.
        PreloadData data = new PreloadData();
        try {
            org.json.JSONObject jSonObject = new org.json.JSONObject(jsonStr);
            data.intervalTime = jSonObject.optLong("intervalTime");
            if (type == FullNewsDetail.class) {
                parsePreloadList(jSonObject, data, "fullnews", new PreloadItemParser<FullNewsDetail>() {
                    @Override
                    public FullNewsDetail parse(String jsonStr) {
                        return parseFullNews(jsonStr);
                    }
                });
            } else {

                parsePreloadList(jSonObject, data, "data", new PreloadItemParser<SimpleNewsDetail>() {
                    @Override
                    public SimpleNewsDetail parse(String jsonStr) throws Throwable {
                        return NewsDetailLoader.this.parseSimpleNews(jsonStr);
                    }
                });

                parsePreloadList(jSonObject, data, "html", new PreloadItemParser<PreloadHtml>() {
                    @Override
                    public PreloadHtml parse(String jsonStr) {
                        return JSON.parseObject(jsonStr, PreloadHtml.class);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Bounded by CacheEntry so every parsed value can be added to the shared PreloadData list.
     */
    private interface PreloadItemParser<T extends CacheEntry> {
        T parse(String jsonStr) throws Throwable;
    }

    private void parsePreloadList(org.json.JSONObject jSonObject, PreloadData data, String key, PreloadItemParser parser) {
        try {
            JSONArray array = jSonObject.optJSONArray(key);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned back into a string for the parser. A null result,
                    // such as parseFullNews returning null for a non-zero ret, is skipped. A
                    // thrown error ends the loop for this key but keeps entries already added; for
                    // example, if the third of five throws, the first two stay.
                    CacheEntry entry = parser.parse(array.getJSONObject(i).toString());
                    if (entry != null) {
                        data.data.add(entry);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void notifyDeleted(SimpleNewsDetail simpleNews) {
        // Only an isDeleted value of exactly 1 posts the deletion event.
        if (simpleNews != null && simpleNews.isDeleted == 1) {
            LogUploader.debug("detail", "底层页文章被删除: id = " + simpleNews.id);
            // 通知前台删除文章列表
            NewsDeletionEvent event = new NewsDeletionEvent(NewsDetailLoader.class, 1);
            event.newsId = simpleNews.id;
            event.deleted = true;
            EventBus.getInstance().post(event);
        }
    }

}
