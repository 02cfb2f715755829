package com.tencent.reading.config2.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Urls of the verified-account icons of level 4 and 5: next to the head image and next to the
 * name.
 */
public class AuthorityIconConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String headL4;
    public String headL5;
    public String nameL4;
    public String nameL5;

    /**
     * This config as json text, for pages that render the icons themselves.
     */
    @JSONField(serialize = false)
    public String getJsonFormat() {
        return JSON.toJSONString(this);
    }
}
