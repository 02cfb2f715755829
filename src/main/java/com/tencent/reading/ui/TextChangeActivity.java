package com.tencent.reading.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.shareprefrence.SettingPrefs;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * The setting page for the size of article text: levels 0 (标准), 1 (大) and 2 (超大). Plus
 * devices start a step up, so they offer levels 1 (标准) and 2 (大) only, as the setting label
 * reads them. A change is saved, sent out as the text size broadcast, and posted so the setting
 * page updates its label.
 */
public class TextChangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SettingInfo settingInfo = SettingManager.getInstance().getSettingInfo();
        boolean isPlus = DeviceIdentity.isPlus();
        String[] labels = isPlus ? new String[]{null, "标准", "大"} : new String[]{"标准", "大", "超大"};

        RadioGroup group = new RadioGroup(this);
        group.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dip2px(15);
        group.setPadding(padding, padding, padding, padding);
        for (int level = 0; level < labels.length; level++) {
            if (labels[level] == null) {
                continue;
            }
            RadioButton button = new RadioButton(this);
            // The level is the button's id, so a check tells the level directly.
            button.setId(level + 1);
            button.setText(labels[level]);
            group.addView(button);
        }
        int current = settingInfo != null ? settingInfo.getTextSize() : 0;
        if (current < 0 || current >= labels.length || labels[current] == null) {
            current = isPlus ? 1 : 0;
        }
        group.check(current + 1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int level = checkedId - 1;
                if (settingInfo == null || settingInfo.getTextSize() == level) {
                    return;
                }
                settingInfo.setTextSize(level, true);
                SettingManager.getInstance().setData(settingInfo);
                // Marks the size as the user's own, so the next start reads it back instead of
                // the remote or system default.
                SettingPrefs.markTextSizeAdjusted();
                LocalBroadcastManager.getInstance(TextChangeActivity.this)
                        .sendBroadcast(new Intent("com.tencent.reading.textsizechange"));
                EventBus.getInstance().post(new ClassEvent(TextChangeActivity.class));
            }
        });
        setContentView(group);
    }
}
