/*
 * Opens the ad detail page for a list row. It passes the binder's item, channel, position, click
 * area and outer-card flag, together with two attribute flags, to RadUtils.openRadDetail, and
 * returns false only when there is no binder.
 */
package com.tencent.reading.rapidview.action;

import android.text.TextUtils;

import com.tencent.rapidview.action.ActionFactory;
import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.data.RapidDataBinder;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdReportEvents;

import java.util.Map;

import org.w3c.dom.Element;

public class VideoAreaAction extends BaseAction {
    /**
     * An empty key or a missing attribute falls back to defaultValue.
     */
    private Var getVar(String key, Var defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Var var = this.varMap.get(key);
        return var != null ? var : defaultValue;
    }

    public VideoAreaAction(Element node, Map<String, String> attrs) {
        super(node, attrs);
    }

    @Override
    public boolean run() {
        RapidDataBinder dataBinder = getBinder();
        if (dataBinder == null) {
            return false;
        }
        // isvideoarea defaults to false and usedefaultreport, read below, to true; both are passed
        // to openRadDetail unchanged.
        boolean isvideoarea = getVar("isvideoarea", new Var("false")).getBoolean();
        String channelId = dataBinder.lookupVar("p-channel_id").getString();
        int pos = dataBinder.lookupVar("p-position").getInt();
        RadUtils.openRadDetail(getContext(), (Item) dataBinder.lookupVar("p-item_info").getObject(), channelId, pos, (AdReportEvents.ClickArea) dataBinder.lookupVar("p-click_area").getObject(), dataBinder.lookupVar("p-is_outer_card").getBoolean(), isvideoarea, getVar("usedefaultreport", new Var(true)).getBoolean());
        return true;
    }

    public static class Factory implements ActionFactory.ActionCreator {
        @Override
        public BaseAction create(Element element, Map<String, String> map) {
            return new VideoAreaAction(element, map);
        }
    }
}
