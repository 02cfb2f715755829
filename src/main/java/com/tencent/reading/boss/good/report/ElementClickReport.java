/*
 * Builds a page-visit event describing which area and element led to the visit. It carries an
 * action id that starts as "900102", an action status, an owner identity and extra params. Setters
 * only store values and return this. send() from BaseReport runs validate and then hands the
 * fields and extras to PageVisitEvent.report. withStatus also changes a shared counter in
 * BossParamsRegistry.
 */
package com.tencent.reading.boss.good.report;

import android.text.TextUtils;

import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.boss.good.params.wrapper.ActionWrapper;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.event.PageVisitEvent;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class ElementClickReport extends BaseReport{

    private String actionId = "900102";
    private String actionStatus;//是否成功：1成功；2失败
    private String refArea;//页面区域
    private String refElementType;//元素类型
    private JSONObject elementInfo;
    private String idType;
    private String ownerId;

    public static ElementClickReport create() {
        return new ElementClickReport();
    }

    private ElementClickReport(){

    }

    /**
     * A true status adds one to the shared BossParamsRegistry count before storing "1", on each
     * call, even on the same report; false stores "2" and leaves the count alone.
     */
    public ElementClickReport withStatus(boolean status){
        if(status){
            BossParamsRegistry.getInstance().count++;
        }
        this.actionStatus = status ? "1" : "2";
        return this;
    }

    /**
     * A null wrapper keeps the page-visit action id.
     */
    public ElementClickReport setAction(ActionWrapper action){
        // A non-null wrapper replaces both id and status, including a status set by withStatus, so
        // the order of these two calls decides which status is sent.
        if(action != null){
            this.actionId = action.actionId;
            this.actionStatus = action.actionStatus;
        }
        return this;
    }

    /**
     * setElement and setArea are aliases for setRefElement and setRefArea.
     */
    public ElementClickReport setElement(ElementInfoWrapper element){
        return setRefElement(element);
    }

    public ElementClickReport addParams(Map<String, String> params){
        return withParams(params);
    }

    public ElementClickReport setArea(String refArea){
        return setRefArea(refArea);
    }

    public ElementClickReport setRefArea(String refArea){
        this.refArea = refArea;
        return this;
    }

    public ElementClickReport setRefElement(ElementInfoWrapper element){
        if(element != null){
            this.refElementType = element.type;
            this.elementInfo = element.element_info;
        }
        return this;
    }

    /**
     * Both parts are set together; either may be null and is passed through nullToEmpty in
     * validate.
     */
    public ElementClickReport setIdentity(String idType, String ownerId){
        this.idType = idType;
        this.ownerId = ownerId;
        return this;
    }

    public ElementClickReport withParam(String key, Object param) {
        put(key, param);
        return this;
    }

    public ElementClickReport withParams(Map<String, String> params) {
        putAll(params);
        return this;
    }

    @Override
    void validate() {
        // Every string field except actionId goes through nullToEmpty here, and a missing info
        // object becomes an empty JSONObject.
        this.actionStatus = StringUtils.nullToEmpty(actionStatus);
        this.refArea = StringUtils.nullToEmpty(refArea);
        this.refElementType = StringUtils.nullToEmpty(refElementType);
        if(elementInfo == null){
            elementInfo = new JSONObject();
        }
        this.idType = StringUtils.nullToEmpty(idType);
        this.ownerId = StringUtils.nullToEmpty(ownerId);

        if(DisplayUtils.isDebug()){
            StringBuilder sb = new StringBuilder(10);
            sb.append(TextUtils.isEmpty(actionId) ? "action_id " : "")
                    .append(actionStatus.length()==0 ? "action_status " : "")
                    .append(refArea.length()==0 ? "ref_area " : "")
                    .append(refElementType.length()==0 ? "ref_element_type " : "")
                    .append(elementInfo.length()==0 ? "ref_element_info " : "")
                    .append(idType.length()==0 ? "id_type " : "")
                    .append(ownerId.length()==0 ? "owner_id " : "");
            if (sb.length() > 0) {
            }
        }
    }

    @Override
    void report(PropertiesSafeWrapper wrapper, JSONObject optional) {
        // ownerId is passed before idType, the reverse of the setIdentity parameter order.
        PageVisitEvent.report(wrapper,
                actionId,
                actionStatus,
                refArea,
                refElementType,
                elementInfo,
                ownerId,
                idType,
                optional,
                enabled);
    }
}
