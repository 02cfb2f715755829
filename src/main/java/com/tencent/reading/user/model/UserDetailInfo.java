package com.tencent.reading.user.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's records (comments / answers) as the server returns it: the records in
 * groups, whether more pages follow (bnext == 1) and the cursor of the last record.
 */
public class UserDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ret;
    public int bnext;
    public String lastReplyId;
    public String lastPubTime;
    public List<List<RecordItem>> recordList;

    /** Set by the loader when this is the first page of the list. */
    public transient boolean firstPage;

    public int getRet() {
        return ret;
    }

    public List<List<RecordItem>> getRecordList() {
        if (recordList == null) {
            recordList = new ArrayList<>();
        }
        return recordList;
    }

    public String getLastReplyId() {
        return lastReplyId;
    }

    public String getLastPubTime() {
        return lastPubTime;
    }
}
