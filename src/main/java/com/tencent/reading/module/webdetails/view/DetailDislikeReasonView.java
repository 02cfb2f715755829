/*
 * Shows the dislike panel on a detail page: a list of reasons backed by DislikeReasonAdapter and a
 * report button. The hosting code sets the listeners and the data. The submit click comes from the
 * adapter's title row, and the report click comes from this view's own button. The chosen reasons
 * are read back through getOuterDislikeOptions.
 */
package com.tencent.reading.module.webdetails.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.DislikeOption;
import com.tencent.reading.model.pojo.RssCatListItem;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.readingplus.R;

import java.util.List;

/**
 * "不喜欢"管理类
 */
public class DetailDislikeReasonView extends FrameLayout {

    /**
     * 上下文
     */
    private Context context;
    private RecyclerView reasonList;
    private DislikeReasonAdapter adapter;

    /**
     * 举报点击事件
     */
    private OnClickListener reportListener;

    /**
     * 举报按钮
     */
    private TextView reportButton;

    public DetailDislikeReasonView(Context context) {
        this(context, null);
    }

    public DetailDislikeReasonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailDislikeReasonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Runs for every constructor, because the two shorter ones delegate here.
        initViews();
    }

    /**
     * 设置控件
     */
    private void initViews() {
        // The layout is attached to this view, so the inflated root is this view and the lookups
        // below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_dislike_view, this, true);
        reasonList = (RecyclerView) view.findViewById(R.id.reason_list);
        reportButton = (TextView) view.findViewById(R.id.report_btn);
        adapter = new DislikeReasonAdapter(context);
        reasonList.setAdapter(adapter);
        reasonList.setLayoutManager(new LinearLayoutManager(context));
        bindReportClick();
    }

    /**
     * 绑定举报点击事件
     */
    private void bindReportClick() {
        if (null != reportButton) {
            // The listener is read at click time, so setOnReportClickListener works whether it is
            // called before or after this binding.
            reportButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reportListener != null) {
                        reportListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 设置提交不喜欢点击事件
     *
     * @param submitListener 事件监听
     */
    public void setOnSubmitClickListener(OnClickListener submitListener) {
        // Stored in the adapter, which fires it from the complete button in the title row.
        adapter.setSubmitListener(submitListener);
    }

    /**
     * 设置举报不喜欢点击事件
     *
     * @param reportListener 事件监听
     */
    public void setOnReportClickListener(OnClickListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * 设置数据
     *
     * @param dislikeOptionList 原因数据
     */
    public void setDislikeData(List<DislikeOption> dislikeOptionList, RssCatListItem catItem) {
        // The hidden setting is checked again on every call, so the button follows its current
        // value.
        if (ItemUtils.isReportHidden()) {
            reportButton.setVisibility(View.GONE);
        } else {
            reportButton.setVisibility(View.VISIBLE);
        }
        // The adapter ignores a null list and keeps its previous data and selection.
        adapter.setData(dislikeOptionList, catItem);
    }

    /**
     * 获取选中的选项
     *
     * @return 选中的选项列表
     */
    public List<DislikeOption> getOuterDislikeOptions() {
        // Returns the adapter's live selection list, not a copy. It is null until data with a
        // non-null list has been set.
        return null != adapter ? adapter.getSelectedOptions() : null;
    }
}
