/*
 * Title bar for a special list: the base bar's container is centered and holds a square
 * SpecialCalendarView followed by its own one-line title TextView. showAudioButton can add a voice
 * icon button to the left of the right button. Whether that button is visible then decides the
 * title's extra right margin, and theme changes recolor its icon.
 */
package com.tencent.reading.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.config2.detail.DetailConfigHolder;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.rss.channels.view.SpecialCalendarView;
import com.tencent.reading.rss.special3.audio.ZtAudioInfo;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.readingplus.R;

public class SpecialListTitleBar extends TitleBar {
    private FrameLayout audioLayout;
    private SpecialCalendarView calendarView;
    private IconFont iconFont;
    private TextView titleView;

    public SpecialListTitleBar(Context context) {
        super(context);
    }

    public SpecialListTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SpecialListTitleBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void init(Context context) {
        // Builds the calendar and the title inside the container after the base init, then lets
        // the inherited titleTextView wrap its text.
        super.init(context);
        initLayout();
        ViewGroup.LayoutParams titleParams = this.titleTextView.getLayoutParams();
        if (titleParams != null) {
            // The inherited title shrinks to its text.
            titleParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.titleTextView.setLayoutParams(titleParams);
        }
    }

    private void initLayout() {
        // The second container is emptied; the calendar and title go into container instead.
        getSecondContainer().removeAllViews();
        RelativeLayout.LayoutParams linLp = (RelativeLayout.LayoutParams) this.container.getLayoutParams();
        if (linLp != null) {
            // Rule 14 is RelativeLayout.CENTER_HORIZONTAL, which centers the container in the bar.
            linLp.addRule(14);
        }
        initCalendarView();
        addTitleView();
    }

    private void initCalendarView() {
        this.calendarView = new SpecialCalendarView(this.context);
        int calendarRadius = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.channel_special_calendar_radius);
        // Square view: the radius dimension is used for both width and height.
        LinearLayout.LayoutParams linLp = new LinearLayout.LayoutParams(calendarRadius, calendarRadius);
        this.container.addView(this.calendarView, linLp);
    }

    private void addTitleView() {
        // Added after the calendar, so the calendar comes first in the container.
        initTitleView();
        LinearLayout.LayoutParams linLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.container.addView(this.titleView, linLp);
    }

    private void initTitleView() {
        // A separate TextView from the inherited titleTextView.
        this.titleView = new TextView(this.context);
        // Pixels, because the dimension is already in pixels.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.getInstance().getResources().getDimensionPixelSize(R.dimen.font16));
        // Color c1 is read once; this class's onThemeChanged doesn't recolor this view.
        this.titleView.setTextColor(Application.getInstance().getResources().getColor(R.color.c1));
        this.titleView.setIncludeFontPadding(false);
        int padding = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.title_bar_title_padding_left);
        this.titleView.setPadding(padding, 0, padding, 0);
        this.titleView.setMaxLines(1);
        // The title keeps to one line and is cut with an ellipsis at the end.
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void showAudioButton(ZtAudioInfo mZtAudioInfo) {
        // Null info adds nothing. Each call builds and adds a new layout, and the fields then
        // point at the newest one.
        if (mZtAudioInfo == null) {
            return;
        }
        this.audioLayout = new FrameLayout(this.context);
        this.iconFont = new IconFont(getContext());
        String iconFontString = SkinManager.getInstance().getString(R.string.icon_voice40);
        int iconFontColor = SkinManager.getInstance().getColor(R.color.title_bar_back_icon_color_white);
        float iconSize = SkinManager.getInstance().getDimension(R.dimen.dp20);
        // The icon draws no pressed state of its own.
        this.iconFont.setNeedPressedState(false);
        this.iconFont.setIconFont(iconFontString, iconFontColor, iconSize);
        this.audioLayout.addView(this.iconFont);
        // Place the audio button to the left of the right button, vertically centered
        RelativeLayout.LayoutParams linLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linLp.addRule(0, getRightBtn().getId());
        linLp.addRule(15);
        int paddingLeft = (int) SkinManager.getInstance().getDimension(R.dimen.dp20);
        int paddingRight = (int) SkinManager.getInstance().getDimension(R.dimen.dp16);
        this.audioLayout.setPadding(paddingLeft, 0, paddingRight, 0);
        addView(this.audioLayout, linLp);
        ViewGroup.LayoutParams audioParams = this.audioLayout.getLayoutParams();
        // Width is fixed to padding plus icon size; for example, 20 + 20 + 16 px gives 56 px. The
        // int cast drops any fraction of iconSize.
        audioParams.width = paddingLeft + (int) iconSize + paddingRight;
        this.audioLayout.setLayoutParams(audioParams);
    }

    public void performAudioClick() {
        if (this.audioLayout != null) {
            // Has no effect before showAudioButton.
            this.audioLayout.performClick();
        }
    }

    public void setAudioBtnClickListener(SafeClickListener clickListener) {
        // audioLayout is null until showAudioButton has run with non-null info, so call this after
        // it.
        this.audioLayout.setOnClickListener(clickListener);
    }

    public void hideAudioButtonIfDisabled() {
        // Only hides the button; nothing here shows it again when audio is enabled.
        if (!DetailConfigHolder.getInstance().isZhuanTiAudioEnable() && this.audioLayout != null) {
            this.audioLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        super.onThemeChanged(isDark);
        if (this.iconFont != null) {
            // The dark theme uses the white icon color, which is also the color set at creation.
            int iconColorId = isDark ? R.color.title_bar_back_icon_color_white : R.color.title_bar_back_icon_color;
            int iconColor = SkinManager.getInstance().getColor(iconColorId);
            this.iconFont.setIconColor(iconColor);
        }
    }

    @Override
    protected int getTitleTextViewExtraRightMargin() {
        // getWidth is 0 until the layout pass has run; a hidden or absent button falls back to the
        // base margin.
        if (this.audioLayout != null && this.audioLayout.getVisibility() == View.VISIBLE) {
            return this.audioLayout.getWidth();
        }
        return super.getTitleTextViewExtraRightMargin();
    }
}
