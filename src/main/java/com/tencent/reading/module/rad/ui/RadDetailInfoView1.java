/*
 * Shows an app download card, centred in a vertical layout, with a round app icon, the app name
 * and a download button. setData fills it only when RadUtils.hasDownloadInfo accepts the item;
 * otherwise it returns without touching the views, so earlier content stays. The activity calls
 * isRadItem before showing this view when the video completes, so both checks use the same rule.
 */
package com.tencent.reading.module.rad.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.download.view.DownloadButton;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.readingplus.R;

public class RadDetailInfoView1 extends LinearLayout {

    private Item item;
    private TextView adTextView;
    private DownloadButton downloadButton;
    private AsyncImageView coverIcon;

    public RadDetailInfoView1(Context context) {
        super(context);
        initView(context);
    }

    public RadDetailInfoView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RadDetailInfoView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.rad_detail_info_view1, this, true);
        adTextView = (TextView) findViewById(R.id.ad_tv);
        downloadButton = (DownloadButton) findViewById(R.id.download_btn);
        coverIcon = findViewById(R.id.media_center_cover_media_icon);
    }

    public void setData(Item item, String channel, AdReportEvents.AdTouchListener listener) {
        if(!isRadItem(item)) {
            return;
        }
        this.item = item;
        // The direct getDownloadInfo() reads here and below are reached only after isRadItem
        // returned true.
        downloadButton.setData(item, channel, item.getDownloadInfo(), listener);
        String iconUrl = item.getDownloadInfo().iconUrl;
        
        // The placeholder logo shows until the icon URL loads. fadeIn(false) makes the image
        // appear at once, and roundAsCircle crops it to a circle.
        coverIcon.placeholder(DefaultLogoProvider.createLogoImage(1))
                .roundAsCircle(true)
                .url(iconUrl)
                .fadeIn(false)
                .load();
        // An empty app name keeps whatever text the layout already gives adTextView.
        setTextIfNotEmpty(adTextView,item.getDownloadInfo().appName);
    }

    public boolean isRadItem(Item item){
        return RadUtils.hasDownloadInfo(item);
    }

    private void setTextIfNotEmpty(TextView tv, String text){
        if(!TextUtils.isEmpty(text))
            tv.setText(text);
    }
}
