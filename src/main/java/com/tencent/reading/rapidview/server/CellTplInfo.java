package com.tencent.reading.rapidview.server;

import java.io.Serializable;

/**
 * One rule of the remote template map: items of this article type and picture show type, or of
 * this item type, get card template tplId. For Lua matching, taskId names the script's task.
 */
public class CellTplInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String tplId;
    public String taskId;
    public String articleType;
    public String picShowType;
    public String itemType;
}
