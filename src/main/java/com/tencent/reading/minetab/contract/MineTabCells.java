package com.tencent.reading.minetab.contract;

/**
 * The entry cells of the mine tab.
 */
public interface MineTabCells {

    /**
     * Told when the page comes on screen and leaves it.
     */
    interface CellListener {
        void onShow();

        void onHide();
    }
}
