/*
 * Shows a comment or answer as a standalone article when the item's article type is "334". The
 * page is filled either from a detail built locally out of the comment passed in the args or, once
 * the QA detail presenter has loaded its own comment, from that comment. The created presenter is
 * always a QaDetailPresenter, and both getComment and getCurrentComment rely on that when they
 * cast it. buildDetail records the built detail in cachedDetail, and getCurrentComment clears it
 * as soon as the presenter holds a loaded comment.
 */
package com.tencent.reading.module.webdetails.presenter.news;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.SimpleNewsDetailContent;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.reading.module.webdetails.presenter.DetailPresenter;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;

public class CommentArticlePresenter extends NewsArticlePresenter {
    /**
     * Detail last produced by buildDetail; set back to null by getCurrentComment once the
     * presenter has a comment of its own.
     */
    private SimpleNewsDetail cachedDetail;

    public CommentArticlePresenter(DetailArgs detailArgs, EventBus eventBus) {
        super(detailArgs, eventBus);
    }

    @Override
    protected DetailPresenter createPresenter() {
        return new QaDetailPresenter();
    }

    public SimpleNewsDetail getCachedDetail() {
        return this.cachedDetail;
    }

    @Override
    protected boolean handleArticleType() {
        // False means this presenter did not handle the item: wrong article type, no detail
        // presenter, or no comment from either source.
        if (this.item == null || !"334".equals(this.item.getArticletype()) || this.detailPresenter == null || getCurrentComment() == null) {
            return false;
        }
        // No loaded comment yet means the comment came from the args, so a detail is built from it
        // locally instead of waiting for the answer request.
        if (getComment() == null) {
            showCommentDetail(buildDetail(getCurrentComment()), getCurrentComment());
        } else {
            showComment(getCurrentComment());
        }
        return true;
    }

    public Comment getComment() {
        if (this.detailPresenter != null) {
            return ((QaDetailPresenter) this.detailPresenter).getComment();
        }
        return null;
    }

    // Prefers the comment loaded by the presenter, falling back to the one passed in the args
    public Comment getCurrentComment() {
        Comment comment = null;
        // Without a detail presenter this returns null even if the args carry a comment.
        if (this.detailPresenter != null) {
            comment = ((QaDetailPresenter) this.detailPresenter).getComment();
            if (comment != null) {
                this.cachedDetail = null;
            }
            if (comment == null && this.detailArgs != null) {
                comment = this.detailArgs.getComment();
            }
        }
        return comment;
    }

    public SimpleNewsDetail buildDetail(Comment comment) {
        SimpleNewsDetail simpleNewsDetail = new SimpleNewsDetail();
        simpleNewsDetail.content = new SimpleNewsDetailContent();
        simpleNewsDetail.content.text = comment.getReplyContent();
        ArrayList<RoseDataAttachmentImageInfo> pic = comment.getPic();
        // Each picture becomes an Image keyed by its index, so a comment with two pictures fills
        // IMG_0 and IMG_1.
        for (int i = 0; i < pic.size(); i++) {
            Image image = new Image();
            image.width = pic.get(i).getWidth();
            image.height = pic.get(i).getHeight();
            image.origUrl = pic.get(i).getOrigUrl();
            image.url = pic.get(i).getUrl();
            simpleNewsDetail.attr.put("IMG_" + i, image);
        }
        simpleNewsDetail.card = new RssCatListItem();
        simpleNewsDetail.card.setIcon(comment.getHeadUrl());
        simpleNewsDetail.card.setUin(comment.getUin());
        simpleNewsDetail.card.setCoral_uid(comment.getCoral_uid());
        simpleNewsDetail.card.setOpenid(comment.getOpenid());
        simpleNewsDetail.card.setChlname(comment.getNick());
        simpleNewsDetail.card.setChlid(comment.getMediaID());
        // Concatenating with an empty string turns the numeric VIP type into text, e.g. 2 becomes
        // "2".
        simpleNewsDetail.card.setVip_type("" + comment.getVip_type());
        simpleNewsDetail.card.setDesc(comment.getVip_desc());
        this.cachedDetail = simpleNewsDetail;
        return simpleNewsDetail;
    }
}
