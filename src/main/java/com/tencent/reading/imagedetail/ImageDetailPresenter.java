/*
 * Drives the image detail screen: load stores the item and request arguments, then start shows the
 * loading view and, on a background task, picks a source for the article detail and requests the
 * hot-image list. The detail comes from the model's preloaded copy, from the network, or from
 * both, depending on the remote content-preload setting and on whether preloading finished.
 * Network results land in onDetailLoaded or onDetailError, which update the view, save the detail
 * and report timing. Every network subscription ends when the fragment is destroyed and delivers
 * on the main thread.
 */
package com.tencent.reading.imagedetail;

import com.tencent.lib.skin.base.BaseFragment;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.rss.RssHotImagesItems;
import com.tencent.reading.module.webdetails.preload.PagePreloadController;
import com.tencent.reading.beacon.BeaconReportUtil;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.Properties;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ImageDetailPresenter implements ImageDetailContract.FragmentPresenter {
    private Item item;
    private ImageDetailContract.DetailModel model;
    private String fromSource;
    private SearchStatsParams statsParams;
    private String channelId;
    private ImageDetailContract.DetailView view;

    public ImageDetailPresenter(ImageDetailContract.DetailView v, ImageDetailContract.DetailModel m) {
        this.view = v;
        this.model = m;
    }

    /**
     * Must run before start: the detail callbacks read item, and onDetailLoaded calls item.getId()
     * without a null check.
     */
    public void load(Item item2, String channelId2, String fromSource2, SearchStatsParams statsParams2) {
        this.item = item2;
        this.channelId = channelId2;
        model.saveItem(this.item);
        fromSource = fromSource2;
        statsParams = statsParams2;
    }

    /**
     * Holds only when the view is a BaseFragment; the cast throws otherwise, and every
     * subscription here goes through it.
     */
    public BaseFragment getFragment() {
        return (BaseFragment) this.view;
    }

    @Override
    public void start() {
        requestData();
    }

    public void requestData() {
        view.loading();
        fetchDetail();
    }

    private void fetchDetail() {
        // Runs off the main thread, which is why state changes inside the branches are posted with
        // runOnUIThread.
        TaskExecutor.submit(new NamedTask("ImageDetailActivity_load") {
            public void run() {
                SimpleNewsDetail preloaded = model.getPreloadedDetail();
                RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
                // A setting of 0 always takes the cached path; otherwise the preloaded path is
                // used only when the model reports preloading done, including when no config is
                // loaded.
                if (config != null && config.getContentPreLoad() == 0) {
                    showCachedDetail(preloaded);
                } else if (!model.isPreloaded()) {
                    showCachedDetail(preloaded);
                } else {
                    showPreloadedDetail(preloaded);
                }
                // Requested alongside the detail, whichever path was taken.
                loadHotImages(0, 0);
            }
        }, 1);
    }

    private void showCachedDetail(final SimpleNewsDetail notifyDetail) {
        // Without a preloaded detail, or without a network connection, a network request is made;
        // otherwise the preloaded detail is shown directly and nothing is requested.
        if (notifyDetail == null || !NetStatusReceiver.isConnected()) {
            view.showTipsWithDebug("来源：发送Http请求");
            Application.getInstance().runOnUIThread(new Runnable() {
                public void run() {
                    view.showState(1, false);
                }
            });
            EventRecorder.logEvent(view.getContext(), buildProperties(), true);
            // Start mark for the duration that reportLoadTime sends on success or failure.
            BeaconReportUtil.startTime = System.currentTimeMillis();
            model.getDetail(item, channelId, view.getSceneString(), model.getScene(), statsParams).compose(getFragment().bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SimpleNewsDetail>() {
                public void handleDetail(SimpleNewsDetail detail) {
                    onDetailLoaded(detail, false);
                }

                public void call(SimpleNewsDetail simpleNewsDetail) {
                    handleDetail(simpleNewsDetail);
                }
            }, new Action1<Throwable>() {
                public void handleError(Throwable throwable) {
                    onDetailError(throwable.getMessage(), false);
                }

                public void call(Throwable throwable) {
                    handleError(throwable);
                }
            });
            return;
        }
        view.showTipsWithDebug("来源：底层页缓存");
        Application.getInstance().runOnUIThread(new Runnable() {
            public void run() {
                view.showState(3, false);
                view.dealWithResponseData(notifyDetail);
            }
        });
    }

    private void showPreloadedDetail(final SimpleNewsDetail notifyDetail) {
        view.showTipsWithDebug("来源：底层页预加载");
        PagePreloadController.log("NewsDetail, already preloaded, only send req once");
        // The preloaded copy is shown at once when present, and the request below still runs; its
        // result is handled with fromPreload true.
        if (notifyDetail != null) {
            Application.getInstance().runOnUIThread(new Runnable() {
                public void run() {
                    view.showState(3, false);
                    view.dealWithResponseData(notifyDetail);
                }
            });
        }
        model.getDetail(item, channelId, view.getSceneString(), model.getScene(), statsParams).compose(getFragment().bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SimpleNewsDetail>() {
            public void handleDetail(SimpleNewsDetail detail) {
                onDetailLoaded(detail, true);
            }

            public void call(SimpleNewsDetail simpleNewsDetail) {
                handleDetail(simpleNewsDetail);
            }
        }, new Action1<Throwable>() {
            public void handleError(Throwable throwable) {
                onDetailError(throwable.getMessage(), true);
            }

            public void call(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    public void loadHotImages(final int startId, int nextIndex) {
        // Preview status is "1" when fromSource is "push", "weixin" or "mobileQQPush", and "0"
        // otherwise, including null; "search" gives "0".
        String isPreviewStatus = (fromSource == null || !fromSource.equals("push")) ? (fromSource == null || !fromSource.equals("weixin")) ? (fromSource == null || !fromSource.equals("mobileQQPush")) ? "0" : "1" : "1" : "1";
        model.getHotImages(item, channelId, nextIndex, isPreviewStatus, startId).compose(getFragment().bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RssHotImagesItems>() {
            public void handleItems(RssHotImagesItems items) {
                view.showState(3, true);
                // The second argument receives startId as text.
                view.showHotImagesSuccess(items, String.valueOf(startId));
            }

            public void call(RssHotImagesItems rssHotImagesItems) {
                handleItems(rssHotImagesItems);
            }
        }, new Action1<Throwable>() {
            public void handleError(Throwable throwable) {
                LogUploader.info("imageDetail", "getHotImagesFromNet error: " + throwable.getMessage());
                view.showHotImagesError();
            }

            public void call(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    private void reportLoadTime(boolean status) {
        Properties prop = buildProperties();
        EventRecorder.logEvent(view.getContext(), prop, false);
        BeaconReportUtil.trackCustomEventWithDuration("itil_load_detail_time", prop, System.currentTimeMillis() - BeaconReportUtil.startTime);
        // The base properties are logged without a result code; only the copy carries resCode, "0"
        // for success and "1" for failure.
        Properties clone = (Properties) prop.clone();
        clone.setProperty("resCode", status ? "0" : "1");
        EventRecorder.logEvent(view.getContext(), clone);
    }

    private void onDetailLoaded(SimpleNewsDetail detail, boolean fromPreload) {
        view.showState(3, false);
        boolean isRemoteOn = false;
        reportLoadTime(true);
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        // Only a setting of exactly 1 counts as on; with 1 and a preload response the fresh detail
        // is neither shown nor saved, leaving the preloaded copy on screen, while a setting of 2
        // shows and saves it.
        if (config == null || config.getContentPreLoad() != 1) {
            isRemoteOn = false;
        } else {
            isRemoteOn = true;
        }
        PagePreloadController.log("NewsDetail " + (isRemoteOn && fromPreload ? "AfterPreload ok" : "Normal ok"));
        if (!isRemoteOn || !fromPreload) {
            view.dealWithResponseData(detail);
            model.saveDetail(detail);
        }
        // These run on every success, whatever the source; markRead needs a non-null item.
        model.markLoaded();
        saveLastItem();
        NewsReadPrefs.markRead(item.getId());
    }

    private void onDetailError(String error, boolean fromPreload) {
        boolean isRemoteOn = false;
        LogUploader.info("imageDetail", "getImageDetailFromNet error: " + error);
        view.setErrorIfNeed(false, "");
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (config != null && config.getContentPreLoad() == 1) {
            isRemoteOn = true;
        }
        // Outside the preload case the error falls back to the model's cached detail while
        // connected; with no cache or no connection the view shows the error text and state 2, and
        // a toast appears.
        if (!isRemoteOn || !fromPreload) {
            PagePreloadController.log("NewsDetail Normal Error");
            SimpleNewsDetail detail = model.getDetailCache();
            if (detail == null || !NetStatusReceiver.isConnected()) {
                view.setErrorIfNeed(true, error);
                view.showState(2, false);
                TipsToaster.getInstance().showPlain(error);
            } else {
                view.dealWithResponseData(detail);
            }
            reportLoadTime(false);
            return;
        }
        // With preloading on and a preload response, the error is neither shown nor reported; only
        // state 3 is set.
        view.showState(3, false);
    }

    private Properties buildProperties() {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("newsId", item != null ? item.getId() : "");
        // A null channelId becomes the text "null"; a null item gives an empty newsId.
        properties.setProperty("channelId", "" + channelId);
        properties.setProperty("detailType", "image");
        return properties;
    }

    private void saveLastItem() {
        if (item != null) {
            // Reads the intent of the view's activity, so getContext must be non-null here.
            BroadcastHelper.sendStatsBroadcast(view.getContext().getIntent(), channelId, item);
        }
    }
}
