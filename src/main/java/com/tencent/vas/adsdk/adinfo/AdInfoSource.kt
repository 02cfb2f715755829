package com.tencent.vas.adsdk.adinfo

/**
 * Ad fields read through AdInfoProxy, which forwards every call to one implementation.
 */
interface AdInfoSource {
    fun getTitle(): String
    fun isShown(): Boolean
    fun getDescription(): String
    fun getIconUrl(): String
    fun getImageUrl(): String
    fun getButtonText(): String
    fun getButtonBg(): String
    fun getDestUrl(): String
}
