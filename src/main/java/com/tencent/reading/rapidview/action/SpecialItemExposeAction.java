/*
 * Sends exposure reports for sub-items of a row item. "item_indexes" holds comma-separated indexes
 * into the row item's special list. Each valid index yields one area report in the "item_area"
 * area, carrying that index as "pos", the style, and the row's card id as "tpl_id". Every
 * exception is swallowed, and the action returns true in all cases except a missing binder.
 */
package com.tencent.reading.rapidview.action;

import android.text.TextUtils;

import com.tencent.rapidview.action.ActionFactory;
import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.data.RapidDataBinder;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.special.RssSpecialListActivity;

import java.util.Map;

import org.w3c.dom.Element;

public class SpecialItemExposeAction extends BaseAction {
    public SpecialItemExposeAction(Element node, Map<String, String> attrs) {
        super(node, attrs);
    }

    @Override
    public boolean run() {
        // The try covers parsing and reporting, so a bad index such as "a" or a null row item
        // stops the loop silently; reports already sent stay sent.
        try {
            String itemArea;
            String itemStyle;
            String itemIndexes;
            RapidDataBinder dataBinder = getBinder();
            if (dataBinder == null) {
                return false;
            }
            itemArea = getVar("item_area", new Var("")).getString();
            itemStyle = getVar("item_style", new Var("")).getString();
            itemIndexes = getVar("item_indexes", new Var("")).getString();
            Item item = (Item) dataBinder.lookupVar("p-item_info").getObject();
            // As in the click action, a style is derived only when none is given and the row item
            // passes isZhuantiList.
            if (TextUtils.isEmpty(itemStyle) && ChannelItemTypes.isZhuantiList(item)) {
                itemStyle = RssSpecialListActivity.getZhuantiReportStyle(item);
            }
            // The row's card id is reused as tpl_id for every sub-item report.
            String tplId = RadUtils.getCardId(item);
            // With no indexes nothing is reported, but the action still returns true.
            if (!TextUtils.isEmpty(itemIndexes)) {
                // split(",") keeps spaces, so "0, 2" yields " 2". Integer.valueOf rejects that,
                // and the catch ends the loop after index 0 is reported.
                String[] indexesStrArray = itemIndexes.split(",");
                Item curItem = (Item) dataBinder.lookupVar("p-item_info").getObject();
                Item[] subItems = curItem.getSpecialListItems();
                if (subItems != null) {
                    for (int i = 0; i < indexesStrArray.length; i++) {
                        Item subItem;
                        int index = Integer.valueOf(indexesStrArray[i]).intValue();
                        // Out-of-range indexes are skipped rather than failing; with 3 sub-items,
                        // "0,5,2" reports indexes 0 and 2.
                        if (index >= 0 && index < subItems.length) {
                            subItem = subItems[index];
                            if (subItem.hot_tag != null && !TextUtils.isEmpty(subItem.hot_tag.text)) {
                                String hotTagText = subItem.hot_tag.text;
                            }
                            AreaElementReport.create().setArea(itemArea).setElement(ElementInfoBuilder.buildElementInfo(subItem)).withParam("pos", index).withParam("style", itemStyle).withParam("tpl_id", tplId).send();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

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
            return new SpecialItemExposeAction(element, map);
        }
    }
}
