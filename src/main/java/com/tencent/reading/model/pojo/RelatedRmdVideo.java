package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class RelatedRmdVideo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ret;
    public List<Item> rmdVideoList;

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public List<Item> getRmdVideoList() {
        return this.rmdVideoList;
    }

}
