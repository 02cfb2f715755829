package com.tencent.reading.model.pojo.comment;

import java.io.Serializable;

public class CommentVoteIconItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;


}
