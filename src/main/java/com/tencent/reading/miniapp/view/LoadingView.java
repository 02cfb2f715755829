package com.tencent.reading.miniapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.ui.componment.StatefulLoadingView;

/**
 * The loading, empty and error states shown while a mini app package is fetched.
 */
public class LoadingView extends StatefulLoadingView {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
