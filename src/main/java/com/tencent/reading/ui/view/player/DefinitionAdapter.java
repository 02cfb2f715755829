package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;

public class DefinitionAdapter extends android.widget.BaseAdapter {
    public DefinitionAdapter(Context context) {
        super(context);
    }

    public DefinitionAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefinitionAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
