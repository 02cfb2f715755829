/*
 * Times one comment page load. reportLoadStart opens a BOSS KV event and stamps the start time.
 * reportLoadEnd closes that event, sends the elapsed milliseconds to Beacon and sends a separate
 * result event carrying resCode. Only one start time is held, so reportLoadStart must come before
 * reportLoadEnd, and overlapping loads overwrite each other's start.
 */
package com.tencent.reading.module.comment;

import com.tencent.reading.beacon.BeaconReportUtil;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

public class CommentLoadTimer {

    private long loadStartTime;
    private String channelId;
    private String commentId = "";
    private Item item;
    private CommentController controller;

    public CommentLoadTimer(CommentController controller){
        this.controller = controller;
    }

    /**
     * Call before the reports, since buildReportProps reads item and channelId.
     */
    public void setItemInfo(Item item, String channelId){
        this.item = item;
        this.channelId = channelId;
        commentId = this.item != null ? this.item.getCommentid() : "";
    }

    public void reportLoadStart(int page){
        BossReporter.trackBeginKVEvent(Application.getInstance(), "itil_load_comment_time", buildReportProps(page));
        loadStartTime = System.currentTimeMillis();
    }

    public void reportLoadEnd(int page, String resCode){
        Properties repProps = buildReportProps(page);
        // The copy is made before resCode is added, so the end and duration events never carry
        // resCode.
        Properties resRep = (Properties) repProps.clone();
        BossReporter.trackEndKVEvent(Application.getInstance(), "itil_load_comment_time", repProps);
        long loadCostTime = System.currentTimeMillis()-loadStartTime;
        BeaconReportUtil.trackCustomEventWithDuration("itil_load_comment_time", repProps, loadCostTime);

        // Concatenating with "" turns a null resCode into the text "null" instead of throwing.
        resRep.setProperty("resCode", ""+resCode);
        BossReporter.trackEventWithProps(Application.getInstance(), "itil_load_comment_time_result", resRep);
    }


    private Properties buildReportProps(int page){
        Properties props = new PropertiesSafeWrapper();
        // newsId and channelId are set only when present, while page is always set.
        if (item!=null && item.getId()!=null) {
            props.setProperty("newsId", "" + item.getId());
        }
        if (channelId!=null) {
            props.setProperty("channelId", "" + channelId);
        }
        props.setProperty("page", ""+page);
        return props;
    }

}
