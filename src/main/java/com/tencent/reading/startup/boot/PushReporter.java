/*
 * Sends the server a push report (push setting, device identifiers and account credentials) and
 * app event notices tied to account events. The constructor subscribes to AccountEvent on the
 * event bus and stores -1 as the push report state. Account events of type 1 or 3 then send a push
 * report plus an app event notice. The push report's outcome is kept in PushMsgPrefs: 0 after a
 * successful response with data, -2 on error, -3 on cancel. reportPushIfNeeded sends again
 * whenever the stored state is not 0.
 */
package com.tencent.reading.startup.boot;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.PushMsgPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PushReporter {

    private Application app;

    public PushReporter(Application app) {
        this.app = app;
        subscribeAccountEvents();
        // Runs on every construction, so a new reporter always makes reportPushIfNeeded send at
        // least once.
        resetPushState();
    }

    private void resetPushState() {
        PushMsgPrefs.savePushReport(-1);
    }

    private void subscribeAccountEvents() {
        Action1 onAccountEvent = new Action1() {
            @Override
            public void call(Object event) {
                handleAccountEvent((AccountEvent) event);
            }

            public void handleAccountEvent(AccountEvent event) {
                // Only types 1 and 3 act: type 1 sends app event 1, type 3 sends app event 2, and
                // every other type is ignored.
                switch (event.mEventType) {
                    case 1:
                        reportPushInfo();
                        reportAppEvent(1);
                        break;
                    case 3:
                        reportPushInfo();
                        reportAppEvent(2);
                        break;
                    default:
                        break;
                }
            }
        };

        // observeOn makes the handler, and so the request building in reportPushInfo and
        // reportAppEvent, run on the Android main thread.
        EventBus.getInstance().observe(AccountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAccountEvent);
    }

    /**
     * synchronized serialises calls on this instance, so the cookie save for event 1 completes
     * before another call reads the cached cookie for event 2.
     */
    private synchronized void reportAppEvent(int tip) {
        if (1 == tip) {
            PushMsgPrefs.saveCookie();
        }

        HttpRequest req = NewsApiRequests.getInstance().buildAppEventNoticeRequest(tip);

        // Event 2 sends back the cookie that an earlier event 1 saved, in both the header and the
        // URL parameters.
        if (2 == tip) {
            req.addHeadParams("Cookie", PushMsgPrefs.getCachedCookie());
            req.addUrlParams("Cookie", PushMsgPrefs.getCachedCookie());
        }

        // These callbacks only log, so a failed notice is not retried and leaves no stored state.
        TaskExecutor.submit(req, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest req, Object rspData) {
                LogUploader.debug("PushReportMgr", "[AppEventNotice] success. [result] = " + rspData);
            }

            @Override
            public void onHttpRecvError(HttpRequest req, HttpCode ret, String msg) {
                LogUploader.debug("PushReportMgr", "[AppEventNotice] failed. [retCode] = " + ret + " msg = " + msg);
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest req) {
            }
        });
    }

    public void reportPushIfNeeded() {
        // 0 means the last report succeeded; -1, -2, -3 or any other value causes a new report.
        if (PushMsgPrefs.getPushReport() != 0) {
            reportPushInfo();
        }
    }

    public void reportPushInfo() {
        // A null account here or for getUserInfo(3) does not stop the report; its fields are sent
        // as empty strings.
        UserInfo qqUserInfo = AccountManager.getInstance().getUserInfo(2);

        // 用户信息
        String is_push = String.valueOf(SettingManager.getInstance().getSettingInfo().isIfPush() ? 2 : 1); // 1:关闭 2:开启
        String app_id = DisplayUtils.getAppPrefix() + "_abreading_" + DeviceIdentity.getVersionName();
        String app_imei = DeviceIdentity.getImeiOrSimulated();
        String app_imsi = DeviceIdentity.getFixedImsi();
        String app_macid = DeviceIdentity.getUniqueId();
        String qq_type = qqUserInfo == null ? "" : String.valueOf(qqUserInfo.getLoginType());
        String user_qq = qqUserInfo == null ? "" : qqUserInfo.getUin();
        String user_lzuin = qqUserInfo == null ? "" : qqUserInfo.getLuin();
        String lskey = qqUserInfo == null ? "" : qqUserInfo.getLskey();
        String skey = qqUserInfo == null ? "" : qqUserInfo.getSkey();

        UserInfo wxUserInfo = AccountManager.getInstance().getUserInfo(3);
        String wx_refresh_token;
        String wx_open_id;
        String wx_access_token;
        if (wxUserInfo != null) {
            wx_open_id = wxUserInfo.getUin();
            wx_access_token = wxUserInfo.getAccessToken();
            wx_refresh_token = wxUserInfo.getRefreshToken();
        } else {
            wx_open_id = "";
            wx_access_token = "";
            wx_refresh_token = "";
        }

        HttpRequest push_report_req = NewsApiRequests.getInstance().createPushReportRequest(is_push, app_id, app_imei, app_imsi, app_macid, qq_type, user_qq, user_lzuin, lskey, skey, wx_open_id, wx_access_token, "YOUR_WX_APP_ID", wx_refresh_token);
        push_report_req.setIsDataProcessOnUIThread(false);
        TaskExecutor.submit(push_report_req, new HttpCallback() {

            @Override
            public void onHttpRecvOK(HttpRequest req, Object rspData) {
                // Success is stored only when the response has data and the tag is PUSH_REPORT;
                // otherwise the state stays as it was, so reportPushIfNeeded tries again later.
                if (null != rspData && req.getTag().equals(HttpTagDispatch.HttpTag.PUSH_REPORT)) {
                    PushMsgPrefs.savePushReport(0);
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest req, HttpCode ret, String msg) {
                PushMsgPrefs.savePushReport(-2);
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest req) {
                PushMsgPrefs.savePushReport(-3);
            }
        });
    }

}
