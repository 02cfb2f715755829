package newsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Stands in for the news app's read server (GET, NewsApiRequests.apiBaseUrl) and write server
 * (POST, NewsApiRequests.INTEREST_BASE_URL), and for the push poll (push/conn), on one port, with
 * the push link (PushLink) on the next: the app is pointed at both with the system property
 * reading.server (see README). Every reply is computed from the data files in its data folder and
 * from what the run has changed: a channel's list is paged per client (a refresh starts again at
 * the top, a load more goes on), comments posted are listed with the article's others, follows,
 * favourites and settings are kept until the server stops. Pictures are plain generated PNGs. An
 * unknown path or id answers 404.
 */
public class NewsServer implements HttpHandler {

    /** The Viola engine's framework script, as the app fetches it: the engine stand-in runs no script. */
    static final String VIOLA_FRAMEWORK = "var viola = {};";
    /** Rows in one page of a channel's list. */
    static final int PAGE = 5;
    /** Topics a user may follow. */
    static final int FOCUS_MAX = 20;

    private final NewsData data;
    private final Map<String, byte[]> images = new HashMap<>();
    /** The codes texted, by number. */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private PushLink push;

    public NewsServer(File dataDir) throws IOException {
        data = new NewsData(dataDir);
    }

    /**
     * Starts serving on the port (0: any free one, with the next one free for the push link) and
     * returns the port; requests are answered one at a time.
     */
    public int start(int port) throws IOException {
        while (push == null) {
            server = HttpServer.create(new InetSocketAddress(port), 0);
            try {
                push = new PushLink(data, server.getAddress().getPort() + 1);
            } catch (BindException e) {
                server.stop(0);
                if (port != 0) {
                    throw e;
                }
            }
        }
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        push.close();
    }

