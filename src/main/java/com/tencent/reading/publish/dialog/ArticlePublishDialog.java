package com.tencent.reading.publish.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * Comment input for article-type "334" items. It takes the same extras as the normal comment
 * input and marks them as an article publish.
 */
public final class ArticlePublishDialog {

    public static final String EXTRA_ARTICLE_PUBLISH = "com.tencent.reading.write.article_publish";

    private ArticlePublishDialog() {
    }

    public static void show(Context context, Bundle extras) {
        Bundle data = extras == null ? new Bundle() : new Bundle(extras);
        data.putBoolean(EXTRA_ARTICLE_PUBLISH, true);
        PublishDialogFragment.showPublishDialog(context, data, null);
    }
}
