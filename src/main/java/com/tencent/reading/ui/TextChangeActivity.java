package com.tencent.reading.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.shareprefrence.SettingPrefs;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * The setting page for the size of article text: levels 0 (标准), 1 (大) and 2 (超大). Plus
 * devices start a step up, so they offer levels 1 (标准) and 2 (大) only, as the setting label
 * reads them. A change is saved, sent out as the text size broadcast, and posted so the setting
 * page updates its label.
 */
public class TextChangeActivity extends BaseActivity {

    /** The page's radio for each level, as the setting page names them. */
    private static final int[] LEVEL_BUTTONS = {R.id.textSize1, R.id.textSize2, R.id.textSize3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_change);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("字体大小");
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
        final SettingInfo settingInfo = SettingManager.getInstance().getSettingInfo();
        boolean isPlus = DeviceIdentity.isPlus();
        String[] labels = isPlus ? new String[]{null, "标准", "大"} : new String[]{"标准", "大", "超大"};

        RadioGroup group = (RadioGroup) findViewById(R.id.segmented);
        for (int level = 0; level < labels.length; level++) {
            RadioButton button = (RadioButton) findViewById(LEVEL_BUTTONS[level]);
            if (labels[level] == null) {
                button.setVisibility(View.GONE);
            } else {
                button.setText(labels[level]);
            }
        }
        int current = settingInfo != null ? settingInfo.getTextSize() : 0;
        if (current < 0 || current >= labels.length || labels[current] == null) {
            current = isPlus ? 1 : 0;
        }
        group.check(LEVEL_BUTTONS[current]);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int level = LEVEL_BUTTONS.length - 1;
                while (level >= 0 && LEVEL_BUTTONS[level] != checkedId) {
                    level--;
                }
                if (settingInfo == null || level < 0 || settingInfo.getTextSize() == level) {
                    return;
                }
                settingInfo.setTextSize(level, true);
                // Saved as the setting page saves its settings; marked as the user's own, so the
                // next start reads it back instead of the remote or system default.
                SettingPrefs.saveSettings(settingInfo);
                SettingPrefs.markTextSizeAdjusted();
                LocalBroadcastManager.getInstance(TextChangeActivity.this)
                        .sendBroadcast(new Intent("com.tencent.reading.textsizechange"));
                EventBus.getInstance().post(new ClassEvent(TextChangeActivity.class));
            }
        });
    }
}
