package com.tencent.reading.live.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A poll of the bullet comments of a live: the new comments, the default comment to show, and
 * whether bullet comments are forbidden ("0" means allowed).
 */
public class CommentDanmuData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String forbid_barrage;
    public String default_barrage;
    public Comments comments;

    public Comments getComments() {
        return comments;
    }

    public static class Comments implements Serializable {

        private static final long serialVersionUID = 1L;

        public int count;
        public ArrayList<Comment> barrage;

        /**
         * Never null.
         */
        public ArrayList<Comment> getBarrage() {
            if (barrage == null) {
                barrage = new ArrayList<Comment>();
            }
            return barrage;
        }
    }
}
