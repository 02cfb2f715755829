/*
 * Shows a two-team score panel. It inflates a fixed layout, binds icons, names, scores and an info
 * line, and can animate each update. setData starts a delayed transition over the text, image and
 * background views before it writes the new values, so the framework can animate from the old
 * state to the new one. The detached flag is set by temporary or window detach and cleared at the
 * end of every setData. It suppresses animation for the first update after the view comes back,
 * and animEnabled lets callers turn animation off entirely.
 */
package com.tencent.reading.hotspot.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.hotspot.transition.TransitionBuilder;
import com.tencent.reading.hotspot.transition.ViewTargetTransition;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

public class ScoreboardView extends ConstraintLayout {
    private AsyncImageView guestIcon;
    private AsyncImageView hostIcon;
    private TextView guestName;
    private TextView hostName;
    private TextView guestScoreText;
    private TextView hostScoreText;
    private TextView matchTypeInfo;
    private View scoreboardBg;

    private boolean detached = false;
    private boolean animEnabled = true;
    /**
     * Alternates between 0 and 1 on each animated update. The background's X rotation is flipState
     * × 180, so it flips between 0° and 180°.
     */
    private int flipState = 0;
    private boolean flipEnabled = true;

    public ScoreboardView(Context context) {
        super(context);
        initView(context);
    }

    public ScoreboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScoreboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_scoreboard, this);

        guestIcon = findViewById(R.id.guest_icon);
        hostIcon = findViewById(R.id.host_icon);
        guestName = findViewById(R.id.guest_name);
        hostName = findViewById(R.id.host_name);
        guestScoreText = findViewById(R.id.guest_score_text);
        hostScoreText = findViewById(R.id.host_score_text);
        matchTypeInfo = findViewById(R.id.match_type_info);
        scoreboardBg = findViewById(R.id.scoreboard_bg);

        NumberTypefaceHelper.applyNumberFont(guestScoreText);
        NumberTypefaceHelper.applyNumberFont(hostScoreText);

        // Decided once at construction; later changes in device state don't turn the flip on or
        // off.
        flipEnabled = !isRotationRestricted();
    }

    public void setData(String nameA, String nameB, String scoreA, String scoreB,
                        String teamIconUrlA, String teamIconUrlB, String validTimeLeft) {
        if (!detached && animEnabled) {
            TransitionBuilder scoreFadeIn = new TransitionBuilder().setInMode(0);
            scoreFadeIn.addTarget(TextView.class);

            TransitionBuilder iconFadeIn = new TransitionBuilder().setInMode(0)
                    .setOutMode(1);

            iconFadeIn.addTarget(AsyncImageView.class);

            ViewTargetTransition bgTransition = new ViewTargetTransition().setTargetView(scoreboardBg);

            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(scoreFadeIn)
                    .addTransition(iconFadeIn)
                    .addTransition(bgTransition)
                    .setDuration(350);

            // This must come before the setters below. The transition records the current state
            // now and animates to whatever the views hold at the next frame.
            TransitionManager.beginDelayedTransition(this, transitionSet);

            // Example: starting at 0, the first animated update gives 1 (rotation 180) and the
            // next gives 0 (rotation 0). The state still toggles when flipping is off; only the
            // rotation is skipped.
            flipState = (flipState + 1) % 2;
            if (flipEnabled) {
                scoreboardBg.setRotationX(flipState * 180);
            }
        }

        setTeamIcons(teamIconUrlA, teamIconUrlB);

        guestName.setText(nameA);
        hostName.setText(nameB);
        guestScoreText.setText(scoreA);
        hostScoreText.setText(scoreB);
        matchTypeInfo.setText(validTimeLeft);
        // INVISIBLE rather than GONE keeps the info line's space, so an empty value doesn't shift
        // the constrained views around it.
        matchTypeInfo.setVisibility(TextUtils.isEmpty(validTimeLeft) ? View.INVISIBLE : View.VISIBLE);

        // Cleared here, so only the first update after a detach skips the animation.
        detached = false;
    }


    // the background flip is turned off when all of these device checks hold
    private boolean isRotationRestricted() {
        return DisplayUtils.isRestrictedDisplay()
                && DeviceUtils.isRestrictedDevice()
                && !DeviceUtils.isRestrictionExempt();
    }

    private void setTeamIcons(String iconUrl_1, String iconUrl_2) {
        loadTeamIcon(guestIcon, iconUrl_1);
        loadTeamIcon(hostIcon, iconUrl_2);
    }

    /**
     * Both icons share one default team-icon drawable, passed as the builder's fourth argument.
     */
    private void loadTeamIcon(AsyncImageView iconView, String url) {
        iconView.setUrl(ImageUrlBuilder.create(
                url, null, null, R.drawable.nba_team_default_icon)
                .build());

    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        detached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    public void setAnimEnabled(boolean enabled) {
        this.animEnabled = enabled;
    }
}
