/*
 * Sets up the ThumbPlayer SDK and its download proxy once per process, and routes the player's log
 * callbacks to LogUploader. init does the whole setup behind the initialized flag.
 * PlayerLogListener reads the shared logEnabled flag on every callback, so logging can be switched
 * at runtime without registering the listener again. DownloadLogListener is attached to the
 * download proxy as the last step of init.
 */
package com.tencent.thinker.framework.core.video.player

import android.content.Context
import com.tencent.qqlive.tvkplayer.vinfo.ckey.CKeyFacade
import com.tencent.reading.config.RemoteConfigHelper as NewsRemoteConfigHelper
import com.tencent.reading.log.LogUploader
import com.tencent.reading.system.DeviceIdentity
import com.tencent.reading.utils.AppGlobals
import com.tencent.reading.utils.io.AppDirs
import com.tencent.thinker.framework.core.video.VideoBridge
import com.tencent.thinker.framework.core.video.converters.tvk.TVKAppKeyManager
import com.tencent.thinker.framework.core.video.converters.tvk.config.VideoConfig
import com.tencent.thumbplayer.api.TPPlayerMgr
import com.tencent.thumbplayer.config.TPPlayerConfig
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDLProxyLogListener
import com.tencent.thumbplayer.core.downloadproxy.api.TPDLProxyInitParam
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 播放器初始化
 *
 */
object PlayerSdkInitializer {

    /**
     * The first init call sets this to true before any setup step runs. If a step then throws, the
     * flag stays true and init will not run the steps again.
     */
    @JvmField
    var initialized = AtomicBoolean(false)

    /**
     * Volatile so that a change made on any thread is seen by the player's logging callbacks
     * without extra locking.
     */
    @Volatile
    @JvmField
    var logEnabled = false

    private fun configureProxy() {
        // The same service type is passed to TPDownloadProxyFactory.getTPDownloadProxy in init, so
        // the two values must change together.
        TPPlayerMgr.setProxyServiceType(111)
    }

    /**
     * 初始化播放器SDK
     */
    fun init(context: Context) {
        // compareAndSet lets exactly one caller run the setup. Any later or concurrent caller
        // returns at once, possibly before the first caller has finished.
        val success = initialized.compareAndSet(false, true)
        if (success) {
            // 载入 Lib 的回调
            TPPlayerMgr.setLibLoader(VideoBridge.spi.moduleLoader)
            configureProxy()
            TVKAppKeyManager.init(context, VideoBridge.spi.encryptedKey)
            // The same device id is passed here and to initSdk below.
            CKeyFacade.instance().init(context, VideoBridge.spi.encryptedIv, DeviceIdentity.getImeiOrSimulated())
            // Integer.parseInt throws NumberFormatException if the platform string from
            // TVKAppKeyManager is not numeric. That aborts init with the flag already set.
            TPPlayerMgr.initSdk(
                    context,
                    DeviceIdentity.getImeiOrSimulated(),
                    Integer.parseInt(TVKAppKeyManager.getPlatform())
            )
            // Falls back to enabling the proxy when no remote config is available.
            TPPlayerMgr.setProxyEnable(NewsRemoteConfigHelper.getInstance().getRemoteConfig()?.enableVideoP2p ?: true)
            VideoConfig.getInstance().requestConfig()
            TPPlayerMgr.setDebugEnable(AppGlobals.isDebuggable())
            //设置日志监听器
            TPPlayerMgr.setOnLogListener(PlayerLogListener())
            // 初始化下载代理
            TPDownloadProxyFactory.getTPDownloadProxy(111).init(
                    AppGlobals.getApplication(),
                    TPDLProxyInitParam(
                            TPPlayerConfig.getPlatform(),
                            AppGlobals.getVersionName(),
                            TPPlayerConfig.getGuid(),
                            AppDirs.videoCacheDir,
                            AppDirs.videoDataDir,
                            AppDirs.videoConfigDir
                    )
            )
            // The log listener is attached through the same service type as the proxy initialised
            // just above.
            TPDownloadProxyFactory.getTPDownloadProxy(111).setLogListener(
                    DownloadLogListener()
            )
        }
    }

    internal class PlayerLogListener : TPPlayerMgr.OnLogListener {

        /**
         * Each level forwards to the matching LogUploader method only while logEnabled is true,
         * and always returns 0.
         */
        override fun v(module: String?, msg: String?): Int {
            if (logEnabled) {
                LogUploader.verbose(module, msg)
            }
            return 0
        }

        override fun d(module: String?, msg: String?): Int {
            if (logEnabled) {
                LogUploader.debug(module, msg)
            }
            return 0
        }

        override fun i(module: String?, msg: String?): Int {
            if (logEnabled) {
                LogUploader.info(module, msg)
            }
            return 0
        }

        override fun w(module: String?, msg: String?): Int {
            if (logEnabled) {
                LogUploader.warn(module, msg)
            }
            return 0
        }

        override fun e(module: String?, msg: String?): Int {
            if (logEnabled) {
                LogUploader.error(module, msg)
            }
            return 0
        }

    }

    /**
     * Registered on the download proxy at the end of init; every callback returns 0.
     */
    internal class DownloadLogListener : ITPDLProxyLogListener {

        override fun d(tag: String?, logLevel: Int, module: String?, msg: String?): Int {
            if (AppGlobals.isDebuggable()) {
            }
            return 0
        }

        override fun w(tag: String?, logLevel: Int, module: String?, msg: String?): Int {
            if (AppGlobals.isDebuggable()) {
            }
            return 0
        }

        override fun i(tag: String?, logLevel: Int, module: String?, msg: String?): Int {
            if (AppGlobals.isDebuggable()) {
            }
            return 0
        }

        override fun e(tag: String?, logLevel: Int, module: String?, msg: String?): Int {
            if (AppGlobals.isDebuggable()) {
            }
            return 0
        }
    }
}
