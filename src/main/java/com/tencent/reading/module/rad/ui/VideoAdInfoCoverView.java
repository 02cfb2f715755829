/*
 * Shows the app name, icon and action button for the ad attached to a feed video item. The layout
 * is inflated into this view at construction. setData then decides visibility and fills the three
 * children: download info supplies name and icon, otherwise the item source gives the name and the
 * icon is hidden. The action bar is bound with a button type that RadUtils picks from the same
 * item.
 */
package com.tencent.reading.module.rad.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.model.ActionInfo;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.readingplus.R;

/**
 * 视频资讯flow贴片广告信息封面View
 */

public class VideoAdInfoCoverView extends FrameLayout {

    /**
     * Kept from construction so initViews can inflate the layout; it is assigned before initViews
     * runs.
     */
    private Context context;
    private AsyncImageView coverImage;
    private TextView nameView;
    private AdActionBar actionBar;

    public VideoAdInfoCoverView(Context context) {
        this(context, null);
    }

    public VideoAdInfoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the child views exist before any setData call.
     */
    public VideoAdInfoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    private void initWithContext(Context context){
        this.context = context;
        initViews();
    }


    private void initViews(){
        // The casts rely on the layout declaring these ids with these view types; otherwise they
        // throw or leave a field null.
        inflate(this.context, R.layout.view_video_rad_info_cover,this);
        coverImage = (AsyncImageView) findViewById(R.id.video_ad_info_cover_img);
        nameView = (TextView)findViewById(R.id.video_ad_info_cover_name);
        actionBar = (AdActionBar)findViewById(R.id.video_ad_info_cover_btn);
    }


    /**
     * 设置数据
     * @param item
     * @param listPosition Item在列表内的位置（从0开始）
     * @param chlid
     * @param listener 点击事件监听
     */
    public void setData(Item item, int listPosition, String chlid, AdReportEvents.AdTouchListener listener){
        // A null item hides the whole view and leaves the children showing whatever the previous
        // item set.
        if ( item == null ){
            setVisibility(GONE);
            return;
        }
        DownloadInfo downloadInfo = item.getDownloadInfo();
        ActionInfo actionInfo = item.getActionInfo();
        if (downloadInfo == null && actionInfo == null){//无外投也无下载信息则隐藏此view
            setVisibility(GONE);
            return;
        }else{
            // Visibility is restored explicitly because an earlier call for another item may have
            // hidden the view.
            setVisibility(VISIBLE);
        }

        String title = "";
        String imgUrl = "";
        // Download info takes precedence even when the item also has action info.
        if ( downloadInfo != null ) {
            title = downloadInfo.appName;
            imgUrl = downloadInfo.iconUrl;
        }else {
            title = item.getSource();
            imgUrl = "";
        }
        setUpCoverName(title);
        setUpCoverImg(imgUrl);
        bindActionBar(item, listPosition, chlid, listener);

    }

    private void bindActionBar(Item item, int listPosition, String chlid, AdReportEvents.AdTouchListener listener){
        actionBar.bindData(item,listPosition,chlid,listener, RadUtils.getAdButtonType(item));
    }


    private void setUpCoverImg(String url){
        if ( !TextUtils.isEmpty( url )){
            coverImage.setVisibility(VISIBLE);
            // The round placeholder is decoded from resources again on every call with a non-empty
            // url.
            Bitmap placeholdeImg = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.default_icon_head_round);
            coverImage.setUrl(ImageUrlBuilder.create(url,null, placeholdeImg,-1).build());
        }else{
            coverImage.setVisibility(GONE);
        }
    }


    /**
     * A null or empty name hides the text view instead of leaving a blank line.
     */
    private void setUpCoverName(String name){
        if (!TextUtils.isEmpty(name)){
            nameView.setVisibility(VISIBLE);
            nameView.setText(name);
        }else{
            nameView.setVisibility(GONE);
        }
    }
}