    /** java newsserver.NewsServer [port]: serves the data in stubs/newsserver/data. */
    public static void main(String[] args) throws IOException {
        NewsServer server = new NewsServer(new File("stubs/newsserver/data"));
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("news server: -Dreading.server=http://127.0.0.1:" + port + "/ (push link on " + (port + 1) + ")");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> p = new HashMap<>();
        // The cookie's login fields (a phone login's phone_uin) first: the request's own parameters win.
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        readParams(cookie == null ? null : cookie.replaceAll(";\\s*", "&"), p);
        readParams(exchange.getRequestURI().getRawQuery(), p);
        readParams(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        Object reply = reply(exchange.getRequestMethod(), path, p, base);
        byte[] body;
        String type;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            type = "image/png";
        } else if (reply instanceof String) {
            body = ((String) reply).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (reply != null) {
            // An object in two rows (an ad in two slots) is written out each time, not as a $ref.
            body = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void readParams(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    Object reply(String method, String path, Map<String, String> p, String base) {
        if (path.startsWith("img/") && path.endsWith(".png")) {
            return image(path.substring(4, path.length() - 4));
        }
        if (path.startsWith("a/")) {
            return page(path.substring(2), base);
        }
        if (path.startsWith("viola/") && path.endsWith(".js")) {
            return violaScript(path.substring(6, path.length() - 3));
        }
        if (path.startsWith("card/")) {
            return data.cards.get(path.substring(5));
        }
        if (path.startsWith("treaty/")) {
            return data.treaties.get(path.substring(7));
        }
        if (path.equals("privacy")) {
            return data.treaties.get("privacy.html");
        }
        if (path.equals("music")) {
            return song(data.songs.getJSONObject(p.getOrDefault("songid", "")));
        }
        // 啄木鸟诊断: the key of the asking device, its check page showing it, and the logs sent with it.
        if (path.equals("getkey/app")) {
            return ok().fluentPut("key", md5(String.valueOf(p.get("devid"))).substring(0, 8));
        }
        if (path.equals("woodpecker/check")) {
            return isEmpty(p.get("key")) ? null : "<html><head><meta charset=\"utf-8\"><title>啄木鸟诊断</title></head><body><h1>啄木鸟诊断</h1><p>诊断码 "
                    + p.get("key") + "</p></body></html>";
        }
        if (path.equals("reportLog")) {
            return isEmpty(p.get("key")) ? null : ok();
        }
        if (path.startsWith("skin/")) {
            return skinPackage(path.substring(5));
        }
        switch (path) {
            case "getQQNewsRemoteConfig":
                return remoteConfig(base);
            case "getSubChannels":
                return ok().fluentPut("version", data.channels.getString("version"))
                        .fluentPut("channellist", data.channels.getJSONArray("news"));
            case "getSkinInfo":
                return ok().fluentPut("version", data.config.getJSONObject("skinCloudConfig").getString("version"))
                        .fluentPut("desc", "主题").fluentPut("skinList", skins(base));
            case "getSubChlCitys":
                return cities();
            case "getVideoSubChannels":
                return ok().fluentPut("channellist", data.channels.getJSONArray("video"));
            case "getQQNewsUnreadList":
                // A first load, or a pull for the rows above the top (flag 0), starts at the top; a load more
                // goes on after the cookie row.
                return channelList(p.get("chlid"), "1".equals(p.get("firstLoad")) || "0".equals(p.get("flag")), p.get("devid"), p.get("cookie"), base);
            case "getSubNewsChlidInterest":
                // A small video's tag page asks its own channel; a video tab channel sends its channel as the tag.
                if ("kb_news_bixin_tag_aggree_detail_channel".equals(p.get("chlid"))) {
                    return taggedVideos(JSON.parseObject(p.get("kankaninfo")), number(p.get("page")), base);
                }
                return videoList(p.get("chlid"), "0".equals(p.getOrDefault("forward", "0")), p.get("devid"), base);
            case "getSubNewsContent":
                return "POST".equals(method) ? videoDetail(p.getOrDefault("id", ""), base) : detail(p.get("id"), base);
            case "getFullNews":
                return fullNews(p.get("id"), base);
            case "getPreNewsContent":
                return preloaded(p.getOrDefault("data", "[]"), "1".equals(p.get("fullnews")), base);
            case "getAnswerDetail":
                return answer(p.get("articleId"), base);
            case "reportInterest":
                // By the article's id; a list row's dislike sends it as chlid.
                return data.article(isEmpty(p.get("id")) ? p.get("chlid") : p.get("id")) == null ? null : ok();
            case "getQQNewsComment":
                return comments(isEmpty(p.get("comment_id")) ? p.get("article_id") : p.get("comment_id"), "qa_fold".equals(p.get("comment_type")), base);
            case "getQQNewsOrigReplyComment":
                return replies(p.getOrDefault("orig_reply_id", ""), base);
            case "publishQQNewsMulti":
            case "publishTransCommentMulti":
                // An answer (shareType qa) comes as the editor's paragraphs: it is kept as their text.
                return publish(isEmpty(p.get("commentid")) ? p.get("id") : p.get("commentid"),
                        "qa".equals(p.get("shareType")) ? p.get("content").replaceAll("<[^>]*>", "") : p.get("content"), number(p.get("opinion")), p.get("reply_id"));
            case "postRoseLiveComment":
                // A comment on an answer page (N204's) is kept on its article like any other.
                return publish(isEmpty(p.get("commentid")) ? p.get("id") : p.get("commentid"), p.get("content"), 0, null);
            case "upComment":
                return agree(p.get("reply_id"));
            case "deleteComment":
                return deleteComment(p.get("reply_id"));
            case "syncFavor":
                return favour("add".equals(p.get("action")), p.get("id"));
            case "getFavoritesIndexAndItems":
                return favourites(number(p.get("idx")), Math.max(1, number(p.get("articleRequestCount"))), base);
            case "searchNews":
                return "jump_from_search_result".equals(p.get("source")) ? questionSearch(p.getOrDefault("query", ""), number(p.get("page")), base)
                        : search(p.getOrDefault("query", ""), number(p.get("page")), base);
            case "getNewsListByKeywords":
                return isEmpty(p.get("keywords")) ? null : search(p.get("keywords"), number(p.get("page")), base);
            case "getFocusTagNews":
                return search(p.getOrDefault("tag_name", ""), number(p.get("page")), base);
            case "getSearchTips":
                return searchTips(p.getOrDefault("query", ""));
            case "searchHot":
                return hotSearches(Math.max(1, number(p.get("page"))));
            case "syncSubMediaList":
                return followedMedia(isEmpty(p.get("uin")) ? "devid" : "uin", base);
            case "getMySubNewsList":
                return ok().fluentPut("list", followedMedia("uin", base).getJSONArray("allSubMedia"));
            case "syncSubMediaOperation":
                return follow("add".equals(p.get("op")), p.getOrDefault("chlids", ""));
            case "mergeRssMedia":
                // The device's follows and the account's are one list here: merged already.
                return ok();
            case "getSubItem":
            case "getSubItemMore":
                return mediaPage(p.get("chlid"), base);
            case "discovery_recommend":
            case "getSubDiscovery":
                return recommendedMedia(base);
            case "getRecomMediaByMedia":
                return mediaCards(p.get("mediaId"), base);
            case "getRankMediaList":
                return rankedMedia(base);
            case "getSubNewsIndex":
                return mediaArticles(p.get("cpId"), false, base);
            case "getVideoNewsIndex":
                return mediaArticles(p.get("cpId"), true, base);
            case "getUserSubQa":
                return questions(base);
            case "getCommentUserInfo":
                return userInfo(p.get("uid"), p.get("phone_uin"), base);
            case "syncFocusTags":
                return focusTags(p.getOrDefault("addTagNames", ""), p.getOrDefault("delTagIds", ""), p.getOrDefault("delTagNames", ""));
            case "searchMedia":
                return searchMedia(p.getOrDefault("query", ""), number(p.get("page")), base);
            case "getUserHome":
                return userComments(p.get("ver"), false, base);
            case "getMyQAComments":
                return userComments(p.get("ver"), true, base);
            case "getAtComments":
                return atComments(base);
            case "getSystemMsgList":
                return systemMessages();
            case "getCommentUpUserList":
                return upUsers(base);
            case "syncSettings":
                if (p.containsKey("settings")) {
                    data.settings = p.get("settings");
                }
                return ok().fluentPut("settings", data.settings);
            case "getXspVideos":
                return smallVideos(p.get("chlid"), p.get("id"), number(p.get("page")), base);
            case "getMoreRelatedVideo":
            case "g/getRelateVideo":
                if (path.startsWith("g/") && filmTvPlaylist(p.get("id")) != null) {
                    return filmTvCategory(p.get("id"), p.get("categoryid"), base);
                }
                return relatedVideos(p.get("id"), base);
            case "getRelateNews":
                return relatedNews(p.get("id"), base);
            case "getHotImagesNews":
                return hotImages(p.get("id"), base);
            case "getKBConfig":
                return ok().fluentPut("version", "1").fluentPut("data", new JSONObject().fluentPut("resInfo", new JSONArray()
                        .fluentAdd(new JSONObject(true).fluentPut("id", "viola").fluentPut("downloadUrl", base + "viola/main.js")
                                .fluentPut("md5", md5(VIOLA_FRAMEWORK)))));
            case "getSpecialListItems":
                return special(p.get("id"), base);
            case "getOpNewsList":
                return youngList(p.get("id"), p.get("page_ids"), base);
            case "getHotNews":
                return hotNews(p.get("ids"), base);
            case "getAdPageDynamic":
                return ads(p.get("itemId"), base);
            case "getPhotonSkin":
                return cards(base);
            case "push/conn":
                return pushPoll(p.get("msgid"));
            case "getPhoneVerifyCode":
                return verifyCode(p.getOrDefault("phone", ""));
            case "phoneLogin":
                return phoneLogin(p.getOrDefault("phone", ""), p.getOrDefault("smsCode", ""), base);
            case "getPkInfo":
                return articlePk(p.get("id"));
            case "postPkOpinion":
                return pkOpinion(p.getOrDefault("pkid", ""), number(p.get("option")));
            case "g/pushhistory":
                return pushHistory(number(p.get("page")), Math.max(1, number(p.get("idx"))), base);
            default:
                return null;
        }
    }

    private static JSONObject ok() {
        return new JSONObject(true).fluentPut("ret", "0");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The themes, their pictures named as pictures of the stand-in, each with its package's url
     * (skin/ID).
     */
    private JSONArray skins(String base) {
        JSONArray skins = new JSONArray();
        for (Object skin : data.config.getJSONArray("skins")) {
            JSONObject shown = new JSONObject(true);
            shown.putAll((JSONObject) skin);
            for (String key : new String[]{"themePicUrl", "themePreviewUrl", "newTipsUrl"}) {
                if (shown.containsKey(key)) {
                    shown.put(key, NewsData.image(base, shown.getString(key)));
                }
            }
            shown.put("themeDownloadUrl", base + "skin/" + shown.getString("id"));
            skins.add(shown);
        }
        return skins;
    }

    /**
     * A theme's skin package, ID.apk in the folder the system property newsserver.skins names
     * (the build makes them in target/skins); null when there is none.
     */
    private static byte[] skinPackage(String id) {
        File file = new File(System.getProperty("newsserver.skins", "target/skins"), id + ".apk");
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private JSONObject remoteConfig(String base) {
        JSONObject config = ok();
        config.putAll(data.config);
        // The mine tab's entries name their icons as pictures of the stand-in.
        JSONArray entries = new JSONArray();
        for (Object entry : data.config.getJSONArray("profileTabData")) {
            JSONObject shown = new JSONObject(true);
            shown.putAll((JSONObject) entry);
            if (shown.containsKey("icon")) {
                shown.put("icon", NewsData.image(base, shown.getString("icon")));
            }
            entries.add(shown);
        }
        config.put("profileTabData", entries);
        // The privacy policy is a page of the stand-in.
        config.put("secretUrl", base + data.config.getString("secretUrl"));
        // So is 啄木鸟诊断's check page.
        config.put("upLogsUrl", base + data.config.getString("upLogsUrl"));
        config.put("subMenuVersion", data.channels.getString("version"));
        config.put("videoMenuVersion", data.channels.getString("version"));
        return config;
    }

    /** Each local channel's cities as its city channels: id the channel's id and the city's place. */
    private JSONObject cities() {
        JSONArray citys = new JSONArray();
        JSONObject groups = data.channels.getJSONObject("cities");
        for (String group : groups.keySet()) {
            JSONArray names = groups.getJSONArray(group);
            for (int i = 0; i < names.size(); i++) {
                citys.add(new JSONObject(true).fluentPut("serverId", group + "_" + (i + 1))
                        .fluentPut("channelName", names.getString(i)).fluentPut("group", group));
            }
        }
        return ok().fluentPut("version", data.config.getString("subChlCitysVersion")).fluentPut("citys", citys);
    }

    private JSONArray items(List<JSONObject> articles, String base) {
        JSONArray items = new JSONArray();
        for (JSONObject article : articles) {
            items.add(pkItem(data.item(article, base), base));
        }
        return items;
    }

    /** A topic PK's item with its pkInfo's recent_hot_comments: the PK article's comments, the most agreed first. */
    private JSONObject pkItem(JSONObject item, String base) {
        if (item.containsKey("pkInfo")) {
            List<JSONObject> list = data.commentsOf(item.getString("id"));
            list.sort(Comparator.comparingInt(c -> -c.getIntValue("agree")));
            JSONArray hot = new JSONArray();
            for (JSONObject c : list) {
                hot.add(comment(c, base));
            }
            item.getJSONObject("pkInfo").put("recent_hot_comments", hot);
        }
        return item;
    }

    /**
     * The next page of a list for one client: a refresh starts at the top, a load more goes on
     * after the row the client names as its last (after), else from where that client's last page
     * ended. isOver tells whether the list ends with it.
     */
    private JSONObject nextPage(String channel, boolean refresh, String client, String after, String base) {
        List<JSONObject> all = data.articlesIn(channel);
        String key = client + "|" + channel;
        int from = refresh ? 0 : data.listPositions.getOrDefault(key, 0);
        for (int i = 0; !refresh && i < all.size(); i++) {
            if (all.get(i).getString("id").equals(after)) {
                from = i + 1;
            }
        }
        int to = Math.min(all.size(), from + PAGE);
        data.listPositions.put(key, to);
        return ok().fluentPut("newslist", items(all.subList(Math.min(from, to), to), base))
                .fluentPut("isOver", to >= all.size() ? 1 : 0)
                .fluentPut("timestamp", System.currentTimeMillis() / 1000)
                .fluentPut("sessionid", client);
    }

    private JSONObject channelList(String channel, boolean firstLoad, String client, String after, String base) {
        JSONObject page = nextPage(channel, firstLoad, client, after, base);
        if (firstLoad) {
            page.put("topUnReadNum", page.getJSONArray("newslist").size());
        }
        return page;
    }

    private JSONObject videoList(String channel, boolean refresh, String client, String base) {
        JSONObject page = nextPage(channel, refresh, client, null, base);
        JSONObject videos = new JSONObject(true);
        for (Object item : page.getJSONArray("newslist")) {
            JSONObject video = ((JSONObject) item).getJSONObject("video_channel");
            if (video != null) {
                videos.put(video.getJSONObject("video").getString("vid"), videoEntity((JSONObject) item));
            }
        }
        return page.fluentPut("videos", videos).fluentPut("autoPlayNextVideo", 0);
    }

    /** A page (from 0) of the videos carrying the tag of a tag's video list (kankaninfo: tag.id, num a page). */
    private JSONObject taggedVideos(JSONObject kankaninfo, int page, String base) {
        String tag = kankaninfo.getJSONObject("tag").getString("id");
        List<JSONObject> tagged = new ArrayList<>();
        for (JSONObject video : data.videos()) {
            JSONArray tags = video.getJSONArray("ctag_list");
            for (int i = 0; tags != null && i < tags.size(); i++) {
                if (tags.getJSONObject(i).getString("id").equals(tag)) {
                    tagged.add(video);
                    break;
                }
            }
        }
        int num = Math.max(1, kankaninfo.getIntValue("num"));
        int from = Math.min(tagged.size(), page * num);
        return ok().fluentPut("newslist", items(tagged.subList(from, Math.min(tagged.size(), from + num)), base));
    }

    private static JSONObject videoEntity(JSONObject item) {
        JSONObject video = item.getJSONObject("video_channel").getJSONObject("video");
        return new JSONObject(true).fluentPut("id", video.getString("vid")).fluentPut("title", item.getString("title"))
                .fluentPut("imageurl", video.getString("img")).fluentPut("timeDesc", video.getString("duration"))
                .fluentPut("chlid", item.getString("chlid")).fluentPut("chlname", item.getString("chlname"))
                .fluentPut("chlicon", item.getString("chlicon"));
    }

    /**
     * An article's text, with its pictures under IMG_n, as the detail page reads it (the image
     * pages show compressUrl); its page may show ads (adConfig) and its media's card.
     */
    private JSONObject detail(String id, String base) {
        JSONObject article = data.article(id);
        if (article == null) {
            return null;
        }
        JSONObject attribute = new JSONObject(true);
        JSONArray names = article.getJSONArray("images");
        for (int i = 0; names != null && i < names.size(); i++) {
            String picture = NewsData.image(base, names.getString(i));
            attribute.put("IMG_" + i, new JSONObject(true).fluentPut("url", picture).fluentPut("compressUrl", picture)
                    .fluentPut("width", "640").fluentPut("height", "427").fluentPut("desc", ""));
        }
        JSONObject media = data.media(article.getString("media"));
        return ok().fluentPut("id", id).fluentPut("content", new JSONObject().fluentPut("text", article.getString("body")))
                .fluentPut("attribute", attribute).fluentPut("adConfig", new JSONObject().fluentPut("adEnable", 1))
                .fluentPut("card", media == null ? null : data.mediaItem(media, base));
    }

    /** An article's text as detail gives it, with the article's row under newslist. */
    private JSONObject fullNews(String id, String base) {
        JSONObject detail = detail(id, base);
        return detail == null ? null : detail.fluentPut("newslist", data.item(data.article(id), base));
    }

    /** The articles asked for ahead (data: [{id}]), each as getFullNews (fullnews) or getSubNewsContent gives it. */
    private JSONObject preloaded(String asked, boolean full, String base) {
        JSONArray found = new JSONArray();
        for (Object one : JSON.parseArray(asked)) {
            JSONObject content = full ? fullNews(((JSONObject) one).getString("id"), base) : detail(((JSONObject) one).getString("id"), base);
            if (content != null) {
                found.add(content);
            }
        }
        return ok().fluentPut(full ? "fullnews" : "data", found);
    }

    /** An answer (a row of type 334): its row, its text, and the answer as its writer's reply. */
    private JSONObject answer(String id, String base) {
        JSONObject detail = detail(id, base);
        if (detail == null) {
            return null;
        }
        JSONObject row = data.item(data.article(id), base);
        JSONObject reply = new JSONObject(true).fluentPut("replyId", row.getString("reply_id")).fluentPut("reply_id", row.getString("reply_id"))
                .fluentPut("commentid", id).fluentPut("article_id", id).fluentPut("nick", row.getString("chlname"))
                .fluentPut("headUrl", row.getString("chlicon")).fluentPut("pubTime", row.getString("timestamp"))
                .fluentPut("replyContent", data.article(id).getString("body").replaceAll("<[^>]*>", ""));
        return new JSONObject(true).fluentPut("item", row).fluentPut("detail", detail).fluentPut("comment", reply);
    }

    private JSONObject videoDetail(String id, String base) {
        JSONObject article = data.article(id);
        if (article == null || !article.containsKey("video")) {
            return null;
        }
        JSONArray related = relatedVideos(id, base).getJSONArray("newslist");
        JSONArray recommended = new JSONArray();
        for (Object item : related) {
            recommended.add(videoEntity((JSONObject) item));
        }
        JSONObject info = new JSONObject(true).fluentPut("videoInfo", videoEntity(data.item(article, base)))
                .fluentPut("recVideos", recommended);
        return ok().fluentPut("kankaninfo", info).fluentPut("newslist", related)
                .fluentPut("card", data.mediaItem(data.media(article.getString("media")), base));
    }

    private JSONObject relatedVideos(String id, String base) {
        JSONObject article = data.article(id);
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject video : data.videos()) {
            if (article != null && !video.getString("id").equals(id)
                    && video.getString("channel").equals(article.getString("channel"))) {
                others.add(video);
            }
        }
        return ok().fluentPut("newslist", items(others, base)).fluentPut("hasMoreRelatedVideo", 0);
    }

    /** The film-TV playlist (an article with categories, each listing its episodes' ids) that lists the episode. */
    private JSONObject filmTvPlaylist(String id) {
        for (JSONObject article : data.articles) {
            for (Object category : article.getJSONArray("categories") != null ? article.getJSONArray("categories") : new JSONArray()) {
                if (((JSONObject) category).getJSONArray("ids").contains(id)) {
                    return article;
                }
            }
        }
        return null;
    }

    /**
     * An episode's playlist: the episodes of the category asked for (else the episode's own), that
     * category, and all the playlist's categories (id and name).
     */
    private JSONObject filmTvCategory(String id, String categoryId, String base) {
        JSONArray categories = new JSONArray();
        JSONObject shown = null;
        List<JSONObject> episodes = new ArrayList<>();
        for (Object c : filmTvPlaylist(id).getJSONArray("categories")) {
            JSONObject category = (JSONObject) c;
            JSONObject named = new JSONObject(true).fluentPut("categoryid", category.getString("categoryid"))
                    .fluentPut("categoryName", category.getString("categoryName"));
            categories.add(named);
            if (shown == null && (categoryId == null || categoryId.isEmpty() ? category.getJSONArray("ids").contains(id)
                    : categoryId.equals(category.getString("categoryid")))) {
                shown = named;
                for (Object episode : category.getJSONArray("ids")) {
                    episodes.add(data.article((String) episode));
                }
            }
        }
        return ok().fluentPut("newslist", items(episodes, base)).fluentPut("hasMoreRelatedVideo", 0)
                .fluentPut("category", shown).fluentPut("categoryList", categories);
    }

    /** A special topic: its title, text and picture, and its sections (article ids in its data) as groups of rows. */
    private JSONObject special(String id, String base) {
        JSONObject topic = data.article(id);
        if (topic == null || !topic.containsKey("sections")) {
            return null;
        }
        JSONArray idlist = new JSONArray();
        for (Object section : topic.getJSONArray("sections")) {
            JSONArray ids = new JSONArray();
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : (JSONArray) section) {
                ids.add(new JSONObject().fluentPut("id", row));
                rows.add(data.article((String) row));
            }
            idlist.add(new JSONObject(true).fluentPut("ids", ids).fluentPut("newslist", items(rows, base)));
        }
        JSONArray pictures = new JSONArray();
        for (Object name : topic.getJSONArray("images")) {
            pictures.add(NewsData.image(base, (String) name));
        }
        return ok().fluentPut("origtitle", topic.getString("title"))
                .fluentPut("intro", topic.getString("body").replaceAll("<[^>]*>", ""))
                .fluentPut("ztStartTime", NewsData.seconds(topic.getString("time")) * 1000)
                .fluentPut("thumbnails", new JSONObject(true).fluentPut("width", 640).fluentPut("height", 360)
                        .fluentPut("imageUrls", pictures))
                .fluentPut("idlist", idlist);
    }

    /**
     * The other articles of an article's channel (not its ads), as the related news under a web
     * page, with the item of the topic PK that the article names (topicPk) at its top level.
     */
    private JSONObject relatedNews(String id, String base) {
        JSONObject article = data.article(id);
        if (article == null) {
            return null;
        }
        JSONArray related = new JSONArray();
        for (JSONObject other : data.articlesIn(article.getString("channel"))) {
            if (other != article && !"30".equals(other.getString("articletype"))) {
                related.add(data.item(other, base).fluentPut("relate_title", other.getString("title")));
            }
        }
        JSONObject reply = ok().fluentPut("relate_news", related);
        JSONObject pk = data.article(article.getString("topicPk"));
        if (pk != null) {
            reply.putAll(pkItem(data.item(pk, base), base));
        }
        return reply;
    }

    /** The other articles with pictures (not videos or ads), the most commented first, after an image set. */
    private JSONObject hotImages(String id, String base) {
        if (data.article(id) == null) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject article : data.articles) {
            if (!article.getString("id").equals(id) && article.containsKey("images") && !article.containsKey("video")
                    && !"30".equals(article.getString("articletype"))) {
                list.add(article);
            }
        }
        list.sort(Comparator.comparingInt(a -> -data.commentsOf(a.getString("id")).size()));
        return ok().fluentPut("showType", 1).fluentPut("hasFinish", true).fluentPut("newslist", items(list, base));
    }

    /** The framework script (main), or the bundle of an article that Viola renders: its title and text. */
    private String violaScript(String name) {
        if ("main".equals(name)) {
            return VIOLA_FRAMEWORK;
        }
        JSONObject article = data.article(name);
        if (article == null || article.getIntValue("renderType") != 1) {
            return null;
        }
        return "viola.render(" + new JSONObject(true).fluentPut("title", article.getString("title"))
                .fluentPut("text", article.getString("body")).toJSONString() + ");";
    }

    /** A song's page: its name and singer. */
    private static String song(JSONObject song) {
        return song == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + song.getString("songName")
                + "</title></head><body><h1>" + song.getString("songName") + "</h1><p>" + song.getString("singerName") + "</p></body></html>";
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A young list (the one section of its data): all its ids, and the rows of its first page, or
     * of the page_ids asked for.
     */
    private JSONObject youngList(String id, String pageIds, String base) {
        JSONObject list = data.article(id);
        if (list == null || !"117".equals(list.getString("articletype"))) {
            return null;
        }
        List<String> ids = isEmpty(pageIds) ? list.getJSONArray("sections").getJSONArray(0).toJavaList(String.class)
                : Arrays.asList(pageIds.split(","));
        JSONArray idList = new JSONArray();
        List<JSONObject> rows = new ArrayList<>();
        for (String row : ids) {
            idList.add(new JSONObject().fluentPut("id", row));
            if (rows.size() < PAGE && data.article(row) != null) {
                rows.add(data.article(row));
            }
        }
        return new JSONObject(true).fluentPut("ret", 0).fluentPut("pagesize", PAGE).fluentPut("hasMore", ids.size() > PAGE ? 1 : 0)
                .fluentPut("ids", idList).fluentPut("newslist", items(rows, base));
    }

    /**
     * The hot news: the plain news articles, a section a day, the latest day first and the most
     * commented first within it (the latest first among equals); only those of ids, if given.
     */
    private JSONObject hotNews(String ids, String base) {
        List<String> wanted = isEmpty(ids) ? null : Arrays.asList(ids.split(","));
        Map<String, List<JSONObject>> days = new TreeMap<>(Collections.reverseOrder());
        for (JSONObject article : data.articles) {
            if ("0".equals(article.getString("articletype")) && (wanted == null || wanted.contains(article.getString("id")))) {
                days.computeIfAbsent(article.getString("time").substring(0, 10), day -> new ArrayList<>()).add(article);
            }
        }
        JSONArray idlist = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> day : days.entrySet()) {
            List<JSONObject> list = day.getValue();
            list.sort(Comparator.comparingLong((JSONObject a) -> -NewsData.seconds(a.getString("time"))));
            list.sort(Comparator.comparingInt(a -> -data.commentsOf(a.getString("id")).size()));
            JSONArray dayIds = new JSONArray();
            for (JSONObject article : list) {
                dayIds.add(new JSONObject().fluentPut("id", article.getString("id")));
            }
            idlist.add(new JSONObject(true).fluentPut("date", NewsData.seconds(day.getKey() + " 00:00"))
                    .fluentPut("ids", dayIds).fluentPut("newslist", items(list, base)));
        }
        return ok().fluentPut("idlist", idlist);
    }

    /** A page of a small-video channel's videos (else of all videos), not its text rows or ads, without the one being watched (id). */
    private JSONObject smallVideos(String channel, String id, int page, String base) {
        List<JSONObject> videos = data.articlesIn(channel);
        if (videos.isEmpty()) {
            videos = data.videos();
        }
        videos.removeIf(video -> !video.containsKey("video") || "30".equals(video.getString("articletype")) || video.getString("id").equals(id));
        int from = Math.min(videos.size(), page * PAGE);
        return ok().fluentPut("newslist", items(videos.subList(from, Math.min(videos.size(), from + PAGE)), base));
    }

    private JSONObject comment(JSONObject c, String base) {
        String time = c.containsKey("seconds") ? c.getString("seconds") : String.valueOf(NewsData.seconds(c.getString("time")));
        JSONObject author = data.person(c.getString("nick"), base);
        return attachments(c, base, new JSONObject(true).fluentPut("replyId", c.getString("id"))).fluentPut("reply_id", c.getString("id"))
                .fluentPut("commentid", c.getString("article")).fluentPut("article_id", c.getString("article"))
                .fluentPut("nick", c.getString("nick")).fluentPut("replyContent", c.getString("text"))
                .fluentPut("reply_content", c.getString("text")).fluentPut("pubTime", time)
                .fluentPut("agreeCount", c.getString("agree")).fluentPut("headUrl", author.getString("head_url"))
                .fluentPut("uin", author.getString("uin")).fluentPut("coral_uid", author.getString("coral_uid"))
                .fluentPut("isMine", c.getBooleanValue("mine")).fluentPut("status", "0").fluentPut("commentType", 1).fluentPut("opinion", c.getIntValue("opinion"))
                .fluentPut("reply_num", String.valueOf(data.repliesTo(c.getString("id")).size())).fluentPut("replyList", replyGroups(c.getString("id"), base));
    }

    /**
     * A comment's picture (pic: a picture's name, at its size; on a user's page a record of marks
     * type 2) and place (address, lat, lng), when its data gives them.
     */
    private JSONObject attachments(JSONObject c, String base, JSONObject comment) {
        if (c.containsKey("pic")) {
            BufferedImage picture;
            try {
                picture = ImageIO.read(new java.io.ByteArrayInputStream(image(c.getString("pic"))));
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            String url = NewsData.image(base, c.getString("pic"));
            JSONObject pic = new JSONObject(true).fluentPut("url", url).fluentPut("origUrl", url)
                    .fluentPut("width", String.valueOf(picture.getWidth())).fluentPut("height", String.valueOf(picture.getHeight()));
            comment.fluentPut("hasPic", true).fluentPut("firstPicInfo", pic).fluentPut("pic", new JSONArray().fluentAdd(pic))
                    .fluentPut("marks", new JSONObject().fluentPut("type", 2));
        }
        if (c.containsKey("place")) {
            comment.put("firstLocationInfo", c.getJSONObject("place"));
        }
        return comment;
    }

    private JSONArray replyGroups(String id, String base) {
        JSONArray groups = new JSONArray();
        for (JSONObject reply : data.repliesTo(id)) {
            groups.add(new JSONArray().fluentAdd(comment(reply, base)));
        }
        return groups;
    }

    /** The replies to a comment, the oldest first, with the comment itself (orig). */
    private JSONObject replies(String id, String base) {
        for (JSONObject c : data.comments) {
            if (c.getString("id").equals(id)) {
                JSONArray groups = replyGroups(id, base);
                return ok().fluentPut("comments", new JSONObject(true).fluentPut("count", groups.size()).fluentPut("next", "0")
                        .fluentPut("orig", comment(c, base)).fluentPut("replyList", groups));
            }
        }
        return null;
    }

    /** The title group of a list of comments (its section: hot or new). */
    private static JSONArray section(String uin, String title) {
        return new JSONArray().fluentAdd(new JSONObject(true).fluentPut("replyId", uin).fluentPut("uin", uin)
                .fluentPut("title", title).fluentPut("commentType", 2));
    }

    /**
     * An article's comments, newest first (newList) and most agreed first (hotList), one group
     * each, each list under its title group; a question's folded answers only when asked for
     * (qa_fold), else showFoldQA 1 where it has some. The totals count them all, folded or not,
     * as the article's row does (notecount).
     */
    private JSONObject comments(String article, boolean folded, String base) {
        if (article == null || data.article(article) == null) {
            return null;
        }
        List<JSONObject> list = data.commentsOf(article);
        int total = list.size();
        boolean hasFolded = list.removeIf(c -> c.getBooleanValue("folded") != folded) && !folded;
        list.sort(Comparator.comparingLong(c -> -(c.containsKey("seconds") ? c.getLongValue("seconds") : NewsData.seconds(c.getString("time")))));
        JSONArray newList = new JSONArray();
        if (!list.isEmpty()) {
            newList.add(section("new", "最新评论"));
        }
        for (JSONObject c : list) {
            newList.add(new JSONArray().fluentAdd(comment(c, base)));
        }
        list.sort(Comparator.comparingInt(c -> -c.getIntValue("agree")));
        JSONArray hotList = new JSONArray();
        if (!list.isEmpty()) {
            hotList.add(section("hot", "热门评论"));
        }
        for (JSONObject c : list) {
            hotList.add(new JSONArray().fluentAdd(comment(c, base)));
        }
        return ok().fluentPut("commentId", article).fluentPut("commentTotal", total)
                .fluentPut("commentTotalNew", total).fluentPut("currentCommentCount", list.size())
                .fluentPut("next", "0").fluentPut("newList", newList).fluentPut("hotList", hotList).fluentPut("showFoldQA", hasFolded ? 1 : 0);
    }

    /**
     * A comment on the article; on a topic PK it carries the writer's side (opinion: the option's id, 0 none);
     * a reply (reply_id: the comment it answers) is kept under that comment.
     */
    private JSONObject publish(String article, String content, int opinion, String replyTo) {
        if (article == null || data.article(article) == null) {
            return null;
        }
        JSONObject reply = new JSONObject(true).fluentPut("publish", "0");
        if (!isEmpty(content)) {
            JSONObject comment = data.addComment(article, content).fluentPut("opinion", opinion);
            if (!isEmpty(replyTo)) {
                comment.put("reply", replyTo);
            }
            reply.put("comment", new JSONObject(true).fluentPut("ret", "0").fluentPut("replyID", comment.getString("id")));
        }
        return reply;
    }

    /** Takes the run user's own comment with the id away; another's comment is refused (-1). */
    private JSONObject deleteComment(String id) {
        boolean removed = data.comments.removeIf(c -> c.getString("id").equals(id) && c.getBooleanValue("mine"));
        return ok().fluentPut("returnValue", removed ? "0" : "-1");
    }

    /** One more agree on the comment with the id. */
    private JSONObject agree(String id) {
        for (JSONObject comment : data.comments) {
            if (comment.getString("id").equals(id)) {
                comment.put("agree", comment.getIntValue("agree") + 1);
                return ok();
            }
        }
        return null;
    }

    private JSONObject favour(boolean add, String id) {
        if (id == null || data.article(id) == null) {
            return null;
        }
        if (add) {
            data.favourites.remove(id);
            data.favourites.put(id, System.currentTimeMillis() / 1000);
        } else {
            data.favourites.remove(id);
        }
        return ok();
    }

    /** The favourites, the latest first, one page of count at page idx. */
    private JSONObject favourites(int idx, int count, String base) {
        List<String> ids = new ArrayList<>(data.favourites.keySet());
        Collections.reverse(ids);
        int from = Math.min(ids.size(), idx * count);
        int to = Math.min(ids.size(), from + count);
        JSONArray items = new JSONArray();
        for (String id : ids.subList(from, to)) {
            JSONObject item = data.item(data.article(id), base);
            item.put("favorId", id);
            item.put("favorTimestamp", String.valueOf(data.favourites.get(id)));
            items.add(item);
        }
        return new JSONObject(true).fluentPut("ret", 0).fluentPut("hasMore", to < ids.size() ? 1 : 0).fluentPut("newslist", items);
    }

    private List<JSONObject> matching(String query) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject article : data.articles) {
            if (!query.trim().isEmpty() && article.getString("title").contains(query.trim())) {
                found.add(article);
            }
        }
        return found;
    }

    private JSONObject search(String query, int page, String base) {
        JSONArray sections = newsSection(matching(query), page, "新闻", base);
        List<JSONObject> questions = matchingQuestions(query);
        if (page <= 1 && !questions.isEmpty()) {
            JSONArray qalist = items(questions.subList(0, Math.min(2, questions.size())), base);
            for (int i = 0; i < qalist.size(); i++) {
                qalist.getJSONObject(i).put("qaCount", String.valueOf(data.commentsOf(questions.get(i).getString("id")).size()));
            }
            // The box shows two questions at most; its 更多问答 opens the questions' own search.
            sections.add(new JSONObject(true).fluentPut("secType", "qa").fluentPut("secName", "问答")
                    .fluentPut("secData", new JSONObject(true).fluentPut("queryId", "q" + query.hashCode()).fluentPut("queryKey", query)
                            .fluentPut("secHasMore", 1).fluentPut("qalist", qalist)));
        }
        return ok().fluentPut("queryid", "q" + query.hashCode()).fluentPut("data", sections);
    }

    /** The questions whose title or text holds the query. */
    private List<JSONObject> matchingQuestions(String query) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject article : data.articles) {
            if (NewsData.isQuestion(article) && !query.trim().isEmpty()
                    && (article.getString("title").contains(query.trim()) || article.getString("body").contains(query.trim()))) {
                found.add(article);
            }
        }
        return found;
    }

