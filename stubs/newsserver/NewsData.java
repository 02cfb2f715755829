package newsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The news server stand-in's data: the JSON files in its data folder (config, channels, articles,
 * comments, media accounts, the user and their messages) with its card templates and agreement
 * pages, and what a run adds to them in memory (comments posted, media followed, favourites,
 * settings, how far each client read each list).
 */
class NewsData {

    /** Article keys that only the stand-in reads; the rest go into the list items as they are. */
    private static final Set<String> OWN_KEYS = new HashSet<>(Arrays.asList("channel", "media", "time", "images", "video", "sections", "body", "floatCard", "topicPk"));

    final JSONObject config;
    final JSONObject channels;
    final JSONObject messages;
    final List<JSONObject> articles;
    final List<JSONObject> media;
    final List<JSONObject> comments;
    /** The dynamic card templates by name, from the files in cards/ (card_ad.xml is card_ad). */
    final Map<String, String> cards = new TreeMap<>();
    /** The pages of the app's agreements by file name, from the files in treaty/ (androidCh.html). */
    final Map<String, String> treaties = new TreeMap<>();
    /** The songs an article's page may play, by song id (music.json). */
    final JSONObject songs;

    final Map<String, Integer> listPositions = new HashMap<>();
    final Set<String> follows = new LinkedHashSet<>();
    final Map<String, Long> favourites = new LinkedHashMap<>();
    /** The topics the user follows, by id, and their version. */
    final Map<String, String> focusTags = new LinkedHashMap<>();
    int focusVersion = 1;
    String settings = "";
    int followVersion = 1;
    /** The topic PK votes of the run: the option's id, by the PK's id and the voter's uin. */
    final Map<String, Integer> pkVotes = new HashMap<>();
    private int posted;

    NewsData(File dir) throws IOException {
        config = read(dir, "config.json");
        channels = read(dir, "channels.json");
        messages = read(dir, "messages.json");
        articles = objects(JSON.parseArray(text(dir, "articles.json")));
        media = objects(JSON.parseArray(text(dir, "media.json")));
        comments = objects(JSON.parseArray(text(dir, "comments.json")));
        songs = read(dir, "music.json");
        for (File card : new File(dir, "cards").listFiles()) {
            cards.put(card.getName().replace(".xml", ""), text(card.getParentFile(), card.getName()));
        }
        for (File page : new File(dir, "treaty").listFiles()) {
            treaties.put(page.getName(), text(page.getParentFile(), page.getName()));
        }
    }

