package com.tencent.reading.boss.good.report;

import com.tencent.reading.boss.good.event.ElementExposureEvent;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reports that an element in an area was shown, through ElementExposureEvent.
 */
public class ElementExposureReport extends BaseReport {

    private String area;
    private String elementType;
    private JSONObject elementInfo;

    private ElementExposureReport() {
    }

    public static ElementExposureReport create() {
        return new ElementExposureReport();
    }

    public ElementExposureReport setArea(String area) {
        this.area = area;
        return this;
    }

    /**
     * A null wrapper keeps the earlier values.
     */
    public ElementExposureReport setElement(ElementInfoWrapper element) {
        if (element != null) {
            this.elementType = element.type;
            this.elementInfo = element.element_info;
        }
        return this;
    }

    public ElementExposureReport putAll(ElementInfoWrapper element) {
        return setElement(element);
    }

    public ElementExposureReport withParam(String key, Object param) {
        put(key, param);
        return this;
    }

    public ElementExposureReport withParams(Map<String, String> params) {
        putAll(params);
        return this;
    }

    @Override
    void validate() {
        this.area = StringUtils.nullToEmpty(area);
        this.elementType = StringUtils.nullToEmpty(elementType);
        if (elementInfo == null) {
            elementInfo = new JSONObject();
        }
    }

    @Override
    void report(PropertiesSafeWrapper wrapper, JSONObject optional) {
        ElementExposureEvent.report(wrapper, area, elementType, elementInfo, optional, enabled);
    }
}
