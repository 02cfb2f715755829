package com.tencent.reading.search.model;

import java.io.Serializable;

/**
 * The expression label the server attaches to a Q&A search result: text, type, style and colours.
 */
public class SearchVexpr implements Serializable {
    private static final long serialVersionUID = 5217358937460187732L;

    public String title;
    public String type;
    public String style;
    public String color;
    public String background;
    public String qaType;

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getColor() {
        return this.color;
    }

    public String getBackground() {
        return this.background;
    }

    public String getQaType() {
        return this.qaType;
    }
}
