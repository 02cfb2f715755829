/*
 * Renders a question-and-answer detail page as HTML by filling the shared "fullTemplate" with
 * head, body, tail and bottom parts built by the inherited ArticleTemplate methods. Only the body
 * and bottom parts are overridden here. The body holds a sub-title, then a media card when both
 * the detail's card and the answer comment exist, then the article text, then any remarks. The
 * bottom holds a like fragment bound to the same comment, plus optional feedback and debug
 * fragments. Each fragment's markup is appended to a builder, its data is stored under the same
 * key in an attribute map, and wrapTemplate combines the two.
 */
package com.tencent.reading.module.webdetails.render;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.decorate.CommentDiggDecorator;
import com.tencent.reading.module.webdetails.decorate.CommentItemDecorator;
import com.tencent.reading.module.webdetails.decorate.TemplateLambda;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.utils.DisplayUtils;

import java.util.HashMap;

public class AnswerTemplate extends ArticleTemplate {
    /**
     * Answer comment passed to the media card and the like fragment; when it is null the media
     * card is left out.
     */
    private Comment comment;

    public AnswerTemplate(Comment comment) {
        this.comment = comment;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public String render(Item item, SimpleNewsDetail detail, String abParam, Item relatedItem) {
        HashMap map = new HashMap();
        // The body is rendered first, so prepare (called inside renderContent) has already run
        // with this item and detail before the head, tail and extras are built.
        String body = renderContent(item, detail, abParam);
        map.put("templateContent", body);
        String head = renderHead(item, false);
        map.put("headContent", head);
        String tail = renderTail(item);
        map.put("tail", tail);
        String extra = renderExtras(item, detail, abParam);
        map.put("templateBottom", extra);
        map.put("webViewWidth", webViewWidth);
        map.put("webViewHeight", webViewHeight);
        map.put("fontSize", String.valueOf(NewsWebView.getFontSize()));
        map.put("font", font);
        // These flags are fixed: an answer page is always rendered unfolded and marked as an
        // answer.
        map.put("ifFolded", false);
        map.put("isAnswer", true);
        return renderTemplate("fullTemplate", map);
    }

    @Override
    public String renderContent(Item item, SimpleNewsDetail detail, String abParam) {
        FocusTag targetTag = null;
        // prepare runs before the null check, so it also receives a null item or detail; in that
        // case the body is the empty string.
        prepare(item, detail, abParam);
        if (item == null || detail == null) {
            return "";
        }
        // A focus tag is linked only when the item has one, its rss type is "1" and the remote
        // tag-link switch is 1; otherwise targetTag stays null when passed to appendDetailContent.
        if (item.getFocusTag() != null && "1".equals(item.getRssType())
                && RemoteConfigHelper.getInstance().getRemoteConfig().getOpenTagLink() == 1) {
            targetTag = item.getFocusTag();
        }
        detailText = detail.getText();
        int capacity = detailText.length();
        HashMap<String, Object> attr = detail.getAttr();
        // This is only the initial size, for example 1000 chars for a 500-char text; the builder
        // grows when more is appended.
        StringBuilder builder = new StringBuilder(capacity * 2);
        String topic = "";
        // Any non-empty issue number sets the sub-title value to "has_topic_issue"; otherwise the
        // value stays empty.
        if (item.getQishu() != null && !item.getQishu().equals("")) {
            topic = "has_topic_issue";
        }
        HashMap map = new HashMap();
        map.put("hasTopicIssue", topic);
        builder.append(loadFragment("answerSubTitle"));
        // attributes is inherited state, so the entries added here and those added by
        // appendDetailContent all reach wrapTemplate together at the end.
        attributes.put("answerSubTitle", new TemplateLambda("answerSubTitle", map));
        if (detail.getCard() != null && comment != null) {
            builder.append(loadFragment("answerMediaCard"));
            CommentItemDecorator decorator = new CommentItemDecorator("answerMediaCard", detail.getCard(), comment, item, this, context);
            attributes.put("answerMediaCard", decorator);
        }
        // Text that already opens with "<p>" or "<P>" is used as is; any other text, including
        // empty text, is enclosed in a single paragraph pair.
        boolean beginP = true;
        if (detail.getText().startsWith("<P>") || detail.getText().startsWith("<p>")) {
            beginP = false;
        }
        if (beginP) {
            builder.append("<p>");
        }
        appendDetailContent(detail, builder, attr, attributes, targetTag);
        if (beginP) {
            builder.append("</p>");
        }
        detail.getRemarks_name();
        String remarks = detail.getRemarks();
        // The remarks fragment is added only for non-null, non-empty remarks.
        if (remarks != null && !remarks.equals("")) {
            HashMap remarksMap = new HashMap();
            remarksMap.put("remarks", remarks);
            builder.append(loadFragment("remarks"));
            attributes.put("remarks", new TemplateLambda("remarks", remarksMap));
        }
        return wrapTemplate(builder.toString(), attributes);
    }

    @Override
    protected String renderExtras(Item item, SimpleNewsDetail detail, String abParam) {
        // The bottom fragments use their own local map instead of the inherited attributes, so
        // they are wrapped apart from the body.
        HashMap attrMap = new HashMap();
        StringBuilder builder = new StringBuilder(200);
        builder.append(loadFragment("qaHands"));
        attrMap.put("qaHands", new CommentDiggDecorator("qaHands", comment));
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        // The feedback fragment appears only in debug mode and only when the remote config has at
        // least one feedback option; it carries no data map.
        if (DisplayUtils.isDebug() && config != null && config.getFeedbackOptionItemList() != null && config.getFeedbackOptionItemList().size() > 0) {
            builder.append(loadFragment("innerFeedback"));
            attrMap.put("innerFeedback", new TemplateLambda("innerFeedback", null));
        }
        // Debug info is appended only when a detail exists, its relate debug info is not "", and
        // the debug-info preference is on.
        if (detail != null && !"".equals(detail.getRelateDebugInfo()) && SharedPrefsHelper.isDebugInfoEnabled()) {
            HashMap map = new HashMap();
            map.put("debugInfo", detail.getRelateDebugInfo());
            builder.append(loadFragment("debugInfo"));
            attrMap.put("debugInfo", new TemplateLambda("debugInfo", map));
        }
        return wrapTemplate(builder.toString(), attrMap);
    }
}
