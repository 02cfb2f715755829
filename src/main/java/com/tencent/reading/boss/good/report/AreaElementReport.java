/*
 * Builds an element exposure event from a page area, an element type, an element info object and
 * free-form extra params. Setters and their aliases only store values and return this for
 * chaining. report() calls send, which runs validate and then forwards the fields and the extras
 * to ElementExposureEvent.report. validate passes the strings through nullToEmpty and replaces a
 * missing info object with an empty JSONObject.
 */
package com.tencent.reading.boss.good.report;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.event.ElementExposureEvent;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class AreaElementReport extends BaseReport {

    private String area;
    private String elementType;
    private JSONObject elementInfo;

    private AreaElementReport() {

    }

    public static AreaElementReport create() {
        return new AreaElementReport();
    }

    /**
     * withParams is overloaded: a wrapper argument sets the element fields, while a Map argument
     * goes into the extra params.
     */
    public AreaElementReport withParams(ElementInfoWrapper element) {
        return setElement(element);
    }

    public void report() {
        send();
    }

    public AreaElementReport setParams(Map<String, String> params) {
        return withParams(params);
    }

    /**
     * setPageArea is an alias that stores into the same area field as setArea.
     */
    public AreaElementReport setPageArea(String area) {
        return setArea(area);
    }

    public AreaElementReport setArea(String area) {
        this.area = area;
        return this;
    }

    /**
     * A null wrapper leaves earlier values untouched; a wrapper whose type or info is null is
     * copied as is and patched later in validate.
     */
    public AreaElementReport setElement(ElementInfoWrapper element) {
        if(element != null){
            this.elementType = element.type;
            this.elementInfo = element.element_info;
        }
        return this;
    }

    public AreaElementReport withParams(Map<String, String> params) {
        // Entries go through BaseReport.putAll, so a key already present is replaced by the new
        // value.
        putAll(params);
        return this;
    }

    public AreaElementReport withParam(String key, Object param) {
        put(key, param);
        return this;
    }

    @Override
    void validate() {
        this.area = StringUtils.nullToEmpty(area);
        this.elementType = StringUtils.nullToEmpty(elementType);
        // A missing info object becomes an empty JSONObject, so ElementExposureEvent always
        // receives a non-null info.
        if(elementInfo == null){
            elementInfo = new JSONObject();
        }

        if(DisplayUtils.isDebug()){
            StringBuilder sb = new StringBuilder(10);
            sb.append(area.length()==0 ? "area " : "")
                    .append(elementType.length()==0 ? "element_type " : "")
                    .append(elementInfo.length()==0 ? "element_info " : "");
            if (sb.length() > 0) {
            }
        }
    }

    @Override
    void report(PropertiesSafeWrapper wrapper, JSONObject optional) {
        ElementExposureEvent.report(wrapper,
                area,
                elementType,
                elementInfo,
                optional,
                enabled);

    }
}
