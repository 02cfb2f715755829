package com.tencent.reading.rss.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a tip below the channel bar: the title, and under it the message when there is one. A new
 * tip replaces the one shown; release closes it.
 */
public class TipHelper {

    private final ChannelBarBase channelBar;

    private PopupWindow popup;

    public TipHelper(ChannelBarBase channelBar) {
        this.channelBar = channelBar;
    }

    public void showTips(Context context, String title, String message) {
        release();
        // A bar that is not attached has no window to show the tip in.
        if (channelBar.getWindowToken() == null) {
            return;
        }
        TextView tipView = new TextView(context);
        tipView.setText(TextUtils.isEmpty(message) ? title : title + "\n" + message);
        popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(channelBar);
    }

    public void release() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
