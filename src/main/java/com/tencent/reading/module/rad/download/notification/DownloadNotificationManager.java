/*
 * Shows and updates one system notification per rad download task, using the hash code of the task
 * id as the notification id. The private constructor subscribes to download events on the app
 * event bus. Range events become percent progress, and state events become paused or completed
 * notifications. postNotification runs on a worker thread and either reuses a cached Builder for
 * that id or creates one. The first post also starts an asynchronous large-icon load that later
 * patches the cached builder. Taps and dismissals come back as intents to RadNotificationReceiver
 * or RadNotificationActivity.
 */
package com.tencent.reading.module.rad.download.notification;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.module.rad.download.client.KbRadDownloadTask;
import com.tencent.reading.module.rad.download.client.KbRadParamDownloadTask;
import com.tencent.reading.module.rad.download.client.KbRadRangeDownloadTask;
import com.tencent.reading.module.rad.download.client.RadDownloadEvent;
import com.tencent.reading.module.rad.download.install.RadApkDownloader;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.share.helper.ShareTextFactory;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * show download notification
 */
public class DownloadNotificationManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call under
     * class-initialization locking, and creating it also opens the event subscription.
     */
    private static final class SingletonHolder {
        private static final DownloadNotificationManager instance = new DownloadNotificationManager();
    }

    /**
     * Builders cached by notification id. A missing entry makes the next post count as the first
     * one, which triggers the icon load. Entries are removed on cancel and on dismissal.
     */
    private ConcurrentHashMap<Integer, Builder> builders = new ConcurrentHashMap<>();
    /**
     * Last known percent per task id. buildNotification reads it when it is called with a negative
     * progress.
     */
    private ConcurrentHashMap<String, Integer> progresses = new ConcurrentHashMap<>();

    public static DownloadNotificationManager getInstance() {
        return SingletonHolder.instance;
    }

    private DownloadNotificationManager() {
        subscribeEvents();
    }

    @SuppressWarnings("rawtypes, unchecked")
    private void subscribeEvents() {
        EventBus.getInstance().observe(RadDownloadEvent.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object e) {
                        handleEvent((RadDownloadEvent) e);
                    }

                    private void handleEvent(RadDownloadEvent event) {
                        // State 4 posts the completed notification at 100 percent with operation
                        // 2. State 3 posts the paused notification with operation 1 at the saved
                        // percent. Every other state is ignored.
                        if (event instanceof KbRadParamDownloadTask) {
                            KbRadParamDownloadTask paramTask = (KbRadParamDownloadTask) event;
                            switch (paramTask.state) {
                                case 4:
                                    getInstance().postNotification(RadApkDownloader.getInstance()
                                            .findTaskById(paramTask.taskId), 100, 2);
                                    break;
                                case 3:
                                    showNotification(RadApkDownloader.getInstance()
                                            .findTaskById(paramTask.taskId), 1);
                                    break;
                                default:
                                    // ignore the event
                            }
                        } else if (event instanceof KbRadRangeDownloadTask) {
                            KbRadRangeDownloadTask rangeTask = (KbRadRangeDownloadTask) event;
                            int progress = 0;
                            if (rangeTask.totalLength != 0) {
                                // Float arithmetic avoids overflowing the product and truncates
                                // toward zero, so 1536 of 2048 bytes gives 75. A zero total keeps
                                // 0 rather than dividing by zero.
                                progress = (int) (rangeTask.receivedLength * 100.0f / rangeTask.totalLength);
                            }
                            // Saved before posting so that a later paused notification, which is
                            // posted with progress -1, shows this percent.
                            saveProgress(rangeTask.taskId, progress);
                            postNotification(RadApkDownloader.getInstance()
                                    .findTaskById(rangeTask.taskId), progress, 0);
                        } else {
                            boolean isDownloadTask = event instanceof KbRadDownloadTask;
                        }
                    }
                });
    }

    /**
     * Empty ids are not stored, so lookups for them fall back to 0.
     */
    private void saveProgress(String tag, int progress) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        progresses.put(tag, progress);
    }

    /**
     * Progress -1 tells buildNotification to use the last saved percent for the task.
     */
    public void showNotification(final DownloadInfo downloadInfo, final int operation) {
        postNotification(downloadInfo, -1, operation);
    }

    public void postNotification(final DownloadInfo downloadInfo, final int progress, final int operation) {
        // The work runs off the caller's thread. The builders map is concurrent because the icon
        // callback also touches it, on the main thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getId())) {
                    return;
                }
                // The receiver and cancelNotification callers derive the same id from the task id
                // string, so all three must keep using hashCode.
                int notificationId = downloadInfo.getId().hashCode();
                Builder builder = builders.containsKey(notificationId) ? builders.get(notificationId) : null;
                final Application application = AppGlobals.getApplication();
                // When the task does not want a notification, any existing one and its cached
                // builder are removed.
                if (downloadInfo.isShowNotification != 1) {
                    // not show notification, just cancel if exists
                    cancelNotification(application, notificationId);
                    return;
                } else if (builder == null) {
                    // first time to send a notification, should add large icon
                    loadLargeIcon(notificationId, downloadInfo.iconUrl);
                    builder = buildNotification(null, application, operation, progress, downloadInfo);
                    if (builder != null) {
                        builders.put(notificationId, builder);
                    }
                } else {
                    builder = buildNotification(builder, application, operation, progress, downloadInfo);
                }
                // A null builder cancels the notification instead of posting an empty one.
                if (builder == null) {
                    cancelNotification(application, notificationId);
                } else {
                    NotificationManagerCompat.from(application).notify(notificationId, builder.build());
                }
            }
        });
    }

    /**
     * The builder is dropped first, so the next post rebuilds from scratch and reloads the icon.
     */
    public void cancelNotification(Context context, int notificationId) {
        removeBuilder(notificationId);
        NotificationManagerCompat.from(context).cancel(notificationId);
    }

    public void removeBuilder(int notificationId) {
        builders.remove(notificationId);
    }

    private Builder buildNotification(Builder builder, Context context, int operation, int progress, DownloadInfo
            downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        String title = downloadInfo.appName;
        String id = downloadInfo.getId();

        int action = -1;
        int lastProgress = progresses.get(id) == null ? 0 : progresses.get(id);
        // For example, showNotification passes -1 with 40 saved, so the bar shows 40. The
        // completed event passes 100, so the bar shows 100 whatever was saved.
        progress = progress >= 0 ? progress : lastProgress;
        String text = "";
        boolean ongoing = true;
        // Maps the notification state to the tap action the receiver or activity acts on.
        // Downloading (0) taps to pause, paused (1) taps to resume, and completed (2) taps to
        // install. Waiting for WiFi (3) uses action 4, which opens RadNotificationActivity. Any
        // other operation leaves the text empty and action -1, which the receiver ignores.
        if (operation == 0) {
            text = "正在下载 " + progress + "%";
            action = 0;
        } else if (operation == 1) {
            text = "已暂停 " + progress + "%";
            action = 1;
        } else if (operation == 2) {
            text = "下载完成，点击安装";
            action = 2;
        } else if (operation == 3) {
            action = 4;
            text = "等待WiFi";
        }

        Builder result = builder;
        if (result == null) {
            result = new Builder(context);
        }

        // The current time truncated to int serves as the request code, and the delete intent uses
        // the code plus 1 so the two PendingIntents do not match each other. FLAG_UPDATE_CURRENT
        // replaces extras if a code repeats.
        int randomRequestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = createPendingIntent(context, randomRequestCode, action, id);
        Intent deleteIntent = new Intent("com.tencent.reading.action.rad.notification");
        // Operation 3 on dismissal makes the receiver drop the cached builder for this task.
        deleteIntent.putExtra("operation", 3);
        deleteIntent.putExtra("rad_task_id", id);
        deleteIntent.setPackage(context.getPackageName());
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, randomRequestCode + 1, deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The notification is ongoing only while downloading (operation 0), so the user cannot
        // swipe away an active download. In every state the bar has a maximum of 100.
        return result.setSmallIcon(R.mipmap.icon)
                .setOngoing(operation == 0 ? ongoing : false)
                .setProgress(100, progress, false)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent);
    }

    /**
     * Action 4 opens the activity, which checks the network before restarting. All other actions
     * go as broadcasts to the receiver. setPackage keeps both inside this app.
     */
    private PendingIntent createPendingIntent(Context context, int randomRequestCode, int action, String taskId) {
        Intent intent = new Intent("com.tencent.reading.action.rad.notification");
        intent.putExtra("operation", action);
        intent.putExtra("rad_task_id", taskId);
        intent.setPackage(context.getPackageName());
        if (action == 4) {
            // start activity
            intent.setClass(context, RadNotificationActivity.class);
            return PendingIntent.getActivity(context, randomRequestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // send broadcast
            return PendingIntent.getBroadcast(context, randomRequestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }

    @SuppressWarnings("rawtypes, unchecked")
    private void loadLargeIcon(final int notificationId, final String iconUrl) {
        // Loads the bitmap on a dedicated scheduler, passing the app icon resource to loadBitmap,
        // and delivers the result on the main thread.
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return ShareTextFactory.loadBitmap(iconUrl, R.mipmap.icon, 2147483647L);
            }
        }).subscribeOn(SchedulerFactory.createScheduler("rad-notify-load-icon")).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                Bitmap bitmap = (Bitmap) o;
                applyLargeIcon(bitmap);
            }

            private void applyLargeIcon(Bitmap bitmap) {
                // Skips a null or recycled bitmap. It also skips when the builder was removed in
                // the meantime, so a cancelled or dismissed notification is not posted again.
                if (bitmap != null && !bitmap.isRecycled() && builders.containsKey(notificationId)) {
                    Builder builder = builders.get(notificationId);
                    if (builder != null) {
                        // Sets a copy so the builder does not hold the same Bitmap object that
                        // loadBitmap returned.
                        builder.setLargeIcon(bitmap.copy(bitmap.getConfig(), true));
                        NotificationManagerCompat.from(AppGlobals.getApplication()).notify(notificationId, builder
                                .build());
                    }
                }
            }
        }, new Action1() {
            // On failure the notification simply keeps no large icon.
            @Override
            public void call(Object throwable) {
                // ignore ...
            }
        });
    }
}
