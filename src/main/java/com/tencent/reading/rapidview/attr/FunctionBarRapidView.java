/*
 * Fills a list item's function bar: up to two expression tags, a source or channel name, a comment
 * or live-viewer count, and a time. Layout attributes only set hide flags on the parser, through
 * static stateless setters. applyAttributes then reads the bound item from the data binder, fills
 * each part in turn, skips any part whose flag is set, and hides the dislike view whenever it is
 * present. The two tag steps share the flagType field: the first resets it and the second appends
 * to it, so they must run in that order, and the combined type is written back to the item.
 */
package com.tencent.reading.rapidview.attr;

import android.text.TextUtils;
import android.view.View;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.LinearLayoutParser;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.parser.ViewParser.AttrSetter;
import com.tencent.reading.articlehistory.ArticleHistoryActivity;
import com.tencent.reading.favorites.FavoritesListActivity;
import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rss.RssFilterRouter;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.support.ExpressionTagHelper;
import com.tencent.reading.rss.channels.support.FocusExpressionManager;
import com.tencent.reading.rss.channels.view.CommonListFunctionBar;
import com.tencent.reading.search.activity.QaSearchActivity;
import com.tencent.reading.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FunctionBarRapidView extends LinearLayoutParser {

    private static Map<String, AttrSetter> handlers = new ConcurrentHashMap<>();

    /**
     * The hide flags are written by the setters below and read by the update methods. They default
     * to false, so every part shows unless it is hidden.
     */
    private boolean hideTag1;
    private boolean hideTag2;
    private boolean hideCommentCount;
    private boolean hideTime;
    private boolean hideSrcName;

    /**
     * Assigned in applyAttributes before any update method runs; each update method fills this
     * bar.
     */
    private CommonListFunctionBar functionBar;
    /**
     * Holds the combined type of the bound tags, joined with an underscore. For example, tag types
     * "a" and "b" give "a_b".
     */
    public String flagType;

    static {
        try {
            handlers.put("hidetag1", HideTag1Setter.class.newInstance());
            handlers.put("hidetag2", HideTag2Setter.class.newInstance());
            handlers.put("hidesrcname", HideSrcNameSetter.class.newInstance());
            handlers.put("hidecommentcount", HideCommentCountSetter.class.newInstance());
            handlers.put("hidetime", HideTimeSetter.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected AttrSetter findSetter(String key, IRapidView iRapidView) {
        if (key == null || iRapidView == null) {
            return null;
        }
        AttrSetter setter = handlers.get(key);
        if (setter == null) {
            setter = super.findSetter(key, iRapidView);
        }

        return setter;
    }

    @Override
    protected void applyAttributes() {
        super.applyAttributes();
        if (rapidView == null || rapidView.getView() == null) {
            return;
        }
        functionBar = (CommonListFunctionBar) rapidView.getView();
        // The item is read from the binder's "p-item_info" variable and handed to every update
        // step.
        Item item = (Item) dataBinder.lookupVar("p-item_info").getObject();
        // This step must precede the second tag step, because it resets flagType, which the second
        // step extends.
        applyFirstExpression(item);
        applySecondExpression(item);
        updateChannelName(item);
        updateCommentCount(item);
        updateTime(item);
        // When a dislike view exists, it is hidden on every pass regardless of attributes.
        View dislikeView = functionBar.getDislikeView();
        if (dislikeView != null) {
            dislikeView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds tag1 from selectExpressionInfo, but flagType is taken from the item's own expression
     * info. When the bind fails, flagType becomes "", so a later tag2 type stands alone. When tag1
     * is hidden, flagType is "" and the item's flag type is left as it is.
     */
    public void applyFirstExpression(Item item) {
        // Reset on each pass, so a type from an earlier bind never carries over.
        flagType = "";
        if (hideTag1) {
            functionBar.setTag1(null);
            return;
        }
        RssExpressionInfo expressionInfo = item.getRssExpressionInfo();
        RssExpressionInfo info = selectExpressionInfo(item);
        boolean result = ExpressionTagHelper.bindTag1(functionBar, info, item);
        // A type is recorded only when the item's own expression has a non-empty title. Otherwise
        // flagType stays "" and the item's flag type is untouched.
        if (expressionInfo != null && !StringUtils.isEmpty(expressionInfo.getTitle())) {
            flagType = expressionInfo.getType();
            flagType = result ? flagType : "";
            item.setFlagType(flagType);
        }
    }

    protected void applySecondExpression(Item item) {
        if (hideTag2) {
            functionBar.setTag2(null);
            return;
        }
        RssExpressionInfo info = item.getRssExpressionInfo2();
        boolean result = ExpressionTagHelper.bindTag2(functionBar, info, item);
        // The second type is recorded only when that tag has a title and binds; if the bind fails,
        // the first tag's type is kept. Example: "x" bound and "y" bound give "x_y", while an
        // unbound first tag and "y" bound give "y".
        if (info != null && !StringUtils.isEmpty(info.getTitle())) {
            String type = info.getType();
            if (result) {
                if (!StringUtils.isEmpty(flagType)) {
                    flagType += "_";
                    flagType += type;
                } else {
                    flagType = type;
                }
                item.setFlagType(flagType);
            }
        }
    }

    protected void updateChannelName(Item item) {
        if (hideSrcName) {
            functionBar.setChannelName("");
            return;
        }
        if (functionBar == null) {
            return;
        }
        String srcName = "";
        // An ad item shows its source name only for special show types with a non-empty source
        // name; any other ad shows an empty name.
        if (RadUtils.isRadItem(item)) {
            if (RadUtils.isSpecialShowType(item) && !TextUtils.isEmpty(item.getSrcName())) {
                srcName = item.getSrcName();
            }
        } else if ("0".equals(item.getRssType()) || "10".equals(item.getRssType())
                || StringUtils.isEmpty(item.getChlname())
                || ChannelItemTypes.isSpecialPicShow(item)
                || ChannelItemTypes.isSpecialArticle(item)) {
            // Rss types "0" or "10", items with no channel name, and special picture or article
            // items take their name only from resolveSourceName, which may leave it empty.
            srcName = resolveSourceName(item, "");
        } else if (context instanceof FavoritesListActivity && "334".equals(item.getArticletype())) {
            if (StringUtils.isEmpty(item.orig_nick)) {
                srcName = "企鹅问答";
            } else {
                srcName = item.orig_nick;
            }
        } else {
            // Every other item shows its channel name.
            srcName = item.getChlname();
        }

        functionBar.setChannelName(srcName);
    }

    protected void updateCommentCount(Item item) {
        if (hideCommentCount) {
            functionBar.setCommentOrLiveCount("", "");
            return;
        }

        if (item == null || functionBar == null) {
            return;
        }

        // A normal article shows its note count labelled as comments. A live article (type "102"
        // or "110") shows the online total with a people label instead, and keeps the note count
        // when it has no live info.
        String cmtNum = item.getNotecount();
        String cmtType = "评论";
        if (isLiveArticle(item)) {
            cmtType = "人";
            LiveVideoInfo setcount = item.getLive_info();
            if (setcount != null) {
                cmtNum = String.valueOf(setcount.getOnline_total());
            }
        }
        functionBar.setCommentOrLiveCount(cmtNum, cmtType);
    }

    protected void updateTime(Item item) {
        if (functionBar == null) {
            return;
        }
        if (hideTime) {
            functionBar.setTime("");
            return;
        }
        String timeDisplayStr = ExpressionTagHelper.formatTime(item, null);
        functionBar.setTime(timeDisplayStr);
    }

    protected boolean isLiveArticle(Item item) {
        return "102".equals(item.getArticletype()) || "110".equals(item.getArticletype());
    }

    private String resolveSourceName(Item item, String srcName) {
        // In the article history screen, a special article that has a channel name and no
        // expression infos shows the original nickname or the fixed label. In the QA search
        // screen, any special article shows the fixed label. Otherwise the passed-in name is
        // returned unchanged.
        if (ChannelItemTypes.isSpecialArticle(item)
                && !StringUtils.isEmpty(item.getChlname())
                && context instanceof ArticleHistoryActivity
                && item.getRssExpressionInfo() == null
                && item.getRssExpressionInfo2() == null) {
            if (StringUtils.isEmpty(item.orig_nick)) {
                srcName = "企鹅问答";
            } else {
                srcName = item.orig_nick;
            }
        } else if (ChannelItemTypes.isSpecialArticle(item)
                && context instanceof QaSearchActivity) {
            srcName = "企鹅问答";
        }
        return srcName;
    }

    protected RssExpressionInfo selectExpressionInfo(Item item) {
        // Items in filter category 2 take their tag from the focus expression manager; all other
        // items use their first expression info.
        int category = RssFilterRouter.getInstance().findFilterIndex(item);
        if (category != 2) {
            return item.getRssExpressionInfo();
        }
        return FocusExpressionManager.getInstance().getFocusInfo(item);
    }

    private static class HideTag1Setter implements AttrSetter {

        public HideTag1Setter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            // The cast is on the parser rather than the target, because the flags live on this
            // parser and are read later by applyAttributes.
            FunctionBarRapidView view = (FunctionBarRapidView) parser;
            view.hideTag1 = value.getBoolean();
        }
    }

    private static class HideTag2Setter implements AttrSetter {

        public HideTag2Setter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            FunctionBarRapidView view = (FunctionBarRapidView) parser;
            view.hideTag2 = value.getBoolean();
        }
    }

    private static class HideSrcNameSetter implements AttrSetter {

        public HideSrcNameSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            FunctionBarRapidView view = (FunctionBarRapidView) parser;
            view.hideSrcName = value.getBoolean();
        }
    }

    private static class HideCommentCountSetter implements AttrSetter {

        public HideCommentCountSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            FunctionBarRapidView view = (FunctionBarRapidView) parser;
            view.hideCommentCount = value.getBoolean();
        }
    }

    private static class HideTimeSetter implements AttrSetter {

        public HideTimeSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            FunctionBarRapidView view = (FunctionBarRapidView) parser;
            view.hideTime = value.getBoolean();
        }
    }
}
