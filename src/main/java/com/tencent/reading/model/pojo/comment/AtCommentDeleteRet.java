package com.tencent.reading.model.pojo.comment;

import java.io.Serializable;

public class AtCommentDeleteRet implements Serializable {
    private static final long serialVersionUID = 1L;
}
