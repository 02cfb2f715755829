package com.tencent.reading.module.detail.image;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.imagedetail.ImageDetailContract;
import com.tencent.reading.imagedetail.ImageDetailModel;
import com.tencent.reading.imagedetail.ImageDetailPresenter;
import com.tencent.reading.imagedetail.hotimage.HotImagesController;
import com.tencent.reading.imagedetail.hotimage.HotImagesView;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.rss.RssHotImagesItems;
import com.tencent.reading.search.model.SearchStatsParams;

import java.util.ArrayList;

/**
 * 图集详情页: the images of an image article, fetched through ImageDetailPresenter and shown one
 * a page with their position and description; the hot images the server recommends follow as
 * the last page.
 */
public class ImageDetailFragment extends DetailPreViewFragment implements ImageDetailContract.DetailView {

    private ImageDetailPresenter presenter;
    private HotImagesController hotImagesController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getBundle();
        setPresenter(new ImageDetailPresenter(this, new ImageDetailModel()));
        presenter.load(item, chlid, getScene(),
                bundle != null ? (SearchStatsParams) bundle.getParcelable("search_stats_params") : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // No picture count over the hot sets, the page after the pictures.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                imageDescView.setVisibility(position < pageBundles.size() ? View.VISIBLE : View.GONE);
            }
        });
        presenter.start();
        return view;
    }

    @Override
    public void setPresenter(ImageDetailContract.FragmentPresenter presenter) {
        this.presenter = (ImageDetailPresenter) presenter;
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public String getSceneString() {
        return getScene();
    }

    /**
     * The page has no loading or failure view of its own: the presenter tells a failure in a
     * toast, and the images replace the empty pager when they come.
     */
    @Override
    public void loading() {
    }

    @Override
    public void setErrorIfNeed(boolean isNetTips, String msg) {
    }

    @Override
    public void showHotImagesError() {
        if (hotImagesController != null) {
            hotImagesController.markFinished();
        }
    }

    @Override
    public void showHotImagesSuccess(RssHotImagesItems rssHotImagesItems, String channelId) {
        if (rssHotImagesItems == null || rssHotImagesItems.getNewslist() == null || rssHotImagesItems.getNewslist().length == 0) {
            return;
        }
        if (hotImagesController == null) {
            hotImagesController = new HotImagesController(getActivity(), item);
            hotImagesController.setCallback(new HotImagesController.HotImagesCallback() {
                @Override
                public void loadHotImageNewsList(int numsPerPage, int type) {
                    presenter.loadHotImages(type, numsPerPage);
                }

                @Override
                public void goToTimeline() {
                    performFinish();
                }

                @Override
                public void setLastHotView(HotImagesView hotImagesView) {
                    imagePagerAdapter.setHotImagesView(hotImagesView);
                }

                @Override
                public void setNoHotView(boolean hasNoHot) {
                }

                @Override
                public void setDescViewAfterHotReceived(boolean isPortrait) {
                }
            });
        }
        hotImagesController.setHotImagesData(rssHotImagesItems, "0".equals(channelId) ? "" : channelId);
    }

    @Override
    public void showState(int state, boolean isMask) {
    }

    @Override
    public void showTipsWithDebug(String content) {
        LogUploader.debug("ImageDetailFragment", content);
    }

    @Override
    public void dealWithResponseData(SimpleNewsDetail detail) {
        Bundle bundle = getBundle();
        if (detail == null || bundle == null || !isHostAlive()) {
            return;
        }
        ArrayList<String> descs = new ArrayList<>();
        ArrayList<String> views = new ArrayList<>();
        ArrayList<String> compressed = new ArrayList<>();
        ArrayList<String> origs = new ArrayList<>();
        ArrayList<String> gifs = new ArrayList<>();
        detail.generateImagesUrl(item, descs, views, compressed, origs, gifs);
        getShareManager().setNewsDetail(detail);
        bundle.putStringArrayList("com.tencent.reading.desc_image", descs);
        bundle.putStringArrayList("com.tencent.reading.view_image", views);
        bundle.putStringArrayList("com.tencent.reading.view_compress_image", compressed);
        bundle.putStringArrayList("com.tencent.reading.view_orig_image", origs);
        bundle.putStringArrayList("com.tencent.reading.view_gif_image", gifs);
        loadImageList(bundle);
    }
}
