package com.tencent.reading.module.rad.download;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.download.install.RadApkDownloader;
import com.tencent.reading.module.rad.download.notification.RadNotificationReceiver;
import com.tencent.reading.module.rad.download.view.DownloadButton;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.video.ad.immersive.ImmersiveAdDownloadController;
import com.tencent.reading.video.ad.immersive.view.AdDownloadDetailView;
import com.tencent.reading.video.ad.immersive.view.ImmersiveAdDownloadButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's pause, from the ad's download button, a tap under an immersive ad while its button shows,
 * or the download notification, pauses the task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class RadDownloadPauseTest {

    private static DownloadInfo task(String id) {
        DownloadInfo info = new DownloadInfo();
        info.setId(id);
        info.setDownloadUrl("http://127.0.0.1:9/" + id + ".apk");
        info.packageName = "com.example." + id;
        return info;
    }

    /** The manager records a user's pause on the task; a start clears that mark. */
    private static boolean pausedByUser(DownloadInfo info) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (info.controlParams != null && info.controlParams.isManualPaused) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void tapOnRunningDownloadPausesIt() throws InterruptedException {
        DownloadInfo info = task("button_pause");
        DownloadButton button = new DownloadButton(RuntimeEnvironment.getApplication());
        button.setData(new Item(), "news_recommend", info, null);
        button.setState(1);
        button.performClick();
        assertTrue(pausedByUser(info));
    }

    @Test
    public void tapOnRunningImmersiveAdDownloadPausesIt() throws InterruptedException {
        DownloadInfo info = task("immersive_pause");
        info.hasRequestDownloadUrl = true;
        Item ad = new Item();
        ad.downloadInfo = info;
        ImmersiveAdDownloadButton button = new ImmersiveAdDownloadButton(RuntimeEnvironment.getApplication());
        button.bindItem(ad);
        button.setState(1);
        button.performAction();
        assertTrue(pausedByUser(info));
    }

    @Test
    public void tapUnderADirectDownloadAdWhileItsButtonShowsPausesTheDownload() throws InterruptedException {
        DownloadInfo info = task("immersive_area_pause");
        info.hasRequestDownloadUrl = true;
        Item ad = new Item();
        ad.productType = "12";
        ad.downloadInfo = info;
        ImmersiveAdDownloadButton button = new ImmersiveAdDownloadButton(RuntimeEnvironment.getApplication());
        ImmersiveAdDownloadController controller = new ImmersiveAdDownloadController(new View(RuntimeEnvironment.getApplication()),
                button, new AdDownloadDetailView(RuntimeEnvironment.getApplication()));
        controller.bindItem(ad);
        controller.onPlayProgress(5000);
        button.setState(1);
        controller.showDownloadStatus(RuntimeEnvironment.getApplication());
        assertTrue(pausedByUser(info));
    }

    @Test
    public void notificationPauseButtonPausesTheTask() throws InterruptedException {
        DownloadInfo info = task("notification_pause");
        RadApkDownloader.getInstance().updateRepo(info);
        RadApkDownloader.getInstance().getAllTasks().toBlocking().first();
        Intent pause = new Intent("com.tencent.reading.action.rad.notification");
        pause.putExtra("rad_task_id", info.getId());
        pause.putExtra("operation", 0);
        new RadNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), pause);
        assertTrue(pausedByUser(info));
    }
}
