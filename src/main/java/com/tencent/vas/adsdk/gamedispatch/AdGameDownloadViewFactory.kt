/*
 * Fetches game-download ads per content id and hands them to a GameDownloadView and a
 * GameAdObserver. requestGameAd either answers from reqLruCache, or marks the id in reqLruCache,
 * starts a ReqGameAdInfoRequest and keeps its subscription in compositeDisposable and
 * disposableCache. A response is delivered only while that mark survives. removeContent and clear
 * cancel requests by dropping marks and disposing subscriptions. All state lives in this
 * singleton, and setScene changes appId and posId for every later request.
 */
package com.tencent.vas.adsdk.gamedispatch

import android.content.Context
import android.util.LruCache
import android.view.ViewGroup
import com.tencent.vas.adsdk.adinfo.AdInfoProxy
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.game.GameAdsComData
import com.tencent.vas.adsdk.util.DeviceUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object AdGameDownloadViewFactory {
    /**
     * Owns every live ad-request subscription; clear() disposes them but leaves the container
     * usable for new requests.
     */
    private val compositeDisposable = CompositeDisposable()

    private const val REQ_CACHE_SIZE = 50

    /**
     * The defaults match the video-feeds scene; setScene overwrites both, and the values persist
     * for all later requests.
     */
    private var appId = "40003"

    private var posId = "410001"

    /**
     * Maps a content id to its latest subscription so removeContent can cancel just that request.
     */
    private var disposableCache = LruCache<String, Disposable>(100)

    // An entry for a content id means its ad request is still wanted; it holds the last ad data received.
    var reqLruCache = LruCache<String, GameAdsComData>(REQ_CACHE_SIZE)
        private set

    fun createGameDownloadView(context: Context, showScene: Int): GameDownloadView {
        return GameDownloadView(context, showScene)
    }

    /**
     * Dropping the mark makes any late response for this id be ignored, and
     * CompositeDisposable.remove also disposes the subscription.
     */
    fun removeContent(contentId: String) {
        AdLog.logInfo("AdGameDownloadViewFactory", "resp contentId need remove = $contentId")
        reqLruCache.remove(contentId)
        val disposable = disposableCache.get(contentId)
        if (disposable != null) {
            AdLog.logInfo("AdGameDownloadViewFactory", "resp contentId need remove compositeDisposable contentId = $contentId")
            compositeDisposable.remove(disposable)
        }
        disposableCache.remove(contentId)
    }

    fun clear() {
        compositeDisposable.clear()
        reqLruCache.evictAll()
        disposableCache.evictAll()
    }

    /**
     * With z false, only cached data is reported, synchronously; with z true, a network request is
     * made and the result arrives later through gameAdObserver.
     */
    fun requestGameAd(context: Context, gameDownloadView: GameDownloadView, gameAdObserver: GameAdObserver, contentId: String, contentTag: Array<String>, z: Boolean) {
        if (!z) {
            // Only answer from the cache, without a new request
            if (reqLruCache.get(contentId) != null) {
                if (reqLruCache.get(contentId).sAdID.isNotEmpty()) {
                    gameDownloadView.setData(reqLruCache.get(contentId))
                    gameAdObserver.onResult(true, contentId, gameDownloadView)
                    return
                }
            }
            gameAdObserver.onResult(false, contentId, gameDownloadView)
            return
        }
        // Returns without notifying the observer at all.
        if (contentTag.isEmpty()) {
            AdLog.logDebug("AdGameDownloadViewFactory", "tag is empty")
            return
        }
        setScene(gameDownloadView.showScene)
        // Each tag gets a trailing comma, so ["a", "b"] becomes "a,b,".
        var tags = ""
        for (tag in contentTag) {
            tags = tags + tag + ","
        }
        val reqGameInfo = ReqGameInfo()
        reqGameInfo.AppId = appId
        reqGameInfo.PosId = posId
        reqGameInfo.ContentId = contentId
        reqGameInfo.ContentTag = tags
        reqGameInfo.Qua = "QV=3&DE=PHONE&PR=KB&PL=ADR&MO=" + DeviceUtil.model() + "&OS=8.0&PPVN=" + AdInfoProxy.buttonBg
        reqGameInfo.Omgid = AdInfoProxy.buttonText
        reqGameInfo.imei = AdInfoProxy.description
        reqGameInfo.OpenId = AdInfoProxy.title
        reqGameInfo.Guid = AdInfoProxy.iconUrl
        // Marks the id before subscribing so the callback can tell whether the request is still
        // wanted.
        addReqCache(contentId)
        val disposable = ReqGameAdInfoRequest(reqGameInfo).request().subscribe({ data ->
            if (data != null && !data.sAdID.isNullOrEmpty()) {
                AdLog.logInfo("AdGameDownloadViewFactory", "version resp contentId = $contentId")
                if (reqLruCache.get(contentId) != null) {
                    AdLog.logInfo("AdGameDownloadViewFactory", "version  resp contentId reqCallBack not contains= $contentId")
                    // Detaches the view from any current parent before it is handed back through
                    // the observer.
                    if (gameDownloadView.parent is ViewGroup) {
                        (gameDownloadView.parent as ViewGroup).removeView(gameDownloadView)
                    }
                    data.extraText3 = contentId
                    data.extraText2 = tags
                    gameDownloadView.setData(data)
                    gameAdObserver.onResult(true, contentId, gameDownloadView)
                    // Replaces the empty marker with the received data, so a later call with z
                    // false can answer from the cache.
                    reqLruCache.put(contentId, data)
                } else {
                    AdLog.logInfo("AdGameDownloadViewFactory", "resp contentId not contains = $contentId")
                }
            } else if (reqLruCache.get(contentId) != null) {
                AdLog.logInfo("AdGameDownloadViewFactory", "resp data is empty contentId = $contentId!!")
                gameAdObserver.onResult(false, contentId, gameDownloadView)
            } else {
                AdLog.logInfo("AdGameDownloadViewFactory", "resp data is empty contentId cancel callBack = $contentId!!")
            }
        }, {
            AdLog.logInfo("AdGameDownloadViewFactory", "GameReserve failed, network error")
        })
        compositeDisposable.add(disposable)
        disposableCache.put(contentId, disposable)
    }

    // Picks the app id and position id used for requests from the show scene
    fun setScene(showScene: Int, appPlatform: String = "KuaiBao") {
        // Any other scene leaves the previous appId and posId in place.
        if (showScene == GameDownloadScenes.TYPE_VIDEO_SMALL.value) {
            appId = "40006"
            posId = "420002"
        } else if (showScene == GameDownloadScenes.TYPE_VIDEO_IMMERSION.value) {
            appId = "40006"
            posId = "420001"
        } else if (showScene == GameDownloadScenes.TYPE_VIDEO_FEEDS.value) {
            appId = "40003"
            posId = "410001"
        }
    }

    /**
     * Keeps existing data for the id, so a repeat request does not wipe an earlier result.
     */
    fun addReqCache(contentId: String) {
        if (reqLruCache.get(contentId) == null) {
            reqLruCache.put(contentId, GameAdsComData())
        }
    }
}
