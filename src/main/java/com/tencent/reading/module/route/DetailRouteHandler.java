/*
 * Router interceptor that prepares an item before the detail page opens. It fills missing referral
 * fields from the request's ref bundle, seeds the video data cache for two article types, and
 * records read history unless ignore_read_history is set. It then reports success in every case
 * and nulls its callback, condition, intent and next references, so each instance handles a single
 * request.
 */
package com.tencent.reading.module.route;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.bixin.video.common.VideoDataCache;
import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;

import java.util.ArrayList;

/**
 * 启动详情页的拦截器
 *
 */
public class DetailRouteHandler extends AbstractInterceptor.RequestInterceptor {
    @Override
    public void handleRequest(RouterRequest request) {
        Item item = request.getParams().getParcelable("com.tencent.reading.detail");
        if (item != null) {
            Bundle refBundle = request.getRefBundle();
            if (refBundle != null) {
                // Values already on the item win; the ref bundle only fills an empty area or a
                // null element.
                if (TextUtils.isEmpty(item.boss_ref_area)) {
                    item.boss_ref_area = refBundle.getString("boss_ref_area");
                }
                if (null == item.boss_ref_element) {
                    item.boss_ref_element = refBundle.getParcelable("boss_ref_element");
                }
            }

            final String articleType = item.getArticletype();
            if (TextUtils.equals("404", articleType) || TextUtils.equals(
                    "116", articleType)) {
                // The cache receives a one-item list positioned at 0, replacing what it held
                // before.
                final ArrayList<Item> list = new ArrayList<Item>();
                list.add(item);
                VideoDataCache.getInstance().setItems(list);
                VideoDataCache.getInstance().setPosition(0);
                request.setParam("only_play_local_data", false);
            }
            // 阅读历史
            if (!request.getParams().getBoolean("ignore_read_history")) {
                ReadHistoryHelper.addReadHistory(item);
            }
        }
        // Success is reported even when the request carried no item, so routing always continues.
        onSuccess();

        clearFields();
    }

    /**
     * 清除成员变量
     */
    private void clearFields() {
        callback = null;
        condition = null;
        intent = null;
        next = null;
    }
}
