/*
 * Backs the dislike reason list: row 0 is a title with a complete button, and each later row shows
 * one DislikeOption. setData replaces the options, clears the selection and renames the author
 * option to match the current subscription state. Tapping a reason toggles it in the selection and
 * redraws every row. Selected reasons are crossed out and show a cancel button, and the complete
 * button appears only while something is selected. The complete button hands off to the submit
 * listener.
 */
package com.tencent.reading.module.webdetails.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.DislikeOption;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.data.RssMediaManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 不喜欢原因选择的适配器
 */
public class DislikeReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    // 全部选项列表
    private List<DislikeOption> options;
    // 选中的选项列表
    private List<DislikeOption> selectedOptions;
    // 标题类型ID
    private int titleViewType = 1;

    private View.OnClickListener submitListener;

    private RssCatListItem catItem;

    public DislikeReasonAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Any view type other than the title type gets a reason row.
        if (viewType == titleViewType) {
            return new TitleViewHolder(layoutInflater.inflate(R.layout.view_dislike_reason_title, parent, false));
        } else {
            return new ReasonItemViewHolder(layoutInflater.inflate(R.layout.view_dislike_reason_item, parent, false));
        }
    }

    public void setData(List<DislikeOption> options, RssCatListItem catItem) {
        // A null list leaves the options, the selection and catItem unchanged.
        if (null == options) {
            return;
        }
        this.catItem = catItem;
        // The old list object is emptied in place before the new one is taken, so any other holder
        // of that list sees it empty. Passing the same list again skips this step.
        if (this.options != null && this.options != options) {
            this.options.clear();
        }
        this.options = options;

        // The selection always starts empty after new data. The list object is reused, so
        // references obtained from getSelectedOptions stay current.
        if (this.selectedOptions == null) {
            this.selectedOptions = new ArrayList<>();
        } else {
            this.selectedOptions.clear();
        }

        syncFollowOption();
    }

    /**
     * Renames only the first option whose name starts with "屏蔽作者" or "取消关注" to match the
     * subscription state of catItem, then stops. Example: when subscribed, "屏蔽作者X" becomes
     * "取消关注X"; when not subscribed, "取消关注X" becomes "屏蔽作者X". A name that already matches the state
     * is kept, and nothing happens without catItem.
     */
    private void syncFollowOption() {
        if (catItem == null) {
            return;
        }
        for (DislikeOption option : options) {
            if (option.getName().startsWith("屏蔽作者") || option.getName().startsWith("取消关注")) {
                boolean isSubscribed = RssMediaManager.getInstance().isItemSubscribed(catItem);
                if (isSubscribed && option.getName().startsWith("屏蔽作者")) {
                    String name = option.getName();
                    option.setName(name.replace("屏蔽作者", "取消关注"));
                } else if (!isSubscribed && option.getName().startsWith("取消关注")) {
                    option.setName(option.name.replace("取消关注", "屏蔽作者"));
                }
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.titleView.setText(R.string.detail_dislike);
            titleViewHolder.completeButton.setText("完成");
            // Only the title row reads the selection, so the notifyDataSetChanged after each
            // toggle is what shows or hides this button.
            if (null != selectedOptions && selectedOptions.size() > 0) {
                titleViewHolder.completeButton.setVisibility(View.VISIBLE);
            } else {
                titleViewHolder.completeButton.setVisibility(View.GONE);
            }
        } else if (holder instanceof ReasonItemViewHolder && position > 0) {
            DislikeOption option = options.get(position - 1);

            ReasonItemViewHolder reasonItemViewHolder = (ReasonItemViewHolder) holder;
            reasonItemViewHolder.textView.setText(option.name);
            if (selectedOptions.contains(option)) {
                applyStrikeStyle(reasonItemViewHolder.textView, true);
                reasonItemViewHolder.unselectButton.setVisibility(View.VISIBLE);
            } else {
                applyStrikeStyle(reasonItemViewHolder.textView, false);
                reasonItemViewHolder.unselectButton.setVisibility(View.GONE);
            }
            // The click handlers use this tag to find which option the row currently shows, even
            // after the row has been recycled.
            reasonItemViewHolder.itemLayout.setTag(option);
        }
    }

    /**
     * 设置选中和非选中样式
     *
     * @param textView TextView控件
     * @param selected 是否选中
     */
    private void applyStrikeStyle(TextView textView, boolean selected) {
        if (null == textView) {
            return;
        }
        if (selected) {
            // setFlags replaces all paint flags, which also drops anti-aliasing, so it is turned
            // back on below.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.getPaint().setFlags(0);
        }
        textView.getPaint().setAntiAlias(true);
        // The click handler in the row reads this selected state to choose between select and
        // deselect.
        textView.setSelected(selected);
    }

    @Override
    public int getItemCount() {
        // Example: three options give four rows, including the title. Null or empty options give
        // no rows at all, not even the title.
        return null != options && options.size() > 0 ? options.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return titleViewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * 选择列表条目
     *
     * @param option 选择的选项
     */
    public void selectOption(DislikeOption option) {
        // Duplicates are not added. setData must have run first, because it creates the selection
        // list.
        if (selectedOptions.contains(option)) {
            return;
        }
        selectedOptions.add(option);
    }

    /**
     * 取消选择项
     *
     * @param option 取消的选项
     */
    public void deselectOption(DislikeOption option) {
        if (selectedOptions.contains(option)) {
            selectedOptions.remove(option);
        }
    }

    /**
     * 设置不喜欢提交点击事件
     *
     * @param listener 逻辑处理事件
     */
    public void setSubmitListener(View.OnClickListener listener) {
        this.submitListener = listener;
    }

    /**
     * ViewHolder类
     */
    public class ReasonItemViewHolder extends RecyclerView.ViewHolder {
        // 原因文本
        public TextView textView;
        // 选项
        public RelativeLayout itemLayout;
        // 取消按钮
        public TextView unselectButton;

        public ReasonItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.reason_item_layout);
            textView = (TextView) itemView.findViewById(R.id.reason_txt);
            unselectButton = (TextView) itemView.findViewById(R.id.unselect_btn);

            // 设置点击处理监听
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an unselected reason selects it, and a tap on a selected reason
                    // deselects it.
                    if (!v.isSelected() && itemLayout.getTag() instanceof DislikeOption) {
                        selectOption((DislikeOption) itemLayout.getTag());
                    } else {
                        deselectOption((DislikeOption) itemLayout.getTag());
                    }
                    // Redraws all rows, so the complete button in the title also reflects the new
                    // selection size.
                    notifyDataSetChanged();
                }
            });

            // 设置取消事件监听
            unselectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the button is shown, which is only for a selected reason.
                    if (v.getVisibility() == View.VISIBLE) {
                        if (itemLayout.getTag() instanceof DislikeOption) {
                            deselectOption((DislikeOption) itemLayout.getTag());
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * ViewHolder类
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        // 标题文本
        public TextView titleView;
        // 完成按钮
        public TextView completeButton;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.reason_title);
            completeButton = (TextView) itemView.findViewById(R.id.complete_btn);

            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks while the button is hidden, which is whenever nothing is
                    // selected.
                    if (v.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    if (null != submitListener) {
                        submitListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 获取选择的选项列表
     *
     * @return 选项列表
     */
    public List<DislikeOption> getSelectedOptions() {
        // Returns the live list, not a copy. It is null before the first setData call with a
        // non-null list.
        return selectedOptions;
    }
}
