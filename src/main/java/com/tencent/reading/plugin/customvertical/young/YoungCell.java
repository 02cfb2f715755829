package com.tencent.reading.plugin.customvertical.young;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.plugin.customvertical.VerticalCellView;
import com.tencent.reading.plugin.customvertical.model.VerticalCellModel;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.readingplus.R;

import java.lang.ref.WeakReference;

/**
 * The cell of the young channel: an entry to the young area, shown as the cell's own view
 * (type 4) once attached. Attaching also tells the channel the cell is ready.
 */
public class YoungCell implements YoungCellContract.YoungCellView {

    private static final int TYPE_YOUNG = 4;

    private final Context context;
    private ChannelEventListener channelEventListener;
    private WeakReference<VerticalCellView> cellViewRef;
    private TextView view;

    public YoungCell(ChannelEventListener channelEventListener, Context context) {
        this.channelEventListener = channelEventListener;
        this.context = context;
    }

    @Override
    public void attachView(VerticalCellView cellView) {
        cellViewRef = new WeakReference<>(cellView);
    }

    @Override
    public void attach() {
        VerticalCellView cellView = cellViewRef == null ? null : cellViewRef.get();
        if (cellView == null) {
            return;
        }
        VerticalCellModel model = new VerticalCellModel();
        model.cellType = TYPE_YOUNG;
        cellView.onDataReady(TYPE_YOUNG, model);
        if (channelEventListener != null && channelEventListener.isEnabled()) {
            channelEventListener.onResult(true, null);
        }
    }

    @Override
    public void detach() {
        channelEventListener = null;
    }

    @Override
    public View getView() {
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(R.string.young_cell_title);
            view.setTextColor(context.getResources().getColor(R.color.vertical_cell_title));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YoungPluginHelper.openYoung(v.getContext());
                }
            });
        }
        return view;
    }
}
