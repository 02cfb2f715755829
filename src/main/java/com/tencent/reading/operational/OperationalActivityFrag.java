package com.tencent.reading.operational;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.yuedu.H5Fragment;

/**
 * The web page of an operational activity. Its url is the one of the item OperationalActivity was
 * started with; as a tab it is the tab's configured page.
 */
public class OperationalActivityFrag extends H5Fragment {
    private Item item;

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        Parcelable detail = intent == null ? null : intent.getParcelableExtra("com.tencent.reading.detail");
        if (detail instanceof Item) {
            item = (Item) detail;
            if (!TextUtils.isEmpty(item.url)) {
                url = OperationalActivity.getActivityUrl(item.url);
            }
        }
    }

    /**
     * The item the page was opened with; null for the tab.
     */
    public Item getItem() {
        return item;
    }
}
