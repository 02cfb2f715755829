package com.tencent.thinker.basecomponent.widget.multiple;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The activity that holds page fragments: it takes pages away and quits.
 */
public interface FragmentHost {

    void quitFragment(FragmentManager fragmentManager, Fragment fragment);

    /**
     * @param where where the quit came from, e.g. {@link BaseActivityEventFragment#FROM_TOP_LEFT_BACK_BTN}
     */
    void quitActivity(int where);

    void setFinishPendingTransition(int enterAnim, int exitAnim);
}
