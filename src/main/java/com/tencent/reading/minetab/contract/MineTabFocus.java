package com.tencent.reading.minetab.contract;

/**
 * The "my focus" block of the mine tab.
 */
public interface MineTabFocus {

    interface MineTabPresenter {
        /**
         * Loads the followed list again.
         */
        void reload();

        /**
         * Whether entries of the given type may be selected in the block.
         */
        boolean isSelectable(int type);
    }
}
