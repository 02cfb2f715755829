package com.tencent.reading.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.reading.user.model.RecordItem;
import com.tencent.reading.user.view.CommentActionHelper;
import com.tencent.reading.user.view.RecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a user's records, one RecordView a row. Each row is a chain of RecordItems whose last item
 * is the record the row shows. coverShown is true on another user's page.
 */
public class UserRecordAdapter extends BaseAdapter implements CommentActionHelper.ListenerRegistrar {

    protected final ListView listView;
    protected final boolean coverShown;
    protected List<List<RecordItem>> rows = new ArrayList<>();
    protected int viewType = RecordView.TYPE_COMMENT;
    protected CommentActionHelper.ActionCallback actionCallback;

    public UserRecordAdapter(ListView listView, boolean coverShown) {
        this.listView = listView;
        this.coverShown = coverShown;
    }

    @Override
    public void setActionListener(CommentActionHelper.ActionCallback callback) {
        this.actionCallback = callback;
    }

    @SuppressWarnings("unchecked")
    protected void setRows(List list) {
        rows = list == null ? new ArrayList<List<RecordItem>>() : (List<List<RecordItem>>) list;
    }

    /** The record a row shows: the last item of its chain, or null for an empty row. */
    protected RecordItem getRecord(int position) {
        List<RecordItem> row = rows.get(position);
        return row == null || row.isEmpty() ? null : row.get(row.size() - 1);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordView view;
        if (convertView instanceof RecordView) {
            view = (RecordView) convertView;
            view.setmCommentPopupACationBarListener(actionCallback);
        } else {
            view = new RecordView(parent.getContext(), null, actionCallback, null, null);
        }
        view.setType(viewType);
        view.setRecordItem(position, rows.get(position), coverShown);
        return view;
    }
}
