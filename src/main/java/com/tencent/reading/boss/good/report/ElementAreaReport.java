/*
 * Builds a user-action event from a page area, an element, an action id with its status, and extra
 * params. Its factory methods all return a new instance. Most setters are aliases that forward, by
 * argument type, to setArea, setElement, setAction, withParam or withParams. So the parameter
 * type, not the method name, decides which fields are filled. report() calls send, which runs
 * validate and then passes everything to UserActionEvent.report.
 */
package com.tencent.reading.boss.good.report;

import com.tencent.reading.boss.good.params.wrapper.ActionWrapper;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.event.UserActionEvent;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class ElementAreaReport extends BaseReport{

    private String actionId;
    private String actionStatus;
    private String area;//元素所在区域
    private String elementType;//元素的类型
    private JSONObject elementInfo;

    private ElementAreaReport(){

    }

    /**
     * create, newInstance, newReport, obtain and getInstance behave the same; getInstance returns
     * a fresh object on each call, not a shared one.
     */
    public static ElementAreaReport create() {
        return new ElementAreaReport();
    }

    public static ElementAreaReport newInstance() {
        return new ElementAreaReport();
    }

    public static ElementAreaReport newReport() {
        return new ElementAreaReport();
    }

    public static ElementAreaReport obtain() {
        return new ElementAreaReport();
    }

    public static ElementAreaReport getInstance() {
        return new ElementAreaReport();
    }

    public ElementAreaReport setPage(String area) {
        return setArea(area);
    }

    /**
     * setPage and setPageId both set the area field, while setPageInfo stores its value as the
     * page_id extra param instead.
     */
    public ElementAreaReport setPageId(String area) {
        return setArea(area);
    }

    public ElementAreaReport setPageInfo(String page) {
        return withParam("page_id", page);
    }

    public ElementAreaReport setElementInfo(ElementInfoWrapper element) {
        return setElement(element);
    }

    public ElementAreaReport addExtra(String key, Object param) {
        return withParam(key, param);
    }

    public ElementAreaReport setParams(Map<String, String> params) {
        return withParams(params);
    }

    /**
     * content_type lands in the same extras object as keys from withParam, so a later withParam
     * with that key replaces it.
     */
    public ElementAreaReport setContentType(String contentType) {
        return withParam("content_type", contentType);
    }

    public void report() {
        send();
    }

    public ElementAreaReport addParam(String key, Object param) {
        return withParam(key, param);
    }

    // Callers pass actions and elements through the param setters too; each is taken for what it is.
    public ElementAreaReport withParams(ActionWrapper action) {
        return setAction(action);
    }

    public ElementAreaReport withParams(ElementInfoWrapper element) {
        return setElement(element);
    }

    public ElementAreaReport putAll(ActionWrapper action) {
        return setAction(action);
    }

    public ElementAreaReport putAll(ElementInfoWrapper element) {
        return setElement(element);
    }

    /**
     * Overrides BaseReport.putAll only to narrow the return type, so Map calls chain on this
     * class; the overload is chosen by the static type of the argument.
     */
    @Override
    public ElementAreaReport putAll(Map<String, String> params) {
        super.putAll(params);
        return this;
    }

    /**
     * setAction with an element wrapper sets the element fields, and setElement with an action
     * wrapper sets the action fields, following the argument type.
     */
    public ElementAreaReport setAction(ElementInfoWrapper element) {
        return setElement(element);
    }

    public ElementAreaReport setAction(Map<String, String> params) {
        return withParams(params);
    }

    public ElementAreaReport setElement(ActionWrapper action) {
        return setAction(action);
    }

    public ElementAreaReport setCommonParams(ActionWrapper action) {
        return setAction(action);
    }

    public ElementAreaReport setElementArea(ActionWrapper action) {
        return setAction(action);
    }

    public ElementAreaReport setCommentInfo(ElementInfoWrapper element) {
        return setElement(element);
    }

    public ElementAreaReport setCommentParams(ElementInfoWrapper element) {
        return setElement(element);
    }

    public ElementAreaReport addParams(ElementInfoWrapper element) {
        return setElement(element);
    }

    public ElementAreaReport addParams(ActionWrapper action) {
        return setAction(action);
    }

    public ElementAreaReport addParams(Map<String, String> params) {
        return withParams(params);
    }

    public ElementAreaReport setArea(String area) {
        this.area = area;
        return this;
    }

    /**
     * A null wrapper changes nothing; otherwise both type and info are overwritten, even when the
     * wrapper holds nulls.
     */
    public ElementAreaReport setElement(ElementInfoWrapper element) {
        if(element != null){
            this.elementType = element.type;
            this.elementInfo = element.element_info;
        }
        return this;
    }

    /**
     * Copies the action id and status together; as with setElement, a later call replaces earlier
     * values.
     */
    public ElementAreaReport setAction(ActionWrapper action) {
        if(action != null){
            this.actionId = action.actionId;
            this.actionStatus = action.actionStatus;
        }
        return this;
    }

    public ElementAreaReport withParam(String key, Object param) {
        put(key, param);
        return this;
    }

    /**
     * Resolves to the Map override of putAll above, which delegates to BaseReport.putAll.
     */
    public ElementAreaReport withParams(Map<String, String> params) {
        putAll(params);
        return this;
    }

    @Override
    void validate() {
        // Each string field goes through nullToEmpty, and a missing info object becomes an empty
        // JSONObject before report reads them.
        this.actionId = StringUtils.nullToEmpty(actionId);
        this.actionStatus = StringUtils.nullToEmpty(actionStatus);
        this.area = StringUtils.nullToEmpty(area);
        this.elementType = StringUtils.nullToEmpty(elementType);
        if(elementInfo == null){
            elementInfo = new JSONObject();
        }

        if(DisplayUtils.isDebug()){
            StringBuilder sb = new StringBuilder(10);
            sb.append(actionId.length()==0 ? "action_id " : "")
                    .append(actionStatus.length()==0 ? "action_status " : "")
                    .append(area.length()==0 ? "area " : "")
                    .append(elementType.length()==0 ? "element_type " : "")
                    .append(elementInfo.length()==0 ? "element_info " : "");
            if (sb.length() > 0) {
            }
        }
    }

    @Override
    void report(PropertiesSafeWrapper wrapper, JSONObject optional) {
        // enabled stays false unless setEnabled in this package changed it, and it is passed on as
        // is.
        UserActionEvent.report(wrapper,
                area,
                elementType,
                elementInfo,
                actionId,
                actionStatus,
                optional,
                enabled);
    }
}
