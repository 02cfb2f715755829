/*
 * Builds and sends analytics reports for feed items in this channel style. setPageInfo first
 * stores an item source, a page type and extra page parameters on the item through ItemFields.
 * Each report method later reads these back, using getItemSource as the report area and
 * buildPageParams as the shared parameter set. Every report method returns without sending when
 * the item is null. Otherwise it chains an ElementAreaReport or AreaElementReport builder with
 * area, an optional action, element and parameters, then calls send(). The class is an eagerly
 * created singleton with no mutable state.
 */
package com.tencent.reading.rss.channels.weibostyle.report;

import android.text.TextUtils;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibostyle.ItemFields;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * itemreport 辅助工具类
 */
public class ItemReporter {
    /**
     * Created when the class loads; the class keeps no mutable state, so this one instance is
     * shared by all callers.
     */
    private static final ItemReporter INSTANCE = new ItemReporter();

    private ItemReporter() {
    }

    public static ItemReporter getInstance() {
        return INSTANCE;
    }

    /**
     * 页面入口
     *
     * @param item
     * @param itemSource
     * @param pageType
     * @param pageParams
     */
    public void setPageInfo(Item item, String itemSource, String pageType, HashMap<String, String> pageParams){
        // The values are written onto the item itself, so they travel with it and are read back by
        // getItemSource and buildPageParams when a report is built; call this before the report
        // methods so they carry this page's source and type.
        ItemFields.setItemSource(item,itemSource);
        ItemFields.putField(item,"zhuanti_page_type",pageType);
        ItemFields.putFields(item,pageParams);
    }

    /**
     * 页面参数透传变量
     *
     * @param item
     * @return
     */
    public HashMap<String, String> buildPageParams(Item item) {
        // Starts from the ref_style/ref_small_part pair, then adds the page type stored by
        // setPageInfo and the item's picture show type; these two keys are put even when their
        // values are null or empty.
        HashMap<String, String> map = getRefParams(item);
        map.put("zhuanti_page_type",ItemFields.getField(item,"zhuanti_page_type"));
        map.put("pic_type", item.getPicShowType());
        DisplayUtils.initScreenMetrics();

        return map;
    }

    /**
     * 页面透传参数
     *
     * @param item
     * @return
     */
    public HashMap<String, String> getRefParams(Item item) {
        HashMap<String, String> map = new HashMap<>();
        if (null == item) {
            return map;
        }

        // "-1" is the fallback when the item has no such parameter, and the checks below also
        // treat it as absent, so a key is added only when a real value exists. Example: ref_style
        // "3" and no ref_small_part gives {ref_style=3}.
        String ref_style = com.tencent.reading.hotspot.feeds.FeedsUtils.getParam(item, "ref_style", "-1");
        String ref_small_part = com.tencent.reading.hotspot.feeds.FeedsUtils.getParam(item, "ref_small_part", "-1");

        if (!TextUtils.equals(ref_style, "-1")) {
            map.put("ref_style", ref_style);
        }

        if (!TextUtils.equals(ref_small_part, "-1")) {
            map.put("ref_small_part", ref_small_part);
        }
        return map;
    }

    /**
     * 占坑聚合透传
     *
     * @param item
     * @return
     */
    public HashMap<String, String> getStyleParams(Item item) {
        HashMap<String, String> map = new HashMap<>();
        if (null == item) {
            return map;
        }

        // Reads the item's own style and small_part parameters but stores them under the ref_ key
        // names, so the result has the same keys as the getRefParams output; "-1" again means
        // absent.
        String ref_style = com.tencent.reading.hotspot.feeds.FeedsUtils.getParam(item, "style", "-1");
        String ref_small_part = com.tencent.reading.hotspot.feeds.FeedsUtils.getParam(item, "small_part", "-1");

        if (!TextUtils.equals(ref_style, "-1")) {
            map.put("ref_style", ref_style);
        }

        if (!TextUtils.equals(ref_small_part, "-1")) {
            map.put("ref_small_part", ref_small_part);
        }

        return map;

    }

    /**
     * area 上报
     *
     * @param item
     * @return
     */
    public String getItemSource(Item item) {
        // Returns an empty string rather than null for a missing item, so the result can be set
        // directly as the report area.
        if (null == item) {
            return "";
        }

        return ItemFields.getItemSource(item);
    }

