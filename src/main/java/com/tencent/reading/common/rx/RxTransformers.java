package com.tencent.reading.common.rx;

import com.tencent.reading.common.exception.UserActionCanceledException;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.UnsubscribeDialogManager;
import com.tencent.reading.subscription.event.IntEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.user.exception.AccountExpiresException;
import com.tencent.reading.user.exception.AccountNotAvailableException;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.session.AccountSession;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.CompositeException;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class RxTransformers {

    /**
     * 账号在重试逻辑中的处理(给 retryWhen 使用)
     */
    public static Func1<Observable<? extends Throwable>, Observable<?>> accountRetry(final int requestCode) {
        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                return retryOnError(observable);
            }

            public Observable<?> retryOnError(Observable<? extends Throwable> observable) {
                return observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                return resolveAccountError(throwable);
                            }

                            public Observable<?> resolveAccountError(final Throwable t) {
                                // Only account errors, bare or inside a CompositeException, lead
                                // to login. Everything else passes through and stops retrying.
                                if (isAccountNotAvailable(t) || isAccountExpired(t)) {
                                    boolean isAskedLogout = isAccountExpired(t);
                                    // 账号过期, 先登出
                                    if (isAskedLogout) {
                                        AccountSession.logout(true);
                                    }
                                    return showLoginAndRetry(isAskedLogout, requestCode);
                                } else {
                                    return Observable.error(t);
                                }
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                return handleCancel(throwable);
                            }

                            // 取消登录,根据页面是否退出判断
                            public Observable<?> handleCancel(Throwable t) {
                                if (t instanceof UserActionCanceledException) {
                                    // Request code 58 turns a cancelled login into an error. Any
                                    // other code completes the stream, so the source ends without
                                    // an error.
                                    if (58 == requestCode) {
                                        return Observable.error(new Throwable());// 要退出，变更为直接抛错
                                    } else {
                                        return Observable.empty();
                                    }
                                } else {
                                    return Observable.error(t);
                                }
                            }
                        });
            }
        };
    }

    public static boolean isAccountNotAvailable(Throwable t) {
        boolean ce = t instanceof CompositeException;
        return t instanceof AccountNotAvailableException
                || (ce && containsException((CompositeException)t, AccountNotAvailableException.class));
    }

    public static boolean isAccountExpired(Throwable t) {
        boolean ce = t instanceof CompositeException;
        return t instanceof AccountExpiresException
                || (ce && containsException((CompositeException)t, AccountExpiresException.class));
    }

    public static boolean containsException(CompositeException t,
                                            Class exceptionClass) {
        boolean ret = false;
        // A null composite yields false. isInstance also matches subclasses.
        if (t != null) {
            List<? extends Throwable> exceptions = t.getExceptions();
            for (Throwable exception : exceptions) {
                if (exceptionClass.isInstance(exception)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    public static Observable<?> showLoginAndRetry(boolean isLogout, int requestCode) {
        return LoginFloatDialogActivity
                .startLoginActivity(Application.getInstance(), isLogout, false, requestCode, LoginFloatDialogActivity.class)
                .take(1)
                .flatMap(new Func1<AccountEvent, Observable<?>>() {
                    @Override
                    public Observable<?> call(AccountEvent accountEvent) {
                        return handleLoginEvent(accountEvent);
                    }

                    // 根据登录事件决定密闭流
                    public Observable<?> handleLoginEvent(AccountEvent event) {
                        switch (event.mEventType) {
                            // Type 1 emits one item, which makes retryWhen resubscribe. Type 2 and
                            // every other type end in UserActionCanceledException, which
                            // handleCancel then maps.
                            case 1:
                                return Observable.just(null);
                            case 2:
                                return Observable.error(new UserActionCanceledException("登录失败"));
                            default:
                                return Observable.error(new UserActionCanceledException("登录已取消"));
                        }
                    }
                });
    }

    public static <T> Observable.Transformer<T, T> retryOnAccountError(final boolean addDefaultRetryLogic) {
        // Uses request code 54, so a cancelled login here always completes quietly.
        return retryWhenCondition(addDefaultRetryLogic, 54);
    }

    public static <T> Observable.Transformer<T, T> retryOnAccountError1(boolean addDefaultRetryLogic) {
        return retryOnAccountError(addDefaultRetryLogic);
    }

    public static <T> Observable.Transformer<T, T> retryWhenCondition(final boolean condition, final int requestCode) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> o) {
                return applyRetry(o);
            }

            public Observable<T> applyRetry(Observable<T> o) {
                // When the condition is false, the source is returned untouched.
                return condition ?
                        o.retryWhen(accountRetry(requestCode))
                        : o;
            }
        };
    }

    public static Action0 accountCheckAction() {
        return new Action0() {
            @Override
            public void call() {
                // Availability is checked first, so an unavailable account reports
                // AccountNotAvailableException even if it has also expired. These exception types
                // are exactly what accountRetry matches on.
                if (!AccountManager.getInstance().getUserInfo().isAvailable()) {
                    throw new AccountNotAvailableException();
                } else if (AccountSession.isExpired()) {
                    throw new AccountExpiresException();
                }
            }
        };
    }

    public static <T> Observable.Transformer<T, T> logOnError(final String tag, final String message) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> o) {
                return logErrors(o);
            }

            public Observable<T> logErrors(Observable<T> obs) {
                return obs
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                logError(throwable);
                            }

                            public void logError(Throwable error) {
                                LogUploader.error(
                                        tag,
                                        message + ": " + error.getMessage());
                            }
                        });
            }
        };
    }

    /**
     * 间隔 300ms 自动节流点击事件
     */
    public static <T> Observable.Transformer<T, T> throttleClicks() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> o) {
                return throttle(o);
            }

            public Observable<T> throttle(Observable<T> obs) {
                // Emits the first item, then drops any others that arrive within the next 300 ms.
                return obs.throttleFirst(300L, TimeUnit.MILLISECONDS);
            }
        };
    }

    public static Observable<IntEvent> fetchSubscriptionState(RssCatListItem item) {
        return UnsubscribeDialogManager.getInstance()
                .unsubscribe(item)
                .take(1)
                .filter(new Func1<IntEvent, Boolean>() {
                    @Override
                    public Boolean call(IntEvent intEvent) {
                        return isSuccess(intEvent);
                    }

                    public Boolean isSuccess(IntEvent event) {
                        return event.value == 1;
                    }
                });
    }
}
