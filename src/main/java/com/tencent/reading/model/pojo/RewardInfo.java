package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class RewardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public RewardData data;

    public RewardData getData() {
        if (this.data == null) {
            this.data = new RewardData();
        }
        return this.data;
    }

    public static class RewardData implements Serializable {
        private static final long serialVersionUID = 1L;
        public int num;
    }

}
