package com.tencent.reading.ui.view.player;

import android.content.Context;

/**
 * The definition list of the normal video bottom bar; see DefinitionAdapter.
 */
public class DefinitionListAdapter extends DefinitionAdapter {
    public DefinitionListAdapter(Context context) {
        super(context);
    }
}
