/*
 * Custom view for the upgrade dialog's content. It inflates its layout into itself and looks up
 * the title, subtitle, description, close icon, touch area and progress button, then forwards
 * their clicks to one OnClickWidgetListener. Callers fill it through setTextData, setForceTitle
 * and setUpgradeBtnData. Each setter null-checks its views, so a layout without one of the ids
 * leaves that part unset instead of failing. The force title starts hidden and appears only when
 * given non-empty text.
 */
package com.tencent.reading.module.upgrade;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.ui.view.TextProgressBar;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

public class UpgradeDialogView extends ConstraintLayout {

    private TextView titleView;
    private TextView forceTitleView;
    private TextView subTitleView;
    private TextView descView;
    private ImageView closeView;
    private TextProgressBar upgradeButton;
    private ImageView touchView;
    private OnClickWidgetListener clickListener;

    private Context context;

    /**
     * 点击事件传递
     */
    public interface OnClickWidgetListener {

        void onTouchClick();

        void onCloseClick();

        void onButtonClick();
    }

    public UpgradeDialogView(Context context) {
        this(context, null);
    }

    public UpgradeDialogView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * The other constructors chain here, so initView runs once per instance.
     */
    public UpgradeDialogView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below search them.
        LayoutInflater.from(this.context).inflate(R.layout.upgrade_dialog_layout, this, true);
        touchView = findViewById(R.id.touch_event);
        titleView = findViewById(R.id.upgrade_title);
        forceTitleView = findViewById(R.id.upgrade_force_title);
        // Hidden by default; setForceTitle with non-empty text is the only place that shows it.
        forceTitleView.setVisibility(GONE);
        subTitleView = findViewById(R.id.upgrade_sub_title);
        descView = findViewById(R.id.upgrade_desc);
        upgradeButton = findViewById(R.id.upgrade_button);
        closeView = findViewById(R.id.upgrade_close);
        setupButton();
        bindClickListeners();
    }

    /**
     * 设置upgrade button样式
     */
    private void setupButton() {
        if (null != upgradeButton) {
            upgradeButton.setTextColor(context.getResources().getColor(R.color.upgrade_text_color));
            // getDimensionPixelSize yields a whole pixel value for font15, which is passed
            // straight on as the button's text size.
            float upgradeButtonTextSize = context.getResources().getDimensionPixelSize(R.dimen.font15);
            upgradeButton.setTextSize(upgradeButtonTextSize);
            upgradeButton.setFakeBoldText(true);
        }
    }

    /**
     * Each listener reads clickListener at click time, so setOnClickWidgetListener may be called
     * after construction; with no listener set, clicks do nothing.
     */
    private void bindClickListeners() {
        if (null != touchView) {
            touchView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (null != clickListener) {
                        clickListener.onTouchClick();
                    }
                }
            });
        }
        if (null != upgradeButton) {
            upgradeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (null != clickListener) {
                        clickListener.onButtonClick();
                    }
                }
            });
        }
        if (null != closeView) {
            closeView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (null != clickListener) {
                        clickListener.onCloseClick();
                    }
                }
            });
        }
    }

    /**
     * Exposes the close icon itself, so callers can change it beyond the click forwarding.
     */
    public ImageView getClose() {
        return closeView;
    }

    public void setOnClickWidgetListener(OnClickWidgetListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置强制更新提示信息
     */
    public void setForceTitle(String forceTitle) {
        // Null or empty text hides the view; otherwise it is shown with the text, and a later call
        // with empty text hides it again.
        if (null != forceTitleView) {
            if (TextUtils.isEmpty(forceTitle)) {
                forceTitleView.setVisibility(GONE);
            } else {
                forceTitleView.setVisibility(VISIBLE);
                forceTitleView.setText(forceTitle);
            }
        }
    }

    public void setTextData(String mainTitle, String subTitle, String desc) {
        if (null != titleView) {
            titleView.setText(mainTitle);
        }
        if (null != subTitleView) {
            subTitleView.setText(subTitle);
        }
        if (null != descView) {
            descView.setText(desc);
        }
    }

    /**
     * Sets label and progress together on the button, which doubles as a progress bar; the
     * accepted progress range is whatever TextProgressBar defines.
     */
    public void setUpgradeBtnData(String text, int progress) {
        if (null != upgradeButton) {
            upgradeButton.setText(text);
            upgradeButton.setProgress(progress);
        }
    }
}