    private static String text(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static JSONObject read(File dir, String name) throws IOException {
        return JSON.parseObject(text(dir, name), Feature.OrderedField);
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    static long seconds(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return format.parse(time).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    JSONObject article(String id) {
        for (JSONObject article : articles) {
            if (article.getString("id").equals(id)) {
                return article;
            }
        }
        return null;
    }

    /**
     * A channel's articles; kb_video_all, the list of the video tab's first page, holds every video;
     * kb_news_sub, the follow tab's page of the followed media, holds theirs, the latest first.
     */
    List<JSONObject> articlesIn(String channel) {
        if ("kb_video_all".equals(channel)) {
            return videos();
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject article : articles) {
            if (article.getString("channel").equals(channel)
                    || "kb_news_sub".equals(channel) && follows.contains(article.getString("media"))) {
                list.add(article);
            }
        }
        if ("kb_news_sub".equals(channel)) {
            list.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        }
        return list;
    }

    List<JSONObject> videos() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject article : articles) {
            if (article.containsKey("video")) {
                list.add(article);
            }
        }
        return list;
    }

    JSONObject media(String chlid) {
        for (JSONObject m : media) {
            if (m.getString("chlid").equals(chlid)) {
                return m;
            }
        }
        return null;
    }

    /** An article's comments; a reply (reply: the id of the comment it answers) is listed under its comment. */
    List<JSONObject> commentsOf(String article) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (comment.getString("article").equals(article) && !comment.containsKey("reply")) {
                list.add(comment);
            }
        }
        return list;
    }

    /** The replies to the comment with the id, in the data's order. */
    List<JSONObject> repliesTo(String id) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (id.equals(comment.getString("reply"))) {
                list.add(comment);
            }
        }
        return list;
    }

    JSONObject addComment(String article, String text) {
        JSONObject comment = new JSONObject(true);
        comment.put("id", "P" + (++posted));
        comment.put("article", article);
        comment.put("nick", messages.getJSONObject("user").getString("nick"));
        comment.put("text", text);
        comment.put("seconds", System.currentTimeMillis() / 1000);
        comment.put("agree", 0);
        comment.put("mine", true);
        comments.add(comment);
        return comment;
    }

    /** An article as a row of a list: its own keys, with its media, time, pictures, video and comment count. */
    JSONObject item(JSONObject article, String base) {
        JSONObject item = new JSONObject(true);
        for (Map.Entry<String, Object> entry : article.entrySet()) {
            if (!OWN_KEYS.contains(entry.getKey())) {
                item.put(entry.getKey(), entry.getValue());
            }
        }
        String id = article.getString("id");
        JSONObject m = media(article.getString("media"));
        // A channel's special row names its channel (chlid) and holds that channel's rows.
        item.put("chlid", article.containsKey("chlid") ? article.getString("chlid") : m.getString("chlid"));
        if ("1".equals(article.getString("zhuantiShowList")) && article.containsKey("chlid")) {
            JSONArray rows = new JSONArray();
            for (JSONObject row : articlesIn(article.getString("chlid"))) {
                rows.add(item(row, base));
            }
            item.put("specialListItems", rows);
        }
        if (article.containsKey("pkInfo")) {
            item.put("pkInfo", pk(article.getJSONObject("pkInfo")));
        }
        item.put("chlname", m.getString("chlname"));
        item.put("source", m.getString("chlname"));
        item.put("chlicon", image(base, m.getString("icon")));
        JSONArray reasons = new JSONArray();
        for (String reason : new String[]{"不感兴趣", "看过了", "不想看：" + m.getString("chlname")}) {
            reasons.add(new JSONObject(true).fluentPut("name", reason).fluentPut("removeCell", true));
        }
        item.put("dislikeOption", reasons);
        item.put("time", article.getString("time") + ":00");
        item.put("timestamp", String.valueOf(seconds(article.getString("time"))));
        item.put("url", base + "a/" + id);
        item.put("commentid", id);
        item.put("commentNum", String.valueOf(commentsOf(id).size()));
        item.put("notecount", String.valueOf(commentsOf(id).size()));
        JSONArray thumbnails = new JSONArray();
        JSONArray images = article.getJSONArray("images");
        for (int i = 0; images != null && i < images.size(); i++) {
            thumbnails.add(image(base, images.getString(i)));
        }
        if (!thumbnails.isEmpty()) {
            item.put("thumbnails_qqnews", thumbnails);
            item.put("imageCount", String.valueOf(thumbnails.size()));
        }
        JSONObject tag = article.getJSONObject("rssExpressionInfo");
        if (tag != null && tag.containsKey("iconUrl")) {
            // A tag's icon is named as a picture of the stand-in.
            item.put("rssExpressionInfo", new JSONObject(true).fluentPutAll(tag).fluentPut("iconUrl", image(base, tag.getString("iconUrl"))));
        }
        if ("30".equals(article.getString("articletype"))) {
            item.put("linkUrl", base + "a/" + id);
            item.put("srcName", m.getString("chlname"));
        }
        if (article.getIntValue("renderType") == 1) {
            item.put("jsUrl", base + "viola/" + id + ".js");
        }
        JSONObject video = article.getJSONObject("video");
        if (video != null) {
            JSONObject info = new JSONObject(true);
            info.put("vid", video.getString("vid"));
            info.put("duration", video.getString("duration"));
            info.put("img", thumbnails.isEmpty() ? "" : thumbnails.getString(0));
            info.put("desc", article.getString("title"));
            info.put("available", true);
            JSONObject channel = new JSONObject();
            channel.put("video", info);
            item.put("video_channel", channel);
            // A row with a video says so (hasVideo), which the lists and pages read to know a video.
            item.put("hasVideo", "1");
            // A video carries its account's card, which its detail page shows under the title.
            item.put("card", mediaItem(m, base));
            if ("101".equals(article.getString("articletype"))) {
                // An immersive video row (pictures and one video) carries its video in videolist too.
                item.put("videolist", new JSONArray().fluentAdd(channel));
            }
        }
        return item;
    }

    /** The topic PK of the id (an article's pkInfo), as the data gives it, or null. */
    JSONObject pkInfo(String id) {
        for (JSONObject article : articles) {
            JSONObject pk = article.getJSONObject("pkInfo");
            if (pk != null && pk.getString("id").equals(id)) {
                return pk;
            }
        }
        return null;
    }

    /**
     * A topic PK as it stands: the data's counts with the run's votes added, and the run's user's
     * side (my_opinion: 1 the first option, 2 the second, 0 none).
     */
    JSONObject pk(JSONObject pkInfo) {
        JSONObject shown = new JSONObject(true);
        shown.putAll(pkInfo);
        String id = pkInfo.getString("id");
        Integer mine = pkVotes.get(id + "/" + messages.getJSONObject("user").getString("uin"));
        JSONArray options = new JSONArray();
        int total = pkInfo.getIntValue("number_participants");
        for (int i = 0; i < pkInfo.getJSONArray("options").size(); i++) {
            JSONObject option = new JSONObject(true);
            option.putAll(pkInfo.getJSONArray("options").getJSONObject(i));
            int votes = 0;
            for (Map.Entry<String, Integer> vote : pkVotes.entrySet()) {
                if (vote.getKey().startsWith(id + "/") && vote.getValue() == option.getIntValue("id")) {
                    votes++;
                }
            }
            option.put("number_participants", option.getIntValue("number_participants") + votes);
            total += votes;
            if (mine != null && mine == option.getIntValue("id")) {
                shown.put("my_opinion", i + 1);
            }
            options.add(option);
        }
        shown.put("options", options);
        shown.put("number_participants", total);
        return shown;
    }

    /** A media account as the follow pages list it. */
    JSONObject mediaItem(JSONObject m, String base) {
        JSONObject item = new JSONObject(true);
        item.putAll(m);
        item.put("realMediaId", m.getString("chlid"));
        item.put("intro", m.getString("desc"));
        item.put("icon", image(base, m.getString("icon")));
        item.put("subCount", m.getString("fans_num"));
        item.put("notNullRecommendReason", m.getString("fans_num") + "人关注");
        return item;
    }

    JSONObject user(String base) {
        return person(messages.getJSONObject("user").getString("nick"), base);
    }

    /** Whether an article is a question (Q&A), whose comments are its answers. */
    static boolean isQuestion(JSONObject article) {
        return "88".equals(article.getString("articletype")) || "334".equals(article.getString("articletype"));
    }

    /** A user by nick: the run's user with the data's ids, another (a commenter) with ids made from the nick. */
    JSONObject person(String nick, String base) {
        JSONObject user = messages.getJSONObject("user");
        boolean me = user.getString("nick").equals(nick);
        String id = me ? user.getString("uin") : "n" + Integer.toHexString(nick.hashCode());
        JSONObject info = new JSONObject(true);
        info.put("uin", id);
        info.put("coral_uid", me ? user.getString("coral_uid") : "u" + id);
        info.put("nick", nick);
        info.put("head_url", image(base, me ? user.getString("head") : "head" + id));
        if (me) {
            info.put("follow_num", String.valueOf(follows.size()));
        }
        int written = 0;
        int answered = 0;
        for (JSONObject comment : comments) {
            if (nick.equals(comment.getString("nick"))) {
                written++;
                answered += isQuestion(article(comment.getString("article"))) ? 1 : 0;
            }
        }
        info.put("commentCount", written);
        info.put("commentFlag", written > 0 ? 1 : 0);
        info.put("qaCount", answered);
        info.put("qaFlag", answered > 0 ? 1 : 0);
        return info;
    }

    static String image(String base, String name) {
        return base + "img/" + name + ".png";
    }
}
