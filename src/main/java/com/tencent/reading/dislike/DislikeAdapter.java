/*
 * Shows an array of dislike options as a RecyclerView list and hands the tapped option to a
 * registered listener. The constructor's flag picks one of two row layouts, and setOptions and
 * setOnItemClickListener both return the adapter so calls can be chained. onBindViewHolder fills
 * each row from the option at its position, and skips the arrow, icon and description views
 * whenever the inflated layout does not contain them.
 */
package com.tencent.reading.dislike;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.DislikeOption;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class DislikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private DislikeOption[] options;
    /**
     * Fixed at construction; onCreateViewHolder uses it to choose the main-page row layout over
     * the single-select one.
     */
    private boolean mainPageStyle = false;
    private Context context;
    private OnItemClickListener itemClickListener;

    public DislikeAdapter(boolean mainPageStyle, Context context) {
        this.mainPageStyle = mainPageStyle;
        this.context = context;
    }

    /**
     * Stores the array as given and does not notify the RecyclerView, so it should be set before
     * the list is shown; a null array yields zero rows through getItemCount.
     */
    public DislikeAdapter setOptions(DislikeOption[] options) {
        this.options = options;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mainPageStyle) {
            return new DislikeViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_dislike_main_page_item, parent, false));
        } else {
            return new DislikeViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_dislike_single_select_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        final DislikeOption option = options[position];
        DislikeViewHolder viewHolder = (DislikeViewHolder) holder;
        viewHolder.name.setText(option.name);
        // Only the last row hides its divider: with 3 options, positions 0 and 1 show it and
        // position 2 hides it. The explicit VISIBLE branch is needed because recycled holders keep
        // whatever visibility they had before.
        if (position == getItemCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        if (viewHolder.arrow != null) {
            // The arrow shows when the option has at least one child option or its inner flag is
            // set; an empty childOption array falls through to the inner check.
            if (option.childOption != null && option.childOption.length > 0) {
                viewHolder.arrow.setVisibility(View.VISIBLE);
            } else if (option.inner) {
                viewHolder.arrow.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrow.setVisibility(View.GONE);
            }
        }
        if (viewHolder.icon != null) {
            if (!TextUtils.isEmpty(option.icon)) {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setUrl(ImageUrlBuilder.create(option.icon, null, null, R.drawable.default_icon_head_round).build());
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }
        }
        if (viewHolder.description != null) {
            if (!TextUtils.isEmpty(option.subName)) {
                viewHolder.description.setText(option.subName);
                viewHolder.description.setVisibility(View.VISIBLE);
            } else {
                viewHolder.description.setVisibility(View.GONE);
            }
        }
        // The click handler reads itemClickListener at click time, so a listener set after binding
        // still receives clicks; taps that DisplayUtils reports as too fast are dropped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DisplayUtils.isFastClick()) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(option);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options != null ? options.length : 0;
    }

    public DislikeAdapter setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        /**
         * 列表中的item被点击
         * 
         * @param option 被点击item对应的数据
         */
        void onItemClick(DislikeOption option);
    }
    
    /**
     * findViewById returns null for ids missing from the chosen layout, which is why
     * onBindViewHolder null-checks arrow, icon and description.
     */
    class DislikeViewHolder extends RecyclerView.ViewHolder {

        private IconFont arrow;
        private View divider;
        private AsyncImageView icon;
        private TextView name;
        private TextView description;

        public DislikeViewHolder(View itemView) {
            super(itemView);
            icon = (AsyncImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            divider = itemView.findViewById(R.id.divider);
            arrow = (IconFont) itemView.findViewById(R.id.right);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
