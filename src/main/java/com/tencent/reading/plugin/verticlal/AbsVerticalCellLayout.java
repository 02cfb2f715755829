package com.tencent.reading.plugin.verticlal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.readingplus.R;

import java.util.Properties;

/**
 * A vertical cell laid out top to bottom: the plugin bar (title and fold switch), a divider, the
 * content container and a separator to the list.
 */
public abstract class AbsVerticalCellLayout extends LinearLayout implements VerticalCellView {

    protected final String channel;
    private TextView titleView;
    private TextView switchView;
    private LinearLayout pluginBar;
    private View divider;
    private View separator;
    private VerticalView verticalView;
    private boolean folded;

    public AbsVerticalCellLayout(Context context, String channel) {
        super(context);
        this.channel = channel;
        setOrientation(VERTICAL);
    }

    public AbsVerticalCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.channel = "";
        setOrientation(VERTICAL);
    }

    /**
     * Builds the parts once; later calls keep them.
     */
    @Override
    public void initCell() {
        if (verticalView != null) {
            return;
        }
        Context context = getContext();
        int padding = getResources().getDimensionPixelSize(R.dimen.vertical_cell_padding);
        pluginBar = new LinearLayout(context);
        pluginBar.setOrientation(HORIZONTAL);
        pluginBar.setGravity(Gravity.CENTER_VERTICAL);
        pluginBar.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.vertical_cell_title));
        pluginBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new TextView(context);
        switchView.setTextColor(getResources().getColor(R.color.vertical_cell_switch));
        pluginBar.addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(pluginBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.vertical_cell_divider));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        verticalView = new VerticalView(context);
        addView(verticalView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        separator = new View(context);
        separator.setBackgroundColor(getResources().getColor(R.color.vertical_cell_divider));
        addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.vertical_cell_separator)));
    }

    /**
     * Shows the content as the fold state says.
     */
    @Override
    public void refreshCell() {
        if (verticalView != null) {
            verticalView.setVisibility(folded ? GONE : VISIBLE);
        }
    }

    @Override
    public VerticalView getVerticalCell() {
        return verticalView;
    }

    @Override
    public View getLocationView() {
        return this;
    }

    /**
     * Reports that the cell was shown at showTime, folded or expanded.
     */
    @Override
    public void updateShowTime(long showTime, boolean expanded) {
        Properties props = new PropertiesSafeWrapper();
        props.put("channel", channel + "");
        props.put("expanded", expanded ? "1" : "0");
        props.put("showTime", String.valueOf(showTime));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_vertical_cell_show", props);
    }

    @Override
    public void setPluginBtnText(String title, boolean folded) {
        this.folded = folded;
        if (titleView != null) {
            titleView.setText(title);
        }
        updateSwitchText();
        refreshCell();
    }

    private void updateSwitchText() {
        if (switchView != null) {
            switchView.setText(folded ? R.string.vertical_cell_expand : R.string.vertical_cell_fold);
        }
    }

    @Override
    public void setPluginBarVisible(boolean visible) {
        if (pluginBar != null) {
            pluginBar.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setDividerVisible(boolean visible) {
        if (divider != null) {
            divider.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setSeparatorVisibility(boolean visible) {
        if (separator != null) {
            separator.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setSwitcherOnClickListener(OnClickListener listener) {
        if (switchView != null) {
            switchView.setOnClickListener(listener);
        }
    }

    @Override
    public boolean toggle() {
        folded = !folded;
        updateSwitchText();
        onFoldChanged(folded);
        return folded;
    }

    @Override
    public void fold() {
        folded = true;
        updateSwitchText();
        onFoldChanged(true);
    }

    /**
     * Shows or hides the content; subclasses may move more views with it.
     */
    protected void onFoldChanged(boolean folded) {
        refreshCell();
    }
}
