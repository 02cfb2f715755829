/*
 * Picks a template for an article, renders it to an HTML string, and later hands that string to a
 * WebViewLoader for display. render chooses the template by the item's article type. renderComment
 * always uses an AnswerTemplate but produces HTML only for type "334". Display settings (CSS
 * class, scheme, font family, font size) are kept in fields and copied into each new template, and
 * the setters also push changes into the current template. load displays the HTML from the last
 * render and then clears it. The remaining getters delegate to the current template.
 */
package com.tencent.reading.module.webdetails.render;

import android.content.Context;
import android.util.Pair;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.OpenApp;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.thinker.bizmodule.qa.QaFoldedListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleRenderer {
    /**
     * Output of the last render or renderComment; load consumes it and sets it back to null.
     */
    private String html;
    private int fontSize;
    private String fontFamily;
    private String scheme = "";
    private String cssClass = "";
    private Item item;
    private SimpleNewsDetail detail;
    private String channel;
    /**
     * Template built by the last render or renderComment; null until one of them runs.
     */
    private ArticleTemplate renderer;
    private WebViewLoader webViewLoader;

    public ArticleRenderer() {
        webViewLoader = new WebViewLoader();
    }

    public void render(Item item, SimpleNewsDetail detail, String channel, Item originItem) {
        System.currentTimeMillis();
        this.item = item;
        this.detail = detail;
        this.channel = channel;

        // For example, type "88" gets the video template, "301" the special template, and any
        // other value, including null, the plain article template.
        if ("88".equals(item.getArticletype())) {
            renderer = new VideoArticleTemplate();
        } else if ("301".equals(item.getArticletype())) {
            renderer = new SpecialArticleTemplate();
        } else {
            renderer = new ArticleTemplate();
        }

        renderer.setCssClass(cssClass);
        // The scheme field holds the last value given to setScheme, and new templates receive it
        // here.
        renderer.setScheme(scheme);
        renderer.setFontFamily(fontFamily);
        renderer.setFontSize(fontSize);

        html = renderer.render(item, detail, channel, originItem);
    }

    public void renderComment(Item item, SimpleNewsDetail detail, String channel, Item originItem, Comment comment) {
        this.item = item;
        this.detail = detail;
        this.channel = channel;

        // The answer template is built and configured for every item, but html is assigned only
        // for type "334"; for other types html keeps whatever it held before.
        renderer = new AnswerTemplate(comment);

        renderer.setCssClass(cssClass);
        renderer.setScheme(scheme);
        renderer.setFontFamily(fontFamily);
        renderer.setFontSize(fontSize);

        if ("334".equals(item.getArticletype())) {
            html = renderer.render(item, detail, channel, originItem);
        }
    }


    public void load(final Context context, final NewsWebView webView, final Item originItem) {
        webView.setProcessor(this); //设置render
        webViewLoader.bind(context, webView);
        webViewLoader.setItem(originItem);
        // In the folded QA list, only the text between the first and second "</body>" is kept,
        // placed after an empty page skeleton. For example "<body>A</body><script>x</script>"
        // loads "<!DOCTYPE HTML><html><head></head><body></body><script>x</script>". With no
        // "</body>" at all, nothing is loaded.
        if (context instanceof QaFoldedListActivity) {
            StringBuilder builder = new StringBuilder();
            String[] segments = html.split("</body>");
            if (segments.length > 1) {
                builder.append("<!DOCTYPE HTML><html><head></head><body></body>").append(segments[1]);
                webViewLoader.loadHtml(builder.toString());
            }
        } else {
            webViewLoader.loadHtml(html);
        }
        // Clearing html means a second load without a new render has nothing to show.
        html = null;
    }

    /** Compiles the article templates ahead of the first render. */
    public void warmUp() {
        MustacheTemplateCache.getInstance().preload();
    }

    public ArticleTemplate getRenderer() {
        return renderer;
    }

    /**
     * Each setter stores the value for templates created later and also applies it to the current
     * template, if there is one.
     */
    public void setScheme(String scheme) {
        this.scheme = scheme;
        if (renderer != null) {
            renderer.setScheme(scheme);
        }
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        if (renderer != null) {
            renderer.setFontSize(fontSize);
        }
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        if (renderer != null) {
            renderer.setFontFamily(fontFamily);
        }
    }


    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
        if (renderer != null) {
            renderer.setCssClass(cssClass);
        }
    }

    /**
     * The fold state is not stored, so a template created by a later render does not receive it.
     */
    public void setFolded(boolean isFolded) {
        if (renderer != null) {
            renderer.setFolded(isFolded);
        }
    }

    public boolean isExpanded() {
        return renderer != null && renderer.isExpanded();
    }

    /**
     * These getters read from the current template, not from the stored fields, and return "" when
     * no template exists yet.
     */
    public String getFontFamily() {
        return renderer != null ? renderer.getFontFamily() : "";
    }

    public String getCssClass() {
        return renderer != null ? renderer.getCssClass() : "";
    }

    public String getScheme() {
        return renderer != null ? renderer.getScheme() : "";
    }

    /**
     * Unlike the guarded getters, this one and the URL, attribute, extra-info and image-size
     * getters dereference renderer directly, so render or renderComment must have run first.
     */
    public VideoInfo getVideoInfo(String videoId) {
        return renderer.getVideoInfo(videoId);
    }

    public List<String> getTagList() {
        return renderer != null ? renderer.getTagList() : new ArrayList<String>();
    }

    public OpenApp getOpenApp(int scrollY) {
        return renderer != null ? renderer.getOpenApp(scrollY) : new OpenApp();
    }

    public ArrayList<String> getImageUrls() {
        return renderer.getImageUrls();
    }

    public ArrayList<String> getVideoUrls() {
        return renderer.getVideoUrls();
    }

    public ArrayList<String> getLinkUrls() {
        return renderer.getLinkUrls();
    }

    public ArrayList<String> getAudioUrls() {
        return renderer.getAudioUrls();
    }

    public ArrayList<String> getOtherUrls() {
        return renderer.getOtherUrls();
    }

    public ArrayList<String> getTextUrls() {
        return renderer.getTextUrls();
    }

    public HashMap<String, Object> getAttributes() {
        return renderer.getAttributes();
    }

    public HashMap<String, String> getExtraInfo() {
        return renderer.getExtraInfo();
    }

    public ArticleTemplate getTemplate() {
        return renderer;
    }

    public ArrayList<Pair<Integer, Integer>> getImageSizes() {
        return renderer.getImageSizes();
    }
}
