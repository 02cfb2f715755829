/*
 * Binds a list of strings to rows that each hold one TextView, and forwards a row click, with its
 * position, to a single listener. setDataList copies the caller's strings into the adapter's own
 * list and refreshes every row. Until a non-null list is given, the adapter reports zero items.
 */
package com.tencent.reading.viola;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first non-null setDataList; getItemCount returns 0 while it is null.
     */
    private List<String> mDataList;

    private OnItemClickListener mOnItemClickListener;

    private Context mContext;

    private static class ActionViewHolder extends RecyclerView.ViewHolder {

        TextView mActionTxt;

        public ActionViewHolder(View view) {
            super(view);
            this.mActionTxt = (TextView) view.findViewById(R.id.tv_action);
        }
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ActionSheetItemAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while
        // still using the parent's layout parameters.
        ActionViewHolder actionViewHolder = new ActionViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.layout_action_sheet_dialog_item, viewGroup, false));
        return actionViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ActionViewHolder) {
            TextView textView = ((ActionViewHolder) viewHolder).mActionTxt;
            textView.setText(this.mDataList.get(position));
            // A new listener is set on each bind, so a recycled row reports the position it was
            // last bound to. notifyDataSetChanged rebinds every visible row after a data change,
            // keeping those positions current.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActionSheetItemAdapter.this.mOnItemClickListener != null) {
                        ActionSheetItemAdapter.this.mOnItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    public void setDataList(List<String> list) {
        // A null list keeps the current contents and skips the refresh.
        if (list == null) {
            return;
        }
        // A non-empty list is cleared and reused, while a null or empty one is replaced by a fresh
        // ArrayList. Either way, the caller's elements are copied in, so the caller's list object
        // is never held.
        List<String> currentList = this.mDataList;
        if (currentList != null && !currentList.isEmpty()) {
            this.mDataList.clear();
        } else {
            this.mDataList = new ArrayList<>();
        }
        this.mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<String> list = this.mDataList;
        return list != null ? list.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
