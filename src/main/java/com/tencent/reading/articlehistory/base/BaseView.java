package com.tencent.reading.articlehistory.base;

/**
 * What a history page's presenter tells the list framework about itself.
 */
public interface BaseView {

    void onTextSizeChange2();

    /**
     * Key of the list, also the channel id its events are matched on.
     */
    String getKey();

    boolean isEditable();
}
