/*
 * Header shown to a signed-out user. It inflates a status text, a tab bar and four login options
 * (each a group, an icon and a text), plus a privacy agreement that is inflated from a stub only
 * when needed. A PrivacyLoginCallback decides whether the agreement shows. When it does, the
 * agreement's selected state switches the login options between the enabled style and a dimmed 0.5
 * style, and the tab bar is re-anchored below it. setPresenter registers that same callback with
 * the presenter, and refreshPrivacy can be called again to re-check it.
 */
package com.tencent.reading.minetab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewCompat;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.minetab.contract.MineTabHeaderMvp.MineTabPresenter;
import com.tencent.reading.privacy.PrivacyItemStyler;
import com.tencent.reading.privacy.PrivacyLoginCallback;
import com.tencent.reading.privacy.PrivacyTextView;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.readingplus.R;

public class MineTabUnLoginHeaderView extends ConstraintLayout {

    public MineTabBarView headerTabBar; //头部组件
    /**
     * One instance is kept for the view's lifetime, so the object refreshPrivacy checks is the
     * same one handed to the presenter in setPresenter.
     */
    private PrivacyLoginCallback privacyState = new PrivacyLoginCallback();

    public MineTabUnLoginHeaderView(Context context) {
        this(context, null);
    }

    public MineTabUnLoginHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTabUnLoginHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initPlaceholder();
    }

    public TextView unLoginText; //当前用户状态的提示

    public Group wechatGroup; //微信登录，包含标识和文字
    public IconFont wechatIcon;
    public TextView wechatText;

    public Group qqGroup; //QQ登录，包含标识和文字
    public IconFont qqIcon;
    public TextView qqText;

    public Group phoneGroup; //手机登录，包含标识和文字
    public IconFont phoneIcon;
    public TextView phoneText;

    public Group oemGroup; //联运登录，包含标识和文字
    public IconFont oemIcon;
    public TextView oemText;

    public ViewStub privacyStub;
    public PrivacyTextView privacyText;

    private void initViews() {
        inflate(getContext(), R.layout.view_mine_tab_unlogin_header, this);
        headerTabBar = findViewById(R.id.mine_tab_header_bar);

        unLoginText = findViewById(R.id.mine_tab_header_unlogin_text);

        wechatGroup = findViewById(R.id.mine_tab_header_wechat_group);
        wechatIcon = findViewById(R.id.mine_tab_header_wechat_if);
        wechatText = findViewById(R.id.mine_tab_header_wechat_tv);

        qqGroup = findViewById(R.id.mine_tab_header_qq_group);
        qqIcon = findViewById(R.id.mine_tab_header_qq_if);
        qqText = findViewById(R.id.mine_tab_header_qq_tv);

        phoneGroup = findViewById(R.id.mine_tab_header_phone_group);
        phoneIcon = findViewById(R.id.mine_tab_header_phone_if);
        phoneText = findViewById(R.id.mine_tab_header_phone_tv);

        oemGroup = findViewById(R.id.mine_tab_header_oem_group);
        oemIcon = findViewById(R.id.mine_tab_header_oem_if);
        oemText = findViewById(R.id.mine_tab_header_oem_tv);

        privacyStub = findViewById(R.id.privacy_agreement_stub);

        // 新老样式差异
        if (DeviceUtils.isNewStyle()) {
            headerTabBar.setBackgroundResource(R.drawable.shape_mine_tab_header_bar);
            ViewCompat.setElevation(headerTabBar, getResources().getDimension(R.dimen.dp3));
        } else {
            // The old style pads the bar by dp23 on the left and right instead of giving it
            // elevation.
            int px23 = getResources().getDimensionPixelOffset(R.dimen.dp23);
            headerTabBar.setPadding(px23, 0, px23, 0);
            headerTabBar.setBackgroundResource(R.drawable.mine_tab_header_shape_bg);
        }

        // Puts the shared tab bar component into its signed-out mode.
        headerTabBar.setLogin(false);

        // Runs last in initViews, so privacyStub is already set when refreshPrivacy may inflate
        // it.
        refreshPrivacy();
    }

    public void refreshPrivacy() {
        if (privacyState.shouldShowPrivacy()) {
            // A ViewStub can be inflated only once, so privacyText acts as the inflated flag and
            // later calls make no change while the agreement should show.
            if (privacyText == null) {
                ViewStub realPrivacyStub = privacyStub;
                View inflated = realPrivacyStub.inflate();
                privacyText = inflated.findViewById(R.id.privacy_text);
                relayoutPrivacyText();
                privacyText.setOnSelectedStateListener(new PrivacyTextView.SelectedStateListener() {
                    @Override
                    public void onSelectedChanged(boolean selected) {
                        // Checking the agreement enables the login options; unchecking it dims and
                        // disables them.
                        if (selected) {
                            enableHeaderItems();
                        } else {
                            disableHeaderItems();
                        }
                    }
                });
            }
        } else {
            // If the agreement was never inflated there is nothing to hide, and the options keep
            // their current style.
            if (privacyText != null) {
                privacyText.setVisibility(GONE);
                enableHeaderItems();
            }
        }
    }

    private void enableHeaderItems() {
        // Full opacity and true here; disableHeaderItems passes 0.5f and false to the same styler
        // for the same eight views.
        PrivacyItemStyler.PrivacyItemStyle style = new PrivacyItemStyler.PrivacyItemStyle(1.0f, true);
        PrivacyItemStyler.applyStyle(style, wechatIcon, wechatText, qqIcon, qqText, phoneIcon, phoneText, oemIcon, oemText);
    }

    private void disableHeaderItems() {
        PrivacyItemStyler.PrivacyItemStyle style = new PrivacyItemStyler.PrivacyItemStyle(0.5f, false);
        PrivacyItemStyler.applyStyle(style, wechatIcon, wechatText, qqIcon, qqText, phoneIcon, phoneText, oemIcon, oemText);
    }

    // 将头部组件放到隐私协议下方
    private void relayoutPrivacyText() {
        ConstraintSet set = new ConstraintSet();
        // Cloning copies every child's current constraints, so only the edits below change when
        // the set is applied.
        set.clone(this);
        // ConstraintSet side 3 is TOP and 4 is BOTTOM, so the tab bar's top is pinned to the
        // agreement's bottom with a dp16 gap.
        set.connect(headerTabBar.getId(), 3, privacyText.getId(), 4, getResources().getDimensionPixelOffset(R.dimen.dp16));
        set.constrainHeight(privacyText.getId(), LayoutParams.WRAP_CONTENT);
        // Visibility 0 is View.VISIBLE, so applying the set shows the agreement instead of keeping
        // a stale hidden state.
        set.setVisibility(privacyText.getId(), 0);
        set.applyTo(this);
        // Clears the agreement's own background and padding so it sits flush inside the header.
        privacyText.setBackground(null);
        privacyText.setPadding(0, 0, 0, 0);
    }

    private void initPlaceholder() {
    }

    public void setPresenter(MineTabPresenter presenter) {
        // The presenter must not be null; it receives the same privacyState object that
        // refreshPrivacy checks.
        headerTabBar.setPresenter(presenter);
        presenter.addLoginCallback(privacyState);
    }
}
