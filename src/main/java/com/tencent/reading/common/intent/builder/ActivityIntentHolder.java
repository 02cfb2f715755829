package com.tencent.reading.common.intent.builder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that opens one activity and starts it. Subclasses add their extras; an
 * invalid holder (missing required data) starts nothing.
 */
public class ActivityIntentHolder {
    private final Context context;
    private final ActivityTarget target;
    private final Intent intent;
    protected boolean invalid;
    private int resultMode;
    private int requestCode = -1;

    public ActivityIntentHolder(Context context, Class<?> targetClass) {
        this.context = context;
        this.target = new ActivityTarget(targetClass);
        this.intent = new Intent(context, targetClass);
    }

    public Context getContext() {
        return context;
    }

    public Intent getIntent() {
        return intent;
    }

    public ActivityTarget getTarget() {
        return target;
    }

    /** 1 opens the target for a result, under the request code, when started from an activity. */
    public void setResultMode(int resultMode) {
        this.resultMode = resultMode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /** Opens the target; from outside an activity the intent gets a new task. */
    public void launch() {
        if (invalid || context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (resultMode == 1 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
                return;
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // the target is not declared
        }
    }

    public void start() {
        launch();
    }
}
