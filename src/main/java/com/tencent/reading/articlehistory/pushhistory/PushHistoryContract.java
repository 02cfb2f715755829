package com.tencent.reading.articlehistory.pushhistory;

import android.app.Activity;
import android.content.Intent;

import com.tencent.reading.model.pojo.Item;

import java.util.List;
import java.util.Map;

/**
 * The push history page and its presenter.
 */
public class PushHistoryContract {

    public interface View<M, G> {
        void onDataSetChanged(M model, G group);

        void onNetError();

        int getItemType(Item item);

        void onTextSizeChange();

        void onItemRead(String id);

        void startNextActivity(int position, Item item, Map<String, String> extras);
    }

    public interface Presenter<M, G> {
        void loadData(int count, int page);

        void openArticle(int position, Activity activity, Intent intent, Item item, Map<String, String> extras);

        void updateItems(List<Item> items);

        void destroy();
    }
}
