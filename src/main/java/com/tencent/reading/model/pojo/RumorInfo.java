package com.tencent.reading.model.pojo;

import java.io.Serializable;
import java.util.List;

public class RumorInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public Author author;
    public String copyrights;
    public Reference reference;
    public String result;
    public String rumorAbstract;
    public int status;
    public List<String> verifiPoints;


    // A detail shows the rumor card when its rumor info carries a result.
    public static boolean valid(Item item, SimpleNewsDetail detail) {
        return item != null && detail != null && detail.rumorInfo != null
                && detail.rumorInfo.result != null && detail.rumorInfo.result.length() > 0;
    }

    // The references, or null when there are none to show.
    public List<String> validReference() {
        if (this.reference == null || this.reference.list == null || this.reference.list.isEmpty()) {
            return null;
        }
        return this.reference.list;
    }

    // The verification points, or null when there are none to show.
    public List<String> validVerifiPoints() {
        return this.verifiPoints == null || this.verifiPoints.isEmpty() ? null : this.verifiPoints;
    }

    public static class Author implements Serializable {
        private static final long serialVersionUID = 1L;
        public String desc;
        public String head;
        public String name;
    }

    public static class Reference implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public List<String> list;
    }
}