    public void reportPhotoClick(Item item, ArrayList<GalleryPhotoPositon> photos, int index) {
        if (null == item){
            return;
        }
        // The element carries the photo count and the clicked index as strings; for 5 photos
        // clicked at index 2 this gives turnNum "5" and page "2".
        String turnNum = String.valueOf(CollectionUtils.size(photos));
        String page = String.valueOf(index);
        ElementAreaReport.create().setArea(ItemReporter.getInstance().getItemSource(item))
                .setAction(BossCommonParams.click())
                .setElement(BossCommentParams.photoPage(turnNum, page))
                .withParams(ItemReporter.getInstance().buildPageParams(item))
                .send();
    }

    public void reportItemClick(Item item){
        if (null == item){
            return;
        }
        // Sent with no action set, unlike the ElementAreaReport calls; reportItemExpose differs
        // from this only by the extra "1" passed to buildElementInfo.
        AreaElementReport.create().setArea(ItemReporter.getInstance().getItemSource(item))
                .setElement(ElementInfoBuilder.buildElementInfo(item))
                .withParams(ItemReporter.getInstance().buildPageParams(item))
                .send();
    }

    public void reportItemExpose(Item item){
        if (null == item){
            return;
        }
        AreaElementReport.create().setArea(ItemReporter.getInstance().getItemSource(item))
                .setElement(ElementInfoBuilder.buildElementInfo(item, "1"))
                .withParams(ItemReporter.getInstance().buildPageParams(item))
                .send();
    }

    /**
     * 对应的
     * action 是 点击“查看全文“
     * @param item
     */
    public void reportItemAction(Item item){
        if (null == item){
            return;
        }
        // Same area, element and parameters as reportItemClick, with the view-full-text action
        // added.
        ElementAreaReport.create().setArea(ItemReporter.getInstance().getItemSource(item))
                .setAction(BossCommonParams.viewFullText())
                .setElement(ElementInfoBuilder.buildElementInfo(item))
                .withParams(ItemReporter.getInstance().buildPageParams(item))
                .send();
    }

    /**
     * 评论上报
     *
     * @param item
     */
    public void reportArticleComment(Item item){
        if (null == item){
            return;
        }
        // The element holds the article id and comment id with its other three fields empty, and
        // the article id is also sent as a separate article_id parameter.
        ElementAreaReport.create().setArea(ItemReporter.getInstance().getItemSource(item))
                .setAction(BossCommonParams.comment())
                .setElement(BossCommentParams.comment(item.getId(), "", item.getCommentid(), "", ""))
                .withParam("article_id", item.getId())
                .withParams(ItemReporter.getInstance().buildPageParams(item))
                .send();
    }

    /**
     * 文章里面的名称
     *
     * @param item
     */
    public void reportSubscribe(Item item){
        if (null == item){
            return;
        }

        String action;
        // The action reflects the current subscribe state: "2" when already subscribed, "1" when
        // not. The element is the media id read from item.card.
        if (item.isSubscribe()) {
            action = "2";
        } else {
            action = "1";
        }

        ElementAreaReport.create().setArea(ItemReporter.getInstance().getItemSource(item))
                .setAction(BossCommonParams.subscribe(action))
                .setElement(BossCommentParams.media(item.card.getRealMediaId(),
                        "", ""))
                .withParam("article_id", item != null ? item.getId() : "")
                .withParams(ItemReporter.getInstance().buildPageParams(item))
                .send();
    }

    public void reportFavorite(Item item){
        if (null == item){
            return;
        }

        // Favorite state comes from the stored interest value, not from the item; only a stored
        // value of 1 counts as favorited and gives action "2", and any other value gives "1".
        boolean hasFavorited = InterestReportPrefs.getInterest(item.getId())
                == 1 ? true : false;

        String action = "2";
        if (!hasFavorited) {
            action = "1";
        }

        ElementAreaReport.create().setArea(ItemReporter.getInstance().getItemSource(item))
                .setAction(BossCommonParams.favorite(action))
                .setElement(ElementInfoBuilder.buildElementInfo(item))
                .withParams(ItemReporter.getInstance().buildPageParams(item))
                .send();
    }

    public void reportShare(Item item){
        if (null == item){
            return;
        }

        // Uses the generic click action with the item element, so the element is the only thing
        // that sets this apart from other click reports.
        ElementAreaReport.create().setArea(ItemReporter.getInstance().getItemSource(item))
                .setAction(BossCommonParams.click())
                .setElement(ElementInfoBuilder.buildElementInfo(item))
                .withParams(ItemReporter.getInstance().buildPageParams(item))
                .send();
    }
}
