/*
 * Ad video item view that adds a download detail panel and an ImmersiveAdDownloadController to the
 * base item, and uses BixinVideoAdItemRightView as its right layout. The controller is built
 * lazily from the right layout's download button and the detail panel, so both should exist before
 * the first getImmersiveVideoAdController call. setData binds the controller to the item and
 * channel, onShow binds the current item, and onHide and detachment reset it. Show state feeds
 * both the controller's display state and the right layout's visibility, and the right layout's
 * show flag follows onShow and onHide.
 */
package com.tencent.reading.bixin.video.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.tencent.reading.bixin.BixinUtils;
import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.video.ad.immersive.ImmersiveAdDownloadController;
import com.tencent.reading.video.ad.immersive.view.AdDownloadDetailView;
import com.tencent.reading.video.ad.immersive.view.ImmersiveAdDownloadButton;
import com.tencent.readingplus.R;

public class BixinVideoAdItemView extends BixinVideoItemView implements AdDownloadDetailView.DetailListener {
    /**
     * Built once on first use; later calls reuse the same button and panel.
     */
    private ImmersiveAdDownloadController immersiveVideoAdController;
    protected AdDownloadDetailView adDownloadDetailView;

    public BixinVideoAdItemView(Context context) {
        super(context);
    }

    public BixinVideoAdItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        ViewStub viewStub = (ViewStub) findViewById(R.id.readinjoy_bottomcard_ad_detail);
        // The stub is inflated only while no panel exists, so a repeated initView reuses it.
        if (this.adDownloadDetailView == null) {
            this.adDownloadDetailView = (AdDownloadDetailView) viewStub.inflate();
        }
        this.adDownloadDetailView.setAdDownloadDetailViewListener(this);
        // Raised above its siblings, so the panel draws over the video.
        this.adDownloadDetailView.bringToFront();
    }

    @Override
    public void setData(Item item, String str) {
        super.setData(item, str);
        AdDownloadDetailView adDownloadDetailView = this.adDownloadDetailView;
        if (adDownloadDetailView != null) {
            // When the channel has a bottom navigator, the panel lifts by navigator height plus
            // dp26, the same amount as the right layout's spacer. The margin is applied only to
            // RelativeLayout params.
            if (BixinUtils.hasBottomNavigator(str) && (adDownloadDetailView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.adDownloadDetailView.getLayoutParams();
                layoutParams.bottomMargin = NavigateManager.getInstance().getNavigatorHeight() + getResources().getDimensionPixelOffset(R.dimen.dp26);
                this.adDownloadDetailView.setLayoutParams(layoutParams);
            }
            this.adDownloadDetailView.bringToFront();
        }
        getImmersiveVideoAdController().bindItemWithChannel(item, str);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getImmersiveVideoAdController().reset();
    }

    @Override
    public void onShowChanged(boolean z) {
        // true maps to display state 2 and false to 1. The right layout then hides its bottom view
        // and shows the button only if the controller reports it shown.
        getImmersiveVideoAdController().setDisplayState(z ? 2 : 1);
        if (getRightLayout() instanceof BixinVideoAdItemRightView) {
            ((BixinVideoAdItemRightView) getRightLayout()).updateViewVisibility(z, getImmersiveVideoAdController().isButtonShown());
        }
    }

    public ImmersiveAdDownloadController getImmersiveVideoAdController() {
        // If the right layout is not the ad type, the button passed in is null.
        if (this.immersiveVideoAdController == null) {
            this.immersiveVideoAdController = new ImmersiveAdDownloadController(this, getDownloadButton(), this.adDownloadDetailView);
        }
        return this.immersiveVideoAdController;
    }

    @Override
    protected void onPlayProgress(long j) {
        super.onPlayProgress(j);
        // Progress reaches the controller only while playing, and only for card video items.
        if (this.playing && RadUtils.isCardVideoItem(getCurrentItem())) {
            getImmersiveVideoAdController().onPlayProgress(j);
        }
    }

    @Override
    protected BixinVideoItemRightView createRightLayout() {
        return new BixinVideoAdItemRightView(getContext());
    }

    @Override
    public void onShow() {
        super.onShow();
        if (getRightLayout() instanceof BixinVideoAdItemRightView) {
            ((BixinVideoAdItemRightView) getRightLayout()).setItemViewShow(true);
        }
        // The right layout is flagged shown before the bind, and its media row and title are made
        // visible after it.
        getImmersiveVideoAdController().bindItem(getCurrentItem());
        if (getRightLayout() instanceof BixinVideoAdItemRightView) {
            ((BixinVideoAdItemRightView) getRightLayout()).setBottomViewVisible(false);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (getRightLayout() instanceof BixinVideoAdItemRightView) {
            ((BixinVideoAdItemRightView) getRightLayout()).setItemViewShow(false);
        }
        // Resets the controller and the detail panel, so a reused view starts from its initial
        // state for the next item.
        getImmersiveVideoAdController().reset();
        AdDownloadDetailView adDownloadDetailView = this.adDownloadDetailView;
        if (adDownloadDetailView != null) {
            adDownloadDetailView.reset();
        }
    }

    private ImmersiveAdDownloadButton getDownloadButton() {
        if (getRightLayout() instanceof BixinVideoAdItemRightView) {
            return ((BixinVideoAdItemRightView) getRightLayout()).downloadButton;
        }
        return null;
    }

    /**
     * Left empty, so the base ad layout setup does not run for this view.
     */
    @Override
    protected void initAdLayout() {
    }
}
