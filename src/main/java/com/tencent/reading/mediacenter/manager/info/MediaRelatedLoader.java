/*
 * Loads a media channel's "related_medias" sub-item, merges the server's channel info into the
 * local RssCatListItem, and writes the merged item to a file cache. loadMediaData returns a cold
 * Observable: on subscribe it may rewrite the item's ids, sends the request with push parameters
 * from the Uri set by setUri, parses the JSON into RssSubItem, and emits only when ret is "0". The
 * map step then stores subItem, replaces item through mergeItemInfo and schedules the cache write.
 * setUri has to be called before subscribing for its parameters to reach the request. isSelfMedia
 * compares the current item's channel id with the logged-in user's media id.
 */
package com.tencent.reading.mediacenter.manager.info;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.ExtraInfo;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssSubItem;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.push.router.PushUriParams;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.io.File;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MediaRelatedLoader {
    /**
     * Cache file name part, placed between the channel id and the "header" suffix.
     */
    private String cacheKey = "";
    private Context context;
    /**
     * Volatile because the map step replaces it while the cache-write task and isSelfMedia may
     * read it from other threads.
     */
    private volatile RssCatListItem item;
    public RssSubItem subItem;
    private Uri uri;

    public MediaRelatedLoader(Context context, RssCatListItem rssCatListItem, String str) {
        this.context = context;
        this.item = rssCatListItem;
        this.cacheKey = str;
    }

    public RssCatListItem getItem() {
        return this.item;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    private void appendUriParams(HttpRequest httpRequest) {
        Uri uri;
        // No Uri (setUri never called) or no request means no extra parameters.
        if (httpRequest == null || (uri = this.uri) == null) {
            return;
        }
        PushUriParams pushUriParams = new PushUriParams(uri);
        // Parameters are added only when the Uri marks a push origin; other Uris change nothing.
        if (pushUriParams.isFromPush()) {
            httpRequest.addUrlParams(pushUriParams.toParamMap());
        }
    }

    public Observable<RssSubItem> loadMediaData() {
        return Observable.create(new Action1<Emitter<RssSubItem>>() {
            @Override
            public void call(Emitter<RssSubItem> emitter) {
                fetchMedia(emitter);
            }

            public void fetchMedia(final Emitter<RssSubItem> emitter) {
                // A non-numeric channel id is sent as the openid instead
                if (!MediaRelatedLoader.this.isNumeric(MediaRelatedLoader.this.item.getChlid())) {
                    MediaRelatedLoader.this.item.openid = MediaRelatedLoader.this.item.getChlid();
                    // This changes the shared item, so isSelfMedia and the cache path also see
                    // "88888" unless the server's channel info brings its own chlid through
                    // mergeItemInfo.
                    MediaRelatedLoader.this.item.chlid = "88888";
                }
                HttpRequest subItem = NewsApiRequests.getInstance().getSubItem(MediaRelatedLoader.this.item.getChlid(), MediaRelatedLoader.this.item.getOpenid(), "related_medias");
                MediaRelatedLoader.this.appendUriParams(subItem);
                subItem.setParser(new ResponseParser() {
                    @Override
                    public Object parse(String json) throws Exception {
                        return JSON.parseObject(json, RssSubItem.class);
                    }
                });
                subItem.setIsDataProcessOnUIThread(false);
                TaskExecutor.sendRequest(subItem, new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                        RssSubItem rssSubItem = (RssSubItem) result;
                        // A null result or any ret other than "0", for example "1", ends in
                        // onError. Only a good result is passed through wapperRssCatListItem and
                        // emitted.
                        if (rssSubItem != null && "0".equals(rssSubItem.getRet())) {
                            rssSubItem.wapperRssCatListItem();
                            emitter.onNext(rssSubItem);
                            emitter.onCompleted();
                            return;
                        }
                        emitter.onError(new RuntimeException("load media data fail,ret is not 0"));
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
                        emitter.onError(new RuntimeException("load media data fail,httpcode:" + httpCode));
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        // Cancel completes with no value, so the map step is skipped and item
                        // stays unchanged.
                        emitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER).map(new Func1<RssSubItem, RssSubItem>() {
            public RssSubItem applyResult(RssSubItem rssSubItem) {
                // There is no observeOn, so this runs on whichever thread the HTTP callback emits
                // from.
                MediaRelatedLoader.this.subItem = rssSubItem;
                // The merge happens before the write is scheduled, so the cache receives the
                // merged item and its restored local extra info.
                MediaRelatedLoader.this.mergeItemInfo(rssSubItem.getChannelInfo());
                // The emitted string is only a trigger. The write first hops to the
                // "media_write_cache" scheduler, and writeCacheItem then submits another
                // TaskExecutor task.
                Observable.just("").observeOn(SchedulerFactory.createScheduler("media_write_cache")).subscribe(new Action1<String>() {
                    @Override
                    public void call(String str) {
                        writeCacheOnce(str);
                    }

                    public void writeCacheOnce(String str) {
                        // this.item is read when the task runs, not when it was scheduled.
                        MediaRelatedLoader.this.writeCacheItem(MediaRelatedLoader.this.item);
                    }
                });
                return rssSubItem;
            }

            @Override
            public RssSubItem call(RssSubItem rssSubItem) {
                return applyResult(rssSubItem);
            }
        });
    }

    private void writeCacheItem(final RssCatListItem rssCatListItem) {
        if (rssCatListItem != null) {
            TaskExecutor.execute(new NamedTask("RssMediaContentFormater_writeCacheItem") {
                @Override
                public void run() {
                    try {
                        // The path is rssMediaDir + chlid + cacheKey + "header"; for example chlid
                        // "123" and cacheKey "abc" give "123abcheader" in that directory. The
                        // chlid comes from this.item, not from the parameter. Failures are only
                        // printed.
                        FileUtils.saveObject(new File(AppDirs.rssMediaDir + MediaRelatedLoader.this.item.getChlid() + MediaRelatedLoader.this.cacheKey + "header"), rssCatListItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1);
        }
    }

    /**
     * Returns false when there is no user, no guest info, no item, or an empty normalized chlid.
     * Otherwise both ids are normalized and compared: chlid "123" against mediaid "123" gives
     * true.
     */
    public boolean isSelfMedia() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        GuestInfo guestInfo = userInfo != null ? userInfo.getGuestInfo() : null;
        String normalize = guestInfo != null ? StringUtils.normalize(guestInfo.getMediaid()) : "";
        String normalize2 = this.item != null ? StringUtils.normalize(this.item.getChlid()) : "";
        return !normalize2.equals("") && normalize2.equals(normalize);
    }

    /**
     * Blank fields in the server's item are filled from the current item, and then the server's
     * item becomes the current one. A null argument leaves item untouched.
     */
    private void mergeItemInfo(RssCatListItem rssCatListItem) {
        if (rssCatListItem != null) {
            if (StringUtils.isEmpty(rssCatListItem.getChlid())) {
                rssCatListItem.setChlid(this.item.getChlid());
            }
            if (StringUtils.isEmpty(rssCatListItem.getChlname())) {
                rssCatListItem.setChlname(this.item.getChlname());
            }
            if (StringUtils.isEmpty(rssCatListItem.getIcon())) {
                rssCatListItem.setIcon(this.item.getIcon());
            }
            if (StringUtils.isEmpty(rssCatListItem.getUin())) {
                rssCatListItem.setUin(this.item.getUin());
            }
            if (StringUtils.isEmpty(rssCatListItem.getOpenid())) {
                rssCatListItem.setOpenid(this.item.getOpenid());
            }
            // The guest flag and start source are read before the swap so they carry over to the
            // new item.
            boolean z = this.item.mLocalExtraInfo.isFromGuest;
            String str = this.item.mLocalExtraInfo.startFrom;
            this.item = rssCatListItem;
            // The server's item carries no local extra info of its own.
            if (this.item.mLocalExtraInfo == null) {
                this.item.mLocalExtraInfo = new ExtraInfo();
            }
            this.item.mLocalExtraInfo.isFromGuest = z;
            this.item.mLocalExtraInfo.startFrom = str;
        }
    }

    /**
     * The id counts as numeric only if it parses as a Java int. "123" passes, while "abc" and
     * "9999999999" (beyond int range) both fail and trigger the openid rewrite.
     */
    private boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
