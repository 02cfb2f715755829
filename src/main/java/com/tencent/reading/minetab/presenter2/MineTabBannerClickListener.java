package com.tencent.reading.minetab.presenter2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.config.EnvelopeManager;
import com.tencent.reading.minetab.contract.banner.MineTabBannerView;
import com.tencent.reading.minetab.contract.login.MineTabBannerDataPresenter;
import com.tencent.reading.minetab.data.MineTabItem;
import com.tencent.reading.ui.view.coverflow.SlideShowBanner;

/**
 * Fills the mine tab banner with an entry's pictures and opens the link of the picture tapped;
 * pictures and links pair up by position.
 */
public class MineTabBannerClickListener implements SlideShowBanner.OnItemClickListener {

    private final Context context;

    private final MineTabBannerView bannerView;

    private MineTabItem item;

    public MineTabBannerClickListener(Context context, MineTabBannerView bannerView, MineTabBannerDataPresenter dataPresenter) {
        this.context = context;
        this.bannerView = bannerView;
    }

    public void bind(MineTabItem item) {
        this.item = item;
        SlideShowBanner banner = this.bannerView.getBanner();
        if (banner == null) {
            return;
        }
        banner.setData(item.cloudIcons);
        // A single picture stays still.
        if (item.cloudIcons != null && item.cloudIcons.size() > 1) {
            banner.startAutoPlay();
        } else {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (this.item == null || this.item.cloudUrls == null || position < 0 || position >= this.item.cloudUrls.size()) {
            return;
        }
        String url = this.item.cloudUrls.get(position);
        if (!TextUtils.isEmpty(url)) {
            EnvelopeManager.getInstance().openUrl(this.context, url);
        }
    }
}
