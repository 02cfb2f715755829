package com.tencent.reading.minetab.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.lib.skin.base.BaseFragment;
import com.tencent.reading.minetab.adapter.MineTabAdapter;
import com.tencent.reading.minetab.contract.MineTabBanner;
import com.tencent.reading.minetab.customview.PullZoomBaseView;
import com.tencent.reading.minetab.helper.MineTabHelper;
import com.tencent.reading.minetab.presenter2.MineTabPresenter;
import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.ui.view.PhoneNumberEditText;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

/**
 * The "mine" page: the user's header, focus list and entries in one list, with the phone login
 * inputs above it. It is the profile tab of the home page, and MineActivity hosts it alone.
 */
public class MineTabBetterFragment extends MainFragment implements MineTabBanner.View {

    /** Seconds before another verification code may be asked for. */
    private static final int CODE_WAIT_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MineTabPresenter presenter;
    private MineTabAdapter adapter;
    private PullZoomBaseView recyclerView;
    private View inputLayout;
    private PhoneNumberEditText phoneNumberET;
    private EditText codeET;
    private TextView sendCodeView;
    private CountDownTimer tickTimer;

    @Override
    protected void getIntentData(Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("boss_ref_area"))) {
            this.boss_ref_area = intent.getStringExtra("boss_ref_area");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.mContext == null) {
            this.mContext = context;
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this.mContext, RecyclerView.VERTICAL, false);
    }

    /** 0 hides the list and its title; the phone inputs take the page. */
    protected void setTitleAndRecyclerVisible(int visible) {
        recyclerView.setVisibility(visible == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_tab_better, container, false);
        recyclerView = (PullZoomBaseView) rootView.findViewById(R.id.mine_tab_recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());
        inputLayout = rootView.findViewById(R.id.mine_tab_phone_input_layout);
        phoneNumberET = (PhoneNumberEditText) rootView.findViewById(R.id.mine_tab_phone_number);
        codeET = (EditText) rootView.findViewById(R.id.mine_tab_phone_code);
        sendCodeView = (TextView) rootView.findViewById(R.id.mine_tab_phone_send_code);

        presenter = new MineTabPresenter(this);
        adapter = new MineTabAdapter(this.mContext, presenter);
        recyclerView.setAdapter(adapter);

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendVerifyCode(getActivity());
            }
        });
        rootView.findViewById(R.id.mine_tab_phone_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.doPhoneLogin(getActivity());
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setItems(MineTabHelper.getInstance()
                .buildTabItems(presenter.isSkinEntryVisible(), presenter.isGameEntryVisible()));
        adapter.notifyDataSetChanged();
        presenter.refreshAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.cancelLoginProgress();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(this.mContext, requestCode, resultCode, data);
        }
    }

    @Override
    public void refresh(String str) {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public MineTabAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public PullZoomBaseView getWrapperRecyclerView() {
        return recyclerView;
    }

    @Override
    public PhoneNumberEditText getPhoneNumberET() {
        return phoneNumberET;
    }

    @Override
    public EditText getCodeET() {
        return codeET;
    }

    @Override
    public void showErrorMsg(String msg) {
        TipsToaster.getInstance().showPlain(msg);
    }

    @Override
    public void showInputView() {
        inputLayout.setVisibility(View.VISIBLE);
        phoneNumberET.requestFocus();
    }

    /** The "send code" button counts down before it can be used again. */
    @Override
    public void startTick() {
        if (tickTimer != null) {
            tickTimer.cancel();
        }
        sendCodeView.setEnabled(false);
        tickTimer = new CountDownTimer(CODE_WAIT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText(getString(R.string.mine_tab_phone_code_wait, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(R.string.mine_tab_phone_send_code);
            }
        }.start();
    }

    /** An 11-digit phone number and a code are needed to log in. */
    @Override
    public boolean checkInput() {
        String phone = phoneNumberET.getText().toString().replace(" ", "");
        if (phone.length() != 11) {
            showErrorMsg(getString(R.string.login_phone_number_error));
            return false;
        }
        if (TextUtils.isEmpty(codeET.getText())) {
            showErrorMsg(getString(R.string.login_phone_code_error));
            return false;
        }
        return true;
    }

    @Override
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getView() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onPhoneLoginSuccess() {
        hideSoftInput();
        inputLayout.setVisibility(View.GONE);
        codeET.setText("");
    }
}
