package com.tencent.reading.rapidview.data;

/**
 * The view side of the rapid data: whether a view (template) of a given name is stored locally.
 * The templates themselves are kept by RapidDataManager.
 */
public class RapidViewDataManager {

    private static final RapidViewDataManager instance = new RapidViewDataManager();

    public static RapidViewDataManager getInstance() {
        return instance;
    }

    public boolean hasView(String name) {
        return RapidDataManager.getInstance().hasTemplate(name);
    }
}
