/*
 * Builds and sends one fixed action event. The create factory makes the report and withStatus sets
 * the outcome. BaseReport.send then runs validate and then report, which passes the fields and the
 * enabled flag to AppVisitEvent.report.
 */
package com.tencent.reading.boss.good.report;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.event.AppVisitEvent;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import org.json.JSONObject;

public class ActionReport extends BaseReport{

    private String actionId = "900101";
    /**
     * channel, deviceId, userId and sessionId are read from ElementInfoBuilder once, when the
     * instance is built, not when it is sent.
     */
    private String channel = ElementInfoBuilder.getLoginFlag();
    private String status;//是否成功：1成功；2失败
    private String refDuration;//功能链路花时
    private String deviceId = ElementInfoBuilder.locationPermissionState();
    private String userId = ElementInfoBuilder.cameraPermissionState();
    private String sessionId = ElementInfoBuilder.storagePermissionState();

    public static ActionReport create() {
        return new ActionReport();
    }

    private ActionReport(){

    }

    /**
     * true stores "1" and false stores "2"; without this call status stays null until validate
     * passes it through nullToEmpty.
     */
    public ActionReport withStatus(boolean status){
        this.status = status ? "1" : "2";
        return this;
    }

    @Override
    void validate() {
        // Each of the three fields goes through nullToEmpty here, before report reads it.
        this.actionId = StringUtils.nullToEmpty(actionId);
        this.status = StringUtils.nullToEmpty(status);
        this.refDuration = StringUtils.nullToEmpty(refDuration);

        if(DisplayUtils.isDebug()){
            StringBuilder sb = new StringBuilder(10);
            sb.append(actionId.length()==0 ? "action_id " : "")
                    .append(status.length()==0 ? "action_status " : "")
                    .append(refDuration.length()==0 ? "duration " : "");
            if (sb.length() > 0) {
            }
        }
    }

    @Override
    void report(PropertiesSafeWrapper wrapper, JSONObject optional) {
        // ActionReport adds no extra params of its own, and the optional object is not passed on
        // to AppVisitEvent.
        AppVisitEvent.report(wrapper,
                actionId,
                status,
                refDuration,
                channel,
                deviceId,
                userId,
                sessionId,
                enabled);
    }
}
