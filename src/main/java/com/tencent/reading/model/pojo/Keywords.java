package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class Keywords implements Serializable {
    private static final long serialVersionUID = 1L;
    public int maxShowWidth;
    public String tagid;
    public String tagInternalUrl;
    public String tagname;

    public String getTagid() {
        return StringUtils.nullToEmpty(this.tagid);
    }

    public String getTagname() {
        return StringUtils.nullToEmpty(this.tagname);
    }

}
