package com.tencent.reading.model.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import java.io.Serializable;
import java.util.List;

public class TopicPkInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public TopicPkData data;



    public static class TopicPkData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String title;
        public String desc;
        public int my_opinion;
        public int number_participants;
        public PkOption[] options;
        @JSONField(serialize = false)
        public List<CommentWrapperImpl> result;
        public Comment[] recent_hot_comments;
        public boolean hasComment;
    }

    public static class PkOption implements Serializable {
        private static final long serialVersionUID = 1L;
        public String desc;
        public int id;
        public int number_participants;
        public List<String> recent_users;
    }
}
