/*
 * Drives the title bar's badge, user avatar and channel-settings button. TitleBarEvent values
 * arrive through call or handleTitleBarEvent: type 2 shows badge 10, and type 3 hides a showing
 * badge and then asks the server for subscription updates. The reply reaches onHttpRecvOK, which
 * decides whether badge 10 is shown again. Login callbacks refresh the avatar and its
 * accessibility text. A click on title_right stores the clicked view's Context in the shared
 * context field before opening MenuSettingActivity, and refreshUserHeader and onLoginFailed read
 * that same field.
 */
package com.tencent.reading.rss.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.fresco.drawee.view.GenericDraweeView;
import com.tencent.reading.account.util.AccountHelper;
import com.tencent.reading.account.util.UserHeaderHelper;
import com.tencent.reading.api.RequestFactory;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.manager.BadgeManager;
import com.tencent.reading.model.pojo.user.CheckSubscribe;
import com.tencent.thinker.framework.base.account.model.GuestUserInfo;
import com.tencent.reading.report.EventReporter;
import com.tencent.reading.rss.channels.custom.MenuSettingActivity;
import com.tencent.reading.rss.event.TitleBarEvent;
import com.tencent.reading.shareprefrence.SpConfig;
import com.tencent.reading.task.TaskManager;
import com.tencent.reading.ui.view.BaseTitleBarController;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeHelper;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpDataRequest;
import com.tencent.renews.network.http.common.HttpResponseListener;
import com.tencent.renews.network.http.model.HttpCode;

/**
 * 标题栏的默认控制器：处理标题栏事件、检查订阅更新、刷新用户头像以及进入频道设置。
 */

