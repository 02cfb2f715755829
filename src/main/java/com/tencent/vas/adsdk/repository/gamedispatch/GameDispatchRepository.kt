/*
 * Wraps two callback-based HTTP calls through HttpClientImpl as Rx Observables, so nothing is sent
 * until subscription and each subscription sends its own request. reserve sends game, app and
 * adtag ids plus values from AdInfoProxy and emits true only when the response JSON carries code
 * 0. fetchGameInfo sends the fields of a ReqGameInfo and turns the body into a GameAdsComData
 * through parseGameInfo. Errors while reading a body are absorbed into a false or a default
 * GameAdsComData, while failures reported by the HTTP client reach subscribers through onError.
 * AdInfoProxy.isShown selects which of two hosts each call uses.
 */
package com.tencent.vas.adsdk.repository.gamedispatch

import android.text.TextUtils
import com.tencent.vas.adsdk.adinfo.AdInfoProxy
import com.tencent.vas.adsdk.component.http.HttpClientImpl
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.component.net.IHttpClient
import com.tencent.vas.adsdk.component.net.INetClient
import com.tencent.vas.adsdk.game.ComponentInfo
import com.tencent.vas.adsdk.game.GameDownloadInfo
import com.tencent.vas.adsdk.game.GameAdsComData
import com.tencent.vas.adsdk.gamedispatch.ReqGameInfo
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * 网络请求层
 */

class GameDispatchRepository {
    companion object {
        /**
         * Log tag shared by every AdLog call in this class.
         */
        private const val tag = "GameDispatchRepositoryImp"
    }

    /**
     * Holds the three ids for one reserve call; subscribe runs once per subscriber, building and
     * sending a fresh request each time.
     */
    private class ReserveSubscriber(private val gameId: String, private val appId: String, private val adTag: String) : ObservableOnSubscribe<Boolean> {

        override fun subscribe(it: ObservableEmitter<Boolean>) {

            val request = INetClient.NetRequest(INetClient.NET_TYPE.HTTP,
                    if (AdInfoProxy.isShown)
                        "https://open.service.example/api/reserveV2"
                    else
                        "https://open.test.service.example/api/reserveV2",
                    IHttpClient.Method.GET)
            // Parameters travel as request.extras; type is always 1, and bid appends
            // AdInfoProxy.buttonBg to a fixed prefix, so a buttonBg of 5 gives
            // newsapp_android_app_v5.
            val map = HashMap<String, Any>()

            map["game_id"] = gameId
            map["bid"] = "newsapp_android_app_v${AdInfoProxy.buttonBg}"
            map["type"] = 1
            map["guid"] = AdInfoProxy.iconUrl
            map["uin"] = AdInfoProxy.title
            map["appid"] = appId
            map["adtag"] = adTag
            request.extras = map

            AdLog.logInfo(tag,
                    if (!AdInfoProxy.isShown)
                        "https://open.test.service.example/api/reserveV2params = ${request.extras}"
                    else "https://open.service.example/api/reserveV2"
            )
            HttpClientImpl.send(request, object : INetClient.NetCallback {
                override fun onSuccess(response: INetClient.NetTarget) {
                    // Starts at -1 so that an unreadable body leaves a non-zero result and the
                    // emitted value is false rather than an error.
                    var result = -1
                    try {
                        // A null detail becomes an empty string, which JSONObject rejects, so the
                        // catch leaves result at -1.
                        val content: String = response.detail ?: ""
                        AdLog.logInfo(tag, "content is $content")
                        val json = JSONObject(content)
                        // optInt returns 0 when code is absent, so a JSON body without code counts
                        // as success.
                        result = json.optInt("code")
                    } catch (e1: Exception) {
                    }
                    // Emits exactly one value and then completes; the value is true only for code
                    // 0.
                    it.onNext(result == 0)
                    it.onComplete()
                }

                override fun onFailure(exception: Exception) {
                    // Client failures are forwarded only while the subscriber is still attached.
                    if (!it.isDisposed) {
                        it.onError(exception)
                        it.onComplete()
                    }
                }
            })
        }
    }

