/*
 * A single-select dislike sub-page listing the bound option's children in a vertical RecyclerView,
 * where one tap submits that child immediately. Binding replaces the adapter's options and the
 * title. Each tap builds a DislikeSubmitData holding a one-element JSON array, taking removeCell
 * from the tapped child and forReport from the bound parent option, then hands it to
 * submitDislike.
 */
package com.tencent.reading.dislike;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.model.pojo.DislikeOption;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description:单选视图
 */

public class DislikeSubViewForSingleSelect extends AbsDislikeSubPage {
    private RecyclerView recyclerView;
    private DislikeOption[] childOptions;
    private DislikeAdapter adapter;

    public DislikeSubViewForSingleSelect(Context context) {
        super(context);
    }

    public DislikeSubViewForSingleSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DislikeSubViewForSingleSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected int getLayoutRes() {
        return R.layout.layout_dislike_sub_page_single_select;
    }

    @Override protected void initView() {
        super.initView();

        recyclerView = findViewById(R.id.list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is reused across bindings; only its options change.
        adapter = new DislikeAdapter(false, getContext());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new DislikeAdapter.OnItemClickListener() {
            @Override public void onItemClick(DislikeOption item) {
                DislikeSubmitData data = new DislikeSubmitData();
                // Wrapping the single choice in a list keeps optionsJson a JSON array, the same
                // shape the multi-select page sends.
                List<DislikeOption> list = new ArrayList<>(1);
                list.add(item);
                data.optionsJson = JSONObject.toJSON(list).toString();
                // removeCell follows the tapped child while forReport follows the parent, so
                // children can differ on removal.
                data.removeCell = item.isRemoveCell();
                data.forReport = dislikeOption.isForReport();
                submitDislike(data);
            }
        });
    }

    @Override public void bindOption(DislikeOption option, int level) {
        // A null option is ignored and the previous list and title stay shown.
        if (option == null) {
            return;
        }
        super.bindOption(option, level);

        childOptions = option.childOption;
        // setOptions returns the adapter, which is then fully refreshed with the new children.
        adapter.setOptions(childOptions).notifyDataSetChanged();
        titleView.setText(option.getName());
    }
}
