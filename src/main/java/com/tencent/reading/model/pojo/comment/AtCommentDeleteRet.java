package com.tencent.reading.model.pojo.comment;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class AtCommentDeleteRet implements Serializable {
    private static final long serialVersionUID = 1L;
    public String atCommentDeleteRetMsgs;
    public String ret;

    public String getAtCommentDeleteRetMsgs() {
        return StringUtils.nullToEmpty(this.atCommentDeleteRetMsgs);
    }

}
