package com.tencent.reading.dynamicload.car;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the car channel's home-entry API, parsed by fastjson: the entries shown in the car
 * channel's grid (the page uses them only when exactly four come back).
 */
public class CarVerticalDataInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ret;
    public String msg;
    public ArrayList<HomeEntry> entryModel;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<HomeEntry> getEntryModel() {
        return entryModel;
    }

    public void setEntryModel(ArrayList<HomeEntry> entryModel) {
        this.entryModel = entryModel;
    }
}
