package com.tencent.reading.rapidview.event;

import android.view.View;

/**
 * Posted on the event bus when an ad layout has shown its ad; the view is the layout.
 */
public class AdVisibilityEvent {

    private final View view;

    public AdVisibilityEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
