package com.tencent.reading.minetab.contract.mine;

import com.tencent.reading.minetab.view.NormalEntryViewHolder;

/**
 * What the entry rows of the mine tab open, and how a row gets its badges.
 */
public interface MinePresenterContract {

    void bindTabItem(int index, NormalEntryViewHolder holder);

    void clearTabBadges();

    void openSkin();

    void openGames();

    void openSettings();

    void openSupport();

    void openLink(String url, String title, String eventReadingAreaTag);

    void openRadDetail(String uriStr, String enterFrom);

    void openWebDetail(String url, String from);

    void release();
}
