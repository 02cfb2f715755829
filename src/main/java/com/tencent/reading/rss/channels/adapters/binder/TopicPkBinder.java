/*
 * Binds a topic PK row: the vote widget, up to two featured comments and a link to the topic's
 * detail page, all read from the item's PK data. While its view is attached to a window, the
 * binder also listens to comment send and delete events through CommentManager. It edits the bound
 * item's PK comment list in place and then refreshes the whole adapter. currentItem is the state
 * shared between bindItem and those callbacks, and canCallback limits the callbacks to the bound
 * item's comment id.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.module.comment.wrapper.builder.CommentBaseBuilder;
import com.tencent.reading.module.comment.layout.PkCommentLayoutBuilder;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.webdetails.cascadecontent.TopicPkViewHolder;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 议题PK竞赛模块
 *
 */
public class TopicPkBinder extends BaseChannelListItemBinder implements CommentManager.CommentListener {

    // viewholder
    private TopicPkViewHolder holder;

    // 当前的item
    private Item currentItem;

    // whether the attach listener is already on the row's view
    private boolean attachListenerAdded;

    public TopicPkBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        holder = new TopicPkViewHolder(itemView);
        // The holder's divider becomes marginView, so updateBottomView acts on it.
        marginView = holder.divider;
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 109;
    }

    @Override
    public int getLayoutId() {
        return R.layout.topic_pk_layout;
    }

    @Override
    public void bindItem(final Item item, int position) {
        super.bindItem(item, position);

        // 底部分割线
        currentItem = item;
        updateBottomView(item.isRssHead(), item.isRssSecond());

        final TopicPkInfo.TopicPkData pkData = ItemTypes.getTopicPkData(item);
        // Returns before the report and before any holder view is touched.
        if (pkData == null) {
            return;
        }

        // BOSS 上报
        AreaElementReport.create()
                .setArea("list_article")
                .withParams(BossCommentParams.pkParams(pkData.my_opinion == 0 ? "0" : "1",
                        (pkData.result != null && pkData.result.size() > 0) ? "1" : "0",
                        pkData.number_participants + ""))
                .send();


        // 绑定pk模块
        // 未登录处理
        if (!AccountManager.isLogin()) {
            // The report above has already used my_opinion; this reset changes the PK data object
            // itself, so the widget shows a logged-out user as not having voted.
            pkData.my_opinion = 0;
        }
        // Falls back to the item id when the PK data has no id of its own.
        if (StringUtils.isEmpty(pkData.id)) {
            pkData.id = item.getId();
        }
        holder.topicPkView.setData(pkData, item);

        // 绑定评价模块
        if (pkData.result != null && pkData.result.size() > 0) {
            // Index 0 is shown only when there is at least one comment, and index 1 below only
            // when there are at least two. Example: size 1 shows the first view and hides the
            // divider and the second view.
            holder.firstCommentView.setVisibility(View.VISIBLE);
            holder.firstCommentView.bind(pkData.result.get(0), item);
        } else {
            holder.firstCommentView.setVisibility(View.GONE);
        }

        // 绑定第二条评论model
        if (pkData.result != null && pkData.result.size() > 1) {
            holder.secondCommentView.setVisibility(View.VISIBLE);

            holder.middleDivider.setVisibility(View.VISIBLE);
            holder.secondCommentView.bind(pkData.result.get(1), item);
        } else {
            holder.middleDivider.setVisibility(View.GONE);
            holder.secondCommentView.setVisibility(View.GONE);
        }

        // 注册点赞、发送评论更新model中的信息
        if (!attachListenerAdded) {
            // The flag makes sure the attach listener is added only once to this binder's row,
            // even though bindItem runs for every item. Registration then follows attach and
            // detach, so the comment callbacks arrive only while the row is on screen.
            attachListenerAdded = true;
            holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    CommentManager.getInstance().addListener(TopicPkBinder.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    CommentManager.getInstance().removeListener(TopicPkBinder.this);
                }
            });
        }

        // 点击去话题事件
        holder.goToTopicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BOSS
                ElementAreaReport.create().setArea("topic_pk")
                        .setAction(BossCommonParams.commonParams())
                        .withParams(BossCommentParams.commentIntroParams("topic_comment_intro", item.getId()))
                        .withParam("pk_state", pkData.my_opinion == 0 ? "0" : "1")
                        .withParam("comment", (pkData.result != null && pkData.result.size() > 0) ? "1" : "0")
                        .withParam("voted_num", pkData.number_participants + "").send();

                // The click report is always sent, but navigation needs an adapter. The same
                // pk_state, comment and voted_num values are also stored on the item as extra info
                // for the detail page.
                if (getChannelAdapter() != null) {
                    item.boss_ref_area = "list_article";
                    item.boss_ref_element = ElementInfoBuilder.buildElementInfo(item);
                    item.putExtraInfo("pk_state", pkData.my_opinion == 0 ? "0" : "1");
                    item.putExtraInfo("comment", (pkData.result != null && pkData.result.size() > 0) ? "1" : "0");
                    item.putExtraInfo("voted_num", pkData.number_participants + "");
                    // Opens the item's detail page as a special with the comment section open,
                    // passing the channel's server id.
                    Router.buildItemRequest(context, ItemDetailModelMapper.map(item))
                            .withParam("com.tencent_news_detail_chlid", getChannelServerId())
                            .withParam("click_from_pos", "zhuan")
                            .withParam("com.tencent.reading.newsdetail", AppConstants.lastValue)
                            .withParam("is_special", true)
                            .withParam("ifOpenComment", true)
                            .open();
                }
            }
        });
    }

    //////////////////////////////////////////////// 评论事件 ///////////////////////////
    @Override
    public void onSend(Comment[] comments, boolean success) {
        // Only acts on a successful send of exactly one comment for a bound item that has pkInfo.
        if (!success || comments == null || comments.length != 1 || currentItem == null || currentItem.pkInfo == null) {
            return;
        }

        // 更新UI，新发表的评论放在首位
        TopicPkInfo.TopicPkData pkData = ItemTypes.getTopicPkData(currentItem);
        if (pkData == null) {
            return;
        }
        // The list holds the whole Comment array as a single element. prepare and process both
        // take this list, and element 0 of the processed result wraps the new comment.
        List newData = new ArrayList<>();
        newData.add(comments);

        PkCommentLayoutBuilder.getInstance().prepare(newData, context);
        List<CommentWrapperImpl> processComments = CommentBaseBuilder.getInstance().process(newData);

        // The list size is kept the same. Example: [A,B] drops B and then inserts the new comment
        // N at the front, giving [N,A]. A null or empty list is replaced by the processed list
        // instead.
        if (pkData.result != null && pkData.result.size() > 0) {
            // 删除最后一条评论
            pkData.result.remove(pkData.result.size() - 1);
            // 然后将刚刚发表的评论放至model的开始
            pkData.result.add(0, processComments.get(0));

        } else {
            pkData.result = processComments;
        }

        // Refreshes the whole adapter rather than only this row.
        getChannelAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDelete(String s, String s1, boolean success) {
        // s is the reply id to remove, and s1 is not used.
        if (!success || s == null || currentItem == null || currentItem.pkInfo == null) {
            return;
        }
        // 更新UI，
        TopicPkInfo.TopicPkData pkData = ItemTypes.getTopicPkData(currentItem);
        if (pkData == null) {
            return;
        }
        if (pkData.result != null) {
            for (Iterator<CommentWrapperImpl> it = pkData.result.iterator(); it.hasNext(); ) {
                CommentWrapperImpl comment = it.next();
                // Removes only the first comment whose last reply has a matching id.
                if (comment != null && comment.getLast1Comment() != null && comment.getLast1Comment().getReplyId().equals(s)) {
                    it.remove();
                    break;
                }
            }
        }
        getChannelAdapter().notifyDataSetChanged();
    }

    /**
     * Intentionally empty; the list is updated in onSend instead.
     */
    @Override
    public void onSendSuccess(String s, String s1) {

    }

    @Override
    public boolean canCallback(String s) {
        // Callbacks are accepted only for the comment id of the item bound last.
        return this.currentItem != null && this.currentItem.getCommentid().equals(s);
    }

    @Override
    public void onUpComment(String s, String s1) {

    }
}
