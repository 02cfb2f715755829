/*
 * Turns the extras of an intent that opens an article detail page into a DetailArgs. The args are
 * either taken from a presenter that DetailCacheManager holds under the detail id or built fresh
 * from the extras. Fields for certain article types and for push launches are then added on top,
 * and a launch from push also sends a broadcast to PushNotificationRemoveReceiver. parseIntent
 * must run first: the getters only return what it stored, and its boolean tells the caller whether
 * the page has enough data to open.
 */
package com.tencent.reading.module.webdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.reading.module.webdetails.detail.DetailCacheManager;
import com.tencent.reading.push.notify.PushNotificationRemoveReceiver;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;

public class DetailIntentParser {
    /**
     * Set only on a cache hit; together with fromCache it tells the caller that a prepared
     * presenter can be used.
     */
    private ArticlePresenter cachedDetail;
    private DetailArgs detailParams;
    private Intent intent;
    private boolean fromCache = false;
    public boolean pendingReturn = false;

    /**
     * Returns false, after a toast and a log upload, when reading the extras throws or when the
     * result has neither an item nor an id. A null intent reads nothing and is judged only by that
     * final check, against whatever detailParams already holds.
     */
    public boolean parseIntent(Intent intent) {
        String detailId = null;
        this.intent = intent;
        Bundle bundle = null;
        try {
            if (intent != null) {
                bundle = intent.getExtras();
                String newsTitle = bundle.getString("com.tencent.reading.newsdetail");
                String displayName = bundle.getString("display_name");
                String returnUrl = bundle.getString("return_url");
                // Any is_comment value other than 0 or 1 is treated as 0, so an extra of 5 becomes
                // 0.
                int isComment = bundle.getInt("is_comment", 0);
                if (isComment != 1 && isComment != 0) {
                    isComment = 0;
                }
                detailId = bundle.getString("com.tencent.reading.detail.id");
                boolean chainFromCache = false;
                // A hit keeps the cached args and marks them as a cache hit. It overwrites only
                // the fields that can differ between launches: title, display name, return url,
                // comment flag, skip-load flag and open source.
                ArticlePresenter cachedDetail = DetailCacheManager.getInstance().get(detailId);
                if (cachedDetail != null) {
                    this.cachedDetail = cachedDetail;
                    this.detailParams = this.cachedDetail.getDetailArgs();
                    this.fromCache = true;
                    this.detailParams.setCacheHit(true);
                    chainFromCache = true;
                }
                if (chainFromCache) {
                    this.detailParams.setNewsTitle(newsTitle);
                    this.detailParams.setDisplayName(displayName);
                    this.detailParams.setReturnUrl(returnUrl);
                    this.detailParams.setIsComment(isComment);
                    this.detailParams.setSkipLoadPos(bundle.getBoolean("is_skip_load_pos"));
                    this.detailParams.setActivityOpenFrom(bundle.getString("activity_open_from"));
                } else {
                    // On a miss every field comes from the extras, and missing keys fall back to
                    // Bundle defaults: null strings, false booleans, and 0 for page type and read
                    // position.
                    DetailArgs.DetailParamsBuilder detailParamsBuilder = new DetailArgs.DetailParamsBuilder();
                    detailParamsBuilder.setPageType(bundle.getInt("detail_page_type", 0)).setId(detailId).setChlid(bundle.getString("com.tencent_news_detail_chlid")).setItem((Item) bundle.getParcelable("com.tencent.reading.detail")).setClickPosition(bundle.getString("click_from_pos")).setListItem(bundle.getString("com.tencent_news_list_item")).setSpecial(bundle.getBoolean("is_special")).setRelatedNews(bundle.getBoolean("is_related_news")).setSearchStatsParams((SearchStatsParams) intent.getParcelableExtra("search_stats_params")).setNewsTitle(newsTitle).setDisplayName(displayName).setReturnUrl(returnUrl).setIsComment(isComment).setActivityOpenFrom(intent.getStringExtra("activity_open_from")).setJumpFromActivity(bundle.getString("jump_from_activity")).setSchemeFrom(bundle.getString("scheme_from")).setSkipLoadPos(bundle.getBoolean("is_skip_load_pos")).setReadPosition(bundle.getInt("article_read_position"));
                    this.detailParams = detailParamsBuilder.build();
                }
                // The item is read again here rather than taken from the args, so the
                // type-specific fields below are applied on cache hits too.
                Item item = (Item) bundle.getParcelable("com.tencent.reading.detail");
                // Type 334 carries its own article id, channel and comment fields, which replace
                // any set above.
                if (item != null && "334".equals(item.getArticletype())) {
                    String commentId = bundle.getString("comment_id");
                    String mArticleId = bundle.getString("article_id");
                    String mChlid = bundle.getString("chlid");
                    String mArticleOrigId = bundle.getString("orig_id");
                    String mCoralUid = bundle.getString("coral_uid");
                    String mNCheckStatus = bundle.getString("ncheckstatus");
                    Comment mAnswerComment = (Comment) bundle.getParcelable("answer_comment_4_detail");
                    this.detailParams.setArticleId(mArticleId);
                    this.detailParams.setChlid(mChlid);
                    this.detailParams.setCommentId(commentId);
                    this.detailParams.setOrigId(mArticleOrigId);
                    this.detailParams.setCoralUid(mCoralUid);
                    this.detailParams.setNCheckStatus(mNCheckStatus);
                    this.detailParams.setAnswerComment(mAnswerComment);
                }
                // Type 88 stores c_type, or an empty string when the key is absent.
                if (item != null && "88".equals(item.getArticletype())) {
                    String mCType = bundle.getString("c_type", "");
                    this.detailParams.setCType(mCType);
                }
                if (item != null && "301".equals(item.getArticletype())) {
                    // Only the string "1" turns the input window on; a missing key defaults to
                    // "0", and any other value turns it off.
                    String showInputWindow = bundle.getString("show_input_window", "0");
                    if ("1".equals(showInputWindow)) {
                        this.detailParams.setShowInputWindow(true);
                    } else {
                        this.detailParams.setShowInputWindow(false);
                    }
                }
                // Source type 1 is set only when the open source is "push". The push extras below
                // are copied for every launch, and primary position defaults to -1 when absent.
                if (TextUtils.equals(this.detailParams.getOpenFrom(), "push")) {
                    this.detailParams.setSourceType(1);
                }
                this.detailParams.setPushSystem(bundle.getString("push_system"));
                this.detailParams.setPushInfo(bundle.getString("push_info"));
                this.detailParams.setPushSeq(bundle.getString("push_seq"));
                this.detailParams.setPrimaryPosition(bundle.getInt("primary_position", -1));
                // For push launches the notification sequence number goes out in a broadcast to
                // the receiver; a missing key sends null.
                if (TextUtils.equals(this.detailParams.getOpenFrom(), "push")) {
                    String newsSeqid = bundle.getString("push_seq_num");
                    sendRemoveBroadcast(newsSeqid);
                }
            }
        } catch (Throwable th) {
            // Catching Throwable means a null bundle, a bad parcelable cast or any other failure
            // ends in the same toast and log instead of a crash.
            TipsToaster.getInstance().showErrorTips("数据异常\n加载文章失败");
            LogUploader.log("NewsDetailActivity", "bundle数据解析异常 mId:" + StringUtils.safeString(detailId) + " bundle:" + (bundle != null ? bundle.toString() : "") + " cause:" + th);
            return false;
        }
        DetailArgs detailArgs = this.detailParams;
        // An item or a non-empty id is enough; with neither, the page has nothing to load.
        if (detailArgs == null || (detailArgs.getItem() == null && TextUtils.isEmpty(this.detailParams.getId()))) {
            TipsToaster.getInstance().showErrorTips("数据异常\n加载文章失败");
            LogUploader.log("NewsDetailActivity", "从bundle获取的数据异常 mItem和mId都为空");
            return false;
        }
        return true;
    }

    private void sendRemoveBroadcast(String newsSeqid) {
        // Explicit intent addressed to the receiver class, sent through the application context.
        Intent intent = new Intent(Application.getInstance(), PushNotificationRemoveReceiver.class);
        intent.putExtra("newsSeqid", newsSeqid);
        Application.getInstance().sendBroadcast(intent);
    }

    public Intent getIntent() {
        return this.intent;
    }

    public DetailArgs getDetailParams() {
        return this.detailParams;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public ArticlePresenter getCachedDetail() {
        return this.cachedDetail;
    }
}
