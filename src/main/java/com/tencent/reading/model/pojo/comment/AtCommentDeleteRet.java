package com.tencent.reading.model.pojo.comment;

import java.io.Serializable;
import java.util.List;

public class AtCommentDeleteRet implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<AtCommentDeleteRetMsg> atCommentDeleteRetMsgs;
    public String ret;

    public List<AtCommentDeleteRetMsg> getAtCommentDeleteRetMsgs() {
        return this.atCommentDeleteRetMsgs;
    }

}
