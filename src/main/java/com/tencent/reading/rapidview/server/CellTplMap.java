package com.tencent.reading.rapidview.server;

import java.io.Serializable;
import java.util.List;

/**
 * The remote template map: how items are matched to card templates (matchType "1" by item type,
 * "2" by article type, "3" by Lua script), the rules, and the channels it applies to (all when
 * empty).
 */
public class CellTplMap implements Serializable {
    private static final long serialVersionUID = 1L;

    public String matchType;
    public List<CellTplInfo> mCellTplMapList;
    public List<String> mChannelList;

    /** There are rules to match with. */
    public boolean isAvailable() {
        return mCellTplMapList != null && !mCellTplMapList.isEmpty();
    }
}
