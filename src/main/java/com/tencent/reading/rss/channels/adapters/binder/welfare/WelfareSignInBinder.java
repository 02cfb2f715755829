/*
 * Binds the welfare sign-in card in an article list: a title, a subtitle showing the accumulated
 * amount, a sign-in button, an optional first-day tip and a seven-column grid of days driven by
 * WelfareSignInAdapter. bindItem copies the item's ActiveWelfareSignInInfo into signInInfo, which
 * later methods read and onSignInSuccess mutates. Taps on the button or on the current day's cell
 * both go to startVideo. That method either signs in, by opening a scheme route or an envelope
 * dialog, or opens the login dialog when the login checks fail. A successful result passed to
 * onSignInSuccess marks the day signed, adds its reward to the total and refreshes the cell,
 * button and subtitle.
 */
package com.tencent.reading.rss.channels.adapters.binder.welfare;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.activeinfo.welfare.ActiveWelfareSignInInfo;
import com.tencent.reading.model.pojo.activeinfo.welfare.SignInDetail;
import com.tencent.reading.module.fullscreensurprise.envelope.newusersignenvelope.NewUserSignEnvelopeInfo;
import com.tencent.reading.module.fullscreensurprise.envelope.newusersignenvelope.NewUserSignEnvelopeLauncher;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

import java.math.BigDecimal;

/**
 * 在文章列表插入签到模块
 */
public class WelfareSignInBinder extends BaseChannelListItemBinder implements WelfareSignInViewHolder.SignInItemClickListener {

    /**
     * Both texts are resolved from application resources when the class loads. SIGN_IN is the text
     * for the already-signed state and UN_SIGN_IN is the text for the not-yet-signed state.
     */
    public static final String SIGN_IN_BUTTON_TEXT = Application.getInstance().getResources().getString(R.string.welfare_sign_in_button_text);
    public static final String UN_SIGN_IN_BUTTON_TEXT = Application.getInstance().getResources().getString(R.string.welfare_un_sign_in_button_text);

    private RecyclerView recyclerView;
    private TextView titleView4;
    private TextView subTitleView;
    private TextView buttonView;
    private TextView tipView;

    private WelfareSignInAdapter adapter;
    /**
     * Set by bindItem and read by every handler. It stays null until an item carrying sign-in info
     * is bound, so each handler checks it first.
     */
    private ActiveWelfareSignInInfo signInInfo;

