/*
 * Sends an ad report event for a list row, combining row data from the binder with numeric
 * attributes that have defaults. run reports with an empty context, while subclasses such as
 * FormSubmitAction call report with their own text. Depending on "action" and "checkrepeated", the
 * row goes one of two ways. It either becomes a GeneralEvent for AdReportEvents, with an extra
 * click tracking call for outer cards, or is handed to AdEventReporter.
 */
package com.tencent.reading.rapidview.action;

import android.text.TextUtils;

import com.tencent.rapidview.action.ActionFactory;
import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.data.RapidDataBinder;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.GeneralEvent;
import com.tencent.vas.adsdk.mma.MmaTracker;

import java.util.Map;

import org.w3c.dom.Element;

public class ReportAction extends BaseAction {
    private Var getVar(String key, Var defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Var var = this.varMap.get(key);
        return var != null ? var : defaultValue;
    }

    /**
     * A non-empty context overrides the "extradata" attribute as the event's extra data.
     */
    protected void report(String context) {
        String channelId;
        Item item = null;
        int position;
        AdReportEvents.ClickArea clickArea;
        boolean isOuterCard;
        RapidDataBinder dataBinder = getBinder();
        if (dataBinder != null) {
            item = (Item) dataBinder.lookupVar("p-item_info").getObject();
            channelId = dataBinder.lookupVar("p-channel_id").getString();
            position = dataBinder.lookupVar("p-position").getInt();
            clickArea = (AdReportEvents.ClickArea) dataBinder.lookupVar("p-click_area").getObject();
            isOuterCard = dataBinder.lookupVar("p-is_outer_card").getBoolean();
        } else {
            channelId = "";
            clickArea = null;
            isOuterCard = false;
            position = -1;
        }
        int targetType = getVar("targettype", new Var(1)).getInt();
        int itemStatus = getVar("itemstatus", new Var(10)).getInt();
        int action = getVar("action", new Var(200)).getInt();
        int opResult = getVar("opresult", new Var(0)).getInt();
        String extraData = getVar("extradata", new Var("")).getString();
        boolean checkrepeated = getVar("checkrepeated", new Var("true")).getBoolean();
        // Only action 100 with checkrepeated on takes the else path. For example, action 100 with
        // checkrepeated true goes to AdEventReporter. Action 100 with checkrepeated false, or the
        // default action 200, builds a GeneralEvent.
        if (!checkrepeated || 100 != action) {
            GeneralEvent event = new GeneralEvent.GeneralEventBuilder().setChannelId(channelId).setItem(item).setPosition(position).setItemStatus(itemStatus).setAction(action).setOpResult(opResult).setClickArea(clickArea).setTargetType(targetType).setExtraData(TextUtils.isEmpty(context) ? extraData : context).setSceneType(1).addDefaults().build();
            AdReportEvents.getInstance().report(event);
            // The outer-card tracker receives the card id of the same item. Without a binder
            // isOuterCard is false, so this step is skipped.
            if (isOuterCard) {
                MmaTracker.INSTANCE.reportClick(RadUtils.getCardId(item));
            }
        } else {
            AdEventReporter.report(item, position, channelId, 0);
        }
    }

    public ReportAction(Element node, Map<String, String> attrs) {
        super(node, attrs);
    }

    @Override
    public boolean run() {
        // An empty context means the "extradata" attribute is used as the extra data.
        report("");
        return true;
    }

    public static class Factory implements ActionFactory.ActionCreator {
        @Override
        public BaseAction create(Element element, Map<String, String> map) {
            return new ReportAction(element, map);
        }
    }
}
