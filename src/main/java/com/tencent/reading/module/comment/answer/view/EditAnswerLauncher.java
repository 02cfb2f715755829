/*
 * Starts EditAnswerActivity for an answer unless editing is forbidden. startEdit does nothing when
 * the item or the answer is null. It shows a warning toast when the remote config's forbidQAEdit
 * or the answer's forbidEdit equals 1, and otherwise builds the intent with buildIntent and starts
 * it.
 */
package com.tencent.reading.module.comment.answer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.reading.common.intent.builder.ActivityIntentHolder;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

import java.util.HashMap;

/**
 * 编辑回答launcher
 */
public class EditAnswerLauncher extends ActivityIntentHolder {


    public EditAnswerLauncher(Context context) {
        super(context, EditAnswerActivity.class);
    }

    private static EditAnswerLauncher buildIntent(Context context, Item item, Comment answer) {
        EditAnswerLauncher launcher = new EditAnswerLauncher(context);
        new HashMap<>();
        Intent intent = launcher.getIntent();
        // The casts require Item and Comment to implement Parcelable, or they throw
        // ClassCastException; the keys match what EditAnswerActivity reads.
        intent.putExtra("item", (Parcelable) item);
        intent.putExtra("answer", (Parcelable) answer);
        // With FLAG_ACTIVITY_SINGLE_TOP, an edit page already on top of the task receives the new
        // intent instead of a second instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return launcher;
    }

    public static void startEdit(Context context, Item item, Comment answerItem) {
        if (item != null && answerItem != null) {
            RemoteConfigV2 configV2 = RemoteConfigHelper.getInstance().getRemoteConfig();
            // A missing remote config blocks nothing; either flag equal to 1 blocks the edit.
            if ((configV2 != null && configV2.getForbidQAEdit() == 1) || answerItem.forbidEdit == 1) {
                TipsToaster.getInstance().showWarning(Application.getInstance().getString(R.string.answer_edit_is_forbid));
            } else {
                buildIntent(context, item, answerItem).start();
            }
            return;
        }
    }

}
