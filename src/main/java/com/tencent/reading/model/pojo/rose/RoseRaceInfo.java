package com.tencent.reading.model.pojo.rose;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RoseRaceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String atlogo;
    public String atnick;
    public String atscore;
    public String htlogo;
    public String htnick;
    public String htscore;

    public String getAtlogo() {
        return StringUtils.nullToEmpty(this.atlogo);
    }

    public String getAtnick() {
        return StringUtils.nullToEmpty(this.atnick);
    }

    public String getAtscore() {
        return StringUtils.nullToEmpty(this.atscore);
    }

    public String getHtlogo() {
        return StringUtils.nullToEmpty(this.htlogo);
    }

    public String getHtnick() {
        return StringUtils.nullToEmpty(this.htnick);
    }

    public String getHtscore() {
        return StringUtils.nullToEmpty(this.htscore);
    }

}
