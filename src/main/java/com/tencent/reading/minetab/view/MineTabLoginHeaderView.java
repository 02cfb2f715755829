/*
 * Header shown to a signed-in user. It inflates an avatar, a user name, gold and money tip views,
 * a check-in view and a tab bar, then exposes each one through a getter so callers can fill them
 * in. Background and elevation are picked once at construction from DeviceUtils.isNewStyle, and
 * the tab bar is put into logged-in mode before any presenter arrives. setPresenter only forwards
 * to the tab bar, so the other child views get their data through the getters.
 */
package com.tencent.reading.minetab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.tencent.reading.minetab.contract.MineTabHeaderMvp.MineTabPresenter;
import com.tencent.reading.minetab.customview.RedEnvelopeCheckInView;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.readingplus.R;

public class MineTabLoginHeaderView extends ConstraintLayout {

    private HeadIconView headIconView;
    private TextView userNameTv;
    private MineTabHeaderTipView goldTipView;
    private MineTabHeaderTipView rmbTipView;
    private RedEnvelopeCheckInView redEnvelopeCheckInView;
    private MineTabBarView mineTabBarView;
    private View headerBg;

    public MineTabLoginHeaderView(Context context) {
        this(context, null);
    }

    public MineTabLoginHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTabLoginHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_mine_tab_login_header, this);
        headerBg = findViewById(R.id.mine_tab_header_bg);
        headIconView = findViewById(R.id.mine_tab_better_header_avatar);
        userNameTv = findViewById(R.id.mine_tab_better_header_user_name);
        goldTipView = findViewById(R.id.mine_tab_better_header_gold);
        rmbTipView = findViewById(R.id.mine_tab_better_header_rmb);
        redEnvelopeCheckInView = findViewById(R.id.mine_tab_better_header_checkin);
        mineTabBarView = findViewById(R.id.mine_tab_header_bar);

        // 新老样式差异
        if (DeviceUtils.isNewStyle()) {
            headerBg.setBackgroundResource(R.drawable.shape_mine_tab_login_header);
            // The new style raises the background card by dp3 and adds the same amount to the
            // avatar's Z, so the avatar is lifted along with the card.
            ViewCompat.setElevation(headerBg, getResources().getDimension(R.dimen.dp3));
            ViewCompat.setTranslationZ(headIconView, getResources().getDimension(R.dimen.dp3));
        } else {
            // The old style uses a flat background with no elevation.
            headerBg.setBackgroundResource(R.drawable.mine_tab_header_shape_bg);
        }

        // The mode is fixed here because this header only ever shows the signed-in state.
        mineTabBarView.setLogin(true);
    }

    /**
     * Only the tab bar receives the presenter; the other child views are not wired to it here.
     */
    public void setPresenter(MineTabPresenter presenter) {
        mineTabBarView.setPresenter(presenter);
    }

    /**
     * The getters return the views found during construction; findViewById gives null if the
     * layout lacks an id.
     */
    public HeadIconView getHeadIconView() {
        return headIconView;
    }

    public TextView getUserNameTv() {
        return userNameTv;
    }

    public MineTabHeaderTipView getGoldTipView() {
        return goldTipView;
    }

    public MineTabHeaderTipView getRmbTipView() {
        return rmbTipView;
    }

    public RedEnvelopeCheckInView getRedEnvelopeCheckInView() {
        return redEnvelopeCheckInView;
    }

    public MineTabBarView getMineTabBarView() {
        return mineTabBarView;
    }
}
