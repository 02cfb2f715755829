package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SpecialReport implements Serializable {
    private static final long serialVersionUID = 1L;
    public int detailShowType;
    public int expandGroup;
    public int focusZhuanti;
    public IdsAndItems[] idlist;
    public String intro;
    public String mainTitle;
    public String origtitle;
    public int removeCoverMask;
    public String requestIdList;
    public String thumbnails;
    public String zhuanTiBarIcon;
    public String zhuantiViewNums;
    public String ztStartTime;

    public IdsAndItems[] getIdlist() {
        return this.idlist;
    }

    public String getIntro() {
        return StringUtils.nullToEmpty(this.intro);
    }

    public String getOrigtitle() {
        return StringUtils.nullToEmpty(this.origtitle);
    }

    public String getZtStartTime() {
        return StringUtils.nullToEmpty(this.ztStartTime);
    }

    // The server asks for expandable groups with 1.
    public boolean shouldHaveExpandGroup() {
        return this.expandGroup == 1;
    }
}