    /**
     * Lazy: the request is sent when the returned Observable is subscribed, not when reserve is
     * called.
     */
    fun reserve(game_id: String, appid: String, adtag: String): Observable<Boolean> {
        return Observable.create(ReserveSubscriber(game_id, appid, adtag))
    }

    /**
     * Sends the request fields and emits one GameAdsComData per subscription, followed by
     * completion.
     */
    fun fetchGameInfo(reqBody: ReqGameInfo): Observable<GameAdsComData> = Observable.create(object : ObservableOnSubscribe<GameAdsComData> {
        override fun subscribe(emitter: ObservableEmitter<GameAdsComData>) {
            val request = INetClient.NetRequest(INetClient.NET_TYPE.HTTP,
                    if (AdInfoProxy.isShown)
                        "https://open.service.example/componentdataurl/GetAdsComponentData4KBVideo"
                    else
                        "https://recommend.test.service.example/componentdataurl/GetAdsComponentData4KBVideo",
                    IHttpClient.Method.GET)

            // Values may be null, so absent ReqGameInfo fields still appear as keys; Uin goes out
            // as QQ and Omgid as OmgId.
            val map: HashMap<String, Any?> = HashMap()
            map["Qua"] = reqBody.Qua
            map["ContentId"] = reqBody.ContentId
            map["ContentTag"] = reqBody.ContentTag
            map["AppId"] = reqBody.AppId
            map["PosId"] = reqBody.PosId
            map["QQ"] = reqBody.Uin
            map["OmgId"] = reqBody.Omgid
            map["IMEI"] = reqBody.imei
            map["OpenId"] = reqBody.OpenId
            map["Guid"] = reqBody.Guid

            AdLog.logError(tag, "$map")
            request.extras = map
            HttpClientImpl.send(request, object : INetClient.NetCallback {
                override fun onSuccess(response: INetClient.NetTarget) {
                    // Default object emitted when parsing throws, so a malformed body reaches
                    // subscribers as an empty result rather than onError.
                    var gameComData = GameAdsComData()
                    try {
                        AdLog.logError(tag, "url = ${request.url}   ${request.extras}")
                        val content = response.detail ?: ""
                        AdLog.logInfo(tag, "content is $content")
                        gameComData = parseGameInfo(content)
                    } catch (e1: Exception) {
                        AdLog.logError(tag, "$e1")
                    }

                    // Emission is skipped once the subscriber has disposed.
                    if (!emitter.isDisposed) {
                        emitter.onNext(gameComData)
                        emitter.onComplete()
                    }
                }

                override fun onFailure(exception: Exception) {
                    AdLog.logInfo(tag, "onError is ${exception.message}")
                    if (!emitter.isDisposed) {
                        emitter.onError(exception)
                        emitter.onComplete()
                    }
                }
            })
        }
    })

