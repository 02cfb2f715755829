package com.tencent.reading.module.webdetails.render;

import android.content.Context;
import android.util.Pair;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;
import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.OpenApp;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.webdetails.decorate.ImageDecorator;
import com.tencent.reading.module.webdetails.decorate.TemplateLambda;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders one article into the html its web view loads. The page is the "fullTemplate" template
 * (tpl/fullTemplate.tpl in the assets) filled with head, content, tail and extras. In the content
 * each "&lt;!--KEY--&gt;" marker of the detail text whose KEY names an attribute (an image, ...)
 * becomes a fragment that a lambda under the same name renders. Images are not loaded by the web
 * view itself: their src carries IMAGE_KEY with the image id, and the web view client serves them.
 */
public class ArticleTemplate {
    public static final String IMAGE_KEY = "tnr_image";
    public static final String IMAGE_ID_KEY = "tnr_image_id";
    public static final String IMAGE_PREFIX = "IMG_";
    /** Starts the image id parameter that getImageSrc appends to an image url. */
    public static final String IMAGE_URL_MARKER = IMAGE_KEY + "=";
    public static final String JS_KEY = "tnr_local_js";
    public static final String CSS_KEY = "tnr_local_css";
    public static final String JS_FILE_NAME = "tnr_detail.js";
    public static final String CSS_FILE_NAME = "tnr_detail.css";

    protected Context context;
    protected String templateName = "fullTemplate";
    protected int webViewWidth;
    protected int webViewHeight;
    protected String font = "";
    protected String detailText = "";
    protected HashMap<String, Object> attributes = new HashMap<>();
    /** How many images the article has registered so far; the next image's index. */
    public int imageIndex;
    /** Whether the last render folded the article under its read-more button. */
    public boolean showReadMore;

    private Item item;
    private SimpleNewsDetail detail;
    private String cssClass = "";
    private String scheme = "";
    private String fontFamily = "";
    private int fontSize;
    private boolean folded;
    private boolean expanded;
    private final HashMap<String, Image> images = new HashMap<>();
    private final HashMap<String, String> imageSrcUrls = new HashMap<>();
    private final ArrayList<String> imageUrls = new ArrayList<>();
    private final ArrayList<String> videoUrls = new ArrayList<>();
    private final ArrayList<String> linkUrls = new ArrayList<>();
    private final ArrayList<String> audioUrls = new ArrayList<>();
    private final ArrayList<String> otherUrls = new ArrayList<>();
    private final ArrayList<String> textUrls = new ArrayList<>();
    private final HashMap<String, String> extraInfo = new HashMap<>();
    private final ArrayList<Pair<Integer, Integer>> imageSizes = new ArrayList<>();

