package com.tencent.reading.module.rad.imax;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdVideoReporter;
import com.tencent.reading.module.rad.view.RadDetailView;
import com.tencent.thinker.framework.core.video.compat.VideoPlayerCompat;

import java.util.concurrent.Callable;

/**
 * The imax ad page as its pages see it: the ad item, the pager and its positions, the shared
 * buttons, and where a page leaves its player, landing view and report data.
 */
public interface ImaxMediaHost {

    void setRadDetailView(RadDetailView radDetailView);

    RecyclerView getRecyclerView();

    int getWebViewPosInList();

    void disableListScroll(boolean disabled);

    ImageView getShareBtn();

    Item getMainItem();

    void setVideoPlayerPresenter(VideoPlayerCompat presenter);

    int getMediaPosInList();

    ImageView getMuteBtn();

    void setIsNotSwipedToLandingPage(boolean notSwiped);

    boolean getIsNotSwipedToLandingPage();

    void setMediaImaxSceneId(int sceneId);

    int getMediaImaxSceneId();

    void setMediaReportTimeProvider(Callable<AdVideoReporter.AdPlayRecord> callable);
}
