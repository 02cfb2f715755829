package com.tencent.reading.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.tencent.reading.model.pojo.DislikeOption;
import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dislike panel of an item on its layer: the item's reasons first; a reason with its own
 * reasons opens a page for them (one to pick for a report, several otherwise), the feedback
 * reason opens the feedback page, and any other reason is sent at once. Whatever is picked goes
 * to the select listener, and the panel closes.
 */
public class RssDislikeViewWrapper extends RssDislikeLayerView {

    private OnSelectListener selectListener;
    private RecyclerView mainPage;
    private int panelTop;

    public RssDislikeViewWrapper(Context context) {
        super(context);
    }

    public RssDislikeViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RssDislikeViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Shows the reasons of the item by its cell.
     *
     * @param anchorY   where on the screen the cell's middle is
     * @param anchorX   the right edge of the tapped button
     * @param reason    a reason picked before, if any
     * @param itemIndex the item's position in its list
     * @param listOffset the list's offset on the screen
     * @param showIcon  the reasons show their icons
     */
    public void bindAndShow(int anchorY, int anchorX, Item item, String reason, int itemIndex, int listOffset, boolean showIcon) {
        removeAllViews();
        setVisibility(VISIBLE);
        panelTop = Math.max(0, anchorY);
        DislikeOption[] options = item != null ? item.getDislikeOption() : null;
        mainPage = new RecyclerView(getContext());
        mainPage.setBackgroundResource(R.color.popup_dialog_bg);
        mainPage.setLayoutManager(new LinearLayoutManager(getContext()));
        DislikeAdapter adapter = new DislikeAdapter(true, getContext());
        adapter.setOptions(options != null ? options : new DislikeOption[0]);
        adapter.setOnItemClickListener(new DislikeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DislikeOption option) {
                onOptionPicked(option);
            }
        });
        mainPage.setAdapter(adapter);
        showPanel(mainPage);
    }

    private void showPanel(android.view.View panel) {
        removeAllViews();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // A panel that would run past the bottom of the screen moves up to end there.
        panel.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        params.topMargin = Math.max(0, Math.min(panelTop, getResources().getDisplayMetrics().heightPixels - panel.getMeasuredHeight()));
        addView(panel, params);
    }

    private void onOptionPicked(DislikeOption option) {
        if (option == null) {
            return;
        }
        AbsDislikeSubPage page = null;
        if (option.inner) {
            page = new DislikeSubViewInner(getContext());
        } else if (option.childOption != null && option.childOption.length > 0) {
            page = option.isForReport() ? new DislikeSubViewForSingleSelect(getContext())
                    : new DislikeSubViewForMultiSelect(getContext());
        }
        if (page == null) {
            List<DislikeOption> picked = new ArrayList<>(1);
            picked.add(option);
            DislikeSubmitData data = new DislikeSubmitData();
            data.optionsJson = JSONArray.toJSON(picked).toString();
            data.removeCell = option.isRemoveCell();
            data.forReport = option.isForReport();
            select(data);
            dismiss();
            return;
        }
        page.setSubPageClickListener(new AbsDislikeSubPage.SubPageClickListener() {
            @Override
            public void onBack(AbsDislikeSubPage subPage) {
                showPanel(mainPage);
            }
        });
        page.setPrefsEditor(new AbsDislikeSubPage.PrefsEditor() {
            @Override
            public void onSelect(DislikeSubmitData data) {
                select(data);
            }
        });
        page.setSubPageCallback(new AbsDislikeSubPage.SubPageCallback() {
            @Override
            public void onComplete() {
                dismiss();
            }
        });
        page.bindOption(option, 1);
        showPanel(page);
    }

    private void select(DislikeSubmitData data) {
        if (selectListener != null) {
            selectListener.onSelect(data);
        }
    }
}
