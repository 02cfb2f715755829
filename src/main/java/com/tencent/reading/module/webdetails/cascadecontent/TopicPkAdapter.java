/*
 * Shows one topic PK card for the current item with up to two featured comments, and keeps those
 * comments in step with comment sends and deletes. setData pulls the PK data from the item, and
 * the card appears only while that data is non-null. The adapter listens to the CommentManager
 * singleton only while its card view is attached to a window, and canCallback limits events to the
 * item's comment id. Clicks on the card or on its topic link open the item's detail page with the
 * stored channel id.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.module.comment.wrapper.builder.CommentBaseBuilder;
import com.tencent.reading.module.comment.layout.PkCommentLayoutBuilder;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.rss.util.ItemTypes;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicPkAdapter extends BaseRecyclerAdapter<TopicPkViewHolder, TopicPkInfo> implements CommentManager.CommentListener {
    private String chlid;
    private Context context;
    private Item item;
    private TopicPkInfo.TopicPkData topicPkData;
    private CommentViewPool viewPool;
    /**
     * Registers the adapter for comment events while the card is attached and removes it on
     * detach, so a detached card receives none.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            CommentManager.getInstance().addListener(TopicPkAdapter.this);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            CommentManager.getInstance().removeListener(TopicPkAdapter.this);
        }
    };

    public TopicPkAdapter(Context context, CommentViewPool viewPool) {
        this.context = context;
        this.viewPool = viewPool;
    }

    @Override
    public void onBindItemViewHolder(TopicPkViewHolder topicPkViewHolder, int i) {
        // Binding only happens when getItemCount is 1, that is, when setData produced non-null
        // topic data.
        topicPkViewHolder.topicPkView.setData(this.topicPkData, this.item);
        TopicPkInfo.TopicPkData topicPkData = this.topicPkData;
        // The first and second comment views show when the result list has at least one or two
        // entries; a missing one is hidden with GONE.
        if (topicPkData.result != null && topicPkData.result.size() > 0) {
            topicPkViewHolder.firstCommentView.setVisibility(View.VISIBLE);
            topicPkViewHolder.firstCommentView.bind(this.topicPkData.result.get(0), this.item);
        } else {
            topicPkViewHolder.firstCommentView.setVisibility(View.GONE);
        }
        TopicPkInfo.TopicPkData topicPkData2 = this.topicPkData;
        if (topicPkData2.result != null && topicPkData2.result.size() > 1) {
            topicPkViewHolder.secondCommentView.setVisibility(View.VISIBLE);
            topicPkViewHolder.secondCommentView.bind(this.topicPkData.result.get(1), this.item);
        } else {
            topicPkViewHolder.secondCommentView.setVisibility(View.GONE);
        }
        // Removing before adding keeps a single registration of the listener when the same view is
        // bound again.
        topicPkViewHolder.itemView.removeOnAttachStateChangeListener(this.attachListener);
        topicPkViewHolder.itemView.addOnAttachStateChangeListener(this.attachListener);
        // The whole card and the go-to-topic area both open the same detail page.
        topicPkViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicPkAdapter.this.openDetail(TopicPkAdapter.this.item, TopicPkAdapter.this.context);
            }
        });
        topicPkViewHolder.goToTopicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicPkAdapter.this.openDetail(TopicPkAdapter.this.item, TopicPkAdapter.this.context);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.topic_pk_layout, viewGroup, false);
        TopicPkViewHolder topicPkViewHolder = new TopicPkViewHolder(inflate);
        topicPkViewHolder.setViewType(i);
        // The view's tag holds its holder, so code that has only the view can reach it.
        inflate.setTag(topicPkViewHolder);
        return topicPkViewHolder;
    }

    @Override
    public int getItemViewTypeAt(int i) {
        return 0;
    }

    @Override
    public void onItemRangeChanged(int i, int i2) {
    }

    public CommentViewPool getViewPool() {
        return this.viewPool;
    }

    @Override
    public int getItemCount() {
        // At most one row, the PK card.
        return this.topicPkData != null ? 1 : 0;
    }

    /**
     * Replaces the item and recomputes the PK data from it; the card disappears if the item yields
     * none.
     */
    public void setData(Item item, String str) {
        this.item = item;
        this.topicPkData = ItemTypes.getTopicPkData(item);
        this.chlid = str;
    }

    /**
     * Drops the card but leaves the item and channel id in place.
     */
    public void clearData() {
        this.topicPkData = null;
    }

    /**
     * Only events for the current item's comment id reach this adapter; with no item, none do.
     */
    @Override
    public boolean canCallback(String str) {
        Item item = this.item;
        return item != null && item.getCommentid().equals(str);
    }

    /**
     * Acts only when the flag is true and exactly one comment array is given. The array is wrapped
     * in a list, laid out by the PK builder and turned into wrappers. The first wrapper replaces
     * the first shown comment, or becomes the whole list when none was shown. The PK data is
     * fetched again from the item instead of being taken from the stored field.
     */
    @Override
    public void onSend(Comment[] commentArr, boolean z) {
        if (z && commentArr != null && commentArr.length == 1) {
            Item item = this.item;
            if (item == null || item.pkInfo == null) {
                return;
            }
            TopicPkInfo.TopicPkData topicPkData = ItemTypes.getTopicPkData(this.item);
            if (topicPkData == null) {
                return;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add(commentArr);
            PkCommentLayoutBuilder.getInstance().prepare(arrayList, this.context);
            List process = CommentBaseBuilder.getInstance().process(arrayList);
            // The sent comment takes the place of the first shown comment
            List<?> list = topicPkData.result;
            if (list != null && list.size() > 0) {
                topicPkData.result.remove(0);
                ((List) topicPkData.result).add(0, process.get(0));
            } else {
                topicPkData.result = process;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onSendSuccess(String str, String str2) {
    }

    /**
     * With the flag set and a reply id given, removes the first wrapper whose latest comment has
     * that reply id and stops there; the list is refreshed even when no entry matched.
     */
    @Override
    public void onDelete(String str, String str2, boolean z) {
        if (!z || str == null) {
            return;
        }
        Item item = this.item;
        if (item == null || item.pkInfo == null) {
            return;
        }
        TopicPkInfo.TopicPkData topicPkData = ItemTypes.getTopicPkData(this.item);
        if (topicPkData == null) {
            return;
        }
        if (topicPkData.result != null) {
            Iterator<CommentWrapperImpl> it = topicPkData.result.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CommentWrapperImpl next = it.next();
                if (next != null && next.getLast1Comment() != null && next.getLast1Comment().getReplyId().equals(str)) {
                    it.remove();
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onUpComment(String str, String str2) {
    }

    /**
     * Opens the item's detail page through the router, passing the stored channel id, a click
     * source, a value from AppConstants and the special-page flag.
     */
    public void openDetail(Item item, Context context) {
        Router.buildItemRequest(context, ItemDetailModelMapper.map(item)).withParam("com.tencent_news_detail_chlid", this.chlid)
                .withParam("click_from_pos", "zhuan")
                .withParam("com.tencent.reading.newsdetail", AppConstants.lastValue)
                .withParam("is_special", true).go();
    }
}
