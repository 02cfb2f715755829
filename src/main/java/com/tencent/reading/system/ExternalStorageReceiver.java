/*
 * On every storage broadcast it runs the cache version check and sets storageReady from
 * CleanUtil's critical-storage test. It then sets mediaMounted from the action: mount sets true,
 * removal, unmount and bad removal set false, and any other action asks DeviceUtils. The flags are
 * static, so they are read from anywhere without the receiver instance.
 */
package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.reading.cleanup.CleanUtil;
import com.tencent.reading.config.CacheVersionChecker;
import com.tencent.reading.utils.DeviceUtils;

/**
 * <p>
 * 监听外部存储卡状态变更，同时检查缓存版本
 * </p>
 */
public class ExternalStorageReceiver extends BroadcastReceiver {
    /**
     * 表示存卡准备状态
     */
    public static boolean mediaMounted;
    /**
     * False until the first broadcast arrives.
     */
    public static boolean storageReady=false;

    /**
     * Whether the storage has room enough for caches; CleanUtil updates it after each cleanup.
     */
    public static volatile boolean spaceEnough = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on each broadcast, whatever its action.
        CacheVersionChecker.checkCacheVersion();
        if(CleanUtil.isStorageCritical()){
            storageReady=false;
        }else{
            storageReady=true;
        }

        if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            mediaMounted = true;
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)
                || intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)
                || intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            mediaMounted = false;
        } else {
            // Actions not named above fall back to asking the device directly.
            mediaMounted = DeviceUtils.isExternalStorageMounted();
        }
    }

    public static boolean isStorageReady(){
        return storageReady;
    }
}
