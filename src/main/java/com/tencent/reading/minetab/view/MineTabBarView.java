/*
 * Renders the mine tab's shortcut bar with four entries: favorites, comments, history and
 * messages, each reachable through its icon and its label. Construction inflates the layout, looks
 * up the views, and registers this view as the click listener for all eight; onClick drops rapid
 * repeat taps and dispatches by view id. Comments, favorites and messages need a presenter with an
 * account helper: a logged-in user opens the screen, otherwise a login is requested with an entry
 * code. History opens without checks. observeRedDots and unobserveRedDots pair up around key 11.
 */
package com.tencent.reading.minetab.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.articlehistory.ArticleHistoryActivity;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.favorites.FavoritesListActivity;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.minetab.contract.MineTabHeaderMvp.MineTabPresenter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.report.server.UserCenterReporter;
import com.tencent.reading.user.message.UserMessageActivity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;

public class MineTabBarView extends ConstraintLayout implements View.OnClickListener {
    public View imageRedDot;
    /**
     * Stays null until setPresenter is called, and while it is null the login-gated entries ignore
     * taps.
     */
    public MineTabPresenter presenter;
    public TextView textRedDot;

    private IconFont collectIcon;

    private TextView collectText;

    private IconFont commentIcon;

    private TextView commentText;

    private IconFont historyIcon;

    private TextView historyText;

    private IconFont msgIcon;

    private TextView msgText;

    /**
     * Each constructor delegates to the three-argument one, so views and listeners are set up
     * exactly once whichever constructor is used.
     */
    public MineTabBarView(Context context) {
        this(context, null);
    }

    public MineTabBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // Must follow initViews, because the listeners attach to the views it looks up.
        initListeners();
    }

    public void setLogin(boolean isLogin) {
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_mine_tab_bar, this);
        this.collectIcon = (IconFont) findViewById(R.id.mine_tab_header_collect_if);
        this.collectText = (TextView) findViewById(R.id.mine_tab_header_collect_tv);
        this.commentIcon = (IconFont) findViewById(R.id.mine_tab_header_comment_if);
        this.commentText = (TextView) findViewById(R.id.mine_tab_header_comment_tv);
        this.historyIcon = (IconFont) findViewById(R.id.mine_tab_header_history_if);
        this.historyText = (TextView) findViewById(R.id.mine_tab_header_history_tv);
        this.msgIcon = (IconFont) findViewById(R.id.mine_tab_header_msg_if);
        this.msgText = (TextView) findViewById(R.id.mine_tab_header_msg_tv);
        this.textRedDot = findViewById(R.id.mine_tab_better_second_bar_text_red_dot);
        this.imageRedDot = findViewById(R.id.mine_tab_better_second_bar_image_red_dot);
    }

    private void initListeners() {
        this.collectIcon.setOnClickListener(this);
        this.collectText.setOnClickListener(this);
        this.commentIcon.setOnClickListener(this);
        this.commentText.setOnClickListener(this);
        this.historyIcon.setOnClickListener(this);
        this.historyText.setOnClickListener(this);
        this.msgIcon.setOnClickListener(this);
        this.msgText.setOnClickListener(this);
    }

    public void setPresenter(MineTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // A tap that isFastClick judges too close to the previous one is ignored entirely.
        if (DisplayUtils.isFastClick()) {
            return;
        }
        // An entry's icon and label share a case. The default sits mid-switch, but it only catches
        // ids that are not listed, and those are ignored.
        switch (v.getId()) {
            case R.id.mine_tab_header_collect_if:
            case R.id.mine_tab_header_collect_tv:
                openFavorites();
                return;
            default:
                return;
            case R.id.mine_tab_header_comment_if:
            case R.id.mine_tab_header_comment_tv:
                openComment();
                return;
            case R.id.mine_tab_header_history_if:
            case R.id.mine_tab_header_history_tv:
                openHistory();
                return;
            case R.id.mine_tab_header_msg_if:
            case R.id.mine_tab_header_msg_tv:
                openMessages();
                return;
        }
    }

    public void openComment() {
        MineTabPresenter mineTabPresenter = this.presenter;
        // Without a presenter or account helper nothing happens, not even a login prompt.
        if (mineTabPresenter != null && mineTabPresenter.getAccountHelper() != null) {
            if (getContext() != null && this.presenter.getAccountHelper().isLogin()) {
                // If the user is logged in but the context is not an Activity, the tap is dropped,
                // since openMyComment takes an Activity.
                if (getContext() instanceof Activity) {
                    this.presenter.getAccountHelper().openMyComment((Activity) getContext(), "");
                    // The comment entry is reported only after opening, and only when the helper
                    // asks for it.
                    if (this.presenter.getAccountHelper().needReportComment()) {
                        ReportHelper.reportCommentEntry();
                        return;
                    }
                    return;
                }
                return;
            }
            // not logged in: request login, 44 identifies the comment entry
            this.presenter.getAccountHelper().login(44, getContext());
        }
    }

    public void openFavorites() {
        // Reported before any check, so the click counts even when the user is sent to login or
        // the presenter is missing.
        UserCenterReporter.reportFavoritesClick();
        MineTabPresenter mineTabPresenter = this.presenter;
        if (mineTabPresenter != null && mineTabPresenter.getAccountHelper() != null) {
            if (getContext() != null && this.presenter.getAccountHelper().isLogin()) {
                Intent intent = new Intent(getContext(), FavoritesListActivity.class);
                getContext().startActivity(intent);
                return;
            }
            // Takes the same login path as the comment entry, but with entry code 45.
            this.presenter.getAccountHelper().login(45, getContext());
        }
    }

    public void openHistory() {
        // No login or presenter check, so history opens for everyone using the view's context
        // directly.
        UserCenterReporter.reportHistoryClick();
        Intent intent = new Intent(getContext(), ArticleHistoryActivity.class);
        getContext().startActivity(intent);
    }

    public void openMessages() {
        // As with favorites, the click is reported before the checks.
        UserCenterReporter.reportMessageClick();
        MineTabPresenter mineTabPresenter = this.presenter;
        if (mineTabPresenter != null && mineTabPresenter.getAccountHelper() != null) {
            if (getContext() != null && this.presenter.getAccountHelper().isLogin()) {
                GuestInfo guestInfo = AccountManager.getInstance().getUserInfo().getGuestInfo();
                // Being logged in is not enough: the guest info must exist with a non-empty coral
                // uid and a non-empty uin. Otherwise the tap ends silently, with no screen and no
                // login prompt.
                if (guestInfo != null && !StringUtils.isEmpty((CharSequence) guestInfo.getCoral_uid()) && !StringUtils.isEmpty((CharSequence) guestInfo.getUin())) {
                    Intent intent = new Intent(getContext(), UserMessageActivity.class);
                    getContext().startActivity(intent);
                    return;
                }
                return;
            }
            // Requests login with entry code 46 for the messages entry.
            this.presenter.getAccountHelper().login(46, getContext());
        }
    }

    public void observeRedDots() {
        // Both dots are registered under the same key 11, which unobserveRedDots later releases in
        // one call.
        ConfigManager.getInstance().registerTextRedDot(11, this.textRedDot);
        ConfigManager.getInstance().registerImageRedDot(11, this.imageRedDot);
    }

    public void unobserveRedDots() {
        // Drops the registrations made under key 11; call it to undo observeRedDots.
        ConfigManager.getInstance().unregisterRedDots(11);
    }
}
