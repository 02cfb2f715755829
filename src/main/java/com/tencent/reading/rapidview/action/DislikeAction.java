/*
 * Handles a dislike tap on a list card. It reads the bound item, position, row view and adapter
 * from the data binder, where row data uses names with the "p-" prefix. It then opens the dislike
 * dialog next to the view named by the "viewid" attribute and, unless told otherwise, sends a
 * "list_article" dislike report. Attributes come from varMap through getVar, and the nested
 * Factory builds the action.
 */
package com.tencent.reading.rapidview.action;

import android.text.TextUtils;
import android.view.View;

import com.tencent.rapidview.action.ActionFactory;
import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.data.RapidDataBinder;
import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.utils.StringUtils;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;

import java.util.Map;

import org.w3c.dom.Element;

public class DislikeAction extends BaseAction {
    /**
     * Looks up an action attribute. An empty key or a missing entry returns defaultValue, so a
     * caller that passes a non-null default always gets a non-null Var back.
     */
    private Var getVar(String key, Var defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Var var = this.varMap.get(key);
        return var != null ? var : defaultValue;
    }

    /**
     * Resolves a child view by id through the parser. Any Throwable raised along the chain, such
     * as a null parser or a null child, is caught and the result is null.
     */
    private View findView(String targetId) {
        try {
            return getParser().getChildView(targetId).getView();
        } catch (Throwable th) {
            return null;
        }
    }

    public DislikeAction(Element node, Map<String, String> attrs) {
        super(node, attrs);
    }

    @Override
    public boolean run() {
        RapidDataBinder dataBinder = getBinder();
        if (dataBinder == null) {
            return false;
        }
        Item item = (Item) dataBinder.lookupVar("p-item_info").getObject();
        int position = dataBinder.lookupVar("p-position").getInt();
        View v = (View) dataBinder.lookupVar("p-convertview").getObject();
        ListAdapterBase communicator = (ListAdapterBase) dataBinder.lookupVar("p-communicator").getObject();
        // Reporting stays on unless the "usedefaultreport" attribute turns it off.
        boolean usedefaultreport = getVar("usedefaultreport", new Var(true)).getBoolean();
        // The adapter supplies the channel id for the dialog, so without it no dialog is shown and
        // the action returns false.
        if (communicator == null) {
            RadLog.error("adJumpAction", "communicator should not be null");
            return false;
        }
        // The dialog receives both the resolved anchor view, which may be null when findView
        // fails, and the row view from the binder.
        ChannelItemUtils.showDislikeDialog(getContext(), findView(getVar("viewid", new Var("")).getString()), v, item, position, communicator.getChannelId());
        if (usedefaultreport) {
            String extrastr = getVar("extras", new Var("")).getString();
            // "extras" is parsed into a map only when it is non-empty; otherwise withParams
            // receives null.
            Map extras = !TextUtils.isEmpty(extrastr) ? StringUtils.parseMap(extrastr) : null;
            // The report reads the item id, so the bound item must be non-null by this point.
            ElementAreaReport.create().setArea("list_article").setAction(BossCommonParams.create()).setAction(BossCommentParams.forDislike("dislike", item.getId())).withParams(extras).send();
        }
        return true;
    }

    public static class Factory implements ActionFactory.ActionCreator {
        @Override
        public BaseAction create(Element element, Map<String, String> map) {
            return new DislikeAction(element, map);
        }
    }
}
