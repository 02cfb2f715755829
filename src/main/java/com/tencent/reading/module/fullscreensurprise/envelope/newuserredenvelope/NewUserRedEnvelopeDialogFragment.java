/*
 * Shows the envelope as a two-stage dialog. The first stage shows the icon, name, first
 * description and an open button. Tapping open inflates a stubbed second layout with the rolling
 * amount, further descriptions and a withdraw button, then hides the first-stage views. show()
 * packs the info and popup id into the arguments, shows the fragment, tells
 * FullScreenSurpriseManager it was shown and sends an exposure report. onDestroy tells the manager
 * it was dismissed. The views are looked up in onActivityCreated, after onCreateDialog has built
 * the dialog, and each click or close report carries the popup id.
 */
package com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.config.EnvelopeManager;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.module.fullscreensurprise.FullScreenSurpriseManager;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.BaseDialogFragment;

import java.util.Locale;

public class NewUserRedEnvelopeDialogFragment extends BaseDialogFragment {
    /**
     * Argument keys shared by show(), which writes them, and onActivityCreated, which reads them
     * back.
     */
    private static final String KEY_RED_ENVELOPE = "RED_ENVELOPE_KEY";

    private static final String KEY_POPUP_ID = "POPUP_ID";

    private FullScreenNewUserRedEnvelopeInfo envelopeInfo;

    private ImageView topBg;
    private ImageView bottomBg;
    private ImageView openButton;
    private AsyncImageView iconView;
    private TextView nameView;
    private TextView firstDescView;
    private IconFont beforeCloseIcon;
    private ViewStub afterLayoutStub;

    /**
     * Stays null until open is first tapped. It marks whether the second stage exists, and
     * fillAfterViews does nothing while it is null.
     */
    private ConstraintLayout afterLayout;
    private TextView secondDescView;
    private TextView withdrawButton;
    private TextView descBeforeWithdrawView;
    private IconFont afterCloseIcon;
    private VerticalRollTextView moneyView;
    private String popupId;

