package com.tencent.reading.rss.special;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibostyle.ItemFields;

/**
 * 专题列表页。
 */
public class RssSpecialListActivity extends Activity {

    /**
     * 上报用的专题样式：条目自带的专题类型，没有时取透传字段里的。
     */
    public static String getZhuantiReportStyle(Item item) {
        if (item == null) {
            return "";
        }
        if (!TextUtils.isEmpty(item.zhuantiType)) {
            return item.zhuantiType;
        }
        return ItemFields.getZhuantiType(item);
    }
}
