/*
 * Drives the mine tab header: it switches between the logged-in and logged-out layouts using the
 * host presenter's login state, resizes the header to match, fills the rmb, gold and check-in tips
 * from cell data, hides SSO login entries according to remote config bits and re-chains the
 * visible ones with a ConstraintSet, and routes every click to the presenter. The constructor
 * order matters: findViews applies the SSO flags and the first login-state update using only
 * hostPresenter, before the presenter exists; then the presenter is created, attached to the host
 * and handed to the subviews while listeners are bound. The rmbUrl and goldUrl fields are written
 * by the tip updates and read by onClick, and the SSO flags are set once and later gate the WeChat
 * toggle.
 */
package com.tencent.reading.minetab.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.config.RemoteConfigManager;
import com.tencent.reading.minetab.contract.MineTabHeaderMvp;
import com.tencent.reading.minetab.contract.login.MineTabBannerDataPresenter;
import com.tencent.reading.minetab.customview.PullZoomBaseView;
import com.tencent.reading.minetab.data.MineTabHeaderCellData;
import com.tencent.reading.minetab.event.CloudSloganEvent;
import com.tencent.reading.minetab.presenter2.MineTabHeaderPresenterImpl;
import com.tencent.reading.report.ReadReporter;
import com.tencent.reading.report.server.ServerReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.account.manager.UserAccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.event.RxBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Locale;

import rx.functions.Action1;

/**
 *
 * mine tab 的头部的 view holder
 *
 */
public class MineTabHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MineTabHeaderMvp.MineTabHeaderContract {

