package com.tencent.reading.kkvideo.detail.view;

import android.view.View;

/**
 * Told of an action taken in a row of the video detail page: its type, the view clicked and the
 * row's data (such as the item).
 */
public interface ViewActionListener {

    void onViewActionClick(int actionType, View v, Object... params);
}
