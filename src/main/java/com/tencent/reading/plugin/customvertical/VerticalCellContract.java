/*
 * Holds the three interfaces that link the non-young vertical cell's presenter, its view and the
 * loader that feeds the presenter data.
 */
package com.tencent.reading.plugin.customvertical;

import com.tencent.reading.plugin.customvertical.model.VerticalCellModel;

public class VerticalCellContract {

    public interface CellPresenter {
        void attach();

        void detach();

        String getChannelId();

        void onFirstIconClick();

        void onModelReceived(VerticalCellModel verticalCellModel);

        void onSecondIconClick();

        void onThirdIconClick();

        void setAttachListener(PresenterAttachListener presenterAttachListener);

        void setViewCallback(CellViewCallback cellViewCallback);
    }

    public interface CellViewCallback {
        /**
         * The int is the cell type that the model reports, and the view uses it to pick a layout
         * and a height.
         */
        void onDataReady(int i, VerticalCellModel verticalCellModel);

        void onError();
    }

    public interface PresenterAttachListener {
        void attachPresenter(CellPresenter cellPresenter);
    }
}
