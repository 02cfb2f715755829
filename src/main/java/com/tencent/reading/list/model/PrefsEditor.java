package com.tencent.reading.list.model;

import java.util.List;

/**
 * 列表一次加载的结果：是否成功、错误信息、加载后的整个列表，以及新增条数和推荐提示语。
 */
public class PrefsEditor {

    public final boolean success;
    public final String errorMessage;
    public final List<?> items;
    public int newItemCount;
    public String recommWording;

    public PrefsEditor(boolean success, String errorMessage, List<?> items) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.items = items;
    }
}