    /** The search of the questions alone (a 问答 box's 更多问答), ten a page from page 1. */
    private JSONObject questionSearch(String query, int page, String base) {
        return ok().fluentPut("queryid", "q" + query.hashCode()).fluentPut("data", newsSection(matchingQuestions(query), page, "问答", base));
    }

    /** The search's news section of the found articles, ten a page from page 1; none past the last. */
    private JSONArray newsSection(List<JSONObject> found, int page, String name, String base) {
        int from = Math.min(found.size(), Math.max(0, page - 1) * 10);
        int to = Math.min(found.size(), from + 10);
        JSONArray sections = new JSONArray();
        if (to > from) {
            sections.add(new JSONObject(true).fluentPut("secType", "news").fluentPut("secName", name)
                    .fluentPut("secHasMore", to < found.size() ? "1" : "0").fluentPut("objectItemList", items(found.subList(from, to), base)));
        }
        return sections;
    }

    private JSONObject searchTips(String query) {
        JSONArray titles = new JSONArray();
        for (JSONObject article : matching(query)) {
            titles.add(article.getString("title"));
        }
        return ok().fluentPut("data", titles);
    }

    /**
     * The search page's hot list, ten a page from page 1: the titles of the articles (ads left out)
     * with the most comments, the latest first among equals; the three most commented are marked hot.
     */
    private JSONObject hotSearches(int page) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject article : data.articles) {
            if (!"30".equals(article.getString("articletype"))) {
                list.add(article);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject a) -> -NewsData.seconds(a.getString("time"))));
        list.sort(Comparator.comparingInt(a -> -data.commentsOf(a.getString("id")).size()));
        int from = Math.min(list.size(), (page - 1) * 10);
        int to = Math.min(list.size(), from + 10);
        JSONArray hot = new JSONArray();
        for (int i = from; i < to; i++) {
            boolean commented = !data.commentsOf(list.get(i).getString("id")).isEmpty();
            hot.add(new JSONObject(true).fluentPut("index", String.valueOf(i + 1)).fluentPut("query", list.get(i).getString("title"))
                    .fluentPut("type", i < 3 && commented ? 2 : 0));
        }
        String latest = list.isEmpty() ? "" : Collections.max(list, Comparator.comparingLong(a -> NewsData.seconds(a.getString("time")))).getString("time");
        return new JSONObject(true).fluentPut("ret", 0).fluentPut("hasMore", to < list.size() ? 1 : 0).fluentPut("title", "热门搜索")
                .fluentPut("update_info", latest.isEmpty() ? "" : "更新于 " + latest.substring(5)).fluentPut("hot_list", hot);
    }

    /** Media accounts whose name or description holds the query, ten a page from page 1, as the search's media section. */
    private JSONObject searchMedia(String query, int page, String base) {
        JSONArray found = new JSONArray();
        for (JSONObject m : data.media) {
            if (!query.trim().isEmpty() && (m.getString("chlname").contains(query.trim()) || m.getString("desc").contains(query.trim()))) {
                found.add(data.mediaItem(m, base));
            }
        }
        int from = Math.min(found.size(), Math.max(0, page - 1) * 10);
        int to = Math.min(found.size(), from + 10);
        return ok().fluentPut("data", new JSONObject(true).fluentPut("secType", "media").fluentPut("secName", "媒体")
                .fluentPut("secHasMore", to < found.size() ? "1" : "0").fluentPut("objectItemList", found.subList(from, to)));
    }

    /**
     * The user of a coral uid (no uid: of the signed-in uin): the run's user or one who commented,
     * mentioned or liked; else none.
     */
    private JSONObject userInfo(String uid, String uin, String base) {
        List<JSONObject> people = new ArrayList<>(data.comments);
        people.addAll(NewsData.objects(data.messages.getJSONArray("at")));
        people.add(0, data.messages.getJSONObject("user"));
        List<String> nicks = new ArrayList<>();
        for (JSONObject person : people) {
            nicks.add(person.getString("nick"));
        }
        nicks.addAll(data.messages.getJSONArray("up").toJavaList(String.class));
        for (String nick : nicks) {
            JSONObject person = data.person(nick, base);
            if (isEmpty(uid) ? person.getString("uin").equals(uin) : person.getString("coral_uid").equals(uid)) {
                return ok().fluentPut("userinfo", person);
            }
        }
        return null;
    }

    /**
     * Makes a code for the number and keeps it; the text message it would send is printed on the
     * console. A number that is no mobile number is refused (ret -4).
     */
    private JSONObject verifyCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return new JSONObject(true).fluentPut("ret", -4);
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("text message to " + phone + ": 验证码 " + code);
        return ok().fluentPut("codeLength", code.length());
    }

    /** The code last texted to the number, or null. */
    public String textedCode(String phone) {
        return codes.get(phone);
    }

    /**
     * Signs the number in with the code texted to it, which it uses up: the number's user, named
     * from the number, becomes the run's user. A number without a code is refused as expired
     * (ret -4), a wrong or empty code as wrong (ret -5).
     */
    private JSONObject phoneLogin(String phone, String code, String base) {
        if (!codes.containsKey(phone)) {
            return new JSONObject(true).fluentPut("ret", -4);
        }
        if (!codes.get(phone).equals(code)) {
            return new JSONObject(true).fluentPut("ret", -5);
        }
        codes.remove(phone);
        JSONObject user = new JSONObject(true).fluentPut("uin", "p" + phone).fluentPut("coral_uid", "up" + phone)
                .fluentPut("nick", "用户" + phone.substring(7)).fluentPut("head", "headp" + phone);
        data.messages.put("user", user);
        return ok().fluentPut("uin", user.getString("uin")).fluentPut("token", Long.toHexString(random.nextLong()))
                .fluentPut("nick", user.getString("nick")).fluentPut("head", NewsData.image(base, user.getString("head")));
    }

    /** The topic PK of the article (its id) as it stands, with the run's votes; 404 for an article without one. */
    private JSONObject articlePk(String id) {
        JSONObject article = id == null ? null : data.article(id);
        if (article == null || !article.containsKey("pkInfo")) {
            return null;
        }
        return ok().fluentPut("data", data.pk(article.getJSONObject("pkInfo")));
    }

    /**
     * The run's user's vote for the option (its id) of the topic PK: kept, with the PK as it then
     * stands; a second vote on the PK is refused (ret 1102) with the side voted before. An unknown
     * PK or option answers 404.
     */
    private JSONObject pkOpinion(String pkid, int option) {
        JSONObject pk = data.pkInfo(pkid);
        if (pk == null || pk.getJSONArray("options").stream().noneMatch(o -> ((JSONObject) o).getIntValue("id") == option)) {
            return null;
        }
        String vote = pkid + "/" + data.messages.getJSONObject("user").getString("uin");
        if (data.pkVotes.containsKey(vote)) {
            return new JSONObject(true).fluentPut("ret", 1102).fluentPut("msg", "你已参与过这个话题").fluentPut("data", data.pk(pk));
        }
        data.pkVotes.put(vote, option);
        return ok().fluentPut("data", data.pk(pk));
    }

    /** The topics the user follows, after adding the names and dropping the ids (or names) given. */
    private JSONObject focusTags(String added, String deletedIds, String deletedNames) {
        List<String> ids = Arrays.asList(deletedIds.split(","));
        List<String> names = Arrays.asList(deletedNames.split(","));
        if (data.focusTags.entrySet().removeIf(tag -> ids.contains(tag.getKey()) || names.contains(tag.getValue()))) {
            data.focusVersion++;
        }
        for (String name : added.split(",")) {
            if (!name.trim().isEmpty() && !data.focusTags.containsValue(name.trim())) {
                data.focusTags.put("T" + (++data.focusVersion), name.trim());
            }
        }
        JSONArray tags = new JSONArray();
        for (Map.Entry<String, String> tag : data.focusTags.entrySet()) {
            tags.add(new JSONObject(true).fluentPut("tagId", tag.getKey()).fluentPut("tagName", tag.getValue()));
        }
        return ok().fluentPut("version", String.valueOf(data.focusVersion)).fluentPut("maxNum", String.valueOf(FOCUS_MAX))
                .fluentPut("itemList", tags);
    }

    private JSONObject followedMedia(String source, String base) {
        JSONArray list = new JSONArray();
        for (String chlid : data.follows) {
            list.add(data.mediaItem(data.media(chlid), base).fluentPut("subTime", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        return ok().fluentPut("source", source).fluentPut("version", String.valueOf(data.followVersion)).fluentPut("allSubMedia", list);
    }

    private JSONObject follow(boolean add, String chlids) {
        for (String chlid : chlids.split(",")) {
            if (data.media(chlid) == null) {
                continue;
            }
            if (add) {
                data.follows.add(chlid);
            } else {
                data.follows.remove(chlid);
            }
        }
        data.followVersion++;
        return ok().fluentPut("version", String.valueOf(data.followVersion));
    }

    private JSONObject mediaPage(String chlid, String base) {
        JSONObject m = chlid == null ? null : data.media(chlid);
        if (m == null) {
            return null;
        }
        int articles = 0;
        int videos = 0;
        int questions = 0;
        for (JSONObject article : data.articles) {
            if (article.getString("media").equals(chlid)) {
                String type = article.getString("articletype");
                if (article.containsKey("video")) {
                    videos++;
                } else if ("88".equals(type) || "334".equals(type)) {
                    questions++;
                } else {
                    articles++;
                }
            }
        }
        JSONObject info = data.mediaItem(m, base).fluentPut("articleCount", articles).fluentPut("videoCount", videos)
                .fluentPut("qaCount", questions).fluentPut("followState", data.follows.contains(chlid) ? 1 : 0);
        // A media with a cluster (its 矩阵) lists the cluster's media and names them as second-level media.
        JSONArray cluster = m.getJSONArray("cluster");
        JSONArray others = new JSONArray();
        for (JSONObject other : data.media) {
            if (cluster == null ? !other.getString("chlid").equals(chlid) : cluster.contains(other.getString("chlid"))) {
                others.add(data.mediaItem(other, base));
            }
        }
        return ok().fluentPut("channelInfo", info)
                .fluentPut("clusterInfo", new JSONObject(true).fluentPut("hasMore", 0).fluentPut("medialist", others)
                        .fluentPut("secondLevelMedias", cluster));
    }

    private JSONObject recommendedMedia(String base) {
        JSONArray cards = new JSONArray();
        for (JSONObject m : data.media) {
            if (!data.follows.contains(m.getString("chlid"))) {
                cards.add(data.mediaItem(m, base));
            }
        }
        return ok().fluentPut("has_more", 0).fluentPut("cardList", cards);
    }

    /** The media accounts shown as cards on a media account's page: the others, not followed. */
    private JSONObject mediaCards(String mediaId, String base) {
        JSONArray cards = new JSONArray();
        for (JSONObject m : data.media) {
            if (!m.getString("chlid").equals(mediaId) && !data.follows.contains(m.getString("chlid"))) {
                cards.add(data.mediaItem(m, base));
            }
        }
        return new JSONObject(true).fluentPut("ret", 0).fluentPut("cardList", cards);
    }

    private JSONObject rankedMedia(String base) {
        List<JSONObject> byFans = new ArrayList<>(data.media);
        byFans.sort(Comparator.comparingInt(m -> -m.getIntValue("fans_num")));
        JSONArray hot = new JSONArray();
        for (JSONObject m : byFans) {
            hot.add(data.mediaItem(m, base));
        }
        JSONArray latest = new JSONArray();
        for (int i = data.media.size() - 1; i >= 0; i--) {
            latest.add(data.mediaItem(data.media.get(i), base));
        }
        return new JSONObject(true).fluentPut("ret", 0)
                .fluentPut("hot_list", new JSONObject(true).fluentPut("has_more", 0).fluentPut("list", hot))
                .fluentPut("new_list", new JSONObject(true).fluentPut("has_more", 0).fluentPut("list", latest));
    }

    private JSONObject mediaArticles(String chlid, boolean video, String base) {
        if (chlid == null || data.media(chlid) == null) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = new JSONArray();
        for (JSONObject article : data.articles) {
            if (article.getString("media").equals(chlid) && article.containsKey("video") == video) {
                list.add(article);
                ids.add(new JSONObject(true).fluentPut("id", article.getString("id"))
                        .fluentPut("comments", data.commentsOf(article.getString("id")).size()));
            }
        }
        return ok().fluentPut("newslist", items(list, base)).fluentPut("ids", ids);
    }

    private JSONObject questions(String base) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : data.messages.getJSONArray("questions")) {
            list.add(data.article((String) id));
        }
        return ok().fluentPut("ismore", 0).fluentPut("userQaSum", list.size()).fluentPut("listData", items(list, base));
    }

    /**
     * A user's page of comments (ver: the user's coral uid), each with the article it is on, or only
     * their answers (comments on questions); none for an unknown user.
     */
    private JSONObject userComments(String ver, boolean answers, String base) {
        JSONObject person = userInfo(isEmpty(ver) ? "-" : ver, null, base);
        if (person == null) {
            return null;
        }
        String nick = person.getJSONObject("userinfo").getString("nick");
        JSONArray records = new JSONArray();
        for (JSONObject c : data.comments) {
            JSONObject article = data.article(c.getString("article"));
            if (c.getString("nick").equals(nick) && (!answers || NewsData.isQuestion(article))) {
                JSONObject record = comment(c, base).fluentPut("commentId", article.getString("id")).fluentPut("articleId", article.getString("id"))
                        .fluentPut("articleTitle", article.getString("title")).fluentPut("articleUrl", base + "a/" + article.getString("id"));
                if (answers) {
                    record.put("cattr", "qa");
                }
                records.add(new JSONArray().fluentAdd(record.fluentPut("head_url", record.getString("headUrl"))));
            }
        }
        return new JSONObject(true).fluentPut("ret", 0).fluentPut("bnext", 0).fluentPut("recordList", records);
    }

    private JSONObject atComments(String base) {
        JSONArray groups = new JSONArray();
        for (JSONObject at : NewsData.objects(data.messages.getJSONArray("at"))) {
            JSONObject c = comment(at, base);
            c.put("articleTitle", data.article(at.getString("article")).getString("title"));
            groups.add(new JSONArray().fluentAdd(c));
        }
        return ok().fluentPut("next", "0").fluentPut("newList", groups);
    }

    private JSONObject systemMessages() {
        JSONArray msgs = new JSONArray();
        for (JSONObject msg : NewsData.objects(data.messages.getJSONArray("system"))) {
            msgs.add(new JSONObject(true).fluentPut("msg_id", msg.getString("id")).fluentPut("title", msg.getString("title")).fluentPut("content", msg.getString("text"))
                    .fluentPut("pubTime", String.valueOf(NewsData.seconds(msg.getString("time")))));
        }
        return ok().fluentPut("anymore", "0").fluentPut("msgs", msgs);
    }

    private JSONObject upUsers(String base) {
        JSONArray users = new JSONArray();
        for (Object nick : data.messages.getJSONArray("up")) {
            users.add(data.person((String) nick, base));
        }
        return ok().fluentPut("userlist", users);
    }

    /**
     * The ad rows of an article's page (itemId): under its title (list_10) the ads without a card;
     * the ads of the article's channel drawn as cards, in the row between the article and its
     * comments (list_12) with their own card, and those of them that name a card for floating over
     * the page (floatCard) with that card (list_11).
     */
    private JSONObject ads(String itemId, String base) {
        JSONObject page = data.article(itemId);
        JSONArray title = new JSONArray();
        JSONArray floating = new JSONArray();
        JSONArray tween = new JSONArray();
        for (JSONObject article : data.articles) {
            if ("30".equals(article.getString("articletype"))) {
                JSONObject extra = article.getJSONObject("extraInfo");
                if (extra == null || !extra.containsKey("cardMaterialInfo")) {
                    title.add(data.item(article, base));
                    continue;
                }
                if (page == null || !article.getString("channel").equals(page.getString("channel"))) {
                    continue;
                }
                tween.add(data.item(article, base));
                if (article.containsKey("floatCard")) {
                    JSONObject row = data.item(article, base);
                    JSONObject card = new JSONObject(true).fluentPutAll(extra.getJSONArray("cardMaterialInfo").getJSONObject(0))
                            .fluentPut("cardId", article.getString("floatCard"));
                    row.put("extraInfo", new JSONObject(true).fluentPutAll(extra).fluentPut("cardMaterialInfo", new JSONArray().fluentAdd(card)));
                    floating.add(row);
                }
            }
        }
        return new JSONObject(true).fluentPut("ret", 0).fluentPut("data", new JSONObject()
                .fluentPut("list_10", title).fluentPut("list_11", floating).fluentPut("list_12", tween));
    }

    /** The dynamic card templates (data/cards), each with its version, md5 and url. */
    private JSONObject cards(String base) {
        JSONArray files = new JSONArray();
        for (Map.Entry<String, String> card : data.cards.entrySet()) {
            files.add(new JSONObject(true).fluentPut("fileName", card.getKey()).fluentPut("fileVer", 1)
                    .fluentPut("fileMd5", md5(card.getValue())).fluentPut("fileUrl", base + "card/" + card.getKey()));
        }
        return new JSONObject(true).fluentPut("ret", 0).fluentPut("photonSkinFiles", files);
    }

    /** The push poll: msgid is the last push the client got (0: none); the reply carries the next one. */
    private JSONObject pushPoll(String msgid) {
        JSONArray push = data.messages.getJSONArray("push");
        int seq = Math.max(0, number(msgid));
        JSONObject reply = new JSONObject(true).fluentPut("code", "0");
        if (seq >= push.size()) {
            return reply.fluentPut("flag", "0").fluentPut("seq", String.valueOf(seq)).fluentPut("msg", "");
        }
        JSONObject msg = PushLink.message(data.article(push.getString(seq)));
        return reply.fluentPut("flag", "1").fluentPut("seq", String.valueOf(seq + 1)).fluentPut("msg", msg.toJSONString());
    }

    /** A page (from 0, count rows each) of the articles pushed, the last pushed first, with the time of each. */
    private JSONObject pushHistory(int page, int count, String base) {
        List<String> pushed = new ArrayList<>(data.messages.getJSONArray("push").toJavaList(String.class));
        Collections.reverse(pushed);
        List<JSONObject> list = new ArrayList<>();
        JSONArray infos = new JSONArray();
        for (int i = page * count; i < Math.min(pushed.size(), (page + 1) * count); i++) {
            JSONObject article = data.article(pushed.get(i));
            list.add(article);
            infos.add(new JSONObject(true).fluentPut("id", article.getString("id"))
                    .fluentPut("time", String.valueOf(NewsData.seconds(article.getString("time")))));
        }
        return ok().fluentPut("newslist", items(list, base)).fluentPut("pushinfos", infos);
    }

    /** An article as a plain web page, for the pages the app opens by an item's url. */
    private String page(String id, String base) {
        JSONObject article = data.article(id);
        if (article == null) {
            return null;
        }
        String body = article.getString("body");
        JSONArray names = article.getJSONArray("images");
        for (int i = 0; names != null && i < names.size(); i++) {
            body = body.replace("<!--IMG_" + i + "-->", "<img src=\"" + NewsData.image(base, names.getString(i)) + "\">");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + article.getString("title") + "</title></head><body><h1>"
                + article.getString("title") + "</h1>" + body + "</body></html>";
    }

    /** A plain picture of one colour, the colour chosen by the name. */
    private byte[] image(String name) {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage picture = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
            Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    picture.setRGB(x, y, colour.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", out);
            } catch (IOException e) {
                return null;
            }
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }
}
