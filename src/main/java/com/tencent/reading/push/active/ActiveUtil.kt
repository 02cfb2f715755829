/*
 * Handles an activity launch that comes from another app carrying an active-push payload.
 * isActiveType accepts the launch only if the referrer package is whitelisted and the activeData
 * extra is present. handleActive then parses the payload into a Msg, shows it as a notification
 * and as a heads-up screen, reports the stat extra and broadcasts the embedded feedback intent.
 * When the debug switch is on, a fake extra skips the checks and a preset message is used instead
 * of the payload.
 */
package com.tencent.reading.push.active

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import com.alibaba.fastjson.JSON
import com.tencent.reading.push.bridge.PushBridge
import com.tencent.reading.push.bridge.DebugSwitch
import com.tencent.reading.push.common.Msg
import com.tencent.reading.push.config.PushConfig
import com.tencent.reading.push.notify.NotifyInfo
import com.tencent.reading.push.notify.NotifyIntentBuilder
import com.tencent.reading.push.notify.NotifyManager
import com.tencent.reading.push.notify.data.VisualNotifyData
import com.tencent.reading.push.notify.floating.HeadsUpActivity
import com.tencent.reading.push.report.PropertiesReporter
import com.tencent.reading.utils.PropertiesSafeWrapper
import com.tencent.reading.push.util.PushLogger

internal object ActiveUtil {

    private var activeDataKey = "activeData"
    private var fakeExtraKey = "fake"
    private const val feedbackAction = "com.tencent.reading.ServiceDispatch.feedback"

    private var mobileQqPackage = "com.tencent.mobileqq"
    private var mttPackage = "com.tencent.mtt"
    private var newsPackage = "com.tencent.news"
    private var qqLivePackage = "com.tencent.qqlive"

    /**
     * The whitelist is rebuilt from config on every call, so config changes apply at once. Entries
     * are keyed by String.hashCode, and the four fixed packages are always added.
     */
    private fun buildWhiteList():SparseArray<String>{
        val array = SparseArray<String>()
        PushConfig.getInstance().activePushWhiteList?.forEach {
            array.put(it.hashCode(),it)
        }
        array.put(mobileQqPackage.hashCode(),mobileQqPackage)
        array.put(mttPackage.hashCode(),mttPackage)
        array.put(newsPackage.hashCode(),newsPackage)
        array.put(qqLivePackage.hashCode(),qqLivePackage)
        return array
    }

    /**
     * This message is used only on the debug fake path. leftPicUrl is set, so showHeadsUp uses it
     * instead of cp.
     */
    private fun buildPresetMsg(): Msg {
        return Msg().apply {
            title = "外籍男骚扰女孩 民警：别挑衅中国法律"
            chlid = "news_news_top"
            msg = "2名外籍男子公交上公然骚扰女孩，扬言“小心点儿”，还屡爆粗口，便衣民警霸气警告：别挑衅中国法律！"
            newsId = "20191104V02YF500"
            leftPicUrl = "cp"
            bp = ""
        }
    }

    fun isActiveType(intent: Intent, activity: Activity): Boolean {
        try {
            PushLogger.verbose("ActiveUtil", "isActiveType. intent:$intent, bundle:${intent.extras?.toString()}, ${intent.getStringExtra(activeDataKey)}")
            if (DebugSwitch.isEnabled() && hasFakeExtra(intent)) return true
            // If reflection fails, the referrer comes back as an empty string, which is looked up
            // like any other name.
            val packageName = getReferrerPackage(activity)
            if (buildWhiteList().get(packageName.hashCode()) == null) {
                PushLogger.verbose("ActiveUtil", "whitelist failed. packageName:$packageName")
                return false
            }
            // Even a whitelisted referrer must also supply the activeData extra.
            return intent.hasExtra(activeDataKey)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, such as from malformed extras, counts as not active.
            return false
        }
    }

    private fun hasFakeExtra(intent: Intent): Boolean {
        return try {
            intent.hasExtra(fakeExtraKey)
        } catch (e: Exception) {
            false
        }
    }

