package com.tencent.reading.actionsheet.callback;

public class ActionSheetCallbacks {

    /** Told which action of an action sheet was picked; -1 for cancel. */
    public interface ActionClickListener {
        void onActionClicked(int position);
    }
}
