/*
 * Pings one or more tracking URLs for a list row. The "mmaurl" attribute may hold a single String
 * or a List of Strings. pingMma sends each URL with "newsid" and "mmatype" and passes along the
 * row's convertview from the binder. The action returns false when there is no binder or no row
 * view; an unsupported URL type is only logged.
 */
package com.tencent.reading.rapidview.action;

import android.text.TextUtils;
import android.view.View;

import com.tencent.rapidview.action.ActionFactory;
import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.module.rad.RadLog;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class MmaReportAction extends BaseAction {
    private Var getVar(String key, Var defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Var var = this.varMap.get(key);
        return var != null ? var : defaultValue;
    }

    public MmaReportAction(Element node, Map<String, String> attrs) {
        super(node, attrs);
    }

    @Override
    public boolean run() {
        int mmareportmethod = getVar("mmareportmethod", new Var(2)).getInt();
        // Read as a raw object because the attribute may carry either one URL or a list of them.
        Object obj = getVar("mmaurl", new Var("")).getObject();
        String newsid = getVar("newsid", new Var("")).getString();
        // With no "mmatype" attribute the value is 0, which takes the URL-only call in pingMma.
        int mmatype = getVar("mmatype", new Var(0)).getInt();
        if (getBinder() == null) {
            return false;
        }
        View convertView = (View) getBinder().lookupVar("p-convertview").getObject();
        if (convertView == null) {
            RadLog.info("mma-report-action", "convertView is null, cancel reporting");
            return false;
        } else if (obj instanceof String) {
            pingMma((String) obj, newsid, mmatype, convertView);
            return true;
        } else if (obj instanceof List) {
            // Each URL in the list is pinged in order with the same news id, type and row view.
            for (String url : (List<String>) obj) {
                pingMma(url, newsid, mmatype, convertView);
            }
            return true;
        } else {
            // Still returns true, so the caller sees success even though nothing was sent.
            RadLog.info("mma-report-action", "url format not supported. " + obj.getClass().getName());
            return true;
        }
    }

    /**
     * mmaType picks the call. A value of 1 passes the URL and view, 3 adds a trailing 2, and 4
     * adds a trailing 1. Any other value passes the URL alone, so the view is not used.
     */
    private void pingMma(String url, String newsId, int mmaType, View convertView) {
        RadLog.info("mma-report-action", "ping MMA, url = " + url + ", newsId = " + newsId + ", mmaType = " + mmaType);
        if (1 == mmaType) {
            cn.com.mma.mobile.tracking.api.b_2.ʻ().ʻ(url, convertView);
        } else if (3 == mmaType) {
            cn.com.mma.mobile.tracking.api.b_2.ʻ().ʻ(url, convertView, 2);
        } else if (4 == mmaType) {
            cn.com.mma.mobile.tracking.api.b_2.ʻ().ʻ(url, convertView, 1);
        } else {
            cn.com.mma.mobile.tracking.api.b_2.ʻ().ʻ(url);
        }
    }

    public static class Factory implements ActionFactory.ActionCreator {
        @Override
        public BaseAction create(Element element, Map<String, String> map) {
            return new MmaReportAction(element, map);
        }
    }
}
