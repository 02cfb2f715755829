package com.tencent.reading.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.readingplus.R;

/**
 * The app's title bar: a back button and a second left button on the left, the title in the
 * middle, a second right button and a right (share) button on the right, and a second container
 * over the middle for custom head views. Subclasses may inflate their own layout in initViews,
 * as long as it sets the same views.
 */
public class TitleBar extends RelativeLayout {
    private static final long TIPS_DURATION = 3000;

    /** Told when the title text is hidden or shown again. */
    public interface OnTitleHiddenListener {
        void onTitleHidden(boolean hidden);
    }

    public interface OnTitleBarListener extends OnTitleHiddenListener {
    }

    protected Context context;
    protected TextView titleTextView;
    protected TextView btnBack;
    protected TextView btnSecondLeft;
    protected TextView btnRight;
    protected TextView btnSecondRight;
    protected TextView btnClear;
    protected TextView tips;
    protected LinearLayout container;
    protected LinearLayout rightContainer;
    protected LinearLayout secondContainer;
    protected View bottomLine;

    private OnClickListener leftClickListener;
    private OnClickListener titleClickListener;
    private OnTitleHiddenListener titleHiddenListener;
    private String returnUrl;
    private final Runnable hideTips = new Runnable() {
        @Override
        public void run() {
            if (tips != null) {
                tips.setVisibility(GONE);
            }
        }
    };

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        applyLayoutTitle(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        applyLayoutTitle(context, attrs);
    }

