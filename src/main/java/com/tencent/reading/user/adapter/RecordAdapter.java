package com.tencent.reading.user.adapter;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Q&A records of a user.
 */
public class RecordAdapter extends UserRecordAdapter {

    private OnRetryListener retryListener;

    public RecordAdapter(ListView listView, boolean coverShown) {
        super(listView, coverShown);
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setItemType(int itemType) {
        this.viewType = itemType;
    }

    public void setRecords(List list) {
        setRows(list);
    }

    public void clearRecords() {
        rows = new ArrayList<>();
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
