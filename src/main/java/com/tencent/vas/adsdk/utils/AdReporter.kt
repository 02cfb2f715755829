/*
 * Sends ad statistics and page-behaviour statistics over HTTP. Every network send is queued on
 * TaskExecutor, and results are only logged. reportAd is the main ad path: it drops repeats
 * through isDuplicateReport, sends each third-party monitor URL through getMonitorUrls and
 * reportC2s, then posts a full JSON payload via reportClickStat. reportPageOperation throttles
 * calls and derives numeric ids for reportGameAction, which sends a GET to a fixed endpoint. State
 * shared between calls lives in this singleton: recentReports holds dedup records and
 * lastReportTime holds the throttle time, while AdInfoProxy.isShown picks the dedup window and the
 * click-report host.
 */
package com.tencent.vas.adsdk.utils

import android.util.ArrayMap
import com.tencent.vas.adsdk.AdSdk
import com.tencent.vas.adsdk.adinfo.AdInfoProxy
import com.tencent.vas.adsdk.component.http.HttpClientImpl
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.component.net.IHttpClient
import com.tencent.vas.adsdk.component.net.INetClient
import com.tencent.vas.adsdk.util.DeviceUtil
import com.tencent.vas.adsdk.util.thread.TaskExecutor
import com.tencent.vas.adsdk.util.netinfo.NetInfo
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.HashMap

object AdReporter {
    private const val DEFAULT_CACHE_SIZE = 8
    /**
     * The key is the ad's sAdsStatCommInfo string; the value is the time, action and stat source
     * of the last report accepted for that key.
     */
    private var recentReports = ArrayMap<String, ReportRecord>() //使用一个缓存最近上报的ArrayMap来进行判断
    /**
     * The dedup window is picked per call from AdInfoProxy.isShown: 60 minutes when true,
     * 2 minutes when false.
     */
    private var repeatIntervalShort = 2 * 60L * 1000 //2分钟
    private var repeatIntervalLong = 60 * 60L * 1000 //60分钟
    /**
     * reportAd compares stat_src with this value only to skip monitor URLs; the final
     * reportClickStat still goes out.
     */
    private var pageStatSource  = "12" //该统计来源不做第三方监测上报
    private var lastReportTime = 0L
    private var minReportInterval = 300L //页面事件上报间隔，单位ms
    /**
     * Builds a JSON payload from device info, AdInfoProxy fields, the ad's stat string and the
     * operation arguments, then POSTs it on TaskExecutor; the outcome is only logged.
     */
    fun reportClickStat(action : Int,clickPos: String,adinfo: String? ,scene_id : Int,stat_src: String,stat_type : String,need_report_ams : Int){
        TaskExecutor.execute(InvokeRunnable {
            val terminal = JSONObject()
            // Example: OS version 29 and version code 120 give "29_android_120"; with a null
            // appContext it becomes "29_android_0".
            terminal.put("app_version", DeviceUtil.getOsVersion().toString() + "_android_" +( AdSdk.appContext?.let { DeviceUtil.getVersionCode(it) } ?: "0"))
            terminal.put("location", "")
            terminal.put("os_type", 0)
            terminal.put("net_type", NetInfo .getNetType(AdSdk.appContext))
            terminal.put("mac", DeviceUtil.getMac(AdSdk.appContext))
            terminal.put("local_ip", "")
            terminal.put("androidid", AdInfoProxy.imageUrl)
            terminal.put("imei", AdInfoProxy.description)
            terminal.put("idfa", "")
            terminal.put("osversion", DeviceUtil.getOsVersion().toString())
            terminal.put("mode", DeviceUtil.getModel())
            terminal.put("manufacture", DeviceUtil.getManufacturer())

            val user =  JSONObject()
            user.put("uin",  AdInfoProxy.title)
            user.put("omgid", AdInfoProxy.buttonText)
            user.put("login_type", 0)

            val item_info =  JSONObject()
            var ad_str = ""
            try {
                // A null or non-JSON adinfo, or any missing level of this path, leaves ad_str
                // empty and the report still goes out.
                ad_str = JSONObject(adinfo).optJSONObject("comAdsData")?.optJSONObject("stAdsAdDataComm")?.optString("sAdsStatCommInfo") ?: ""
            } catch (e : Exception) {
            }
            item_info.put("ad_str", ad_str)
            item_info.put("scene_id", scene_id)

            val operation_info =  JSONObject()
            operation_info.put("action", action)
            operation_info.put("action_time", System.currentTimeMillis())
            operation_info.put("begin_time", 0L)
            operation_info.put("end_time", 0L)
            operation_info.put("bf", "")
            operation_info.put("ef", "")
            operation_info.put("pp", "")
            operation_info.put("pa", "")
            operation_info.put("video_duration", 0L)
            operation_info.put("click_pos", clickPos)
            operation_info.put("stat_type", stat_type)
            operation_info.put("nfb_act_type", "2001")
            operation_info.put("nfb_act_txt", "")
            operation_info.put("nfb_remark", "")
            operation_info.put("nfb_report_id", "")
            operation_info.put("nfb_report_txt", "")
            operation_info.put("stat_src", stat_src)

            val data = JSONObject()
            data.put("version", 2)
            data.put("need_report_ams", need_report_ams)
            data.put("terminal",terminal)
            data.put("user",user)
            data.put("item_info",item_info)
            data.put("operation_info",operation_info)

            // The host is chosen at send time from AdInfoProxy.isShown, not when the payload is
            // built.
            val clickReportUrl = if(AdInfoProxy.isShown){
                "https://stat.example/report"
            }else{
                "https://stat-test.example/report"
            }

            val requestType = IHttpClient.Method.POST
            val req: INetClient.NetRequest = INetClient.NetRequest(INetClient.NET_TYPE.HTTP, clickReportUrl, requestType)
            req.tag = data.toString()
            HttpClientImpl.send(req, object : INetClient.NetCallback {
                override fun onSuccess(response: INetClient.NetTarget) {
                    val content: String = response.detail?: ""
                    AdLog.logInfo("ReportUtils", "content is $content")
                    var retCode = -1
                    try {
                        val resultObject = JSONObject(content)
                        // optInt yields 0 when "code" is absent, so a JSON body without it logs as
                        // success; a non-JSON body keeps -1 and logs an error.
                        retCode = resultObject.optInt("code")
                    } catch (e: Exception) {
                    }
                    if (retCode == 0) {
                        AdLog.logDebug("ReportUtils", "reportAd reportAd sucess")
                    } else {
                        AdLog.logError("ReportUtils", "reportAd reportAd error")
                    }
                }

                override fun onFailure(e: Exception) {
                    AdLog.logError("ReportUtils", "reportAd error, " + e.message)
                }
            })
        }, 5, null, false)
    }

