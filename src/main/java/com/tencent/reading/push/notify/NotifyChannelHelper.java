/*
 * Creates the app's notification channels on Android O and later, picks a channel for each
 * outgoing notification builder, and opens the system settings page for a channel. CHANNEL_IDS,
 * CHANNEL_NAMES and CHANNEL_DESCRIPTIONS are parallel arrays read by the same index, so an entry
 * added to one needs matching entries in the other two. createChannels registers every id, and
 * setChannel then assigns one of those ids unless a config flag is on and a "vivo_push_channel"
 * channel already exists on the device. openDefaultChannelSettings targets the first id.
 */
package com.tencent.reading.push.notify;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.tencent.reading.push.R;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.report.BossReporter;

import java.util.List;
import java.util.Random;

/**
 * Every member is static and the class keeps no state beyond the three channel arrays.
 */
public class NotifyChannelHelper {
    /**
     * Index 0 is the default channel returned by getDefaultChannelId.
     */
    private static String[] CHANNEL_IDS = new String[]{
            "TencentReading",
            "TencentReading_hot",
            "TencentReading_featured",
            "TencentReading_other"};

    private static int[] CHANNEL_NAMES = new int[]{
            R.string.channel_default_name,
            R.string.channel_hot_news_name,
            R.string.channel_featured_news_name,
            R.string.channel_other_news_name};
    private static int[] CHANNEL_DESCRIPTIONS = new int[]{
            R.string.channel_default_description,
            R.string.channel_hot_news_description,
            R.string.channel_featured_news_description,
            R.string.channel_other_news_description};

    /**
     * Below API 26 channels do not exist, so the method does nothing there.
     */
    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        for (int i = 0; i < CHANNEL_IDS.length; ++i) {
            // Each channel is wrapped in its own try, so a failure on one index is reported and
            // the loop still creates the rest.
            try {
                String channelName = context.getString(CHANNEL_NAMES[i]);
                String channelDescription = context.getString(CHANNEL_DESCRIPTIONS[i]);
                //设置默认重要性为4
                NotificationChannel channel = new NotificationChannel(CHANNEL_IDS[i], channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(channelDescription);

                // The manager is looked up on every pass, and a null manager silently skips that
                // channel without any report.
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                BossReporter.reportChannelError();
            }
        }
    }

    /**
     * Returns true only when the remote config value is exactly 1, the device runs API 26 or
     * later, and a registered channel with the id "vivo_push_channel" is found. Any other config
     * value, a null manager, or an empty channel list gives false.
     */
    private static boolean hasVivoChannel(Context context) {
        if (1 != PushConfig.getInstance().enableVivoChannel){
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return false;
        }
        List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
        if (notificationChannels != null && notificationChannels.size() > 0) {
            for (NotificationChannel channel : notificationChannels) {
                if (channel.getId().equals("vivo_push_channel")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null arguments and pre-O devices leave the builder untouched, since channel ids only matter
     * from API 26.
     */
    public static void setChannel(Context context, NotificationCompat.Builder builder) {
        if (builder == null || context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        try {
            // Any exception here, including one from the channel lookup, only triggers an error
            // report, and the builder keeps whatever channel it already had.
            if (hasVivoChannel(context)) {
                // vivo的渠道
                builder.setChannelId("vivo_push_channel");
                BossReporter.reportVivoChannel();
            } else {
                // 原生8.0的渠道
                builder.setChannelId(CHANNEL_IDS[new Random().nextInt(CHANNEL_IDS.length)]);
            }
        } catch (Exception e) {
            BossReporter.reportChannelError();
        }
    }

    public static boolean openDefaultChannelSettings(Context context) {
        return openChannelSettings(context, getDefaultChannelId());
    }

    /**
     * Returns false without doing anything below API 26, and true once the settings activity has
     * been started.
     */
    public static boolean openChannelSettings(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            // 上下文非activity
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The package comes from PushBridge rather than from the passed context, so the page
            // shown belongs to that package.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, PushBridge.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static String getDefaultChannelId() {
        return CHANNEL_IDS[0];
    }
}
