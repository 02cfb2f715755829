package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;

public class DefinitionListAdapter extends android.widget.BaseAdapter {
    public DefinitionListAdapter(Context context) {
        super(context);
    }

    public DefinitionListAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefinitionListAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
