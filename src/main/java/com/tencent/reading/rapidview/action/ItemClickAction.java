/*
 * Handles a click on a list article. It picks the item to open and sends a "list_article" click
 * report carrying style, position and template id. It then opens the detail page, using the
 * article-type opener when "article_type" is set. When "item_key" names another binder variable
 * that holds an Item, the reported and opened item can differ from the row item "p-item_info". The
 * template id and the derived style, however, always come from the row item.
 */
package com.tencent.reading.rapidview.action;

import android.text.TextUtils;

import com.tencent.rapidview.action.ActionFactory;
import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.data.RapidDataBinder;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rapidview.lua.LuaBridgeJump;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.special.RssSpecialListActivity;

import java.util.Map;

import org.w3c.dom.Element;

public class ItemClickAction extends BaseAction {
    public ItemClickAction(Element node, Map<String, String> attrs) {
        super(node, attrs);
    }

    @Override
    public boolean run() {
        RapidDataBinder dataBinder = getBinder();
        if (dataBinder == null) {
            return false;
        }
        // Null when neither the "item_key" variable nor the row's "p-item_info" holds an Item.
        Item item = getItemData();
        if (item == null) {
            LogUploader.error("kbCommonJumpAction", "getItemData return null");
            return false;
        }
        String itemStyle = getVar("item_style", new Var("")).getString();
        String itemPos = getVar("item_pos", new Var("")).getString();
        String articleType = getVar("article_type", new Var("")).getString();
        String channelId = dataBinder.lookupVar("p-channel_id").getString();
        int pos = dataBinder.lookupVar("p-position").getInt();
        // An explicit "item_pos" attribute wins; otherwise the row position is reported as text,
        // so position 3 becomes "3".
        if (TextUtils.isEmpty(itemPos)) {
            itemPos = String.valueOf(pos);
        }
        Item curItem = (Item) dataBinder.lookupVar("p-item_info").getObject();
        // A style is derived only when "item_style" is not given and the row item passes
        // ChannelItemTypes.isZhuantiList.
        if (TextUtils.isEmpty(itemStyle) && ChannelItemTypes.isZhuantiList(curItem)) {
            itemStyle = RssSpecialListActivity.getZhuantiReportStyle(curItem);
        }
        ElementAreaReport.create().setArea("list_article").setAction(BossCommonParams.createWithDefaults()).setElement(ElementInfoBuilder.buildElementInfo(item)).withParam("style", itemStyle).withParam("pos", itemPos).withParam("tpl_id", RadUtils.getTemplateId(curItem)).send();
        // Both branches hand the same item, channel id and row position to the detail page; only
        // the opener differs.
        if (TextUtils.isEmpty(articleType)) {
            LuaBridgeJump.openDetailPage(getContext(), item, channelId, pos, null);
        } else {
            LuaBridgeJump.openDetailPageByArticleType(getContext(), articleType, item, channelId, pos, null);
        }
        return true;
    }

    /**
     * Chooses the Item to act on: the binder variable named by "item_key" if it holds an Item,
     * otherwise the row's "p-item_info". An empty key or a non-Item value falls back silently.
     */
    private Item getItemData() {
        RapidDataBinder dataBinder = getBinder();
        if (dataBinder == null) {
            return null;
        }
        String itemKey = getVar("item_key", new Var("")).getString();
        if (TextUtils.isEmpty(itemKey)) {
            return (Item) dataBinder.lookupVar("p-item_info").getObject();
        }
        Object obj = dataBinder.lookupVar(itemKey).getObject();
        if (!(obj instanceof Item)) {
            return (Item) dataBinder.lookupVar("p-item_info").getObject();
        }
        return (Item) obj;
    }

    /**
     * Same attribute lookup as in the other actions: an empty key or an absent entry returns
     * defaultValue.
     */
    private Var getVar(String key, Var defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Var var = this.varMap.get(key);
        return var != null ? var : defaultValue;
    }

    public static class Factory implements ActionFactory.ActionCreator {
        @Override
        public BaseAction create(Element element, Map<String, String> map) {
            return new ItemClickAction(element, map);
        }
    }
}