    /**
     * 游戏基座行为上报
     */
    fun reportPageOperation(page_id : String,oper_module: String,oper_id : String,operType : Long,obj_id : String,obj_type : String,app_id : String,game_pkg : String,loc_id : String,logic_id : String,ex2 : String,ex3 : String){
        var  now = System.currentTimeMillis()
        // Calls within 300 ms of the last accepted call are dropped silently, and only accepted
        // calls move the timestamp. Example: calls every 200 ms are accepted at T and T+400, and
        // the call at T+200 is dropped.
        if(now - lastReportTime < minReportInterval){
            return
        }
        lastReportTime = now
        // The ids are built by joining strings, not by adding numbers: page_id "10", oper_module
        // "02" and oper_id "3" give 10, 1002 and 10023. toLong throws NumberFormatException to the
        // caller for non-digit or out-of-range text. lastReportTime is already updated at that
        // point, so the failed call still blocks the next 300 ms.
        reportGameAction(page_id.toLong(),(page_id+oper_module).toLong(),(page_id + oper_module + oper_id).toLong(),operType,obj_id,obj_type,app_id,game_pkg,loc_id,logic_id,ex2,ex3)
    }

    /**
     * Builds a flat JSON message and queues a GET whose JSONObject travels in extras["data"], not
     * in the URL shown here.
     */
    fun reportGameAction(pageId : Long,operMood: Long,operId : Long,operType : Long,obj_id : String,obj_type : String,app_id : String,game_pkg : String,loc_id : String,logic_id : String,ex2 : String,ex3 : String){
        TaskExecutor.execute(Runnable() {
            var message = JSONObject()
            message.put("net_type" , NetInfo .getNetTypeName(AdSdk.appContext))//网络类型
            message.put("op_timestamp" , Date().time)//操作时间
            message.put("business" , 3)
            message.put("gc_version" , "")//客户端版本
            message.put("plat_id" , 1)//终端平台，Android默认1
            message.put("imei",  AdInfoProxy.description)//设备号
            message.put("idfa" , "")//idfa
            message.put("uin" , AdInfoProxy.title)//手Q号
            message.put("guid" , AdInfoProxy.iconUrl)//Guid
            message.put("channel_id" , "")//渠道号
            message.put("adtag" , "")//广告标记
            message.put("page_id" , pageId)//页面码
            message.put("oper_module" , operMood)//模块码
            message.put("oper_type" , operType)//行为码
            message.put("oper_id" , operId)//行为id
            message.put("obj_id" ,  obj_id)//对象id
            message.put("obj_type" ,  obj_type)//对象类型
            message.put("loc_id" ,  loc_id)//位置id
            message.put("logic_id" ,  logic_id)//策略id
            message.put("app_id" ,  app_id)//应用id
            message.put("game_pkg" ,  game_pkg)//包名
            message.put("ex2" ,  ex2)//扩展信息2
            message.put("ex3" ,  ex3)//扩展信息3
            AdLog.logDebug("ReportUtils", "report message :  " + message)
            val req: INetClient.NetRequest = INetClient.NetRequest(INetClient.NET_TYPE.HTTP, "https://open.example/api/actionReport", IHttpClient.Method.GET)
            val extras = HashMap<String, Any>()
            extras["data"] = message
            req.extras = extras
            HttpClientImpl.send(req, object : INetClient.NetCallback {
                override fun onSuccess(response: INetClient.NetTarget) {
                    val jsonresult: String = response.detail?:""
                    var retCode = -1
                    try {
                        val resultObject = JSONObject(jsonresult)
                        retCode = resultObject.optInt("code")
                    } catch (e: Exception) {
                    }
                    if (retCode == 0) {
                        AdLog.logDebug("ReportUtils", "reportGame report sucess")
                    } else {
                        AdLog.logError("ReportUtils", "reportGame report error")
                    }
                }

                override fun onFailure(e: Exception) {
                    AdLog.logError("ReportUtils", e.message)
                    AdLog.logError("ReportUtils", "reportGame report error, " + e.message)
                }
            })
        }, 5, null, false)
    }

