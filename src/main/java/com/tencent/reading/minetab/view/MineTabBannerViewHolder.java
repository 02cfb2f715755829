/*
 * Recycler view holder that finds a slide-show banner in its item view and sends banner clicks and
 * item binding through a click listener built in the constructor. The listener is made with this
 * holder and the shared data presenter, registered back on that presenter and set on the banner,
 * so all three refer to one another once construction ends.
 */
package com.tencent.reading.minetab.view;

import android.content.Context;
import android.view.View;

import com.tencent.reading.minetab.contract.banner.MineTabBannerView;
import com.tencent.reading.minetab.contract.login.MineTabBannerDataPresenter;
import com.tencent.reading.minetab.data.MineTabItem;
import com.tencent.reading.minetab.presenter2.MineTabBannerClickListener;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.view.coverflow.SlideShowBanner;
import com.tencent.readingplus.R;

public class MineTabBannerViewHolder extends RecyclerView.ViewHolder implements MineTabBannerView {
    private SlideShowBanner banner;
    private MineTabBannerClickListener bannerPresenter;
    private Context context;
    private final MineTabBannerDataPresenter dataPresenter;

    public MineTabBannerViewHolder(View view, MineTabBannerDataPresenter presenter) {
        super(view);
        dataPresenter = presenter;
        initBanner(view);
    }

    private void initBanner(View view) {
        context = view.getContext();
        // Passing this lets the listener reach the banner through getBanner; dataPresenter must
        // already be assigned, which is why the constructor sets it before calling initBanner.
        bannerPresenter = new MineTabBannerClickListener(context, this, dataPresenter);
        dataPresenter.setClickListener(bannerPresenter);
        banner = view.findViewById(R.id.mine_tab_better_banner_test);
        banner.setOnClickListener(bannerPresenter);
        banner.setNeedAnimation(false);
    }

    public void bindItem(MineTabItem item) {
        // A null item binds nothing, so the banner keeps whatever it showed for its previous item.
        if (item == null) {
            return;
        }
        bannerPresenter.bind(item);
    }

    @Override
    public SlideShowBanner getBanner() {
        return banner;
    }

    @Override
    public void setPresenter(Object o) {

    }
}
