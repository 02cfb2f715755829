package com.tencent.reading.minetab.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.reading.minetab.data.MineTabHeaderCellData;

/**
 * The check-in button of the logged-in mine tab header: "签到" with the gold a check-in brings, or
 * "已签到" once checked in today.
 */
public class RedEnvelopeCheckInView extends TextView {

    private String signUrl = "";

    public RedEnvelopeCheckInView(Context context) {
        this(context, null);
    }

    public RedEnvelopeCheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void bindData(MineTabHeaderCellData cellData) {
        if (cellData == null) {
            return;
        }
        this.signUrl = cellData.mSignUrl;
        if (cellData.isSigned()) {
            setText("已签到");
        } else if (cellData.checkInGoldCount > 0) {
            setText("签到 +" + cellData.checkInGoldCount);
        } else {
            setText("签到");
        }
    }

    /**
     * The check-in page of the data bound last.
     */
    public String getSignUrl() {
        return this.signUrl;
    }
}