    public WelfareSignInBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        marginView = itemView.findViewById(R.id.rss_divider);
        titleView4 = (TextView) itemView.findViewById(R.id.welfare_sign_in_title_tv);
        subTitleView = (TextView) itemView.findViewById(R.id.welfare_sign_in_sub_title_tv);
        buttonView = (TextView) itemView.findViewById(R.id.welfare_sign_in_button_tv);
        tipView = (TextView) itemView.findViewById(R.id.welfare_sign_in_tip_tv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.welfare_sign_in_list);
        // Seven columns. The tip margin calculation in addListeners divides by the same count.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The binder itself is the cell click listener, so taps on grid cells come back to
        // onItemClick.
        adapter = new WelfareSignInAdapter(context, this);
        recyclerView.setAdapter(adapter);
        addListeners();
        // Reports area list_article with element welfare_signin each time the view is created.
        AreaElementReport.create()
                .setArea("list_article")
                .setElement(BossCommentParams.build("welfare_signin", ""))
                .send();
    }

    private void addListeners() {
        //根据列宽调整tip的左边距
        tipView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the adjustment runs only on the first draw pass.
                tipView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tipView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    // Places the tip's centre at 12dp plus half a column width, where a column is
                    // (screen width − 24dp) / 7. Example: a 1080 px screen at 3x density gives
                    // 12dp = 36 px and a column of 1008 / 7 = 144 px. A 200 px tip then gets 36 −
                    // (200 − 144) / 2 = 8 px.
                    int leftMargin = DisplayUtils.dp2px(12) - (tipView.getWidth() - (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(12) * 2) / 7) / 2;
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipView.getLayoutParams();
                    layoutParams.leftMargin = leftMargin;
                    tipView.setLayoutParams(layoutParams);
                }
                // Returning false cancels this frame's draw, so the view is drawn next pass with
                // the new margin.
                return false;
            }
        });
        buttonView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startVideo();
            }
        });
    }

    @Override
    protected void onPrepareBind() {

        sectionIndex = 88;
    }

    @Override
    public void bindItem(Item item, int index) {
        super.bindItem(item, index);
        // Items lacking sign-in info are skipped, and every view and signInInfo keep their
        // previous values.
        if (null != item && item.activeInfo != null && item.activeInfo.mWelfareSignInInfo != null) {
            titleView4.setText(item.getTitle());
            signInInfo = item.activeInfo.mWelfareSignInInfo;
            updateSubTitle();
            // The tip appears only on day one before signing in (status 0), and only when the
            // envelope info supplies a tip title. bringToFront raises it above its sibling views.
            if (signInInfo.mCurrentDay == 1 && signInInfo.mSignStatus == 0
                    && signInInfo.mSignInEnvelopeInfo != null
                    && !TextUtils.isEmpty(signInInfo.mSignInEnvelopeInfo.mTipTitle)) {
                tipView.setText(signInInfo.mSignInEnvelopeInfo.mTipTitle);
                tipView.setVisibility(View.VISIBLE);
                tipView.bringToFront();
            } else {
                tipView.setVisibility(View.GONE);
            }
            updateSignInButton();
            // setData does not notify, so a full refresh follows.
            adapter.setData(signInInfo.mSignDetail, signInInfo.mCurrentDay, signInInfo.mTotalDay);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateSubTitle() {
        if (signInInfo != null && !TextUtils.isEmpty(signInInfo.mSubTitle)) {
            try {
                // On day one, a subtitle without a %s placeholder is shown as is. Otherwise the
                // amount is formatted in and coloured. For example, mSumMoney 1.5 and "Got %s"
                // give "Got 1.5元", with "1.5元" in the money colour.
                if (signInInfo.mCurrentDay == 1 && !signInInfo.mSubTitle.contains("%s")) {
                    subTitleView.setText(signInInfo.mSubTitle);
                } else {
                    // Plain float concatenation, so 2.0 renders as "2.0元".
                    String yuan = signInInfo.mSumMoney + "元";
                    String temp = String.format(signInInfo.mSubTitle, yuan);
                    SpannableStringBuilder builder = new SpannableStringBuilder(temp);
                    // If formatting dropped the amount, indexOf returns −1 and setSpan throws,
                    // which lands in the fallback below.
                    int index = temp.indexOf(yuan);
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                            R.color.welfare_sign_in_money_color)), index, index + yuan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subTitleView.setText(builder);
                }
            } catch (Exception e) {
                subTitleView.setText(signInInfo.mSubTitle);
            }
        }
    }

    @Override
    public void onItemClick(View view) {
        if (recyclerView != null && signInInfo != null) {
            // Maps the tapped cell back to its adapter position. Only position mCurrentDay − 1
            // starts the sign-in.
            int position = recyclerView.getChildAdapterPosition(view);
            if (signInInfo.mCurrentDay == position + 1) {
                startVideo();
            }
        }
    }

    private void startVideo() {
        // Does nothing when the day is already signed (status 1) or the current day is below one.
        if (signInInfo != null && signInInfo.mSignStatus != 1 && signInInfo.mCurrentDay >= 1) {
            // Sign-in needs an available user, a QQ or Wx login, and a login matching the required
            // account type. Failing any of these opens the login dialog instead. The report is
            // sent after doSignIn.
            if (LoginStatusUtils.isUserAvailable() && LoginStatusUtils.isThirdPartyLoggedIn()
                    && checkAccountType()) {
                doSignIn();
                ElementAreaReport.create()
                        .setArea("list_article")
                        .setAction(BossCommonParams.build())
                        .setElement(BossCommentParams.build("welfare_signin", ""))
                        .send();
            } else {
                launchLogin();
            }
        }
    }

    /**
     * An empty required type accepts any login. "qq" or "wx" demand that specific login, and any
     * other value fails.
     */
    private boolean checkAccountType() {
        if (signInInfo != null && !TextUtils.isEmpty(signInInfo.mSignAccountType)) {
            if (TextUtils.equals("qq", signInInfo.mSignAccountType) && LoginManager.getInstance().isQqLoggedIn()) {
                return true;
            } else
                return TextUtils.equals("wx", signInInfo.mSignAccountType) && LoginManager.getInstance().isWxLoggedIn();
        }
        return true;
    }

    private void launchLogin() {
        // Nothing opens without envelope info. welfare_login_type is 3 for "wx", 2 for "qq" and −1
        // otherwise, and login_from is fixed at 64.
        if (signInInfo != null && signInInfo.mSignInEnvelopeInfo != null) {
            Bundle arguments = new Bundle();
            arguments.putInt("com.tencent.reading.login_from", 64);
            arguments.putString("wording1", signInInfo.mSignInEnvelopeInfo.mLoginTitle);
            arguments.putString("wording2", signInInfo.mSignInEnvelopeInfo.mLoginSubTitle);
            arguments.putString("welfaretext", signInInfo.mSignInEnvelopeInfo.mLoginTipTitle);
            boolean wx = TextUtils.equals(signInInfo.mSignAccountType, "wx");
            boolean qq = TextUtils.equals(signInInfo.mSignAccountType, "qq");
            arguments.putInt("welfare_login_type",
                    wx ? 3 : (qq ? 2 : -1));
            LoginFloatDialogActivity.startLoginActivity(context, arguments, LoginFloatDialogActivity.class);
        }
    }

    private void doSignIn() {
        if (signInInfo != null) {
            // A "scheme" action with a non-empty scheme routes there. Otherwise an envelope
            // carrying today's reward is shown, but only when that reward is positive. Neither
            // branch changes signInInfo; that happens in onSignInSuccess.
            if (TextUtils.equals(signInInfo.mSignBtnAction, "scheme")
                    && !TextUtils.isEmpty(signInInfo.mSignBtnAScheme)) {
                Router.buildRequestFromString(context, signInInfo.mSignBtnAScheme).start();
            } else if (signInInfo.mSignInEnvelopeInfo != null) {
                float money = getCurrentReward();
                if (money > 0) {
                    NewUserSignEnvelopeInfo envelopeInfo = new NewUserSignEnvelopeInfo();
                    // The news id comes from the bound item, or is empty when there is none.
                    envelopeInfo.setAfterOpenTitle(signInInfo.mSignInEnvelopeInfo.mEnvelopeRetTitle)
                            .setAfterOpenSubTitle(signInInfo.mSignInEnvelopeInfo.mEnvelopeSubTitle)
                            .setBeforeOpenTitle(signInInfo.mSignInEnvelopeInfo.mEnvelopeTitle)
                            .setMoney(Float.toString(money))
                            .setNewsId(getItemAtPosition() != null ? getItemAtPosition().getId() : "");

                    NewUserSignEnvelopeLauncher.show(context, envelopeInfo);
                }
            }
        }
    }

    private SignInDetail getCurrentDetail() {
        // Day numbers are one-based, so day n maps to index n − 1. An empty list or an
        // out-of-range day yields null, for example mCurrentDay 0 or a day past the list size.
        if (signInInfo != null && !CollectionUtils.isEmpty(signInInfo.mSignDetail) && signInInfo.mCurrentDay - 1 >= 0
                && signInInfo.mCurrentDay - 1 < signInInfo.mSignDetail.size()) {
            return signInInfo.mSignDetail.get(signInInfo.mCurrentDay - 1);
        }
        return null;
    }

    private float getCurrentReward() {
        SignInDetail detail = getCurrentDetail();
        // A missing detail counts as zero reward, which suppresses the envelope in doSignIn.
        if (detail != null) {
            return detail.mSignMoney;
        }
        return 0;
    }

    private void updateSignInButton() {
        if (signInInfo != null) {
            // Only status 1 counts as signed. The button is then disabled and switches to the
            // signed text and background.
            boolean signIn = signInInfo.mSignStatus == 1;
            buttonView.setText(signIn ? SIGN_IN_BUTTON_TEXT : UN_SIGN_IN_BUTTON_TEXT);
            buttonView.setEnabled(!signIn);
            buttonView.setBackgroundResource(signIn ? R.drawable.shape_welfare_sign_in_bg : R.drawable.shape_welfare_un_sign_in_bg);
        }
    }

    public void onSignInSuccess(boolean signInSuccess) {
        // Ignored on failure or when already signed, so repeated success callbacks add the reward
        // only once.
        if (signInSuccess && signInInfo != null && signInInfo.mSignStatus != 1) {
            signInInfo.mSignStatus = 1;
            // Adds via BigDecimal built from each float's decimal string, so 1.5 + 0.3 is summed
            // as the decimals 1.8 before converting back to float.
            signInInfo.mSumMoney = new BigDecimal(Float.toString(signInInfo.mSumMoney))
                    .add(new BigDecimal(Float.toString(getCurrentReward()))).floatValue();
            updateDetailStatus(signInSuccess);
            // Only the current day's cell, at index mCurrentDay − 1, is redrawn.
            adapter.notifyItemChanged(signInInfo.mCurrentDay - 1);
            // The tip applies only before signing in, so it is hidden.
            tipView.setVisibility(View.GONE);
            updateSignInButton();
            updateSubTitle();
        }
    }

    /**
     * The detail is looked up by the current day. onSignInSuccess calls this only with true.
     */
    private void updateDetailStatus(boolean signInSuccess) {
        SignInDetail detail = getCurrentDetail();
        if (detail != null) {
            detail.mSignInStatus = signInSuccess ? 1 : 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_channel_welfare_sign_in_item;
    }
}
