package com.tencent.reading.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.utils.DisplayUtils;

/**
 * The second style of the red envelope picture: the text over the title, on the card colour of
 * this style.
 */
public class RedEnvelopeShareViewStyle2 extends RedEnvelopeShareView {

    public RedEnvelopeShareViewStyle2(Context context, String shareData) {
        super(context, shareData);
    }

    @Override
    protected View createContentView(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundResource(com.tencent.readingplus.R.color.red_envelope_share_bg_style2);
        int padding = DisplayUtils.dpToPx(24);
        card.setPadding(padding, padding, padding, padding);
        descView = new TextView(context);
        descView.setText(shareInfo.desc);
        card.addView(descView);
        titleView = new TextView(context);
        titleView.setText(shareInfo.title);
        titleView.setTextSize(22);
        card.addView(titleView);
        return card;
    }

    /** "2" for this style. */
    @Override
    public String getShareShowStyle() {
        return "2";
    }
}
