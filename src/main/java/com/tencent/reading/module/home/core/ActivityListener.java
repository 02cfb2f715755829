package com.tencent.reading.module.home.core;

import android.content.Intent;

/**
 * Lets a sub page of the home screen start an activity for a result through the host activity.
 */
public interface ActivityListener {

    void onSubPageStartActivityForResult(Intent intent, int requestCode);
}
