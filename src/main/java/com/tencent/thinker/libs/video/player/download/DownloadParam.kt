/*
 * Describes one download request: an id, type, priority, a main URL with fallback URLs, and
 * optional preload, size and expiry values. Equality and hashing compare the fallback URL array by
 * content, so params built from equal values match as set members or map keys.
 */
package com.tencent.thinker.libs.video.player.download

class DownloadParam(
    val downloadId: String,//下载id,用来区分不同下载
    val dlType: Int,//下载类型
    val priority: Int,//下载优先级
    val url: String,//主url
    val backUrl: Array<String>,//备选url
    val preloadSize: Long = 0,//自定义预加载长度
    val preloadDurationMs: Long = 0,//自定义预加载时间
    val fileSize: Long = 0,//文件大小
    val expiredTime: Int = 0//过期时间
) {
    fun isHttpUrl(): Boolean {
        return url.isNotBlank() && url.startsWith("http")
    }

    /**
     * dlType and priority take no part in equality, so two requests that differ only in type or
     * priority are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DownloadParam

        if (downloadId != other.downloadId) return false
        if (url != other.url) return false
        if (!backUrl.contentEquals(other.backUrl)) return false
        if (preloadSize != other.preloadSize) return false
        if (preloadDurationMs != other.preloadDurationMs) return false
        if (fileSize != other.fileSize) return false
        if (expiredTime != other.expiredTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = downloadId.hashCode()
        result = 31 * result + url.hashCode()
        // contentHashCode pairs with the contentEquals check in equals; the array's identity hash
        // would give equal params different hashes.
        result = 31 * result + backUrl.contentHashCode()
        result = 31 * result + preloadSize.hashCode()
        result = 31 * result + preloadDurationMs.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + expiredTime
        return result
    }

    override fun toString(): String {
        return "DownloadParam(downloadId=$downloadId, dlType=$dlType, priority=$priority, url=$url, backUrl=${backUrl.contentToString()}, preloadSize=$preloadSize, preloadDurationMs=$preloadDurationMs, fileSize=$fileSize, expiredTime=$expiredTime)"
    }
}
