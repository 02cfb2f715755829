package com.tencent.reading.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.model.pojo.Item;

/**
 * 跳转到首页的某个频道
 * <p>
 * The intent goes to the main activity with the channel as the chlid of a tab_reading link, and
 * carries the item and its boss area and element.
 */
public class SplashLauncher {

    private static final String SPLASH_ACTIVITY = "com.tencent.reading.activity.SplashActivity";

    private final Context context;
    private final Intent intent;

    private SplashLauncher(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public static SplashLauncher buildIntentWithBoss(Context context, Item item, int mode, String channelId,
                                                     String bossArea, ElementInfoWrapper bossElement,
                                                     Bundle extras) {
        Uri uri = Uri.parse(String.format("qnreading://tab_reading?mode=%d&from=inner&chlid=%s", mode,
                TextUtils.isEmpty(channelId) ? "" : channelId));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("splash_activity_intent_from_article_block", true);
        intent.putExtra("com.tencent_news_detail_chlid", channelId);
        intent.putExtra("boss_ref_area", bossArea);
        if (item != null) {
            item.boss_ref_area = bossArea;
            item.boss_ref_element = bossElement;
            intent.putExtra("com.tencent.reading.detail", (Parcelable) item);
        }
        if (bossElement != null) {
            intent.putExtra("boss_ref_element", (Parcelable) bossElement);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // CLEAR_TOP returns to the running main activity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context != null) {
            intent.setClassName(context, SPLASH_ACTIVITY);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return new SplashLauncher(context, intent);
    }

    public void start() {
        if (context != null) {
            context.startActivity(intent);
        }
    }

    public void send() {
        start();
    }
}
