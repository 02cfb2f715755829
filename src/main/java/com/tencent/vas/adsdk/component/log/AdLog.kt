/*
 * Routes SDK log messages to one replaceable AdLogProxy, prefixing tags with "Adsdk-" and turning
 * a null message into "null". Until a proxy is set, or after null is set, every call is dropped.
 */
package com.tencent.vas.adsdk.component.log

object AdLog {
	
	private var logger: AdLogProxy? = null
	
	@JvmStatic
	fun setLogger(proxy: AdLogProxy?) {
		logger = proxy
	}
	
	@JvmStatic
	fun logDebug(tag: String, msg: String?) {
		logger?.debug("Adsdk-${tag}", msg?:"null")
	}
	
	@JvmStatic
	fun logInfo(tag: String, msg: String?) {
		logger?.info("Adsdk-${tag}", msg?:"null")
	}
	
	@JvmStatic
	fun logWarn(tag: String, msg: String?) {
		logger?.warn("Adsdk-${tag}", msg?:"null")
	}
	
	@JvmStatic
	fun logError(tag: String, msg: String?) {
		logger?.error("Adsdk-${tag}", msg?:"null")
	}
	
	@JvmStatic
	fun logThrowable(tag: String, msg: String?, throwable: Throwable) {
		// Throwables are logged at debug level, with the throwable attached.
		logger?.debug("Adsdk-${tag}", msg?:"null", throwable)
	}
}
