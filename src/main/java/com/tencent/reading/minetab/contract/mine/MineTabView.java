package com.tencent.reading.minetab.contract.mine;

/**
 * An entry row of the mine tab as its presenter sees it.
 */
public interface MineTabView {

    void setPresenter(MinePresenterContract presenter);

    /**
     * Key of the entry tapped last, e.g. "activity5" for a cloud activity with id 5; "" before any
     * tap.
     */
    String getLastClickedItem();

    void onNetworkAvailable();
}