    /**
     * Arguments are set only for a non-null bundle. show() always passes one, so onActivityCreated
     * can read getArguments() directly.
     */
    private static NewUserRedEnvelopeDialogFragment newInstance(Bundle args) {
        NewUserRedEnvelopeDialogFragment fragment = new NewUserRedEnvelopeDialogFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * When the context is not an Activity, nothing happens at all: no dialog, no onShown call and
     * no report. It uses the platform FragmentManager, and showAllowingStateLoss lets it show even
     * after the activity state has been saved.
     */
    public static void show(Context context, FullScreenNewUserRedEnvelopeInfo info, String popupId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_RED_ENVELOPE, info);
        bundle.putString(KEY_POPUP_ID, popupId);
        if (context instanceof Activity) {
            FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
            newInstance(bundle).showAllowingStateLoss(fragmentManager,
                    "NewUserRedEnvelopeDialogFragment");
            // Marks the popup as shown only after the show call. This is paired with onDismissed
            // in onDestroy.
            FullScreenSurpriseManager.getInstance().onShown();
            AreaElementReport.create()
                    .setElement(BossCommentParams.ofPopup(popupId, ""))
                    .send();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent background with wrap-content size, centred, lets the layout's own
        // artwork form the popup. Outside touches do not close it, but the back key is not blocked
        // here.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_FullWidth_NoTitleBar_Dialog);
        dialog.setContentView(R.layout.layout_new_user_red_envelope);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. The views must be found before listeners are attached to them, and the
        // arguments must be read before fillViews uses envelopeInfo.
        bindViews();
        bindClickListeners();
        Bundle bundle = getArguments();
        envelopeInfo = bundle.getParcelable(KEY_RED_ENVELOPE);
        popupId = bundle.getString(KEY_POPUP_ID);
        fillViews();
    }

    private void bindViews() {
        Dialog dialog = getDialog();
        // With no dialog, every view field stays null.
        if (dialog == null) {
            return;
        }
        topBg = dialog.findViewById(R.id.top_bg);
        bottomBg = dialog.findViewById(R.id.bottom_bg);
        openButton = dialog.findViewById(R.id.open);
        iconView = dialog.findViewById(R.id.icon);
        nameView = dialog.findViewById(R.id.name);
        firstDescView = dialog.findViewById(R.id.first_desc);
        beforeCloseIcon = dialog.findViewById(R.id.before_close);
        DisplayUtils.setIconSize(beforeCloseIcon, DisplayUtils.dipToPx(12));
        afterLayoutStub = dialog.findViewById(R.id.after_layout);
    }

    private void bindClickListeners() {
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are ignored. Then the second layout is inflated first,
                // because fillAfterViews needs afterLayout, and only after that are the
                // first-stage views hidden.
                if (DisplayUtils.isFastClick()) {
                    return;
                }
                inflateAfterLayout();
                fillAfterViews();
                hideViews();
                ElementAreaReport.create()
                        .setAction(BossCommonParams.forClick())
                        .setElement(BossCommentParams.ofPopup(popupId, "open_bonus"))
                        .send();
            }
        });
        beforeCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ElementAreaReport.create()
                        .setAction(BossCommonParams.forClose())
                        .setElement(BossCommentParams.ofPopup(popupId, "close"))
                        .send();
            }
        });
    }

    /**
     * Each view is null-checked because bindViews can return early and leave them unset.
     */
    private void hideViews() {
        if (topBg != null) {
            topBg.setVisibility(View.GONE);
        }
        if (bottomBg != null) {
            bottomBg.setVisibility(View.GONE);
        }
        if (openButton != null) {
            openButton.setVisibility(View.GONE);
        }
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
        if (nameView != null) {
            nameView.setVisibility(View.GONE);
        }
        if (firstDescView != null) {
            firstDescView.setVisibility(View.GONE);
        }
        if (beforeCloseIcon != null) {
            beforeCloseIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Without info the first-stage views keep their layout defaults.
     */
    private void fillViews() {
        if (envelopeInfo == null) {
            return;
        }
        iconView.setUrl(ImageUrlBuilder.of(envelopeInfo.icon, null, null, R.drawable.default_icon_head_round).build());
        nameView.setText(envelopeInfo.name);
        firstDescView.setText(envelopeInfo.firstDesc);
    }

    private void fillAfterViews() {
        if (envelopeInfo == null || afterLayout == null) {
            return;
        }
        secondDescView.setText(envelopeInfo.secondDesc);
        withdrawButton.setText(envelopeInfo.textBtn);
        descBeforeWithdrawView.setText(envelopeInfo.secondDescBottom);
        // Configures the rolling text in red at size 50 and starts it. When the roll callback
        // fires, the real amount is written with one decimal in the default locale: "5" shows as
        // "5.0" and "12.34" as "12.3". A non-numeric amount is caught and logged, so the view
        // keeps its rolled text.
        moneyView.setDuration(100)
                .setRollTextColor(Color.parseColor("#ea2e2b"))
                .setRollTextSize(50)
                .setInterval(10)
                .setCallback(new VerticalRollTextView.RollCallback() {
                    @Override
                    public void onRoll() {
                        try {
                            moneyView.setText(String.format(Locale.getDefault(), "%.1f", Float.valueOf(envelopeInfo.money)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .start(800);
    }

    private void inflateAfterLayout() {
        // Inflates only once. After inflation afterLayout is non-null and the stub has no parent,
        // so a second tap on open skips this block.
        if (afterLayout == null && afterLayoutStub != null && afterLayoutStub.getParent() != null) {
            afterLayout = (ConstraintLayout) afterLayoutStub.inflate();
            secondDescView = afterLayout.findViewById(R.id.second_desc);
            withdrawButton = afterLayout.findViewById(R.id.withdraw);
            afterCloseIcon = afterLayout.findViewById(R.id.after_close);
            descBeforeWithdrawView = afterLayout.findViewById(R.id.desc_before_withdraw);
            DisplayUtils.setIconSize(afterCloseIcon, DisplayUtils.dipToPx(12));
            moneyView = afterLayout.findViewById(R.id.money);
            // Opens linkUrl through EnvelopeManager with the new-user source tag, then dismisses
            // and reports "go_withdraw". Fast repeat taps are ignored.
            withdrawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DisplayUtils.isFastClick()) {
                        return;
                    }
                    if (envelopeInfo != null) {
                        EnvelopeManager.getInstance().openWelfareItem(getActivity(),
                                envelopeInfo.linkUrl,0, "from_new_user_red_envelope");
                    }
                    dismiss();
                    ElementAreaReport.create()
                            .setAction(BossCommonParams.forClick())
                            .setElement(BossCommentParams.ofPopup(popupId, "go_withdraw"))
                            .send();
                }
            });
            // Mirrors the first-stage close icon: it dismisses and sends the same "close" report.
            afterCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ElementAreaReport.create()
                            .setAction(BossCommonParams.forClose())
                            .setElement(BossCommentParams.ofPopup(popupId, "close"))
                            .send();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the full-screen surprise slot taken in show(), whatever way the dialog was
        // closed.
        FullScreenSurpriseManager.getInstance().onDismissed();
    }
}