public class TitleBarDefaultController extends BaseTitleBarController implements View.OnClickListener,
    AccountHelper.LoginCallback, HttpResponseListener, rx.functions.Action1<TitleBarEvent> {

    private Context context;
    private GenericDraweeView userHeaderView;
    private RelativeLayout userHeaderLayout;
    private boolean pending;

    /**
     * Entry point as an rx Action1, so the controller can be subscribed directly to a
     * TitleBarEvent stream; it forwards each event to handleTitleBarEvent.
     */
    @Override
    public void call(TitleBarEvent event) {
        handleTitleBarEvent(event);
    }

    public enum TabType {
        TYPE_YUE, TYPE_PI,
    }

    /**
     * 处理标题栏相关消息
     */
    public void handleTitleBarEvent(TitleBarEvent event) {
        // Type 2 shows badge 10 without asking the server. Type 3 acts only while that badge is
        // showing: it hides the badge and then checks for subscription updates, whose reply may
        // show it again. Every other type is ignored.
        int type = event.getType();
        switch (type) {
            case 2:
                BadgeManager.getInstance().showBadge(10);
                break;
            case 3:
                if (BadgeManager.getInstance().isBadgeShowing()) {
                    BadgeManager.getInstance().hideBadge(10);
                    checkSubscribeUpdate();
                }
                break;
            default:
                break;
        }
    }

    private void checkSubscribeUpdate() {
        // The stored time is divided by 1000 before the request, so 5000 becomes 5. The reply
        // comes back to onHttpRecvOK because this object is passed as the listener.
        long time = SpConfig.getLastSubscribeUpdateTime() / 1000L;//上次检测到有新订阅的时间
        TaskManager.startHttpTask(RequestFactory.getInstance().createCheckSubscribeUpdateRequest(time), this);
    }

    /**
     * 接口请求成功回调函数
     */
    @Override
    public void onHttpRecvOK(HttpDataRequest request, Object response) {
        String msg;
        // Only the subscription-check reply is handled; replies with any other tag leave the badge
        // unchanged.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.CHECK_SUBSCRIBE_UPDATE)) {
            CheckSubscribe subscribe = (CheckSubscribe) response;
            msg = subscribe.getSysMsg();

            int atCount;
            // A null or negative at count becomes 0 before it is stored in BadgeManager.atCount.
            if (subscribe.getAt() == null) {
                atCount = 0;
            } else {
                atCount = StringUtils.parseInt(subscribe.getAt());
            }
            if (atCount < 0) {
                atCount = 0;
            }
            BadgeManager.atCount = atCount;
            int j = 0;
            if (msg != null) {
                j = StringUtils.parseInt(msg);
            }
            int k = 0;
            String feedback = subscribe.getFeedbackNum();
            // A negative feedback value leaves k at 0.
            if (StringUtils.parseInt(feedback) >= 0) {
                k = StringUtils.parseInt(feedback);
            }

            // The badge is hidden only when all three counts are at most 0. For example, at null,
            // sysMsg "3" and feedback "-1" give 0, 3 and 0, so the badge is shown.
            if (atCount <= 0 && j <= 0 && k <= 0) {
                BadgeManager.getInstance().hideBadge(10);
            } else {
                BadgeManager.getInstance().showBadge(10);
            }
        }
    }

    /**
     * 接口请求失败回调函数
     */
    @Override
    public void onHttpRecvError(HttpDataRequest request, HttpCode errCode, String rspCode) {
        // DoNothing
    }

    /**
     * 接口请求取消回调函数
     */
    @Override
    public void onHttpRecvCancelled(HttpDataRequest request) {
        // DoNothing
    }


    /**
     * 更新顶部title栏的头像
     */
    public void refreshUserHeader() {
        if (ThemeHelper.getInstance().isThemeEnabled()) {
        }
        // Uses the context field, which in this class is set only in onClick.
        UserHeaderHelper.loadUserHeader(context, userHeaderView);

        // The content description follows login state, so accessibility reads the logged-in or
        // logged-out label; it is skipped when no layout is set.
        if (LoginManager.getInstance().getUserInfo().isAvailable()) {
            if (userHeaderLayout != null) {
                userHeaderLayout.setContentDescription(context.getResources().getString(R.string
                        .user_header_content_description));
            }
        } else {
            if (userHeaderLayout != null) {
                userHeaderLayout.setContentDescription(context.getResources().getString(R.string
                        .user_header_content_description_unlogin));
            }
        }
        if (ThemeHelper.getInstance().isThemeEnabled()) {
        }
    }



    /**
     * 点击事件的响应
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                // The clicked view's context is stored because openChannelSettings casts it to
                // Activity and refreshUserHeader reuses it later.
                context = view.getContext();
                openChannelSettings();
                break;


            default:
                break;
        }
    }

    private void openChannelSettings() {
        // In debug mode with title bar clicks disabled, a tip is shown and nothing opens.
        if (DisplayUtils.isDebugMode() && SpConfig.isTitleBarClickDisabled()) {
            TipsToaster.getInstance().showPlainDefault("已禁用，若恢复，请删除下面路径的文件:\n" +
                    "存储卡\\examplecorp\\ExampleNews\\disableTitlebarClick");
            return;
        }
        EventReporter.reportEvent(context, "boss_home_go_to_channel_custom_btn_click");
        Intent intent = new Intent(context, MenuSettingActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MenuSettingActivity forward and clears
        // activities above it. The context must be an Activity for the cast, and the reply returns
        // to its onActivityResult with request code 105.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, 105);
    }



    @Override
    public void onUserInfoChanged(GuestUserInfo userInfo) {

    }

    @Override
    public void onEvent0() {
    }

    @Override
    public void onEvent1() {
    }

    @Override
    public void onEvent2() {
    }
    @Override
    public void onEvent3() {
    }

    @Override
    public void onEvent4() { }

    @Override
    public void onEvent5() {

    }

    @Override
    public void onEvent6() {

    }

    @Override
    public void onEvent7() {

    }

    @Override
    public void onEvent8() {

    }

    @Override
    public void onEvent9() {

    }

    @Override
    public void onLoginSuccess(GuestUserInfo userInfo) {
        // pending is set before the refresh; a null user skips the refresh.
        setPending(true);
        if (userInfo != null) {
            refreshUserHeader();

        }
    }

    @Override
    public void onLoginFailed(String msg) {
        setPending(true);
        // A message of "-1" shows the re-login warning. The header is refreshed in every case,
        // twice for "-1".
        if ("-1".equals(msg)) {
            String NEED_RE_LOGIN = context.getResources().getString(R.string.need_relogin);
            TipsToaster.getInstance().showWarning(NEED_RE_LOGIN);
            refreshUserHeader();
        }
        refreshUserHeader();
    }


    public void setPending(boolean pending) {
        this.pending = pending;
    }


}
