package com.tencent.reading.minetab.contract.banner;

import com.tencent.reading.ui.view.coverflow.SlideShowBanner;

/**
 * The banner row of the mine tab.
 */
public interface MineTabBannerView {

    SlideShowBanner getBanner();

    void setPresenter(Object presenter);
}
