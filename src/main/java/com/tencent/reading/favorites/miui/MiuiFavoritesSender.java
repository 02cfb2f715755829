/*
 * Broadcasts a favorited article to one external package as a permission-guarded intent, through a
 * singleton held in a nested class. The bundle carries the required title, an optional url and
 * share image, a link built from the item id, and a component name.
 */
package com.tencent.reading.favorites.miui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.bizmodule.redirect.activity.RouterActivity;

/**
 * Miui 收藏分享类
 *
 */
public class MiuiFavoritesSender {

    public static MiuiFavoritesSender getInstance() {
        return Holder.INSTANCE;
    }

    public void sendToMiui(Item item) {
        Context context = AppGlobals.getApplication();
        if (context == null || item == null) {
            return;
        }

        Intent intent = new Intent("com.miui.personalassistant.action.FAVORITE");
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(item.getUrl())) {
            bundle.putString("targetUrl", item.getUrl());
        }

        // An item without a title sends nothing, even if its url is already in the bundle.
        if (TextUtils.isEmpty(item.getTitle())) {
            return;
        }
        bundle.putString("targetTitle", item.getTitle());

        if (!TextUtils.isEmpty(item.getShareImg())) {
            bundle.putString("targetImage", item.getShareImg());
        }
        bundle.putString("matchComponent", context.getPackageName() + "/" + RouterActivity.class.getName());
        bundle.putString("targetExtra", "favarites_to_miui_from_kuaibao");
        String item_id = item.getId();
        bundle.putString("targetData", "qnreading://article_detail?nm=" + item_id);

        intent.putExtras(bundle);
        intent.setPackage("com.miui.personalassistant");
        // Only receivers in the named package that hold the given permission get this broadcast.
        context.sendBroadcast(intent, "com.miui.personalassistant.permission.FAVORITE");
    }

    private static class Holder {

        private static MiuiFavoritesSender INSTANCE = new MiuiFavoritesSender();
    }
}
