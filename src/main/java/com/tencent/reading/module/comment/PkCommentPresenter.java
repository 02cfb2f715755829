/*
 * Comment controller for a PK page. It builds a PkDetailCommentView driven by a
 * PkCommentController, loads the list with CommentListLoader and handles row actions with
 * PkCommentActions. It keeps the page's PK vote data, first read from the item and later replaced
 * through setPkData, which also stores it on the item and rebinds the view. Writing a comment
 * opens the publish dialog only after onResume has run and PK data exists, and passes along the
 * user's chosen option.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.thinker.framework.base.event.EventBus;

public class PkCommentPresenter extends CommentController {

    /**
     * PK vote data; starts as whatever ItemTypes.getTopicPkData gives for the item and may be
     * null.
     */
    private TopicPkInfo.TopicPkData pkData;

    /**
     * The view controller, separate from this class's own CommentController role; null until
     * createCommentView runs.
     */
    private PkCommentController controller;

    private Item item;

    /**
     * Set by onResume and never cleared here (onPause is empty); onWriteComment does nothing until
     * it is true.
     */
    private boolean resumed;

    public PkCommentPresenter(Context context, Item item, EventBus rxBus, int type) {
        super(context, null, null, rxBus, type);
        this.item = item;
        pkData = ItemTypes.getTopicPkData(item);
    }

    @Override
    protected void createCommentView() {
        PkDetailCommentView pkView = new PkDetailCommentView(context);
        // Built before its controller, which binds the view's title bar and writing bar as it is made.
        pkView.initView();
        controller = new PkCommentController(context, detailHost, detailsCallback, callback, pkView, this);
        commentView = controller.commentView;
    }

    @Override
    protected void initLoader() {
        listLoader = new CommentListLoader(loadTimer, this, context);
    }

    @Override
    protected void initAdapter() {
        commentActions = new PkCommentActions(context, handler, viewPool, this);
    }

    @Override
    public void setData(Item item, String channelId) {
        super.setData(item, channelId);
        // The title bar's share and the writing bar are about the page's item.
        controller.setItem(item, channelId);
    }

    public TopicPkInfo.TopicPkData getPkData() {
        return pkData;
    }

    public void setPkData(TopicPkInfo.TopicPkData pkData) {
        this.pkData = pkData;
        // Stored on the item too, so the item parcelled into the write intent carries the new vote
        // data.
        item.setPkInfo(pkData);
        // Redraws the PK parts of the view with the new data.
        controller.bindPkData();
    }

    @Override
    protected void onPause() {
    }

    @Override
    public void onWriteComment(String area, String position) {
        if (pkData != null && resumed) {
            Intent intent = new Intent();
            intent.putExtra("com.tencent.reading.write", (Parcelable) item);
            intent.putExtra("com.tencent.reading.write.channel", channelId);
            intent.putExtra("com.tencent.reading.write.vid", getVideoVid());
            intent.putExtra("com.tencent.reading.write.img", getVideoImgUrl());
            intent.putExtra("write_comment_area", area);
            intent.putExtra("write_comment_source", position);
            // my_opinion is a 1-based option index with 0 meaning no vote: for my_opinion 2 and
            // two options, 2 > 1 holds and options[1].id is sent as opinion_id.
            if (pkData.my_opinion != 0 && pkData.options != null && pkData.options.length > pkData.my_opinion - 1) {
                intent.putExtra("topic_pk_state", pkData.my_opinion);
                intent.putExtra("opinion_id", pkData.options[pkData.my_opinion - 1].id);
            }
            PublishDialogFragment.openPublishDialog(context, intent.getExtras());
            // The report carries the user's vote as vote_result.
            ElementAreaReport.create().setArea("comment").setAction(BossCommonParams.defaultAction()).setElement(BossCommentParams.of(item != null ? item.getId() : "", "", item != null ? item.getCommentid() : "", "", "")).withParam("vote_result", pkData.my_opinion).send();
        }
    }

    public void refreshList() {
        // Called by the container when PK info fails to load; does nothing before
        // createCommentView has built the view controller.
        if (controller != null) {
            controller.setMode(2);
            controller.setRefreshing(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Resuming makes the view controller show the writing input.
        if (controller != null && controller instanceof PkCommentController) {
            controller.showWritingInput();
        }
    }
}
