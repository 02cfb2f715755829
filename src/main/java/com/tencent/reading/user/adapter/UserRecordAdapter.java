package com.tencent.reading.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.user.model.RecordItem;
import com.tencent.reading.user.view.CommentActionHelper;
import com.tencent.reading.user.view.RecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a user's records, one RecordView a row. Each row is a chain of RecordItems whose last item
 * is the record the row shows. coverShown is true on another user's page. A row's delete (on the
 * user's own page) offers 删除 through the page's CommentActionHelper; once it is confirmed and
 * sent, the helper answers 32 and the row goes.
 */
public class UserRecordAdapter extends BaseAdapter implements CommentActionHelper.ListenerRegistrar, CommentActionHelper.ResultCallback {

    protected final ListView listView;
    protected final boolean coverShown;
    protected List<List<RecordItem>> rows = new ArrayList<>();
    protected int viewType = RecordView.TYPE_COMMENT;
    protected CommentActionHelper.ActionCallback actionCallback;
    /** The row whose delete was tapped last. */
    protected int pendingPosition = -1;

    public UserRecordAdapter(ListView listView, boolean coverShown) {
        this.listView = listView;
        this.coverShown = coverShown;
    }

    @Override
    public void setActionListener(CommentActionHelper.ActionCallback callback) {
        this.actionCallback = callback;
    }

    @Override
    public void onResult(int viewID) {
        if (viewID == 32 && pendingPosition >= 0 && pendingPosition < rows.size()) {
            rows.remove(pendingPosition);
            pendingPosition = -1;
            notifyDataSetChanged();
        }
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
            view = new RecordView(parent.getContext(), null, actionCallback, this, null);
        }
        final int row = position;
        view.setmDelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordItem record = getRecord(row);
                if (actionCallback == null || record == null) {
                    return;
                }
                pendingPosition = row;
                Comment comment = new Comment();
                comment.setReplyId(record.getReplyId());
                comment.setCommentID(record.getCommentId());
                comment.setArticleID(record.getArticleId());
                comment.setCattr(record.getCattr());
                actionCallback.showItems(new String[]{"删除"}, new int[]{32}, 1, UserRecordAdapter.this, false);
                actionCallback.showPopup(record.getReplyContent(), comment, new Comment[]{comment}, null);
            }
        });
        view.setType(viewType);
        view.setRecordItem(position, rows.get(position), coverShown);
        return view;
    }
}
