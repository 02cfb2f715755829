package com.tencent.reading.model.pojo.user;

import java.io.Serializable;

/**
 * One entry of the server's favorites index: the favor id of an article, whose item is then looked
 * up in the favorites cache.
 */
public class FavorId implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;

    public String getId() {
        return id;
    }
}
