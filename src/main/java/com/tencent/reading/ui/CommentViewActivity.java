package com.tencent.reading.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * The comment list of an article (its item under "com.tencent.reading.detail", the channel under
 * "com.tencent_news_detail_chlid"): the article's comments, with the box to write one.
 */
public class CommentViewActivity extends com.tencent.reading.ui.BaseActivity {
    private CommentController controller;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Item item = getIntent().getParcelableExtra("com.tencent.reading.detail");
        if (item == null) {
            quitActivity();
            return;
        }
        controller = new CommentController(this, null, null, new EventBus(), 0);
        controller.setData(item, getIntent().getStringExtra("com.tencent_news_detail_chlid"));
        controller.setArticleId(item.getId());
        controller.getCommentView().refresh();
        controller.initListener();
        controller.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
        setContentView(controller.getCommentView());
        controller.startLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onDestroy();
        }
    }
}
