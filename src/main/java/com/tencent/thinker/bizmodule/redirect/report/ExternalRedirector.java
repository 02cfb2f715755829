/*
 * Router interceptor for launches from outside the app. From the incoming intent it records the
 * back-app flag and parameters, reports the jump, may clear the task, dispatches a TLReport and
 * stores extinfo through AppStartReporter. It then reports the start source and hands the request
 * on with dispatched(). When this.intent is null, only the start-source report and the dispatch
 * run.
 */
package com.tencent.thinker.bizmodule.redirect.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizmodule.redirect.JumpSourceResolver;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;

import java.util.Map;

public class ExternalRedirector extends AbstractInterceptor.RequestInterceptor {

    @Override
    public void parse(RouterRequest request) {
        Context context = request.getContext();
        String openFrom = request.getOpenFrom();
        // Debuggable builds fail fast on an inner open source; other builds let it through.
        if (AppGlobals.isDebuggable() && TextUtils.equals("inner", openFrom)) {
            throw new IllegalArgumentException("Do not use ExternalRedirector for inner jump!");
        }

        Intent intent = this.intent;
        if (intent != null) {
            String sourceFrom = JumpSourceResolver.resolveFrom(intent);
            int toBackAppType = StringUtils.toInt(IntentUtil.getQueryParam(intent.getData(), "backapp"));
            // Only a positive backapp value sets the flag.
            if (toBackAppType > 0) {
                AppBackUtils.setBackAppFlag(toBackAppType);
            }
            int exitWay = JumpSourceResolver.getExitWay(intent);
            JumpSourceResolver.reportJump(context, intent, openFrom, sourceFrom, exitWay);
            // Exit way 1 makes the target start as the root of a fresh task, clearing any
            // activities already in it.
            if (exitWay == 1) {
                request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            Map<String, String> backAppParams = JumpSourceResolver.parseQueryParams(intent.getData());
            if (backAppParams != null) {
                // Back-app parameters that are already stored are kept; new ones are stored only
                // when none are set yet.
                if (AppBackUtils.getBackAppParams().isEmpty()) {
                    AppBackUtils.setBackAppParams(backAppParams);
                }
            }

            Uri schemeData = intent.getData();
            if (!StringUtils.isEmpty((CharSequence) sourceFrom) && null != schemeData) {
                // The TLReport gets sourceFrom as its news id and the pagetype query value as its
                // source type.
                ReportDispatcher.getInstance().dispatch(new TLReport(sourceFrom, schemeData.getQueryParameter("pagetype")));
            }

            // Runs on every launch that has an intent, so an empty extinfo clears the stored
            // value.
            AppStartReporter.setExtInfo(IntentUtil.getQueryParam(schemeData, "extinfo"));
        }

        AppStartReporter.reportStartFrom(context, openFrom);
        dispatched();
    }
}