    fun handleActive(originalIntent: Intent, activity: Activity) {
        try {
            if (!isActiveType(originalIntent, activity)) {
                // Launches that are not active still send feedback when AssistFromAPPPackage is
                // "tbs".
                if ("tbs" == originalIntent.getStringExtra("AssistFromAPPPackage")) {
                    sendFeedback(originalIntent)
                }
                return
            }
            val msg = getMsgFromIntent(originalIntent)
            PushLogger.verbose("ActiveUtil", "handleActive. data:$msg")
            // A payload that is missing, unparseable or has no newsId ends here without showing
            // anything.
            if (msg == null || TextUtils.isEmpty(msg.newsId)) return
            // seq is the decimal form of the newsId hash. The same newsId therefore gives the same
            // seq for both the notification and the heads-up.
            val seq = java.lang.String.valueOf(msg.newsId.hashCode())
            NotifyManager.getInstance().showNotify(msg, "1", true, seq)
            showHeadsUp(msg, seq)
            reportActiveInfo(originalIntent)
            sendFeedback(originalIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getMsgFromIntent(intent: Intent): Msg? {
        return if (DebugSwitch.isEnabled() && hasFakeExtra(intent)) {
            buildPresetMsg()
        } else {
            parseMsgFromJson(intent)
        }
    }

    private fun parseMsgFromJson(intent: Intent?): Msg? {
        if (intent == null || !intent.hasExtra(activeDataKey)) return null
        return try {
            // If the JSON is malformed, the catch turns the failure into null.
            JSON.parseObject(intent.getStringExtra(activeDataKey), Msg::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun sendFeedback(intent: Intent) {
        try {
            // Only an embedded Intent whose action equals feedbackAction is broadcast; anything
            // else is dropped.
            intent.getParcelableExtra<Intent>("feedback")
                ?.takeIf { feedbackAction == it.action }
                ?.let {
                    // The selector is cleared, and so is a component pointing at the host package.
                    // This way the broadcast is not explicitly targeted at the host itself.
                    it.selector = null
                    if (it.component?.packageName == PushBridge.getHostApplication().packageName) {
                        it.component = null
                    }
                    // ANDing with the inverted OR clears exactly the four URI-grant bits and keeps
                    // all other flags. The broadcast therefore carries no URI permission grants.
                    it.flags = it.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                    PushBridge.getHostApplication().sendBroadcast(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun reportActiveInfo(intent: Intent) {
        val ext_stat_info = intent.getStringExtra("ext_stat_info")
        val propertiesWrapper = PropertiesSafeWrapper()
        // If the extra is absent, the template stores the text "null".
        propertiesWrapper.setProperty("ext_stat_info", "$ext_stat_info")
        PropertiesReporter.report("boss_push_active_info", propertiesWrapper)
    }

    private fun getReferrerPackage(activity: Activity): String {
        try {
            // Reads Activity's private mReferrer field. A null value fails the String cast and,
            // like any other Throwable, ends in the empty string.
            val mRef = Class.forName("android.app.Activity").getDeclaredField("mReferrer")
            mRef.isAccessible = true
            return mRef.get(activity) as String
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return ""
    }

    private fun showHeadsUp(msg: Msg, seq: String) {
        val intent = NotifyIntentBuilder.buildSelfPushIntent(PushBridge.getHostApplication(), msg.newsId, msg.chlid, seq, msg.pushType, msg.scheme, msg)
        val notifyInfo = NotifyInfo.create(msg.title, msg.msg, msg.newsId, msg.chlid, seq, msg.pushType, msg.scheme, msg)
        val data = VisualNotifyData(msg.title, msg.msg, intent, notifyInfo.id)
        data.isTbs = true
        data.newsId = msg.newsId
        // Uses cp when leftPicUrl is empty.
        val picUrl = if (TextUtils.isEmpty(msg.leftPicUrl)) msg.cp else msg.leftPicUrl
        HeadsUpActivity.show(data, picUrl)
    }
}
