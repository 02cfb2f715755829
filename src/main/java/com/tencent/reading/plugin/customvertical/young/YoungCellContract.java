package com.tencent.reading.plugin.customvertical.young;

import android.view.View;

import com.tencent.reading.plugin.customvertical.VerticalCellView;

/**
 * The young cell: a custom vertical cell that brings its own view.
 */
public class YoungCellContract {

    public interface YoungCellView {
        /**
         * The cell view the young cell shows itself in.
         */
        void attachView(VerticalCellView cellView);

        void attach();

        void detach();

        View getView();
    }
}
