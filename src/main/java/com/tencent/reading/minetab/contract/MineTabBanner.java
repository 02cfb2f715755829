package com.tencent.reading.minetab.contract;

import android.os.Handler;
import android.widget.EditText;

import com.tencent.reading.minetab.adapter.MineTabAdapter;
import com.tencent.reading.minetab.customview.PullZoomBaseView;
import com.tencent.reading.ui.view.PhoneNumberEditText;
import com.tencent.lib.skin.base.BaseFragment;

/**
 * The mine tab page as its presenter sees it.
 */
public interface MineTabBanner {

    interface View {

        MineTabAdapter getAdapter();

        Handler getHandler();

        /**
         * The fragment showing the page; the presenter's subscriptions end with it.
         */
        BaseFragment getFragment();

        PullZoomBaseView getWrapperRecyclerView();

        PhoneNumberEditText getPhoneNumberET();

        EditText getCodeET();

        void showErrorMsg(String msg);

        void showInputView();

        /**
         * Starts the countdown until another verify code may be requested.
         */
        void startTick();

        /**
         * Whether the phone number and code typed are complete enough to log in.
         */
        boolean checkInput();

        void hideSoftInput();

        void onPhoneLoginSuccess();
    }
}
