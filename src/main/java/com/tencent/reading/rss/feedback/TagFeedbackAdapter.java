/*
 * Binds feedback labels to toggleable text items in a RecyclerView and reports each toggle to an
 * OnTagSelectListener. It keeps its own copy of the label list but holds the caller's selected
 * list by reference. It uses that list only to set each item's selected state when the item is
 * bound, and it never edits the list itself, leaving updates to the listener.
 */
package com.tencent.reading.rss.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.model.pojo.rss.LableListItem;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class TagFeedbackAdapter extends RecyclerView.Adapter {

    private List<LableListItem> tags;
    private List<LableListItem> selectedTags;
    private Context context;
    private OnTagSelectListener tagSelectListener;
    private int itemBgResId;

    public TagFeedbackAdapter(Context context, int itemBgResId) {
        this.context = context;
        this.itemBgResId = itemBgResId;
    }

    public void setTags(List<LableListItem> items, List<LableListItem> selectedItems) {
        if (items == null) {
            return;
        }

        // Stored by reference rather than copied, so later edits by the caller show up on the next
        // bind. A null items list leaves both old lists in place.
        selectedTags = selectedItems;

        // The existing list is reused when it is non-empty. Otherwise a new one is created, which
        // also covers the first call, when tags is still null.
        if (tags != null && !tags.isEmpty()) {
            tags.clear();
        } else {
            tags = new ArrayList<>();
        }

        tags.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rcm_tags_feedback_item, parent, false);
        TagViewHolder vh = new TagViewHolder(view);

        if (itemBgResId > 0) {
            vh.tagText.setBackgroundResource(itemBgResId);
        }

        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagViewHolder) {
            TextView textView = ((TagViewHolder) holder).tagText;
            final LableListItem item = tags.get(position);
            textView.setText(item.name);

            // Selection is matched with contains, so it depends on LableListItem's equals. The
            // state is set on every bind because a recycled view still carries the previous item's
            // state.
            if (selectedTags.contains(item)) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's own selected flag is toggled first and its new value is passed
                    // on, so the listener sees the same state the user now sees.
                    if (v.isSelected()) {
                        v.setSelected(false);
                    } else {
                        v.setSelected(true);
                    }

                    if (tagSelectListener != null) {
                        tagSelectListener.onTagSelected(v, item, v.isSelected());
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.tagSelectListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    interface OnTagSelectListener {
        void onTagSelected(View v, LableListItem item, boolean isSelected);
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.view_tag);
        }
    }
}
