package com.tencent.reading.cornerstone.registry;

import android.content.Context;

import com.tencent.reading.push.lockscreen.LockScreenBridgeImpl;

/**
 * The lock screen bundle's service.
 */
public interface ILockScreenService {
    void setupLockScreenReceiver(Context context);

    void inject(LockScreenBridgeImpl bridge);

    void checkIfNeedUpdateLockerStatus(Context context);
}
