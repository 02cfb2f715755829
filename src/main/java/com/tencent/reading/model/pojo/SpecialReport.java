package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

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
    public List<String> requestIdList;
    public SpecialReportImage thumbnails;
    public SpecialReportImage zhuanTiBarIcon;
    public long zhuantiViewNums;
    public long ztStartTime;

    public IdsAndItems[] getIdlist() {
        return this.idlist;
    }

    public String getIntro() {
        return StringUtils.nullToEmpty(this.intro);
    }

    public String getOrigtitle() {
        return StringUtils.nullToEmpty(this.origtitle);
    }

    public long getZtStartTime() {
        return this.ztStartTime;
    }

    // The server asks for expandable groups with 1.
    public boolean shouldHaveExpandGroup() {
        return this.expandGroup == 1;
    }
}