    /**
     * Sends a bare GET to one monitor URL. An empty URL returns before anything is queued, and any
     * response body is logged as success.
     */
    fun reportC2s(url : String){
        if(url.isEmpty()){
            AdLog.logInfo("ReportUtils", "c2s url is empty")
            return
        }
        TaskExecutor.execute(InvokeRunnable {
            AdLog.logInfo("ReportUtils", "reportC2S url  = $url")
            val req: INetClient.NetRequest = INetClient.NetRequest(INetClient.NET_TYPE.HTTP, url, IHttpClient.Method.GET)
            HttpClientImpl.send(req, object : INetClient.NetCallback {
                override fun onSuccess(response: INetClient.NetTarget) {
                    val content: String = response.detail ?: ""
                    AdLog.logInfo("ReportUtils", "content is $content")
                    AdLog.logDebug("ReportUtils", "reportC2S reportAd sucess")
                }

                override fun onFailure(e: Exception) {
                    AdLog.logError("ReportUtils", "reportC2S reportAd error, " + e.message)
                }
            })
        }, 5, null, false)
    }

    //action代表点击或者曝光
    fun reportAd(adSdkInfo : String,action : Int = 0,sceneId : Int = 0,clickPos: String = "",stat_src: String = ""){
        val needReportAms : Int
        try{
            // A parse failure here, a JSONException from isDuplicateReport, or a bad
            // thirdparty_monitor_urls string all end in the catch, which returns without calling
            // reportClickStat.
            val ad = JSONObject(adSdkInfo)
            val thirdMonitorUrl = ad.optJSONObject("comAdsData")?.optJSONObject("stAdsAdDataUI")?.optJSONObject("stAdsCommodityInfo")?.optJSONObject("mAdsCommodityInfoExt")
            // isDuplicateReport stores the record before the later steps run. If a later step
            // throws, the record stays, so the same action-1 report retried within the window is
            // dropped as a repeat.
            if(isDuplicateReport(adSdkInfo,action,stat_src)){
                return
            }
            AdLog.logInfo("ReportUtils", "report action = $action  scence_id = $sceneId  clickPos = $clickPos stat_src = $stat_src version = 1.0.1")
            // The final call sends this value only when action is 1; any other action sends 0.
            needReportAms = 1
            if(stat_src != pageStatSource){
                // If this field is present but not JSON object text, JSONObject throws and the catch below
                // returns. reportClickStat is then skipped as well.
                val  thirdMonitorUrlAllStr = thirdMonitorUrl?.optString("thirdparty_monitor_urls")
                //第三方监测 点击是api_click_monitor_url 曝光是api_exposure_monitor_url
                getMonitorUrls(if (thirdMonitorUrlAllStr.isNullOrEmpty()) null else JSONObject(thirdMonitorUrlAllStr),action)?.forEach {
                    // Each monitor URL gets its own queued GET; a null list from getMonitorUrls
                    // sends none.
                    reportC2s(it)
                }
            }
        }catch (e : Exception){
            AdLog.logError("ReportUtils", "json C2S reportAd error, " + e.message)
            return
        }
        //只有曝光才上报ams
        reportClickStat(action,clickPos,adSdkInfo,sceneId,stat_src,"1",if(action != 1) 0 else needReportAms)
    }