    /**
     * Reads data, then vComponentRespItem, then the vComData array and fills one GameAdsComData
     * from its first element; a missing vComponentRespItem throws JSONException from
     * getJSONObject.
     */
    @Throws(JSONException::class)
    fun parseGameInfo(jsonStr: String): GameAdsComData {
        val jsonObj = JSONObject(jsonStr)
        val jsonObj2: JSONObject = jsonObj.optJSONObject("data")
        val vComponentRespItem: JSONObject = jsonObj2.getJSONObject("vComponentRespItem")
        // A missing vComData array yields an empty GameAdsComData instead of an exception.
        val jsonObjArray = vComponentRespItem.optJSONArray("vComData")
                ?: return GameAdsComData()


        // Only the first component is used; any further elements in vComData are ignored.
        val componentObj: JSONObject = jsonObjArray.optJSONObject(0)
        val gameInfo = GameAdsComData()
        componentObj.let {
            // The opt getters return empty strings or 0 for missing keys, so absent fields leave
            // defaults instead of throwing.
            gameInfo.adId = it.optString("sAdID")
            gameInfo.deliveryMode = it.optInt("sDeliveryMode")
            gameInfo.gameName = it.optString("sGameName")
            gameInfo.packageName = it.optString("sPackageName")
            gameInfo.businessType = it.optString("sBusiness_type")
            gameInfo.platform = it.optString("sPlat_form")
            gameInfo.appId = it.optString("sAppid")
            gameInfo.appleId = it.optString("sAppleid")
            gameInfo.slogan = it.optString("sSlogan")
            gameInfo.gameIcon = it.optString("sGameIcon")
            gameInfo.operType = it.optString("sOperType")
            gameInfo.gameStage = it.optString("sGameStage")
            gameInfo.gameKind = it.optString("sGameKind")
            gameInfo.detailUrl = it.optString("sDetailUrl")
            gameInfo.activityUrl = it.optString("sActivityUrl")
            gameInfo.gameStatus = it.optString("sGameStatus")
            gameInfo.componentType = it.optString("sComponentType")

            // A GameDownloadInfo is always built and assigned, filled from stDownloadInfo.
            val downloadObject = it.optJSONObject("stDownloadInfo")
            GameDownloadInfo().let { download ->
                download.gameDownloadUrl = downloadObject.optString("sGameDownloadUrl")
                // Size is read as a long, while versionCode is read as a string.
                download.gameSize = downloadObject.optLong("lGameSize")
                download.apkMd5 = downloadObject.optString("sApkMd5")
                download.versionCode = downloadObject.optString("sVersionCode")
                download.gameType = downloadObject.optInt("iGameType")
                gameInfo.downloadInfo = download
            }

            val giftObj = it.optJSONObject("sGiftInfo")
            // A ComponentInfo is always built from sGiftInfo and assigned as giftInfo.
            ComponentInfo().let { giftInfo ->

                giftInfo.giftId = giftObj.optInt("iGiftId")
                giftInfo.giftName = giftObj.optString("sGiftName")
                giftInfo.activityId = giftObj.optString("sActivityId")
                giftInfo.giftDesc = giftObj.optString("sGiftDesc")
                giftInfo.giftPriority = giftObj.optString("sGiftPriority")
                giftInfo.needRole = giftObj.optString("sNeedRole")
                val items: MutableList<ComponentInfo.ComponentItem> = arrayListOf()
                val propArray = giftObj.optJSONArray("vSortedPropItem")
                propArray?.let { array ->
                    for (index in 0 until array.length()) {
                        val propName = array.optJSONObject(index).optString("sPropName")
                        val iconUrl = array.optJSONObject(index).optString("sIconUrl")
                        // Entries with an empty name or icon URL are dropped.
                        if (!TextUtils.isEmpty(propName) && !TextUtils.isEmpty(iconUrl)) {
                            items.add(com.tencent.vas.adsdk.game.ComponentItem(propName, iconUrl))
                        }
                    }
                    // items is set only when vSortedPropItem is present; otherwise giftInfo keeps
                    // whatever items it was built with.
                    giftInfo.items = items
                }
                gameInfo.giftInfo = giftInfo
            }
            // The display texts are copied as plain strings after the nested objects.
            gameInfo.buttonDesc = it.optString("sButtonDesc")
            gameInfo.wordTitle = it.optString("sWordTitle")
            gameInfo.wordContentWifi = it.optString("sWordContentWifi")
            gameInfo.wordContentNoWifi = it.optString("sWordContentNoWifi")
            gameInfo.wordHighlight = it.optString("sWordHighlight")
            gameInfo.wordHighlightColor = it.optString("sWordHighlightColor")
            // mExtendGameInfo is stored as an unparsed string.
            gameInfo.extendGameInfo = it.optString("mExtendGameInfo")
        }
        return gameInfo
    }
}
