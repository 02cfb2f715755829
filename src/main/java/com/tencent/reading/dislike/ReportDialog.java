package com.tencent.reading.dislike;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * The panel for an item's "not interested" and "report": not interested tells the lists to drop
 * the item, report opens the report page of the article.
 */
public class ReportDialog extends Dialog {

    private Item item;
    private boolean fromDetail;
    private String channelId = "";
    private int position = -1;
    private View itemView;
    private String source = "";

    public ReportDialog(Context context) {
        super(context, R.style.MMTheme_DataSheet);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundResource(R.color.popup_dialog_bg);
        addButton(panel, R.string.report_dialog_dislike, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new DislikeEvent());
            }
        });
        addButton(panel, R.string.report_dialog_report, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (item != null) {
                    ReportActions.reportNews(getContext(), item.getId(), 0);
                }
            }
        });
        addButton(panel, android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void addButton(LinearLayout panel, int textRes, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(textRes);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        panel.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ReportDialog setItem(Item item) {
        this.item = item;
        return this;
    }

    /** Opened from the detail page rather than from the list. */
    public ReportDialog setFlag(boolean fromDetail) {
        this.fromDetail = fromDetail;
        return this;
    }

    public ReportDialog setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public ReportDialog setPosition(int position) {
        this.position = position;
        return this;
    }

    public ReportDialog setItemView(View itemView) {
        this.itemView = itemView;
        return this;
    }

    public ReportDialog setSource(String source) {
        this.source = source;
        return this;
    }
}
