/*
 * Static helpers for partner cards in the feed list, covering two jobs. The first two methods
 * re-anchor a child view inside a ConstraintLayout: each clones the layout's current constraints,
 * replaces one vertical edge and the right edge, sets a right padding from a skin dimension, and
 * applies the set back. The two open methods turn a partner card into an Item and route it to a
 * web or mini-app detail page. After routing, each sends a "list_article" area report keyed by the
 * card's media id and list position.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.page.BossPageParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

public class PartnerCardUtils {

    /**
     * 使 textView 位于 anchorView 的左侧，并与 anchorView 底部对齐
     */
    public static void alignTitleRight(ConstraintLayout rootLayout, View textView, View anchorView) {
        // Cloning first keeps every other constraint in the layout; edits to the set only take
        // effect at applyTo, so that call must come last.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(rootLayout);
        // The top edge is cleared so the view is held vertically only by its bottom edge, which
        // the next lines tie to the anchor.
        cs.clear(textView.getId(), ConstraintSet.TOP);
        cs.connect(textView.getId(), ConstraintSet.RIGHT, anchorView.getId(), ConstraintSet.LEFT);
        cs.connect(textView.getId(), ConstraintSet.BOTTOM, anchorView.getId(), ConstraintSet.BOTTOM);
        // The padding is set on the view directly rather than through the ConstraintSet, so it
        // takes effect even before applyTo; the skin dimension is a float and is rounded to whole
        // pixels.
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), Math.round(SkinManager.getInstance().getDimen(R.dimen.pic_channel_title_right_margin)), textView.getPaddingBottom());
        cs.applyTo(rootLayout);
    }

    /**
     * 使 childView 的右侧贴紧 cardRootView 的右侧 并且处于 anchorView 的下方
     */
    public static void alignSecondaryRow(ConstraintLayout cardRootView, View childView, View anchorView) {
        ConstraintSet cs = new ConstraintSet();
        cs.clone(cardRootView);
        // The bottom constraint is dropped so the new top-to-anchor-bottom link alone decides the
        // vertical position.
        cs.clear(childView.getId(), ConstraintSet.BOTTOM);
        cs.connect(childView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        cs.connect(childView.getId(), ConstraintSet.TOP, anchorView.getId(), ConstraintSet.BOTTOM);
        // The margin is resolved as a pixel offset from the application resources and only acts on
        // the TOP connection made just above.
        cs.setMargin(childView.getId(), ConstraintSet.TOP, Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp7));
        childView.setPadding(childView.getPaddingLeft(), childView.getPaddingTop(), Math.round(SkinManager.getInstance().getDimen(R.dimen.cy_list_item_padding_left)), childView.getPaddingBottom());
        cs.applyTo(cardRootView);
    }

    /**
     * Opens the card's homepage in the external web detail route; card must be non-null, since its
     * getters are called without a check.
     */
    public static void openWebDetail(Context context, RssCatListItem card, int pos) {
        Item item = new Item();
        String title = StringUtils.safeString(card.getChlname());
        String desp = StringUtils.safeString(card.getDesc());
        String chlId = StringUtils.safeString(card.getChlid());
        // Unlike the text fields, homepage_url is copied as is, without safeString.
        item.url = card.homepage_url;
        item.bstract = desp;
        item.title = title;
        item.chlid = chlId;
        // The channel name is filled with the same value as the title.
        item.chlname = title;
        item.setShareImg(card.getIcon());
        item.card = card;
        Bundle bundle = new Bundle();
        // The whole Item travels as a Parcelable under this key in the extras bundle.
        bundle.putParcelable("com.tencent.reading.detail", item);
        Router.buildRequestFromString(context, "/detail/web/item/external")
                .putExtras(bundle)
                .putString("boss_ref_area", "partner_portrait")
                .open();
        // The report runs after open() and uses the same area, element and params as the mini-app
        // path.
        ElementAreaReport.create()
                .setAction(BossCommonParams.commonParams())
                .setArea("list_article")
                .setElement(BossCommentParams.media(card.getRealMediaId(), "", String.valueOf(pos)))
                .withParam("show_media", card.show_media)
                .withParam("card_type", card.cardType)
                .send();
    }

    /**
     * Same Item build as openWebDetail, but it routes to the mini-app page with an animation and a
     * referring page id, and it sets item.id from the card's wxpkg name.
     */
    public static void openMiniAppDetail(Context context, RssCatListItem card, int pos) {
        Item item = new Item();
        if (card != null && card.wxpkg != null) {
            // The id is filled only when the card carries a wxpkg; otherwise the new Item keeps
            // its default id.
            item.id = card.wxpkg.name;
        }
        String title = StringUtils.safeString(card.getChlname());
        String desp = StringUtils.safeString(card.getDesc());
        String chlId = StringUtils.safeString(card.getChlid());
        item.url = card.homepage_url;
        item.bstract = desp;
        item.title = title;
        item.chlid = chlId;
        item.chlname = title;
        item.setShareImg(card.getIcon());
        item.card = card;
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.detail", item);
        // The enter animation slides the page in, while R.anim.none leaves the exiting page
        // unanimated.
        Router.buildRequestFromString(context, "/detail/miniapp")
                .withAnim(R.anim.new_stack_down_in, R.anim.none)
                .putString("boss_ref_page_id", BossPageParams.pageId)
                .putString("boss_ref_area", "partner_portrait")
                .putExtras(bundle)
                .open();
        ElementAreaReport.create()
                .setAction(BossCommonParams.commonParams())
                .setArea("list_article")
                .setElement(BossCommentParams.media(card.getRealMediaId(), "", String.valueOf(pos)))
                .withParam("show_media", card.show_media)
                .withParam("card_type", card.cardType)
                .send();
    }
}
