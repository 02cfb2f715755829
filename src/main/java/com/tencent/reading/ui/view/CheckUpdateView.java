package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.module.upgrade.UpgradeManager;
import com.tencent.readingplus.R;

/**
 * The "check for updates" row of the settings: a tap, or the settings page opened for it, asks
 * the upgrade manager to look for a new version.
 */
public class CheckUpdateView extends android.widget.FrameLayout {

    private UpgradeManager upgradeManager;

    public CheckUpdateView(Context context) {
        super(context);
        init(context);
    }

    public CheckUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        TextView label = new TextView(context);
        label.setText(R.string.check_update_title);
        addView(label);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheck();
            }
        });
    }

    public void startCheck() {
        if (upgradeManager == null) {
            upgradeManager = new UpgradeManager(getContext());
        }
        upgradeManager.checkUpgrade();
    }
}
