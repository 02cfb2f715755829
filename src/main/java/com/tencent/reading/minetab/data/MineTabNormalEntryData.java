package com.tencent.reading.minetab.data;

import java.io.Serializable;

/** Texts of a normal mine tab entry: the info text shown beside it and its icon. */
public class MineTabNormalEntryData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String entryInfoText;
    public String entryIconUrl;
}
