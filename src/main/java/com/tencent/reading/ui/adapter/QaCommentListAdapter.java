/*
 * Adapts the shared comment list for a Q&A detail page, where only cell class 1 gets a view, a
 * CommonAnswerGroup. Profile and media-center navigation carry the qa_detail source and tab 105.
 * Reply counts are updated in place by looking up a comment wrapper by id, and then the whole list
 * is redrawn.
 */
package com.tencent.reading.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.module.comment.CommentActions;
import com.tencent.reading.module.comment.CommentListAdapter;
import com.tencent.reading.module.comment.item.CommentItem;
import com.tencent.reading.module.comment.item.CommonAnswerGroup;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.thinker.bizservice.router.Router;

public class QaCommentListAdapter extends CommentListAdapter {
    public QaCommentListAdapter(Context context, RecyclerView listView, CommentViewPool commentViewPool, int listType) {
        super(context, listView, commentViewPool, listType);
    }

    @Override
    public CommentItem createCellView(int cellclass) {
        CommentItem cell = null;
        // Any other cell class gives null, and so does a failed construction, because the
        // exception is only printed.
        if (cellclass == 1) {
            try {
                cell = new CommonAnswerGroup(this.context, listType, cellclass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cell == null) {
            return cell;
        }
        try {
            // The cell is bound once with null data when it is created. If that fails, the error
            // is printed and the unbound cell is still returned.
            cell.bindView(null);
            return cell;
        } catch (Exception e2) {
            e2.printStackTrace();
            return cell;
        }
    }

    public void updateReplyCount(String cmtId, long count) {
        CommentWrapperImpl wrapper = findWrapperById(cmtId);
        if (!(wrapper == null || wrapper.getLast1Comment() == null)) {
            // The count is stored as a string on the wrapper's last comment, and the list is
            // redrawn even when no wrapper matches.
            wrapper.getLast1Comment().setReply_num(String.valueOf(count));
        }
        notifyDataSetChanged();
    }

    protected CommentWrapperImpl findWrapperById(String cmtId) {
        if (this.items != null) {
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                CommentWrapperImpl wrapper = this.items.get(i);
                // A linear scan returns the first wrapper whose non-null id equals cmtId. Null
                // items or no match give null.
                if (!(wrapper == null || wrapper.getId() == null || !wrapper.getId().equals(cmtId))) {
                    return wrapper;
                }
            }
        }
        return null;
    }

    @Override
    protected void openCommentDetail(Comment mComment) {
        // A comment without an article id takes the id of the item this list belongs to, when one
        // is set.
        if (getItem() != null && TextUtils.isEmpty(mComment.getArticleID())) {
            mComment.setArticleID(getItem().getId());
        }
        CommentActions.openUserProfileWithSource(mComment, context, "qa_detail", 105);
    }

    @Override
    protected void openMediaCenter(Comment mComment, RssCatListItem mediaItem) {
        Bundle bundle = new Bundle();
        // These are reporting extras for the target page: the ref area and an element info built
        // from the comment, passed under boss_bundle.
        bundle.putString("boss_ref_area", "comment");
        bundle.putParcelable("boss_ref_element", ElementInfoBuilder.buildCommentElementInfo(mComment, ""));

        Router.buildRequestFromString(this.context, "/detail/media").put("RSS_MEDIA_ITEM", (Parcelable) mediaItem).put("RSS_MEDIA_OPEN_FROM", "qa_detail").put("rss_media_located_tab", 105).put("boss_bundle", bundle).start();
    }

    @Override
    protected void collectImageUrls(Comment comment) {
        if (comment != null) {
            // Both lists are cleared and then filled in step, so an index in one matches the same
            // picture in the other. A null comment leaves them untouched, and null picture entries
            // are skipped.
            this.imageUrls.clear();
            this.origImageUrls.clear();
            if (comment.isHasPic()) {
                for (RoseDataAttachmentImageInfo imagePojo : comment.getPic()) {
                    if (imagePojo != null) {
                        this.imageUrls.add(imagePojo.getUrl());
                        this.origImageUrls.add(imagePojo.getOrigUrl());
                    }
                }
            }
        }
    }
}
