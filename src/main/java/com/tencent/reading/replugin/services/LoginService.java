/*
 * Lets plugins start the host app's login flow and act on the main account. The shorter
 * triggerLogin overloads fill in defaults and funnel into the four-argument one. That one opens
 * the login dialog activity, takes its first account event and maps it onto the plugin's
 * ILoginCallback. register publishes one instance to ServiceManager under "login_service" with fit
 * code "0.1", the pair a plugin passes to ServiceManager.query.
 */
package com.tencent.reading.replugin.services;

import com.tencent.news.dlplugin.ServiceManager;
import com.tencent.news.dlplugin.plugin_interface.IRuntimeService;
import com.tencent.news.dlplugin.plugin_interface.account.ILoginService;
import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.expire.AccountExpireSetter;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * Implementation of ILoginService
 *
 */
public class LoginService implements ILoginService {

    @Override
    public void triggerLogin(ILoginCallback callback) {
        // Defaults: login type 0 and no bossFrom tag.
        this.triggerLogin(0, null, callback);
    }

    @Override
    public void triggerLogin(int loginType, String bossFrom, ILoginCallback callback) {
        // leftTimes defaults to -1; neither it nor loginType is read by the four-argument body.
        this.triggerLogin(loginType, bossFrom, -1, callback);
    }

    @Override
    public void triggerLogin(int loginType, final String bossFrom, int leftTimes, final ILoginCallback callback) {
        // Returns at once when already logged in, without invoking the callback, so the caller
        // gets no result in that case.
        if (AccountManager.isLoggedIn()) {
            return;
        }

        // The activity start yields an observable of account events. retryWhen resubscribes under
        // RxTransformers.accountRetry, and take(1) ends the subscription after the first event, so
        // the callback sees a single outcome.
        LoginFloatDialogActivity.startLoginActivity(AppGlobals.getApplication(), false, 65)
                .retryWhen(RxTransformers.accountRetry(54))
                .take(1)
                .subscribe(
                        new Action1<AccountEvent>() {
                            @Override
                            public void call(AccountEvent accountEvent) {
                                handleEvent(accountEvent);
                            }

                            public void handleEvent(AccountEvent event) {
                                // A null callback is allowed: the event is consumed and dropped.
                                if (callback == null) {
                                    return;
                                }

                                // Event type 1 maps to success and 5 to cancel; 2 and every other
                                // type count as failure.
                                switch (event.mEventType) {
                                    case 1:
                                        callback.onLoginSuccess();
                                        break;
                                    case 5:
                                        callback.onLoginCancel();
                                        break;
                                    case 2:
                                    default:
                                        callback.onLoginFailure();
                                        break;
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                // An error reaching the subscriber is reported as failure and
                                // logged with the bossFrom tag.
                                if (callback != null) {
                                    callback.onLoginFailure();
                                }

                                LogUploader.error("PluginLoginService", "trigger login from replugin failed. bossFrom:" + bossFrom, throwable);
                            }
                        }
                );
    }

    @Override
    public void setAccountExpire() {
        AccountExpireSetter.set(true);
    }

    @Override
    public void logoutMainAccount() {
        LoginManager.getInstance().logout();
    }

    @Override
    public String invoke(String serviceName, HashMap<String, String> requestParams, IRuntimeService.IRuntimeResponse response) {
        // The generic string-based invoke entry point does nothing here and returns null.
        return null;
    }

    @Override
    public boolean stringOnly() {
        return false;
    }

    /**
     * Register on plugin manager
     */
    public static void register() {
        ServiceManager.ServiceProvider provider = new ServiceManager.ServiceProvider();
        // Fit code and service name must match what a plugin queries; PluginViewLoader, for
        // example, calls ServiceManager.query(serviceName, fitCode).
        provider.addFitCode("0.1");
        provider.setService(new LoginService());
        provider.register("login_service"); // service name
    }
}
