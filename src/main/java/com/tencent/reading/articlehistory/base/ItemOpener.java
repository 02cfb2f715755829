package com.tencent.reading.articlehistory.base;

import android.app.Activity;
import android.content.Intent;

import com.tencent.reading.model.pojo.Item;

import java.util.List;
import java.util.Map;

/**
 * Opens the detail page of a history entry and prepares entries for the list.
 */
public interface ItemOpener {

    void openDetail(int position, Activity activity, Intent intent, Item item, Map<String, String> extras);

    void processItems(List<Item> items);

    void unsubscribeAll();
}
