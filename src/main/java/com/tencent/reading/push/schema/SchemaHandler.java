/*
 * Contract for reading a return schema from an intent and later navigating back with it.
 */
package com.tencent.reading.push.schema;

import android.content.Intent;

public interface SchemaHandler {

    /**
     * 从intent中解析schema
     */
    String parseSchema(Intent intent);

    /**
     * 按解析出的schema返回
     */
    void backToSplashBySchema();
}
