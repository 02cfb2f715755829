package com.tencent.reading.kkvideo.model;

import java.io.Serializable;

/** The parsed algorithm info of a recommended video: which algorithm picked it. */
public class Alginfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String algid;
    public String algname;

    public String getAlgid() {
        return algid;
    }

    public void setAlgid(String algid) {
        this.algid = algid;
    }

    public String getAlgname() {
        return algname;
    }

    public void setAlgname(String algname) {
        this.algname = algname;
    }
}
