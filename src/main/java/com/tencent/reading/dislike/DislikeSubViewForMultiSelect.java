/*
 * A multi-select dislike sub-page that shows a DislikeOption's child options as selectable tiles
 * and submits every chosen child at once. Selection changes toggle the submit button, which is
 * enabled only while at least one tile is selected. Submitting serializes the selected options as
 * a JSON array and copies removeCell and forReport from the bound parent option, not from the
 * children. Back notifies the listener and resets the selection.
 */
package com.tencent.reading.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.tencent.reading.model.pojo.DislikeOption;
import com.tencent.readingplus.R;

/**
 * description:多选页视图
 */

public class DislikeSubViewForMultiSelect extends AbsDislikeSubPageMultiSelect<DislikeOption> {
    private TextView         submitView;

    public DislikeSubViewForMultiSelect(Context context) {
        super(context);
    }

    public DislikeSubViewForMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DislikeSubViewForMultiSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected int getLayoutRes() {
        return R.layout.layout_dislike_sub_page_multi_select;
    }

    @Override protected void initView() {
        super.initView();

        tiledContainer = findViewById(R.id.multi_parent);
        submitView = findViewById(R.id.submit);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);

        // The listener is told first, then the selection is emptied and submit disabled, so the
        // next visit starts with nothing chosen.
        backButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBack(DislikeSubViewForMultiSelect.this);
                }
                selectedItems.clear();
                submitView.setEnabled(false);
            }
        });

        submitView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                DislikeSubmitData data = new DislikeSubmitData();
                data.optionsJson = JSONArray.toJSON(selectedItems).toString();
                // Both flags come from the bound option, so every selected child is handled the
                // same way.
                data.removeCell = dislikeOption.isRemoveCell();
                data.forReport = dislikeOption.isForReport();
                submitDislike(data);
            }
        });
    }

    /**
     * A null option leaves the page as it was; otherwise its children are laid out at the same
     * level.
     */
    @Override public void bindOption(DislikeOption option, int level) {
        if (option == null) {
            return;
        }
        super.bindOption(option, level);
        populate(option.childOption, level);
    }

    @Override protected String getOptionText(DislikeOption option) {
        return option.getName();
    }

    @Override protected void onItemSelectionChanged(View view) {
        super.onItemSelectionChanged(view);
        // Keeps submit enabled exactly while the selection is non-empty, checked after the base
        // class updates selectedItems.
        if (selectedItems.size() > 0) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }
}
