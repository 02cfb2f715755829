package com.tencent.reading.search.model;

import java.io.Serializable;

/** One tab of the search result page as the remote config lists it: its title and result type. */
public class SearchTabInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