    /**
     * The keys must match the placeholders of the page template.
     */
    @SuppressWarnings("rawtypes")
    public String render(Item item, SimpleNewsDetail detail, String abParam, Item relatedItem) {
        HashMap map = new HashMap();
        map.put("templateContent", renderContent(item, detail, abParam));
        map.put("headContent", renderHead(item, folded));
        map.put("tail", renderTail(item));
        map.put("templateBottom", renderExtras(item, detail, abParam));
        map.put("webViewWidth", webViewWidth);
        map.put("webViewHeight", webViewHeight);
        map.put("fontSize", String.valueOf(NewsWebView.getFontSize()));
        map.put("font", font);
        map.put("cssClass", cssClass);
        map.put("scheme", scheme);
        showReadMore = folded && !expanded;
        map.put("ifFolded", showReadMore);
        map.put("isAnswer", false);
        return renderTemplate(templateName, map);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public String renderContent(Item item, SimpleNewsDetail detail, String abParam) {
        prepare(item, detail, abParam);
        if (item == null || detail == null) {
            return "";
        }
        detailText = textOf(detail);
        StringBuilder builder = new StringBuilder(detailText.length() * 2);
        appendDetailContent(detail, builder, detail.getAttr(), attributes, null);
        String remarks = detail.getRemarks();
        if (remarks != null && !remarks.equals("")) {
            HashMap remarksMap = new HashMap();
            remarksMap.put("remarks", remarks);
            builder.append(loadFragment("remarks"));
            attributes.put("remarks", new TemplateLambda("remarks", remarksMap));
        }
        return wrapTemplate(builder.toString(), attributes);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected String renderHead(Item item, boolean isFolded) {
        if (item == null) {
            return "";
        }
        HashMap map = new HashMap();
        map.put("title", item.getTitle());
        map.put("source", item.getSource());
        map.put("time", item.getTime());
        map.put("ifFolded", isFolded);
        return renderTemplate("head", map);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected String renderTail(Item item) {
        HashMap map = new HashMap();
        map.put("source", item != null ? item.getSource() : "");
        return renderTemplate("tail", map);
    }

    protected String renderExtras(Item item, SimpleNewsDetail detail, String abParam) {
        return "";
    }

    @SuppressWarnings("rawtypes")
    protected String renderTemplate(String name, Map map) {
        Template template = MustacheTemplateCache.getInstance().getTemplate(name);
        if (template == null) {
            return "";
        }
        try {
            return template.execute(map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Starts a new render: forgets what the last one registered and takes the page size.
     */
    protected void prepare(Item item, SimpleNewsDetail detail, String abParam) {
        this.item = item;
        this.detail = detail;
        this.context = Application.getInstance();
        imageIndex = 0;
        attributes.clear();
        images.clear();
        imageSrcUrls.clear();
        imageUrls.clear();
        videoUrls.clear();
        linkUrls.clear();
        audioUrls.clear();
        otherUrls.clear();
        textUrls.clear();
        imageSizes.clear();
        extraInfo.clear();
        if (abParam != null) {
            extraInfo.put("abParam", abParam);
        }
        webViewWidth = Math.round(DisplayUtils.getScreenWidth() / DisplayUtils.getDensity());
        webViewHeight = Math.round(DisplayUtils.getScreenHeight() / DisplayUtils.getDensity());
        font = fontFamily != null ? fontFamily : "";
    }

    /**
     * A section that calls the lambda registered under name.
     */
    protected String loadFragment(String name) {
        return "{{#" + name + "}}{{/" + name + "}}";
    }

    /**
     * Fills the fragments of text with the lambdas in attrs.
     */
    @SuppressWarnings("rawtypes")
    protected String wrapTemplate(String text, Map attrs) {
        try {
            return Mustache.compiler().escapeHTML(false).defaultValue("").compile(text).execute(attrs);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Copies the detail text into builder, each "{" as a tag that renders it; a marker
     * "&lt;!--KEY--&gt;" whose KEY names an image in attr becomes that image's fragment. Other
     * markers stay as they are.
     */
    protected void appendDetailContent(SimpleNewsDetail detail, StringBuilder builder, HashMap<String, Object> attr,
                                       HashMap<String, Object> attributes, FocusTag targetTag) {
        String text = textOf(detail);
        boolean isWifi = NetworkState.isWifi();
        attributes.put(BRACE_KEY, "{");
        int pos = 0;
        while (pos < text.length()) {
            int start = text.indexOf("<!--", pos);
            int end = start < 0 ? -1 : text.indexOf("-->", start + 4);
            if (start < 0 || end < 0) {
                appendEscaped(builder, text, pos, text.length());
                break;
            }
            appendEscaped(builder, text, pos, start);
            String key = text.substring(start + 4, end);
            Object value = attr != null ? attr.get(key) : null;
            if (value instanceof Image) {
                builder.append(loadFragment(key));
                attributes.put(key, new ImageDecorator("image", value, isWifi, isWifi ? "1" : "0", "", this));
            } else {
                appendEscaped(builder, text, start, end + 3);
            }
            pos = end + 3;
        }
    }

    private static final String BRACE_KEY = "tnr_brace";

    /** Appends text from start to end, with each "{" as a tag that renders it. */
    private static void appendEscaped(StringBuilder builder, String text, int start, int end) {
        builder.append(text.substring(start, end).replace("{", "{{" + BRACE_KEY + "}}"));
    }

    /**
     * The article's html: the detail's text, or else the text of its content object, where the
     * server sends it.
     */
    protected static String textOf(SimpleNewsDetail detail) {
        if (!detail.getText().isEmpty() || detail.content == null || detail.content.text == null) {
            return detail.getText();
        }
        return detail.content.text;
    }

    /** Notes an image's url and size, in the order the images appear. */
    public void prepareImage(Image image) {
        if (image == null) {
            return;
        }
        imageUrls.add(image.getUrl());
        imageSizes.add(new Pair<>(parseInt(image.getWidth()), parseInt(image.getHeight())));
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String nextImageId() {
        return IMAGE_PREFIX + (imageIndex++);
    }

    public void registerImage(String imgId, Image image) {
        images.put(imgId, image);
    }

    /**
     * The src an image gets in the page: its url with the image id under IMAGE_KEY, so the web
     * view client can serve it.
     */
    public String getImageSrc(String imgId, String url) {
        String realUrl = url != null ? url : "";
        imageSrcUrls.put(imgId, realUrl);
        return realUrl + (realUrl.contains("?") ? "&" : "?") + IMAGE_URL_MARKER + imgId;
    }

    public Image getImage(String imgId) {
        return images.get(imgId);
    }

    public String getImageUrl(String imgId) {
        return imageSrcUrls.get(imgId);
    }

    public VideoInfo getVideoInfo(String videoId) {
        Object value = detail != null && detail.getAttr() != null ? detail.getAttr().get(videoId) : null;
        return value instanceof VideoInfo ? (VideoInfo) value : null;
    }

    public List<String> getTagList() {
        if (item == null || item.getTags() == null) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(item.getTags()));
    }

    /**
     * The app-open card of the article, when its detail has one.
     */
    public OpenApp getOpenApp(int scrollY) {
        if (detail != null && detail.getAttr() != null) {
            for (Object value : detail.getAttr().values()) {
                if (value instanceof OpenApp) {
                    return (OpenApp) value;
                }
            }
        }
        return new OpenApp();
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ArrayList<String> getVideoUrls() {
        return videoUrls;
    }

    public ArrayList<String> getLinkUrls() {
        return linkUrls;
    }

    public ArrayList<String> getAudioUrls() {
        return audioUrls;
    }

    public ArrayList<String> getOtherUrls() {
        return otherUrls;
    }

    public ArrayList<String> getTextUrls() {
        return textUrls;
    }

    public HashMap<String, Object> getAttributes() {
        return attributes;
    }

    public HashMap<String, String> getExtraInfo() {
        return extraInfo;
    }

    public ArrayList<Pair<Integer, Integer>> getImageSizes() {
        return imageSizes;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public String getCssClass() {
        return cssClass;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
    }

    /** The read-more button shows for a folded article the user has not expanded yet. */
    public boolean canShowMoreBtn(Item item, SimpleNewsDetail detail) {
        return item != null && detail != null && folded && !expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