    /** A title given in the layout as android:text. */
    private void applyLayoutTitle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        if (title != null) {
            setTitleText(title);
        }
    }

    protected void init(Context context) {
        this.context = context;
        initViews(context);
    }

    protected void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        titleTextView = (TextView) v.findViewById(R.id.text_title);
        btnBack = (TextView) v.findViewById(R.id.btn_back);
        btnSecondLeft = (TextView) v.findViewById(R.id.btn_second_left);
        btnRight = (TextView) v.findViewById(R.id.btn_share);
        btnSecondRight = (TextView) v.findViewById(R.id.btn_second_right);
        btnClear = (TextView) v.findViewById(R.id.btn_clear);
        tips = (TextView) v.findViewById(R.id.tips);
        container = (LinearLayout) v.findViewById(R.id.title_container);
        rightContainer = (LinearLayout) v.findViewById(R.id.right_container);
        secondContainer = (LinearLayout) v.findViewById(R.id.second_container);
        bottomLine = v.findViewById(R.id.title_bar_bottom_line);
        setupListeners();
    }

    protected void setupListeners() {
        if (btnBack != null) {
            btnBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(returnUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(returnUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            // No app takes the return url: go back as usual.
                        }
                    }
                    if (leftClickListener != null) {
                        leftClickListener.onClick(v);
                    }
                }
            });
        }
        if (titleTextView != null) {
            titleTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleClickListener != null) {
                        titleClickListener.onClick(v);
                    }
                }
            });
        }
    }

    /** Extra room kept right of the title, for views a subclass adds there. */
    protected int getTitleTextViewExtraRightMargin() {
        return 0;
    }

    /** Puts the views back in the places the layout gives them. */
    protected void resetLayout() {
        if (titleTextView != null) {
            // The same room on both sides keeps the title in the middle of the bar.
            int side = getResources().getDimensionPixelOffset(R.dimen.title_bar_title_padding_left) + getTitleTextViewExtraRightMargin();
            titleTextView.setPadding(side, titleTextView.getPaddingTop(), side, titleTextView.getPaddingBottom());
        }
        if (secondContainer != null) {
            secondContainer.removeAllViews();
            secondContainer.setVisibility(GONE);
        }
    }

    public void initStyle() {
        setBackgroundColor(SkinManager.getInstance().getColor(R.color.title_bar_background_color));
        setLeftIconColor(R.color.title_bar_back_icon_color);
        setRightIconColor(R.color.title_bar_share_icon_color);
    }

    public void setup() {
        initStyle();
    }

    public void resetStyle() {
        initStyle();
    }

    /** Binds the bar's buttons to its listeners again, e.g. after its views were replaced. */
    public void bind() {
        setupListeners();
    }

    /** Light icons, for a bar over dark content. */
    public void setDarkMode() {
        onThemeChanged(true);
    }

    /** Dark icons, for a bar over light content. */
    public void setLightMode() {
        onThemeChanged(false);
    }

    public void setupSecondContainer() {
        secondContainer.setVisibility(VISIBLE);
    }

    public void setSecondContainerVisiblity(int visibility) {
        secondContainer.setVisibility(visibility);
    }

    public void setupTitleStyle() {
        titleTextView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        titleTextView.setTextColor(SkinManager.getInstance().getColor(R.color.title_bar_title_text_color));
    }

    public void onThemeChanged(boolean isDark) {
        setLeftIconColor(isDark ? R.color.title_bar_back_icon_color_white : R.color.title_bar_back_icon_color);
        setRightIconColor(isDark ? R.color.title_bar_share_icon_color_white : R.color.title_bar_share_icon_color);
    }

    public void setTitleText(CharSequence title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getResources().getText(resId));
    }

    public CharSequence getTitleText() {
        return titleTextView != null ? titleTextView.getText() : "";
    }

    /**
     * Sets the title, and tips shown for a few seconds when given. titleVisible false hides the
     * title.
     */
    public void setTitleInfo(String title, String subTitle, String tipsText, boolean titleVisible) {
        setTitleText(TextUtils.isEmpty(subTitle) ? title : title + " " + subTitle);
        if (titleVisible) {
            showTitleText();
        } else {
            hideTitleText();
        }
        if (tips != null && !TextUtils.isEmpty(tipsText)) {
            tips.setText(tipsText);
            tips.setVisibility(VISIBLE);
            removeCallbacks(hideTips);
            postDelayed(hideTips, TIPS_DURATION);
        }
    }

    public void stopTimer() {
        removeCallbacks(hideTips);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getLeftBtn() {
        return btnBack;
    }

    public TextView getRightBtn() {
        return btnRight;
    }

    public TextView getSecondRightBtn() {
        return btnSecondRight;
    }

    public LinearLayout getSecondContainer() {
        return secondContainer;
    }

    public void setOnLeftBtnClickListener(OnClickListener listener) {
        this.leftClickListener = listener;
    }

    /** A right button given a listener and no art of its own is labelled 更多. */
    public void setOnRightBtnClickListener(OnClickListener listener) {
        btnRight.setOnClickListener(listener);
        if (listener != null && btnRight.getBackground() == null && TextUtils.isEmpty(btnRight.getText())) {
            btnRight.setText(R.string.title_bar_more);
        }
    }

    public void setOnSecondRightBtnClickListener(OnClickListener listener) {
        btnSecondRight.setOnClickListener(listener);
    }

    public void setOnSecondLeftBtnClickListener(OnClickListener listener) {
        btnSecondLeft.setOnClickListener(listener);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        this.titleClickListener = listener;
    }

    /** Empty text leaves the button its back icon, which here reads 返回 (there is no art for it). */
    public void setLeftBtnText(CharSequence text) {
        btnBack.setText(TextUtils.isEmpty(text) ? getResources().getText(R.string.back) : text);
    }

    public void setLeftBtnText(int resId) {
        setLeftBtnText(getResources().getText(resId));
    }

    /** Labels the text button on the right (the second right button, whose listener callers set). */
    public void setRightBtnText(CharSequence text) {
        btnSecondRight.setText(text);
        btnSecondRight.setVisibility(VISIBLE);
    }

    public void setRightBtnText(int resId) {
        setRightBtnText(getResources().getText(resId));
    }

    /** The right button shows the icon-font glyph of the given string resource. */
    public void setRightIconCode(int stringResId) {
        btnRight.setText(SkinManager.getInstance().getString(stringResId));
    }

    public void setRightBtnDrawable(int drawableResId) {
        btnRight.setText("");
        btnRight.setBackgroundResource(drawableResId);
    }

    public void setLeftIconColor(int colorResId) {
        btnBack.setTextColor(SkinManager.getInstance().getColor(colorResId));
    }

    public void setRightIconColor(int colorResId) {
        int color = SkinManager.getInstance().getColor(colorResId);
        btnRight.setTextColor(color);
        btnSecondRight.setTextColor(color);
    }

    /**
     * Set when the page was opened from another app: the back button is labelled with that app's
     * name and leads back to returnUrl.
     */
    public void setReturnInfo(String launchFrom, String returnUrl, String displayName) {
        this.returnUrl = returnUrl;
        if (!TextUtils.isEmpty(displayName)) {
            setLeftBtnText(getResources().getString(R.string.title_bar_return_to, displayName));
        }
    }

    public void applySchemeFrom(String schemeFrom, String returnUrl, String displayName) {
        setReturnInfo(schemeFrom, returnUrl, displayName);
    }

    public void showLeftBtn() {
        btnBack.setVisibility(VISIBLE);
    }

    public void hideLeftBtn() {
        btnBack.setVisibility(GONE);
    }

    public void showSecondLeftBtn() {
        btnSecondLeft.setVisibility(VISIBLE);
    }

    public void hideSecondLeftBtn() {
        btnSecondLeft.setVisibility(GONE);
    }

    public void showRightBtn() {
        btnRight.setVisibility(VISIBLE);
    }

    public void hideRightBtn() {
        btnRight.setVisibility(GONE);
    }

    public void showSecondRightBtn() {
        btnSecondRight.setVisibility(VISIBLE);
    }

    public void hideSecondRightBtn() {
        btnSecondRight.setVisibility(GONE);
    }

    public void prepareSecondRightBtn() {
        btnSecondRight.setText("");
        btnSecondRight.setVisibility(VISIBLE);
    }

    /** The second right button as an edit button; the page switches its label while editing. */
    public void initSecondRightBtn() {
        prepareSecondRightBtn();
        btnSecondRight.setText(R.string.string_edit_favorites_text);
    }

    public void setSecondRightBtnText(CharSequence text) {
        btnSecondRight.setText(text);
    }

    public void setSecondRightBtnColor(int color) {
        btnSecondRight.setTextColor(color);
    }

    public void showTitleText() {
        titleTextView.setVisibility(VISIBLE);
        if (titleHiddenListener != null) {
            titleHiddenListener.onTitleHidden(false);
        }
    }

    public void hideTitleText() {
        titleTextView.setVisibility(INVISIBLE);
        if (titleHiddenListener != null) {
            titleHiddenListener.onTitleHidden(true);
        }
    }

    public void setOnTitleHiddenListener(OnTitleHiddenListener listener) {
        this.titleHiddenListener = listener;
    }

    public void hideBottomLine() {
        if (bottomLine != null) {
            bottomLine.setVisibility(GONE);
        }
    }

    /** Hides the buttons, the title and the bottom line, leaving an empty bar. */
    public void hideAll() {
        btnBack.setVisibility(GONE);
        btnSecondLeft.setVisibility(GONE);
        hideTitleText();
        hideTitleBarActions();
        hideBottomLine();
    }

    /** The clear button is the second right button, read as 清空; its click goes to that button's listener. */
    public void showClearButton() {
        btnSecondRight.setText(R.string.title_bar_clear);
        btnSecondRight.setVisibility(VISIBLE);
    }

    public void hideClearButton() {
        btnSecondRight.setVisibility(GONE);
    }

    public void showTitleBarActions() {
        rightContainer.setVisibility(VISIBLE);
    }

    public void hideTitleBarActions() {
        rightContainer.setVisibility(GONE);
    }

    public void resetRightButtons() {
        btnRight.setText("");
        btnRight.setEnabled(true);
        btnRight.setVisibility(VISIBLE);
        btnSecondRight.setVisibility(GONE);
    }

    public void resetButtons() {
        resetRightButtons();
        btnBack.setVisibility(VISIBLE);
        btnSecondLeft.setVisibility(GONE);
    }

    public void refreshButtons() {
        resetButtons();
    }

    public void setLeftBtnTextColor(int colorResId) {
        btnBack.setTextColor(SkinManager.getInstance().getColor(colorResId));
    }

    public void setOnTipsClickListener(OnClickListener listener) {
        if (tips != null) {
            tips.setOnClickListener(listener);
        }
    }

    /** Landscape pages play full screen: the bar steps aside. */
    public void onLandscape() {
        setVisibility(GONE);
    }

    public void onPortrait() {
        setVisibility(VISIBLE);
    }

    /** The tips of the bar don't show over a full screen page. */
    public void enterFullscreen() {
        if (tips != null) {
            removeCallbacks(hideTips);
            tips.setVisibility(GONE);
        }
    }

    public void exitFullscreen() {
        removeCallbacks(hideTips);
    }

    public void enableShareBtn() {
        btnRight.setEnabled(true);
    }

    public void disableShareBtn() {
        btnRight.setEnabled(false);
    }

    public void onStop() {
        stopTimer();
    }

    public void release() {
        stopTimer();
        leftClickListener = null;
        titleClickListener = null;
    }

    public void onDestroy() {
        release();
    }
}