    //判断是否重复上报，并记录本次上报
    @Throws(JSONException::class)
    fun isDuplicateReport(adSdkInfo : String,action : Int,stat_src: String) : Boolean{
        // Throws JSONException when adSdkInfo is not a JSON object.
        val ad = JSONObject(adSdkInfo)
        val comAdsData = ad.optJSONObject("comAdsData")
        val adid = comAdsData?.optJSONObject("stAdsAdDataComm")?.optString("sAdID") ?:""
        val adocid = comAdsData?.optJSONObject("stAdsAdDataComm")?.optString("sAdsStatCommInfo") ?:""
        // With no stored entry these default to time 0, action -1 and an empty source, so the
        // first report for a key always passes.
        val repeatTime = recentReports[adocid]?.timestamp ?:0
        val repeatAction = recentReports[adocid]?.action ?:-1
        val repeatStatSrc = recentReports[adocid]?.statSrc ?:""
        val repeatInterval = if(AdInfoProxy.isShown) repeatIntervalLong else repeatIntervalShort
        // An empty sAdsStatCommInfo always counts as a repeat, so such ads are never reported.
        // Only action 1 is checked: it is a repeat when it falls inside the window and the stored
        // action and stat_src both match. Example with the 2-minute window: action 1 at t=0 is
        // stored; a second call at 60 s is a repeat and the stored time stays 0; a call at 130 s
        // passes. Any other action overwrites the entry, so the next action 1 passes.
        if (adocid.isNotEmpty() && (action != 1 || (System.currentTimeMillis() - repeatTime >= repeatInterval || repeatAction != action || repeatStatSrc != stat_src))) {
            recentReports[adocid] = ReportRecord(System.currentTimeMillis(), action,stat_src)
        }else{
            AdLog.logInfo("ReportUtils", "report repeat adid : $adid")
            return true
        }
        return false
    }

    /**
     * Action 0 reads the click list and any other action reads the exposure list. A null object or
     * a missing array gives an empty list. An exception while reading gives null, not a partial
     * list.
     */
    private fun getMonitorUrls(obj: JSONObject?, action : Int): ArrayList<String>? {
        val monitorUrls = ArrayList<String>()
        obj?.let {
            try {
                val urlsArray = it.optJSONArray(if (action == 0) "api_click_monitor_url" else "api_exposure_monitor_url")
                urlsArray?.let {
                    for (i in 0 until it.length()) {
                        monitorUrls.add(it.getString(i))
                    }
                }
            } catch (e: Exception) {
                return null
            }
        }
        return monitorUrls
    }
}
