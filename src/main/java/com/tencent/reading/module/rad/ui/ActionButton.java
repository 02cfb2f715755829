/*
 * Compound view that inflates three alternative ad buttons into a centred horizontal row and shows
 * at most one of them for each bound item. setData picks the visible child from buttonType and
 * forwards the item, position, channel and touch listener to it. The text styling setters reach
 * only the download and link buttons.
 */
package com.tencent.reading.module.rad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.download.view.DownloadButton;
import com.tencent.reading.module.rad.download.view.LinkButton;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.readingplus.R;

public class ActionButton extends LinearLayout {

    private DownloadButton downloadBtn;
    private LinkButton linkBtn;
    private TextView fakeDownloadBtn;

    private Item item;

    public ActionButton(Context context) {
        super(context);
        initView(context);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors. If the inflated layout lacks the download_btn, link_btn or
     * fake_download_btn ids, findViewById returns null and the matching field stays null.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.news_list_item_ad_action_button, this, true);
        downloadBtn = (DownloadButton) findViewById(R.id.download_btn);
        linkBtn = (LinkButton) findViewById(R.id.link_btn);
        fakeDownloadBtn = (TextView) findViewById(R.id.fake_download_btn);
    }

    /**
     * 根据不同的iteminfo设置actionButton数据
     *
     * @param item       数据对象
     * @param position   item的位置
     * @param channel    频道字符串
     * @param buttonType 按钮类型
     * @param listener   点击事件监听
     */
    public void setData(Item item, int position, String channel, int buttonType, AdReportEvents.AdTouchListener listener) {
        this.item = item;
        // All three are hidden first, so a recycled view never keeps the previous item's button. A
        // buttonType other than 1, 2 or 3 leaves all of them hidden.
        downloadBtn.setVisibility(GONE);
        linkBtn.setVisibility(GONE);
        fakeDownloadBtn.setVisibility(GONE);
        if (buttonType == 1) {
            downloadBtn.setVisibility(VISIBLE);
            // Extra report info is attached to the item before the download button reads it in
            // setData.
            RadUtils.attachRadExtraInfo(item, position, channel);
            downloadBtn.setIsOuterCard(true);
            downloadBtn.setData(this.item, channel, this.item.downloadInfo, listener);
        } else if (buttonType == 2) {
            linkBtn.setVisibility(VISIBLE);
            linkBtn.setIsOuterCard(true);
            linkBtn.setData(this.item, position, channel, listener);
        } else if (buttonType == 3) {
            fakeDownloadBtn.setVisibility(VISIBLE);
            // This branch only sets text; the touch listener, position and channel are not used
            // for the plain-text button.
            fakeDownloadBtn.setText(RadUtils.getRightButtonTxt(item));
        }
    }

    /**
     * The plain-text fallback button keeps its own colour; only the two real buttons change.
     */
    public void setButtonTextColor(int color) {
        downloadBtn.setTextColor(color);
        linkBtn.setTextColor(color);
    }

    /**
     * size is taken as raw pixels, so callers must convert from dp or sp before passing it.
     */
    public void setButtonTextSize(int size) {
        downloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        linkBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
