/*
 * Browser fragment for mini-app H5 pages. readArguments takes the page title and share parameters
 * from the item. The first time an applet name is seen, it marks privacy accepted and the url host
 * shown, then shows a disclaimer dialog. The title bar is used as a SmallProgramTitleBar with quit
 * and share buttons, and enter and exit use slide-down animations. Click reports are tagged with
 * the applet's identity while the page is showing.
 */
package com.tencent.reading.module.detail.web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.miniapp.MiniAppPrivacyStore;
import com.tencent.reading.shareprefrence.PrivacyPrefs;
import com.tencent.reading.ui.componment.CommonPrivacyDialog;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.webview.jsapi.BaseScriptInterface;
import com.tencent.reading.webview.jsapi.MiniAppWebJsInterface;
import com.tencent.reading.widget.SmallProgramTitleBar;
import com.tencent.readingplus.R;

public class MiniAppWebBrowserFragment extends NewsWebBrowserFragment {

    private SmallProgramTitleBar titleBar2;
    private String bossRefArea;

    @Override
    protected void initWebSettings() {
        super.initWebSettings();
        // Allows network images and sets the client's privacy flag to already shown.
        webView.getSettings().setBlockNetworkImage(false);
        webViewClient.setHasShowPrivacy(true);
    }

    @Override
    protected BaseScriptInterface createScriptInterface() {
        MiniAppWebJsInterface jsInterface = new MiniAppWebJsInterface(getActivity(), this, webView, item, chlid);
        jsInterface.setShareManager(getShareManager());
        return jsInterface;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        if(item != null){
            this.pageTitle = item.getTitle();
            getShareManager().setParams("", null, item, chlid);
            if (item.getCard() != null && item.getCard().h5Applet != null) {
                // The applet is marked accepted before the dialog appears, so the dialog shows
                // only once per applet name whatever the user does with it.
                if(!MiniAppPrivacyStore.isPrivacyAccepted(item.getCard().h5Applet.name)){
                    MiniAppPrivacyStore.markPrivacyAccepted(item.getCard().h5Applet.name);
                    // 记录该域名的隐私提示已展示
                    if(!(TextUtils.isEmpty(this.url) || PrivacyPrefs.isShown(Uri.parse(this.url).getHost()))){
                        PrivacyPrefs.markShown(Uri.parse(this.url).getHost());
                    }

                    CommonPrivacyDialog dialog = new CommonPrivacyDialog(getActivity());
                    // A missing disclaimer shows an empty title and description.
                    dialog.setDisclaimer(item.getCard().h5Applet.disclaimer == null ? "" : item.getCard().h5Applet.disclaimer.title, item.getCard().h5Applet.disclaimer == null ? "" : item.getCard().h5Applet.disclaimer.desc);
                    dialog.show();
                }

            }
        }
        bossRefArea = getBundle().getString("boss_ref_area");
        // Falls back to "list_partner" when no reference area was passed.
        if(StringUtils.isEmpty(bossRefArea)){
            bossRefArea = "list_partner";
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout's title bar must be a SmallProgramTitleBar or this cast throws. initListeners
        // uses titleBar2, so initViews must run first.
        titleBar2 = (SmallProgramTitleBar) titleBar;

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        titleBar2.setQuitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is skipped while the app is in the background, but the exit transition
                // is still applied.
                if(!AppBackUtils.isInBackground()) {
                    performFinish();
                }
                /** 添加一个转场动画 */
                overridePendingTransition(R.anim.none, R.anim.new_stack_down_out);
            }
        });
        titleBar2.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareManager().setContext(v.getContext(), item);
                getShareManager().showShareList(v.getContext(), 118);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /** 页面显示时的进入动画 */
        overridePendingTransition(R.anim.new_stack_down_in, R.anim.none);
        // Sets the exit animation on the host; onAfterFinish sets it again after a finish that was
        // not a swipe.
        getFragmentHost().setFinishPendingTransition(R.anim.none, R.anim.new_stack_down_out);// 退出的动画
    }

    @Override
    protected void onAfterFinish(){
        super.onAfterFinish();
        if(!isSwiping() && getFragmentHost() != null) {
            getFragmentHost().setFinishPendingTransition(R.anim.none, R.anim.new_stack_down_out);
        }
    }

    @Override
    public boolean removeWithAnimation() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.external_web_browser_activity;
    }

    @Override
    protected ElementClickReport decorateBossEvent(ElementClickReport report){
        // Reports are changed only while the page is showing and the item has an applet card;
        // otherwise they pass through unchanged.
        if(isShow() && item != null && item.getCard() != null && item.getCard().h5Applet != null) {
            report.setRefElement(BossCommentParams.build(item.getCard().h5Applet.name, item.getCard().h5Applet.pkgName, ""));
            report.setRefArea(bossRefArea);
            report.setIdentity("10", item.getCard().h5Applet.name);
        }
        return report;
    }

}
