/*
 * Remembers the back scheme and auto-refresh flag from the last intent that carried an Item. It
 * later routes to that scheme with a refresh parameter, or to /home when no scheme is stored.
 */
package com.tencent.reading.push.schema;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.bizservice.router.Router;

public class SplashSchemaHandler implements SchemaHandler {

    private String schema;
    private boolean autoRefresh;

    /**
     * intent为空或不带item时，返回上次解析的schema
     */
    @Override
    public String parseSchema(Intent intent) {
        if (intent != null) {
            Item item = intent.getParcelableExtra("com.tencent.reading.detail");
            if (item != null) {
                schema = item.videoBackScheme;
                // Only a value of exactly 1 enables refresh.
                autoRefresh = 1 == item.enableVideoAutoRefresh;
            }
        }
        return schema;
    }

    /**
     * schema为空时走/home，
     * 否则在schema后追加refresh参数（autoRefresh为true时为1，否则为0）
     */
    @Override
    public void backToSplashBySchema() {
        // For example, the stored scheme "/video?id=3" with autoRefresh true becomes
        // "/video?id=3&refresh=1". The parameter is joined with '&', so the scheme is expected to
        // already carry a query string.
        String targetSchema = TextUtils.isEmpty(schema) ? "/home" : schema + "&refresh=" + (autoRefresh ? "1" : "0");
        Router.buildRequestFromString(AppGlobals.getApplication(), targetSchema).execute();
    }
}
