/*
 * Builds one of three video events for a content item, chosen by the kind number fixed at
 * creation. Setters store item fields, two flags, a timestamp, a duration, a type with extra info,
 * and extra params. send() runs validate and then report, which routes the shared fields plus the
 * kind-specific ones to VideoStartEvent, VideoFinishEvent or VideoErrorEvent.
 */
package com.tencent.reading.boss.good.report;

import android.text.TextUtils;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.event.VideoErrorEvent;
import com.tencent.reading.boss.good.event.VideoFinishEvent;
import com.tencent.reading.boss.good.event.VideoStartEvent;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Map;

import org.json.JSONObject;

public class ItemReport extends BaseReport{

    /**
     * Fixed at creation; any value other than 1, 2 or 3 matches no case, so report sends nothing.
     */
    private final int kind;
    private String itemId;
    private String itemKind;
    private int itemType;
    private long timestamp;
    private long durationMs;
    private String seqNo;
    private String videoCommon;
    private String flagA;
    private String flagB;
    private String extraInfo;

    private ItemReport(int kind){
        this.kind = kind;
    }

    public static ItemReport create(int kind) {
        return new ItemReport(kind);
    }

    /**
     * A null item leaves all item fields unset, and they reach the event as null; itemKind comes
     * from ElementInfoBuilder.getVideoVid, not from a getter on the item.
     */
    public ItemReport setItem(Item item){
        if(item == null){
            return this;
        }
        this.itemId = item.getId();
        this.itemKind = ElementInfoBuilder.getVideoVid(item);
        this.seqNo = item.getSeq_no();
        this.videoCommon = item.getVideoCommon();
        return this;
    }

    public ItemReport setDuration(long duration){
        this.durationMs = duration;
        return this;
    }

    /**
     * Flags are stored as "1" or "0"; if never set they stay null, since validate does not
     * normalize them.
     */
    public ItemReport withFlagA(boolean auto){
        this.flagA = auto ? "1" : "0";
        return this;
    }

    public ItemReport withFlagB(boolean finished){
        this.flagB = finished ? "1" : "0";
        return this;
    }

    public ItemReport setTimestamp(long time){
        this.timestamp = time;
        return this;
    }

    /**
     * itemType and extraInfo are read only in the error case.
     */
    public ItemReport setType(int type, String extraInfo){
        this.itemType = type;
        this.extraInfo = extraInfo;
        return this;
    }

    public ItemReport withParams(Map<String, String> params) {
        putAll(params);
        return this;
    }

    /**
     * Unlike withParams, this takes a JSONObject and goes through BaseReport.merge.
     */
    public ItemReport withExtra(JSONObject extra) {
        merge(extra);
        return this;
    }

    @Override
    void validate() {
        if(DisplayUtils.isDebug()){
            long duration = durationMs;
            if (!TextUtils.isEmpty(itemId)) {
                TextUtils.isEmpty(itemKind);
            }
        }
    }

    @Override
    void report(PropertiesSafeWrapper wrapper, JSONObject optional) {
        // kind: 1 开始，2 结束，3 出错
        switch (kind) {
            case 1:
                VideoStartEvent.report(wrapper,
                        itemId,
                        itemKind,
                        seqNo,
                        videoCommon,
                        flagA,
                        optional,
                        enabled);
                break;
            case 2:
                // Only the finish event carries flagB, the timestamp and the duration; the longs
                // go through String.valueOf, so an unset value is sent as "0".
                VideoFinishEvent.report(wrapper,
                        itemId,
                        itemKind,
                        seqNo,
                        videoCommon,
                        flagA,
                        flagB,
                        String.valueOf(timestamp),
                        String.valueOf(durationMs),
                        optional,
                        enabled);
                break;
            case 3:
                // The error event gets itemType as text and a fixed "0" argument ahead of
                // extraInfo.
                VideoErrorEvent.report(wrapper,
                        itemId,
                        itemKind,
                        seqNo,
                        videoCommon,
                        flagA,
                        String.valueOf(itemType),
                        "0",
                        extraInfo,
                        optional,
                        enabled);
                break;
        }
    }
}
