package com.tencent.reading.video.immersive.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ImmersiveLayoutManager extends LinearLayoutManager {
    /**
     * @param context Current context, will be used to access resources.
     */
    public ImmersiveLayoutManager(Context context) {
        super(context);
    }

    /**
     * @param context    Current context, will be used to access resources.
     * @param attrs      AttributeSet containing parameters.
     * @param defStyle   Default style for constructing attribute values.
     * @param defStyleRes Default style resource for constructing attribute values.
     */
    public ImmersiveLayoutManager(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // One pixel more than the default extra space makes the layout also lay out an item that
        // starts right at the visible edge, instead of waiting until it scrolls in.
        return super.getExtraLayoutSpace(state) + 1;
    }
}
