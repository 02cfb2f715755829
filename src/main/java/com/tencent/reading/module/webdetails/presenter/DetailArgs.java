package com.tencent.reading.module.webdetails.presenter;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.renews.network.http.model.RequestTimings;
import com.tencent.renews.network.http.model.TraceInfo;

/**
 * What a detail page was opened with: the item or its id, the channel, where the user came from,
 * push data and, for answer pages, the answer comment.
 */
public class DetailArgs {
    private int pageType;
    private String id;
    private String chlid;
    private Item item;
    private String clickPosition;
    private String listItem;
    private boolean special;
    private boolean relatedNews;
    private SearchStatsParams searchStatsParams;
    private String newsTitle;
    private String displayName;
    private String returnUrl;
    private int isComment;
    private String activityOpenFrom;
    private String jumpFromActivity;
    private String schemeFrom;
    private boolean skipLoadPos;
    private int readPosition;
    private String articleId;
    private String commentId;
    private String origId;
    private String coralUid;
    private String nCheckStatus;
    private Comment answerComment;
    private String cType;
    private boolean showInputWindow;
    private int sourceType;
    private String pushSystem;
    private String pushInfo;
    private String pushSeq;
    private int primaryPosition = -1;
    private String traceId;
    private TraceInfo traceInfo;
    private boolean cacheHit;
    private final RequestTimings timings = new RequestTimings();
    private final DetailStepTimer stepTimer = new DetailStepTimer();

    public static class DetailParamsBuilder {
        private final DetailArgs args = new DetailArgs();

        public DetailParamsBuilder setPageType(int pageType) {
            args.pageType = pageType;
            return this;
        }

        public DetailParamsBuilder setId(String id) {
            args.id = id;
            return this;
        }

        public DetailParamsBuilder setChlid(String chlid) {
            args.chlid = chlid;
            return this;
        }

        public DetailParamsBuilder setItem(Item item) {
            args.item = item;
            return this;
        }

        public DetailParamsBuilder setClickPosition(String clickPosition) {
            args.clickPosition = clickPosition;
            return this;
        }

        public DetailParamsBuilder setListItem(String listItem) {
            args.listItem = listItem;
            return this;
        }

        public DetailParamsBuilder setSpecial(boolean special) {
            args.special = special;
            return this;
        }

        public DetailParamsBuilder setRelatedNews(boolean relatedNews) {
            args.relatedNews = relatedNews;
            return this;
        }

        public DetailParamsBuilder setSearchStatsParams(SearchStatsParams params) {
            args.searchStatsParams = params;
            return this;
        }

        public DetailParamsBuilder setNewsTitle(String newsTitle) {
            args.newsTitle = newsTitle;
            return this;
        }

        public DetailParamsBuilder setDisplayName(String displayName) {
            args.displayName = displayName;
            return this;
        }

        public DetailParamsBuilder setReturnUrl(String returnUrl) {
            args.returnUrl = returnUrl;
            return this;
        }

        public DetailParamsBuilder setIsComment(int isComment) {
            args.isComment = isComment;
            return this;
        }

        public DetailParamsBuilder setActivityOpenFrom(String openFrom) {
            args.activityOpenFrom = openFrom;
            return this;
        }

        public DetailParamsBuilder setJumpFromActivity(String jumpFrom) {
            args.jumpFromActivity = jumpFrom;
            return this;
        }

        public DetailParamsBuilder setSchemeFrom(String schemeFrom) {
            args.schemeFrom = schemeFrom;
            return this;
        }

        public DetailParamsBuilder setSkipLoadPos(boolean skip) {
            args.skipLoadPos = skip;
            return this;
        }

        public DetailParamsBuilder setReadPosition(int readPosition) {
            args.readPosition = readPosition;
            return this;
        }

        public DetailArgs build() {
            return args;
        }
    }

    public int getOpenType() {
        return pageType;
    }

    public String getId() {
        return id;
    }

    /** The id the page was opened with, else the item's id. */
    public String getNewsId() {
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return item != null ? item.getId() : id;
    }

    public String getChlid() {
        return chlid;
    }

    public String getChannelId() {
        return chlid;
    }

    public void setChlid(String chlid) {
        this.chlid = chlid;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public String getListPosition() {
        return clickPosition;
    }

    public String getClickPosition() {
        return clickPosition;
    }

    public boolean isFromRelateNews() {
        return relatedNews;
    }

    public SearchStatsParams getSearchStatsParams() {
        return searchStatsParams;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public void setSkipLoadPos(boolean skipLoadPos) {
        this.skipLoadPos = skipLoadPos;
    }

    public void setActivityOpenFrom(String activityOpenFrom) {
        this.activityOpenFrom = activityOpenFrom;
    }

    public String getOpenFrom() {
        return activityOpenFrom;
    }

    /** The page the user came from. */
    public String getFromPage() {
        return jumpFromActivity;
    }

    /** The scheme that opened the page, sent as the refer. */
    public String getRefer() {
        return schemeFrom;
    }

    /** The refer used when the page was not opened by a scheme: where it was opened from. */
    public String getDefaultRefer() {
        return activityOpenFrom;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /** The question's article id, for answer pages. */
    public String getQuestionId() {
        return articleId;
    }

    public void setOrigId(String origId) {
        this.origId = origId;
    }

    public void setCoralUid(String coralUid) {
        this.coralUid = coralUid;
    }

    public void setNCheckStatus(String nCheckStatus) {
        this.nCheckStatus = nCheckStatus;
    }

    public Comment getComment() {
        return answerComment;
    }

    public void setAnswerComment(Comment answerComment) {
        this.answerComment = answerComment;
    }

    /** The answer's reply id (the orig_id extra: a list row's reply_id, or the answer comment's). */
    public String getAnswerId() {
        return origId;
    }

    public String getReplyId() {
        return answerComment != null ? answerComment.getReplyId() : origId;
    }

    public void setCType(String cType) {
        this.cType = cType;
    }

    /** The comment type the page's comment requests use. */
    public String getCType() {
        return cType;
    }

    public void setShowInputWindow(boolean showInputWindow) {
        this.showInputWindow = showInputWindow;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setPushSystem(String pushSystem) {
        this.pushSystem = pushSystem;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public void setPushSeq(String pushSeq) {
        this.pushSeq = pushSeq;
    }

    public String getPushId() {
        return pushSeq;
    }

    public String getPushSource() {
        return pushSystem;
    }

    public String getPushExtra() {
        return pushInfo;
    }

    public void setPrimaryPosition(int primaryPosition) {
        this.primaryPosition = primaryPosition;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTraceId() {
        return traceId;
    }

    public TraceInfo getTraceInfo() {
        return traceInfo;
    }

    public String getListItem() {
        return listItem;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getCoralUid() {
        return coralUid;
    }

    /** The page the detail opens on: 1 opens straight on the comments. */
    public int getDefaultPage() {
        return isComment;
    }

    /** True when the page reuses a cached detail. */
    public boolean isCacheHit() {
        return cacheHit;
    }

    public void setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
    }

    public RequestTimings getTimings() {
        return timings;
    }

    /** The timer of the page's opening steps. */
    public DetailStepTimer getGuideView() {
        return stepTimer;
    }
}