    /**
     * Resolved once at class load through the Application singleton, so the application must be
     * initialised before this class is first used.
     */
    public static final int LOGIN_HEADER_HEIGHT = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp214);
    public static final int UNLOGIN_HEADER_HEIGHT = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp274);

    /**
     * Replaced by setPresenter and bindPresenter, but the subviews keep the instance they received
     * in bindClickListeners.
     */
    public MineTabHeaderMvp.MineTabPresenter presenter;
    private ViewGroup headerContainer;
    private AsyncImageView loginAvatarView;
    private MineTabLoginHeaderView loginHeaderView;
    private MineTabUnLoginHeaderView unloginHeaderView;
    private Context context;
    private View unloginBgView;
    private View headerView;
    /**
     * Cached from the last tip update that passed validation and read by onClick. They stay null
     * until a valid tip is shown, and they keep their old value when later data hides the tip.
     */
    private String rmbUrl;
    private String goldUrl;
    /**
     * Both start true and are only ever ANDed with remote bits. Once a remote config clears a bit,
     * that entry stays off for this holder's lifetime; ssoBit2Enabled also gates
     * setWechatGroupVisible.
     */
    private boolean ssoBit1Enabled = true;
    private boolean ssoBit2Enabled = true;
    private final MineTabBannerDataPresenter hostPresenter;

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException for any object that is not a MineTabPresenter.
        bindPresenter((MineTabHeaderMvp.MineTabPresenter) presenter);
    }

    public MineTabHeaderHolder(View itemView, MineTabBannerDataPresenter hostPresenter) {
        super(itemView);
        this.hostPresenter = hostPresenter;
        context = itemView.getContext();
        findViews(itemView);
        // init presenter
        this.presenter = new MineTabHeaderPresenterImpl(this, itemView.getContext(), hostPresenter);
        // Registers the new presenter with the host, so the host can drive this header through it.
        hostPresenter.attachPresenter(presenter);
        bindClickListeners();
        subscribeMineTabEvents();
    }

    private void subscribeMineTabEvents() {
        // The stream is bound to the activity's DESTROY event. The cast requires the item view's
        // context to be a LifeCycleBaseFragmentActivity, otherwise construction fails.
        RxBus.getDefault()
                .observe(CloudSloganEvent.class)
                .compose(((LifeCycleBaseFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<CloudSloganEvent>() {
                    @Override
                    public void call(CloudSloganEvent cloudSloganEvent) {
                        final String msg = cloudSloganEvent.mMsg;
                        // A slogan is applied only when it is non-empty and the user is logged
                        // out. An event that arrives while the user is logged in is dropped, not
                        // kept for later.
                        if (!StringUtils.isEmpty(msg) && !hostPresenter.isLoggedIn()) {
                            ReadReporter.reportMsgShown(context);
                            setUnloginTipText(msg);
                        }
                    }
                });
    }

    private void findViews(View itemView) {
        context = itemView.getContext();
        headerView = itemView;
        headerContainer = itemView.findViewById(R.id.zoom_header_container);
        unloginBgView = itemView.findViewById(R.id.mine_tab_header_unlogin_bg);
        loginAvatarView = itemView.findViewById(R.id.mine_tab_header_login_iv);
        loginHeaderView = itemView.findViewById(R.id.mine_tab_login_header);
        unloginHeaderView = itemView.findViewById(R.id.mine_tab_unlogin_header);
        // The SSO entries are hidden first, so the relayout inside applySsoFlags already sees the
        // final visibilities before the first state update.
        applySsoFlags();
        updateLoginState();
    }

    @Override
    public void updateLoginState() {
        // 1. 登录状态
        int newHeaderHeight = 0;
        // Both branches assign a positive height, so the later guard only skips the resize when
        // headerView is null.
        if (hostPresenter.isLoggedIn()) {
            loginAvatarView.setVisibility(View.VISIBLE);
            unloginBgView.setVisibility(View.GONE);
            loginHeaderView.setVisibility(View.VISIBLE);
            unloginHeaderView.setVisibility(View.GONE);
            refreshUserName();
            newHeaderHeight = LOGIN_HEADER_HEIGHT;
        }
        // 2. 未登陆状态
        else {
            unloginBgView.setVisibility(View.VISIBLE);
            unloginHeaderView.setVisibility(View.VISIBLE);
            unloginHeaderView.refreshPrivacy();
            loginAvatarView.setVisibility(View.GONE);
            loginHeaderView.setVisibility(View.GONE);
            newHeaderHeight = UNLOGIN_HEADER_HEIGHT;
        }
        // Tips are recomputed in both states, even though the logged-in tip views are hidden while
        // logged out.
        updateTips(hostPresenter.getCellData());
        if (headerView != null && newHeaderHeight > 0) {
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            layoutParams.height = newHeaderHeight;
            headerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setBackgroundUrl(String bgUrl) {
        if (loginAvatarView != null) {
            loginAvatarView.setUrl(
                    ImageUrlBuilder.create(bgUrl, null, null, R.drawable.mine_pic_bg)
                            .build());
        }
    }

    @Override
    public int getHeaderHeight() {
        // Falls back to the dp300 dimension only when the container is missing. Before layout,
        // getHeight returns 0.
        return headerContainer != null ? headerContainer.getHeight() : context.getResources().getDimensionPixelSize(R.dimen.dp300);
    }

    @Override
    public void updateTips(MineTabHeaderCellData headerCellData) {
        // A global shared-prefs switch, "welfare_switch_for_all", defaulting to true. When it is
        // off, all three tips are hidden without reading the cell data, and the cached URLs are
        // left as they are.
        final boolean bShowTip = SharedPrefsHelper.getBoolean("welfare_switch_for_all", true);
        if (bShowTip) {
            updateRmbTip(headerCellData);
            updateGoldTip(headerCellData);
            updateCheckInTip(headerCellData);
        } else {
            if (loginHeaderView.getRmbTipView() != null) {
                loginHeaderView.getRmbTipView().setVisibility(View.GONE);
            }
            if (loginHeaderView.getGoldTipView() != null) {
                loginHeaderView.getGoldTipView().setVisibility(View.GONE);
            }
            if (loginHeaderView.getRedEnvelopeCheckInView() != null) {
                loginHeaderView.getRedEnvelopeCheckInView().setVisibility(View.GONE);
            }
        }
    }

    private void applySsoFlags() {
        if (RemoteConfigManager.getInstance().getRemoteConfig() != null) {
            int openSSO = RemoteConfigManager.getInstance().getRemoteConfig().getOpenSso();
            // Each bit is compared to its own value. For example, openSSO = 2 gives 2 & 0x01 = 0,
            // which hides QQ, and 2 & 0x02 = 2, which keeps WeChat; openSSO = 3 keeps both. With a
            // null config both flags stay as they were.
            ssoBit1Enabled = ssoBit1Enabled && (openSSO & 0x01) == 1;
            ssoBit2Enabled = ssoBit2Enabled && (openSSO & 0x02) == 2;
        }

        if (!ssoBit1Enabled) {
            // bit1 : qq, unavailable
            unloginHeaderView.qqGroup.setVisibility(View.GONE);
        }

        if (!ssoBit2Enabled) {
            // bit2 : wechat, unavailable
            unloginHeaderView.wechatGroup.setVisibility(View.GONE);
        }

        relayoutButtons();
    }

    private void setUnloginTipText(String tip) {
        // Both a missing text view and an empty tip leave the current text unchanged.
        if (unloginHeaderView.unLoginText == null || StringUtils.isEmpty(tip)) {
            return;
        }
        unloginHeaderView.unLoginText.setText(tip);
    }

    private void bindClickListeners() {
        // Every view registered here is handled by the single onClick switch below, keyed on view
        // id.
        loginHeaderView.getHeadIconView().setOnClickListener(this);
        unloginHeaderView.wechatIcon.setOnClickListener(this);
        unloginHeaderView.wechatText.setOnClickListener(this);
        unloginHeaderView.qqIcon.setOnClickListener(this);
        unloginHeaderView.qqText.setOnClickListener(this);
        unloginHeaderView.phoneIcon.setOnClickListener(this);
        unloginHeaderView.phoneText.setOnClickListener(this);
        unloginHeaderView.oemIcon.setOnClickListener(this);
        unloginHeaderView.oemText.setOnClickListener(this);
        unloginBgView.setOnClickListener(this);
        loginAvatarView.setOnClickListener(this);// 登陆头布局背景
        loginHeaderView.getGoldTipView().setOnClickListener(this);
        loginHeaderView.getRmbTipView().setOnClickListener(this);
        loginHeaderView.getRedEnvelopeCheckInView().setOnClickListener(this);
        // The subviews get the presenter as it is at this point; a later bindPresenter does not
        // reach them.
        unloginHeaderView.setPresenter(presenter);
        loginHeaderView.setPresenter(presenter);
    }

    // 根据可见的登录入口重新串联水平约束链
    @Override
    public void relayoutButtons() {
        // Visible groups are checked in the fixed order WeChat, QQ, phone, OEM. The first visible
        // one becomes anchorId, the head of the chain.
        int controlsNum = 0;
        int anchorId = -1;
        boolean wechatOK = false;
        boolean qqOK = false;
        boolean phoneOK = false;
        boolean huaweiOK = false;

        if (unloginHeaderView.wechatGroup != null &&
                unloginHeaderView.wechatGroup.getVisibility() == View.VISIBLE) {
            controlsNum++;
            wechatOK = true;
            anchorId = R.id.mine_tab_header_wechat_if;
        }
        if (unloginHeaderView.qqGroup != null &&
                unloginHeaderView.qqGroup.getVisibility() == View.VISIBLE) {
            controlsNum++;
            if (anchorId == -1) {
                anchorId = R.id.mine_tab_header_qq_if;
            }
            qqOK = true;
        }
        if (unloginHeaderView.phoneGroup != null &&
                unloginHeaderView.phoneGroup.getVisibility() == View.VISIBLE) {
            controlsNum++;
            if (anchorId == -1) {
                anchorId = R.id.mine_tab_header_phone_if;
            }
            phoneOK = true;
        }
        if (unloginHeaderView.oemGroup != null &&
                unloginHeaderView.oemGroup.getVisibility() == View.VISIBLE) {
            controlsNum++;
            if (anchorId == -1) {
                anchorId = R.id.mine_tab_header_oem_if;
            }
            huaweiOK = true;
        }

        ConstraintSet set = new ConstraintSet();
        // Cloning starts from the current constraints of unloginHeaderView, so any link not
        // overwritten below stays as the layout defined it.
        set.clone(unloginHeaderView);
        // With three or more entries, SPREAD_INSIDE pins the outer entries to the chain ends. With
        // fewer, SPREAD also leaves space at the ends.
        if (controlsNum >= 3) {
            set.setHorizontalChainStyle(anchorId, ConstraintSet.CHAIN_SPREAD_INSIDE);
        } else {
            set.setHorizontalChainStyle(anchorId, ConstraintSet.CHAIN_SPREAD);
        }
        set.connect(anchorId, ConstraintSet.LEFT,
                R.id.mine_tab_header_unlogin_left_line, ConstraintSet.RIGHT);
        // Only neighbours in the fixed order are linked. For example, with WeChat hidden and QQ,
        // phone and OEM shown, the anchor is QQ, then phone links to QQ and OEM links to phone. A
        // pair separated by a hidden entry gets no new link here.
        if (wechatOK && qqOK) {
            set.connect(R.id.mine_tab_header_qq_if, ConstraintSet.LEFT,
                    R.id.mine_tab_header_wechat_if, ConstraintSet.RIGHT);
        }
        if (qqOK && phoneOK) {
            set.connect(R.id.mine_tab_header_phone_if, ConstraintSet.LEFT,
                    R.id.mine_tab_header_qq_if, ConstraintSet.RIGHT);
        }
        if (phoneOK && huaweiOK) {
            set.connect(R.id.mine_tab_header_oem_if, ConstraintSet.LEFT,
                    R.id.mine_tab_header_phone_if, ConstraintSet.RIGHT);
        }
        set.applyTo(unloginHeaderView);
    }

    /**
     * 处理缩放操作
     */
    public void attachZoomView(PullZoomBaseView zoomView) {
        if (zoomView == null) {
            return;
        }
        // 如果已登陆，那么就是 loginAvatarView
        if (hostPresenter.isLoggedIn()) {
            zoomView.setZoomView(loginAvatarView);
        }
        // 否则是 unloginBgView
        else {
            zoomView.setZoomView(unloginBgView);
        }
        zoomView.setHeaderContainer(headerContainer);
    }

    public void bindPresenter(MineTabHeaderMvp.MineTabPresenter mineTabPresenter) {
        // Only the field changes. The subviews and the host keep the earlier presenter.
        presenter = mineTabPresenter;
    }


    @Override
    public void refreshGuestHead() {
        UserInfo currentUser = UserAccountManager.getInstance().getCurrentUser();
        GuestInfo guestInfo = currentUser.getGuestInfo();
        // The head icon combines the user's head URL with the guest flex icon and VIP level. When
        // there is no guest info, the current icon is left as is.
        if (guestInfo != null && loginHeaderView.getHeadIconView() != null) {
            loginHeaderView.getHeadIconView().setUrlInfo(
                    HeadIconUrlBuilder.of(currentUser.getHeadUrlOpt())
                            .withFlexIcon(guestInfo.getFlex_icon())
                            .withVipLevel(guestInfo.getVipLevel()).build());
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void refreshUserName() {
        if (loginHeaderView.getUserNameTv() == null) {
            return;
        }
        loginHeaderView.getUserNameTv().setText(GuestInfoUtil.getDisplayName());
    }

    /**
     * 为 true 时禁止头部背景的点击
     */
    @Override
    public void setClickableState(boolean clickableState) {
        // The flag is inverted: true makes both header backgrounds unclickable, and false restores
        // clicks.
        if (loginAvatarView != null) {
            loginAvatarView.setClickable(!clickableState);
        }
        if (unloginBgView != null) {
            unloginBgView.setClickable(!clickableState);
        }
    }

    @Override
    public void onRefreshHeadRequested(boolean refreshHead) {
        // False leaves the head icon untouched.
        if (refreshHead) {
            refreshGuestHead();
        }
    }

    public void updateRmbTip(MineTabHeaderCellData headerCellData) {
        if (loginHeaderView.getRmbTipView() == null || headerCellData == null) {
            return;
        }
        try {
            // Float.valueOf throws NumberFormatException for a non-numeric count, and that case
            // also hides the tip. For example, "12.5" with a URL shows, "-1" hides, and "abc"
            // hides through the catch.
            if (StringUtils.isEmpty(headerCellData.rmbcount) ||
                    Float.valueOf(headerCellData.rmbcount) < 0 ||
                    TextUtils.isEmpty(headerCellData.rmb_url)) {
                loginHeaderView.getRmbTipView().setVisibility(View.GONE);
                return;
            }
        } catch (NumberFormatException e) {
            loginHeaderView.getRmbTipView().setVisibility(View.GONE);
            return;
        }
        // The URL is cached only after validation passes, so a click never receives the URL of a
        // hidden tip from this call.
        rmbUrl = headerCellData.rmb_url;
        loginHeaderView.getRmbTipView().setVisibility(View.VISIBLE);
        loginHeaderView.getRmbTipView().setTipTitle(R.string.mine_tab_better_rmb_title);
        // The count is shown as received, with only a ¥ prefix and no number formatting.
        String rmbTip = "¥" + headerCellData.rmbcount;
        loginHeaderView.getRmbTipView().setTipContent(rmbTip);
    }

    public void updateGoldTip(MineTabHeaderCellData headerCellData) {

        if (loginHeaderView.getGoldTipView() == null || headerCellData == null) {
            return;
        }
        try {
            if (StringUtils.isEmpty(headerCellData.goldcount) ||
                    Float.valueOf(headerCellData.goldcount) < 0 ||
                    TextUtils.isEmpty(headerCellData.gold_url)) {
                loginHeaderView.getGoldTipView().setVisibility(View.GONE);
                return;
            }
            // goldUrl is cached before the Double parse; if anything later throws, the tip is
            // hidden but the URL is already stored.
            goldUrl = headerCellData.gold_url;
            loginHeaderView.getGoldTipView().setVisibility(View.VISIBLE);
            loginHeaderView.getGoldTipView().setTipTitle(R.string.mine_tab_better_gold_title);
            //过万的转换
            double goldTip = Double.valueOf(headerCellData.goldcount);
            String goldText = headerCellData.goldcount;
            // Counts above ten thousand are scaled. For example, "25000" becomes 2.5, formatted as
            // "2.50万". "10000" is not greater than 10000 and stays "10000". The default locale
            // decides the decimal separator.
            if (goldTip > 10000) {
                goldTip /= 10000;
                String tmp = String.format(Locale.getDefault(), "%.2f", goldTip);
                goldText = tmp + "万";
            }
            loginHeaderView.getGoldTipView().setTipContent(goldText);
        } catch (Exception e) {
            loginHeaderView.getGoldTipView().setVisibility(View.GONE);
        }
    }

    public void updateCheckInTip(MineTabHeaderCellData headerCellData) {
        if (loginHeaderView.getRedEnvelopeCheckInView() == null || headerCellData == null) {
            return;
        }
        // 表示从 gone -> visible
        if (loginHeaderView.getRedEnvelopeCheckInView().getVisibility() == View.GONE && !TextUtils.isEmpty(headerCellData.mSignUrl)) {
            ReadReporter.reportCheckInShown(context);
        }
        if (TextUtils.isEmpty(headerCellData.mSignUrl)) {
            loginHeaderView.getRedEnvelopeCheckInView().setVisibility(View.GONE);
        } else {
            loginHeaderView.getRedEnvelopeCheckInView().setVisibility(View.VISIBLE);
            // The view receives the whole cell data, and onClick later reads the sign URL back
            // from the view.
            loginHeaderView.getRedEnvelopeCheckInView().bindData(headerCellData);
        }
    }

    @Override
    public boolean isRmbTipVisible() {
        return loginHeaderView.getRmbTipView() != null
                && loginHeaderView.getRmbTipView().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isGoldTipVisible() {
        return loginHeaderView.getGoldTipView() != null
                && loginHeaderView.getGoldTipView().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isCheckInVisible() {
        return loginHeaderView.getRedEnvelopeCheckInView() != null
                && loginHeaderView.getRedEnvelopeCheckInView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void setWechatGroupVisible(boolean visible) {
        if (unloginHeaderView.wechatGroup == null) {
            return;
        }
        // WeChat is shown only when the remote bit also allows it. The chain is not rebuilt here;
        // relayoutButtons must be called for that.
        if (visible && ssoBit2Enabled) {
            unloginHeaderView.wechatGroup.setVisibility(View.VISIBLE);
        } else {
            unloginHeaderView.wechatGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPhoneVisible(boolean visible) {
        // Despite its name, this toggles oemGroup and leaves phoneGroup untouched. It checks no
        // SSO flag.
        if (unloginHeaderView.oemGroup == null) {
            return;
        }
        if (visible) {
            unloginHeaderView.oemGroup.setVisibility(View.VISIBLE);
        } else {
            unloginHeaderView.oemGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageVisible() {
        // Paired with onPageInvisible, which stops the same red-dot observation.
        if (loginHeaderView.getMineTabBarView() != null) {
            loginHeaderView.getMineTabBarView().observeRedDots();
        }
    }

    public void onPageInvisible() {
        if (loginHeaderView.getMineTabBarView() != null) {
            loginHeaderView.getMineTabBarView().unobserveRedDots();
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within DisplayUtils' fast-click window are dropped for all ids.
        if (DisplayUtils.isFastDoubleClick()) {
            // 如果快速点击了两次，就忽略
            return;
        }
        switch (view.getId()) {
            // 登陆之后的点击事件
            case R.id.mine_tab_better_header_avatar:
                ServerReporter.reportAvatarClick();
                presenter.startLogin(-1);
                break;
            // 未登陆情况下的点击
            case R.id.mine_tab_header_wechat_if:
            case R.id.mine_tab_header_wechat_tv:
                // Each login entry passes its own source number together with the matching report
                // label. Phone uses startPhoneLogin instead of a source number.
                presenter.setLoginSource(3);
                presenter.reportLoginClick("weixin");
                break;
            case R.id.mine_tab_header_qq_if:
            case R.id.mine_tab_header_qq_tv:
                presenter.setLoginSource(2);
                presenter.reportLoginClick("qq");
                break;
            case R.id.mine_tab_header_phone_if:
            case R.id.mine_tab_header_phone_tv:
                presenter.startPhoneLogin();
                presenter.reportLoginClick("phone");
                break;
            case R.id.mine_tab_header_oem_if:
            case R.id.mine_tab_header_oem_tv:
                presenter.setLoginSource(5);
                presenter.reportLoginClick("huawei");
                break;
            case R.id.mine_tab_header_unlogin_bg:
            case R.id.mine_tab_header_login_iv:
                // A tap on the background in either state starts login with -1, the same call the
                // avatar uses.
                ServerReporter.reportBackgroundClick();
                presenter.startLogin(-1);
                break;
            case R.id.mine_tab_better_header_gold:
                // Passes the cached URL, which is null if no valid gold tip has been shown yet.
                presenter.onGoldClick(goldUrl);
                break;
            case R.id.mine_tab_better_header_rmb:
                presenter.onRmbClick(rmbUrl);
                break;
            case R.id.mine_tab_better_header_checkin:
                if (loginHeaderView.getRedEnvelopeCheckInView() != null) {
                    // The sign URL comes from the check-in view's bound data, not from a field of
                    // this holder.
                    presenter.onCheckInClick(loginHeaderView.getRedEnvelopeCheckInView().getSignUrl());
                }
                break;
            default:
                break;
        }
    }
}
