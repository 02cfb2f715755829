/*
 * Abstract base for fragments that may expose a text input, with a hook for when input is hidden
 * and a contract for an editing panel's state.
 */
package com.tencent.reading.subscription.fragment;

import android.widget.EditText;

import com.tencent.thinker.basecomponent.base.BaseFragment;

public abstract class EditableFragment extends BaseFragment {

    public abstract EditText getInputView();

    public interface EditStateListener {
        void setPanelShown(boolean isShown);
        boolean isPanelShown();
        void setPanelEnabled(boolean isEnabled);
    }

    public void onInputHidden() {

    }

}
