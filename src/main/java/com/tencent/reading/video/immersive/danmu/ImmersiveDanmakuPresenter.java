/*
 * Drives an immersive video's danmaku overlay from playback progress, fetching comments in windows
 * of danmuDuration seconds and feeding them to an ImmersiveDanmakuView. The player reports
 * progress, seeks and lifecycle events through onPlayProgress and onPlayerEvent, and both lead
 * into onPlaybackCommand, which either moves the view or calls loadDanmu. The first response
 * creates the DanmuParser and loads the view; later responses are parsed with that same parser and
 * appended. currentTime (start second of the next window), pendingTime and requestedSegments are
 * shared between these paths and the fetch callbacks, which run on the main thread.
 */
package com.tencent.reading.video.immersive.danmu;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.video.immersive.danmu.event.DanmuStateEvent;
import com.tencent.reading.video.immersive.danmu.data.DanmuFetcher;
import com.tencent.reading.video.immersive.danmu.data.DanmuJsonSource;
import com.tencent.reading.video.immersive.danmu.data.DanmuParser;
import com.tencent.reading.video.immersive.danmu.settings.DanmuSettings;
import com.tencent.reading.video.immersive.danmu.view.ImmersiveDanmakuView;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ImmersiveDanmakuPresenter implements DrawHandler.Callback {
    /**
     * Static, so every presenter shares these values and each constructor overwrites them from
     * remote config; danmuDuration is the window length in seconds per request and segmentDuration
     * is how many seconds before a window ends the next one is requested.
     */
    private static int danmuDuration;
    private static int segmentDuration;
    private DanmakuContext danmakuContext;
    private ImmersiveDanmakuView danmakuView;
    private DanmuFetcher fetcher;
    private Item item;
    private DanmuParser parser;
    /**
     * Start seconds of windows that returned data, each covering start up to start +
     * danmuDuration; null until the first success and again after resetState.
     */
    private List<Integer> requestedSegments;
    private CompositeSubscription subscriptions;
    private String channelId;
    /**
     * Moves forward by danmuDuration when a request finishes, or jumps to the seek second when a
     * seek leaves the fetched windows.
     */
    private int currentTime = 0;
    /**
     * Set by resetState so that the next player event 5 restarts loading from second 0.
     */
    private boolean needRestart = false;
    /**
     * Survives resetState, so after a reset new responses are appended through the existing parser
     * rather than loaded fresh.
     */
    private boolean hasLoaded = false;
    /**
     * Last position reported by the player, in milliseconds; read when the view becomes ready and
     * when danmaku is switched back on.
     */
    private long positionMs = 0;
    /**
     * Start second of the latest request; it stops repeated prefetches of the same window while
     * that request is in flight.
     */
    private int pendingTime = -1;

    public ImmersiveDanmakuPresenter(ImmersiveDanmakuView view, Item item, String channelId) {
        this.danmakuView = view;
        this.danmakuView.setCallback(this);
        this.item = item;
        this.channelId = channelId;
        this.fetcher = new DanmuFetcher();
        subscribeEvents();
        configureDanmaku();
    }

    private void subscribeEvents() {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        // State 0 hides the overlay; any other state restarts the view at the last position and,
        // if that position lies outside every fetched window, also runs the seek command so the
        // missing window is requested.
        Subscription subscribe = EventBus.getDefault().ofType(DanmuStateEvent.class).subscribe(new Action1<DanmuStateEvent>() {
            @Override
            public void call(DanmuStateEvent danmuStateEvent) {
                if (danmuStateEvent.state == 0) {
                    ImmersiveDanmakuPresenter.this.danmakuView.hide();
                } else if (ImmersiveDanmakuPresenter.this.isInRequestedSegment(ImmersiveDanmakuPresenter.this.positionMs)) {
                    ImmersiveDanmakuPresenter.this.danmakuView.startAt(Long.valueOf(ImmersiveDanmakuPresenter.this.positionMs));
                } else {
                    ImmersiveDanmakuPresenter.this.danmakuView.startAt(Long.valueOf(ImmersiveDanmakuPresenter.this.positionMs));
                    ImmersiveDanmakuPresenter.this.onPlaybackCommand(3, ImmersiveDanmakuPresenter.this.positionMs);
                }
            }
        });
        // Held in the same composite as the fetches, so unsubscribeAll also drops this listener.
        this.subscriptions.add(subscribe);
    }

    private void configureDanmaku() {
        HashMap hashMap = new HashMap();
        hashMap.put(1, 3);
        HashMap hashMap2 = new HashMap();
        hashMap2.put(1, true);
        this.danmakuContext = DanmakuContext.create();
        // The three-line limit matches scale state 0 in onDanmuScaleChanged.
        this.danmakuContext.setDanmakuStyle(2, 3.0f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setMaximumLines(hashMap).preventOverlapping(hashMap2).setDanmakuMargin(10);
        danmuDuration = RemoteConfigHelper.getInstance().getRemoteConfig().getVideoDanmuDuration();
        // Integer division: a danmuDuration of 60 gives 12, so the next window is requested 12 s
        // before the current one ends; values below 5 give 0.
        segmentDuration = danmuDuration / 5;
    }

    public void onPlaybackCommand(int state, long position) {
        // While danmaku is disabled or switched off every command is ignored, including the seek
        // the state listener issues.
        if (!DanmuSettings.isVideoDanmuEnabled() || !DanmuSettings.isDanmuOpen()) {
            return;
        }
        switch (state) {
            case 1:
                this.currentTime = 0;
                loadDanmu(false);
                break;
            // Example with danmuDuration 60: after the first window currentTime is 60, so progress
            // at second 48 fetches 60 onward and sets pendingTime to 60, which blocks further
            // ticks in second 48 until the response moves currentTime to 120; the match is exact,
            // so a progress update must land inside that second.
            case 2:
                // Fetch the next segment shortly before the loaded range runs out.
                if (((int) (position / 1000)) == this.currentTime - segmentDuration && this.pendingTime != this.currentTime) {
                    loadDanmu(false);
                    break;
                }
                break;
            // Inside a fetched window only the view moves; otherwise the window restarts at the
            // seek second and loadDanmu(true) moves the view once data arrives.
            case 3:
                if (isInRequestedSegment(position)) {
                    this.danmakuView.seekTo(Long.valueOf(position));
                    break;
                } else {
                    this.currentTime = (int) (position / 1000);
                    loadDanmu(true);
                    break;
                }
        }
    }

    private boolean isInRequestedSegment(long position) {
        if (this.requestedSegments == null) {
            return false;
        }
        // Positions are truncated to whole seconds, e.g. 59999 ms is second 59 and still inside a
        // window starting at 0 when danmuDuration is 60.
        int currentPosInSecond = (int) (position / 1000);
        for (Integer num : this.requestedSegments) {
            int segmentStart = num.intValue();
            int segmentEnd = segmentStart + danmuDuration;
            if (currentPosInSecond >= segmentStart && currentPosInSecond < segmentEnd) {
                return true;
            }
        }
        return false;
    }

    /**
     * State 0 selects three lines at text scale 1.0, state 1 four lines at 1.3; any other state
     * leaves the context unchanged.
     */
    public void onDanmuScaleChanged(int state) {
        HashMap hashMap;
        if (state == 0) {
            HashMap hashMap2 = new HashMap();
            hashMap2.put(1, 3);
            hashMap = hashMap2;
        } else if (state != 1) {
            hashMap = null;
        } else {
            HashMap hashMap3 = new HashMap();
            hashMap3.put(1, 4);
            hashMap = hashMap3;
        }
        if (hashMap != null) {
            this.danmakuContext.setScaleTextSize(0 == state ? 1.0f : 1.3f).setMaximumLines(hashMap);
        }
    }

    public void onPlayProgress(long position, boolean fromUser) {
        // Stored before dispatching so prepared() and the state listener see the newest position.
        this.positionMs = position;
        if (fromUser) {
            onPlaybackCommand(3, position);
        } else {
            onPlaybackCommand(2, position);
        }
    }

    /**
     * Event 3 only marks a restart, which runs on the next event 5 from second 0; pause and resume
     * happen only once the view is ready; event 10 clears the view, resets and cancels all
     * subscriptions; event 11 reshows a ready, hidden view.
     */
    public void onPlayerEvent(int type) {
        switch (type) {
            case 3:
                resetState();
                break;
            case 5:
                if (this.needRestart) {
                    this.needRestart = false;
                    onPlaybackCommand(1, 0L);
                    break;
                }
                break;
            case 6:
                if (this.danmakuView != null && this.danmakuView.isReady()) {
                    this.danmakuView.pause();
                    break;
                }
                break;
            case 7:
            case 8:
                if (this.danmakuView != null && this.danmakuView.isReady()) {
                    this.danmakuView.resume();
                    break;
                }
                break;
            case 10:
                if (this.danmakuView != null) {
                    this.danmakuView.clear();
                }
                resetState();
                // The composite is kept after unsubscribing; under RxJava any subscription added
                // to it afterwards is unsubscribed at once.
                unsubscribeAll();
                break;
            case 11:
                if (this.danmakuView != null && this.danmakuView.isReady() && this.danmakuView.isHidden()) {
                    this.danmakuView.show();
                    break;
                }
                break;
        }
    }

    private void loadDanmu(final boolean isSeek) {
        // Captured so the callbacks can tell whether a later seek moved currentTime while this
        // request was in flight; they seek the view or advance currentTime only if it did not.
        final int requestStart = this.currentTime;
        this.pendingTime = requestStart;
        Observable<JSONObject> observeOn = this.fetcher.fetchDanmu(this.item.getId(), VideoItemHelper.getVid(this.item), this.channelId, this.currentTime, danmuDuration).observeOn(AndroidSchedulers.mainThread());
        Action1<JSONObject> onNext = new Action1<JSONObject>() {
            @Override
            public void call(JSONObject json) {
                // The very first response creates the parser and loads the view, and prepared()
                // then seeks to positionMs, so this path does no seek of its own.
                if (!ImmersiveDanmakuPresenter.this.hasLoaded) {
                    ImmersiveDanmakuPresenter.this.hasLoaded = true;
                    ImmersiveDanmakuPresenter.this.applyDanmuData(json);
                } else if (ImmersiveDanmakuPresenter.this.parser != null) {
                    List<BaseDanmaku> danmuList = ImmersiveDanmakuPresenter.this.parser.parseDanmuList(json);
                    ImmersiveDanmakuPresenter.this.danmakuView.appendDanmus(danmuList);
                    if (isSeek && ImmersiveDanmakuPresenter.this.currentTime == requestStart) {
                        // Seeks to the start of the window just fetched.
                        ImmersiveDanmakuPresenter.this.danmakuView.seekTo(Long.valueOf(requestStart * 1000L));
                    }
                }
                if (ImmersiveDanmakuPresenter.this.requestedSegments == null) {
                    ImmersiveDanmakuPresenter.this.requestedSegments = new ArrayList();
                }
                // Recorded only on success, so a failed window is fetched again when the user
                // seeks into it.
                ImmersiveDanmakuPresenter.this.requestedSegments.add(Integer.valueOf(requestStart));
                // Example: a request for second 60 with danmuDuration 60 moves currentTime to 120,
                // arming the next prefetch at second 108.
                if (ImmersiveDanmakuPresenter.this.currentTime == requestStart) {
                    ImmersiveDanmakuPresenter.this.currentTime += ImmersiveDanmakuPresenter.danmuDuration;
                }
            }
        };
        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failure still advances currentTime, so progress-driven prefetch moves on to the
                // following window rather than retrying this one.
                if (ImmersiveDanmakuPresenter.this.currentTime == requestStart) {
                    ImmersiveDanmakuPresenter.this.currentTime += ImmersiveDanmakuPresenter.danmuDuration;
                }
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("from", "danmu");
                properties.put("msg", throwable.getMessage());
                BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_debug_error_collect", properties);
            }
        };
        Subscription subscribe = observeOn.subscribe(onNext, onError);
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscribe);
    }

    private void applyDanmuData(JSONObject dms) {
        // Replaces the parser that later responses are appended through, then hands it to the view
        // with the shared context.
        this.parser = parseDanmu(dms);
        this.danmakuView.load(this.parser, this.danmakuContext);
    }

    private DanmuParser parseDanmu(JSONObject dms) {
        if (dms == null) {
            // Without data, hand out a parser that yields an empty danmaku list.
            return new DanmuParser() {
                @Override
                protected IDanmakus parse() {
                    return createDanmakus();
                }

                protected Danmakus createDanmakus() {
                    return new Danmakus();
                }
            };
        }
        // Wrapped so DanmuParser.parse can read the JSON back from its data source.
        DanmuJsonSource source2 = new DanmuJsonSource(dms);
        DanmuParser parser = new DanmuParser();
        parser.load(source2);
        return parser;
    }

    /**
     * hasLoaded, parser and pendingTime are left as they are.
     */
    private void resetState() {
        this.needRestart = true;
        this.currentTime = 0;
        this.requestedSegments = null;
    }

    private void unsubscribeAll() {
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }

    @Override
    public void prepared() {
        // Aligns the ready view with the last known playback position, then reports a show event
        // carrying the item id.
        this.danmakuView.seekTo(this.positionMs);
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("aid", this.item.getId());
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_immersive_danmu_show", properties);
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {
    }

    @Override
    public void drawingFinished() {
    }
}
