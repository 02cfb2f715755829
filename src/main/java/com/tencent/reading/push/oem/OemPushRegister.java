/*
 * Base class for one vendor push channel. registerPush runs a single Rx chain: it checks the
 * channel and picks register or unregister, waits for the matching command on PushEventBus, and
 * reports that command to the server through OemPushRegState. Each reported result ends in
 * onResult2, which clears the token when needed, releases the busy flag and resumes the lifecycle
 * task. Subclasses supply the support and enable checks, the vendor hooks run before each
 * operation, and the request parameters. Each instance owns its own state object, but the stored
 * id and time are shared through OemPushPrefs.
 */
package com.tencent.reading.push.oem;

import android.util.Pair;

import com.tencent.reading.push.common.PushEventBus;
import com.tencent.reading.push.client.PushCallback;
import com.tencent.reading.push.client.PushClient;
import com.tencent.reading.push.command.PushCommand;
import com.tencent.reading.push.command.UnregisterCommand;
import com.tencent.reading.push.task.LifecycleTask;
import com.tencent.reading.push.util.PushLogger;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class OemPushRegister {

    private static final String OEM_PUSH = "OEMPush";

    private static final String OPERATE_REGISTER = "register";

    private static final String OPERATE_UNREGISTER = "unregister";

    private static final String OPERATE_REG_FAIL = "regfail";

    private static final int RET_SUC = 17;

    private static final int RET_FAIL = 18;

    private static final int RET_TIMEOUT = 19;

    /**
     * OEM厂商推送通道
     */
    private PushClient state = new OemPushRegState();

    /**
     * Created only when an unregister starts; it stays set afterwards, and every later result
     * resumes it.
     */
    private LifecycleTask task;

    /**
     * 检测是否应注册至OEM, 否则执行反注册
     */
    protected abstract boolean isSupported();

    /**
     * 检测是否启用该OEM通道(前置条件检测)
     */
    public abstract boolean isEnabled();

    /**
     * 注册至OEM
     */
    protected abstract void onBeforeRegister();

    /**
     * 从OEM解注册
     */
    protected abstract void onBeforeUnregister();

    protected abstract void onRegisterResult();

    /**
     * 启动OEM
     */
    public void registerPush() {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A disabled channel yields null; the filter below drops it, so the chain
                // completes without any operation.
                if (isEnabled()) {
                    return isRegistered();
                } else {
                    return null;
                }
            }
        })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isReg) {
                        return isReg != null;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<? extends PushCommand>>() {
                    @Override
                    public Observable<? extends PushCommand> call(Boolean isReg) {
                        // Registers when the subclass supports the channel and PushBridge2 is
                        // enabled; otherwise it unregisters.
                        return isReg ? buildRegisterObservable() : buildUnregisterObservable();
                    }
                })
                .flatMap(new Func1<PushCommand, Observable<Pair<String, Integer>>>() {
                    @Override
                    public Observable<Pair<String, Integer>> call(PushCommand command) {
                        // For an unregister the token goes to the empty onTokenReceived. For a
                        // register, the hook runs first, then setToken stores the id and the time.
                        if (command instanceof UnregisterCommand) {
                            onTokenReceived(command.token);
                        } else {
                            onRegisterResult();
                            saveRegisterId(command.token);
                        }
                        // Reports the command's action and token to the server and emits exactly
                        // one (action, result) pair.
                        return waitForCallback(command);
                    }
                }).subscribe(new Action1<Pair<String, Integer>>() {
            @Override
            public void call(Pair<String, Integer> pair) {
                onResult2(pair.first, pair.second);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                PushLogger.error(OEM_PUSH, PushLogger.getStackTraceString(throwable));
                // This request has no callback, so nothing waits for its answer. onResult2 is run
                // here to release the busy state and resume the task.
                sendRequest(OPERATE_REG_FAIL, getRegisterId(), null);
                // The opType "regfail" matches neither clearing case in onResult2, so the stored
                // token is kept; only disconnect and the task resume take effect.
                onResult2(OPERATE_REG_FAIL, RET_FAIL);
            }
        });
    }

    private void onTokenReceived(String token) {
    }

    private Observable<? extends PushCommand> buildRegisterObservable() {
        if (canRegister()) {
            onBeforeRegister();
            handleOpType(OPERATE_REGISTER);
            // take(1) ends the stream after the first command, so one round handles one command.
            // If canRegister is false, the empty stream completes and onResult2 is not called.
            return PushEventBus.getInstance().ofCommand(PushCommand.class).take(1);
        } else {
            return Observable.empty();
        }
    }

    private Observable<? extends PushCommand> buildUnregisterObservable() {
        if (canUnregister()) {
            onBeforeUnregister();
            handleOpType(OPERATE_UNREGISTER);
            return PushEventBus.getInstance().ofUnregisterCommand(UnregisterCommand.class).take(1);
        } else {
            return Observable.empty();
        }
    }

    private Observable<Pair<String, Integer>> waitForCallback(final PushCommand command) {
        return Observable.create(new Action1<Emitter<Pair<String, Integer>>>() {
            @Override
            public void call(final Emitter<Pair<String, Integer>> emitter) {
                sendRequest(command.action, command.token, new PushCallback() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext(Pair.create(command.action, RET_SUC));
                        emitter.onCompleted();
                    }

                    @Override
                    public void onFailure() {
                        emitter.onNext(Pair.create(command.action, RET_FAIL));
                        emitter.onCompleted();
                    }

                    @Override
                    public void onTimeout() {
                        emitter.onNext(Pair.create(command.action, RET_TIMEOUT));
                        emitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    private boolean canRegister() {
        // isBound marks the state busy when it returns true, so this check must be followed by a
        // round that ends in onResult2.
        return state != null && state.isBound();
    }

    private boolean canUnregister() {
        return state != null && state.isConnecting();
    }

    private boolean isRegistered() {
        // isSupported is checked first; when it returns false, state.isEnabled is not called.
        return isSupported() && state != null && state.isEnabled();
    }

    private void saveRegisterId(String registerId) {
        state.setToken(registerId);
    }

    protected String getGuid() {
        return state != null ? state.getToken() : "";
    }

    public String getRegisterId() {
        return state != null ? state.getServerUrl() : "";
    }

    private void handleOpType(String opType) {
        // 只有反注册时才创建并启动任务
        if (OPERATE_UNREGISTER.equals(opType)) {
            task = new LifecycleTask();
            // Paused when an unregister starts and resumed in onResult2 once that round has a
            // result.
            task.onPause();
        }
    }

    protected void onResult2(String opType, int result) {
        // ("register", RET_FAIL) or ("unregister", RET_SUC) clears the token. ("register",
        // RET_SUC) and any RET_TIMEOUT keep it.
        boolean isReg = OPERATE_REGISTER.equals(opType) && RET_FAIL == result;
        boolean isUnreg = OPERATE_UNREGISTER.equals(opType) && RET_SUC == result;

        // 注册失败 OR 注销成功, 需要清除本地保存的 token
        if (isReg || isUnreg) {
            state.clearToken();
        }

        // Runs for every result, so the busy flag set by isBound or isConnecting is always
        // released here.
        state.disconnect();

        if (task != null) {
            task.onResume();
        }
    }

    protected void sendRequest(String opType, String registerId, PushCallback callback) {
        if (state != null) {
            // The register id is passed in the url position of PushClient.sendRequest; the
            // subclass builds the parameters for each operation.
            state.sendRequest(registerId, opType, buildParams(opType, registerId), callback);
        }
    }

    protected abstract Map<String, String> buildParams(String opType, String registerId);
}
