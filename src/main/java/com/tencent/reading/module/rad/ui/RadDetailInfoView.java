/*
 * Fills a vertical info panel under an ad with a label, a title, a source name and a download
 * button, all taken from an Item. Each constructor inflates the layout and looks up the four child
 * views once. setData then copies only non-empty values onto them, so empty fields leave the
 * layout's own text in place. A null item hides the whole panel, an empty title hides the title
 * row, and missing download info hides the button; otherwise the button gets the item, channel and
 * touch listener.
 */
package com.tencent.reading.module.rad.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.module.rad.download.view.DownloadButton;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.readingplus.R;

public class RadDetailInfoView extends LinearLayout {

    private Item item;
    private TextView adLabelView;
    private TextView adTitleView;
    private TextView adContentView;
    private DownloadButton downloadButton;

    public RadDetailInfoView(Context context) {
        super(context);
        initView(context);
    }

    public RadDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RadDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this. Inflating with attachToRoot true makes this view the
     * parent, so findViewById finds the children right after.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rad_detail_info_view, this, true);
        adLabelView = (TextView) findViewById(R.id.ad_label);
        downloadButton = (DownloadButton) findViewById(R.id.download_btn);
        adTitleView = (TextView) findViewById(R.id.ad_video_title);
        adContentView = (TextView) findViewById(R.id.ad_content);
    }

    /**
     * setData only ever hides views and never makes them visible again. A view reused for an item
     * with a title or download info, after one without, stays hidden.
     */
    public void setData(Item item, String channel, AdReportEvents.AdTouchListener listener) {
        if(item==null) {
            setVisibility(View.GONE);
            return;
        }
        this.item = item;

        RssExpressionInfo rssExpressionInfo = this.item.getRssExpressionInfo();
        if(rssExpressionInfo!=null){
            setTextIfNotEmpty(adLabelView, rssExpressionInfo.getTitle());
            // Empty color strings are skipped, but Color.parseColor throws
            // IllegalArgumentException for any other string it cannot parse.
            setTextColorFromString(adLabelView, rssExpressionInfo.getColor());
        }

        setTextIfNotEmpty(adTitleView, this.item.getTitle());
        setTextIfNotEmpty(adContentView, this.item.getSrcName());

        if(TextUtils.isEmpty(this.item.getTitle())){
            adTitleView.setVisibility(GONE);
        }

        if(item.getDownloadInfo()==null) {
            downloadButton.setVisibility(View.GONE);
        }else{
            downloadButton.setData(item, channel, item.getDownloadInfo(), listener);
        }
    }

    private void setTextColorFromString(TextView tv, String color){
        if(!TextUtils.isEmpty(color)){
            tv.setTextColor(Color.parseColor(color));
        }
    }

    private void setTextIfNotEmpty(TextView tv, String text){
        if(!TextUtils.isEmpty(text))
            tv.setText(text);
    }
}
