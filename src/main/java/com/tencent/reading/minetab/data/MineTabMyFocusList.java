package com.tencent.reading.minetab.data;

import java.io.Serializable;
import java.util.ArrayList;

/** The followed media of the mine tab as the server returns them (ret 0: ok). */
public class MineTabMyFocusList implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ret;
    public String info;
    public ArrayList<MineTabMyFocusData> list;
}
