package com.tencent.vas.adsdk.download;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** A download's listeners hear how far it has come. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskRunnerTest {

    @Test
    public void progressReachesListenersAsDownloadedOfTotal() {
        final long[] heard = new long[3];
        DownloadTask<Object> task = new DownloadTask<>("https://download.example/game.apk");
        task.addListener(new DownloadTaskListener<Object>() {
            @Override
            public void onSuccess(DownloadTask<Object> request) {
            }

            @Override
            public void onFailure(DownloadTask<Object> request, int errorCode, String errorMessage) {
            }

            @Override
            public void onProgress(DownloadTask<Object> request, long downloadedBytes, long totalBytes, int progress) {
                heard[0] = downloadedBytes;
                heard[1] = totalBytes;
                heard[2] = progress;
            }

            @Override
            public void onStart(DownloadTask<Object> request) {
            }
        });
        DownloadRequestQueue queue = new DownloadRequestQueue(RuntimeEnvironment.getApplication());
        DownloadTaskRunner runner = new DownloadTaskRunner(RuntimeEnvironment.getApplication(), task,
                queue.new ResponseDelivery(new Handler(Looper.getMainLooper())), new TMAssistantDownloader());

        // The downloader reports 512 of 2048 bytes.
        runner.onProgress(25, 2048, 512);
        ShadowLooper.idleMainLooper();

        assertEquals(512, heard[0]);
        assertEquals(2048, heard[1]);
        assertEquals(25, heard[2]);
    }

    @Test
    public void aSecondRequestForTheSameUrlHearsTheDownloadItJoins() {
        final long[] heard = new long[1];
        String url = "https://download.example/game.apk";
        DownloadRequestQueue queue = new DownloadRequestQueue(RuntimeEnvironment.getApplication());
        queue.addRequest(new DownloadTask<Object>(url));
        queue.addRequest(new DownloadTask<Object>(url).addListener(new DownloadTaskListener<Object>() {
            @Override
            public void onSuccess(DownloadTask<Object> request) {
            }

            @Override
            public void onFailure(DownloadTask<Object> request, int errorCode, String errorMessage) {
            }

            @Override
            public void onProgress(DownloadTask<Object> request, long downloadedBytes, long totalBytes, int progress) {
                heard[0] = downloadedBytes;
            }

            @Override
            public void onStart(DownloadTask<Object> request) {
            }
        }));
        // The queue keeps the first task (without a destination its runs end without an outcome).
        DownloadTaskRunner runner = new DownloadTaskRunner(RuntimeEnvironment.getApplication(), queue.findRequest(url),
                queue.new ResponseDelivery(new Handler(Looper.getMainLooper())), new TMAssistantDownloader());

        runner.onProgress(25, 2048, 512);
        ShadowLooper.idleMainLooper();

        assertEquals(512, heard[0]);
    }
}
