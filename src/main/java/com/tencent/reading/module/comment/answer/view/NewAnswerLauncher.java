/*
 * Builds the intent for NewAnswerActivity with the item under "item", and start opens the page
 * only when the current account is available.
 */
package com.tencent.reading.module.comment.answer.view;

import android.content.Context;
import android.os.Parcelable;

import com.tencent.reading.common.intent.builder.ActivityIntentHolder;
import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

public class NewAnswerLauncher extends ActivityIntentHolder {

    public NewAnswerLauncher(Context context) {
        super(context, NewAnswerActivity.class);
    }

    public static NewAnswerLauncher create(Context context, Item item) {
        NewAnswerLauncher launcher = new NewAnswerLauncher(context);
        launcher.getIntent().putExtra("item", (Parcelable) item);
        return launcher;
    }

    @Override
    public void start() {
        // With no available account nothing opens and no message is shown.
        if (AccountManager.getInstance().getAccount().isAvailable()) {
            super.start();
        }
    }
}
