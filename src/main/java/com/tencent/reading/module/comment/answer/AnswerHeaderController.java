/*
 * Adapts the comment list header for an answer page. bindQuestionHeader fills in the question
 * title at a size scaled by the text-scale setting. It wires a title tap that reports an event and
 * then either routes to a named page or closes the answer activity. It also stores a default
 * source when the item has none, and shows the subscribe bar only when the page's news detail has
 * a card with a media id. The other overrides replace the section title text and choose between
 * the vote header padding and the QA divider and layout.
 */
package com.tencent.reading.module.comment.answer;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentListController;
import com.tencent.reading.module.comment.CommentRecyclerView;
import com.tencent.reading.module.comment.answer.view.DetailSubscribeBar;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizservice.router.Router;

import java.util.Properties;

public class AnswerHeaderController extends CommentListController {

    public AnswerHeaderController(Context context, DetailPageHost pageHost,
                                  DetailsCallback detailsCallback, CommentController.Callback callback,
                                  CommentRecyclerView view, CommentController controller) {
        super(context, pageHost, detailsCallback, callback, view, controller);
    }

    @Override
    public void setNewestReplyTitle() {
        super.setNewestReplyTitle();
        // The base title is set first and then overwritten with this page's label.
        commentView.setHotOrNew("\u6700\u65b0\u56de\u590d");
    }

    @Override
    protected void updateQaDivider() {
        // When the QA block is showing, only padding is applied. Otherwise the divider and the QA
        // layout are both switched on.
        if (isShowingQa() && commentView != null) {
            commentView.applyVoteHeaderPadding();
        } else if (commentView != null) {
            commentView.setIfShowQaDivider(true);
            commentView.setIfShowQaLayout(true);
        }
    }

    @Override
    public void setCommentTitle() {
        // The label is set before the base method runs, so any title text the base sets takes
        // effect last.
        commentView.setHotOrNew("\u8bc4\u8bba");
        super.setCommentTitle();
    }

    @Override
    public void bindQuestionHeader() {
        // The item is read again from the presenter on each bind. With no item, the header is left
        // unchanged.
        item = presenter.getItem();
        if (null == item) {
            return;
        }
        TextView mHeaderTitleView = commentView.getmHeaderTitleViewQa();
        RelativeLayout mHeaderTitleViewLayout = commentView.getmHeaderTitleViewQaLayout();
        // The pixel size is multiplied by the user text scale. For example, 40 px at scale 1.25
        // gives 50 px.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.font20);
        float textScale = SettingManager.getInstance().getTextScale();
        mHeaderTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * textScale);
        mHeaderTitleView.setText(item.getTitle());
        mHeaderTitleViewLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Taps do nothing unless the context is the answer detail activity, which the else
                // branch casts it to.
                if (AnswerHeaderController.this.context != null && AnswerHeaderController.this.context instanceof AnswerDetailActivity) {
                    Properties info = new PropertiesSafeWrapper();
                    // The item field can be replaced between bind and tap, so each report field
                    // falls back to an empty string when it is null.
                    info.put("newsId", item == null ? "" : item.getId());
                    info.put("article_type", item == null ? "" : item.getArticletype());
                    info.put("reply_id", item == null ? "" : item.getAnswerDetailOrigId());
                    BossReporter.trackEventWithProps(context, "boss_detail_qa_answer_title_click", info);
                    // Items reached from h5 open a named route with either the related question id
                    // or the item id, passing the channel along; every other item closes the
                    // activity.
                    if (item != null && "h5".equals(item.getQa_jump_from())) {
                        if ("need_relate_question_id_to_qa_content".equals(AnswerHeaderController.this.item.getWhereFromToQaDetail())) {
                            Router.buildNamedRequest(context,item.getRelate_question_id(),"answer_title").withParam("com.tencent_news_detail_chlid",item.getChlid()).start();
                        } else {
                            Router.buildNamedRequest(context, item.getId(), "answer_title").withParam("com.tencent_news_detail_chlid",item.getChlid()).start();
                        }
                    } else {
                        ((AnswerDetailActivity) context).quitActivity();
                    }
                }
            }
        });
        // The default source is written onto the item itself when the source is empty.
        if (StringUtils.isEmpty(item.getSource())) {
            item.setSource("\u770b\u70b9\u5feb\u62a5");
        }
        DetailSubscribeBar subscribeBar = commentView.getSubscribeBar();
        if (subscribeBar != null) {
            // The bar is shown only for a news detail whose card has a non-empty real media id. A
            // missing detail, or a null card (which gives an empty id), hides it.
            SimpleNewsDetail newsDetail = pageHost.getNewsDetail();
            if (newsDetail != null) {
                subscribeBar.setVisibility(View.VISIBLE);
                // A null card gives an empty channel.
                String chlid = newsDetail.card == null ? "" : newsDetail.card.chlid;
                if (!StringUtils.isEmpty(newsDetail.card == null ? "" : newsDetail.card.getRealMediaId())) {
                    subscribeBar.bind(newsDetail.card, chlid);
                    subscribeBar.setVisibility(View.VISIBLE);
                } else {
                    subscribeBar.setVisibility(View.GONE);
                }
            } else {
                subscribeBar.setVisibility(View.GONE);
            }
        }
    }
}
