package com.tencent.reading.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.Item;

public class CommentViewActivity extends com.tencent.reading.ui.BaseActivity {

    /** Opens the comments of item, which was shown in the channel chlid. */
    public static void start(Context context, Item item, String chlid) {
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent(context, CommentViewActivity.class);
        intent.putExtra("com.tencent.reading.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", chlid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
