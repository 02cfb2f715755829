/*
 * Adapts an ITPPlayer to the app's IMediaPlayer interface, so callers drive ThumbPlayer through
 * the shared player API. Data sources are turned into a TPVideoInfo with download parameters
 * before they reach the wrapped player. The URL and backup URLs are kept so that error callbacks
 * can report them. Listener setters wrap each IMediaPlayer listener in a lambda that passes this
 * adapter, not the ITPPlayer, as the source. Info events go through one reused PlayerInfoListener
 * that maps codes with ErrorCodeMapper. Render views are unwrapped to their surface, and the
 * current video size is pushed to them.
 */
package com.tencent.thinker.framework.core.video.player.thumb

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import com.tencent.reading.utils.StringUtils
import com.tencent.thinker.framework.core.video.player.errorcode.ErrorCodeMapper
import com.tencent.thinker.libs.video.player.IMediaPlayer
import com.tencent.thinker.libs.video.player.IMediaPlayer.OnBufferingUpdateListener
import com.tencent.thinker.libs.video.player.IMediaPlayer.OnCompletionListener
import com.tencent.thinker.libs.video.player.IMediaPlayer.OnErrorListener
import com.tencent.thinker.libs.video.player.IMediaPlayer.OnInfoListener
import com.tencent.thinker.libs.video.player.IMediaPlayer.OnPreparedListener
import com.tencent.thinker.libs.video.player.IMediaPlayer.OnSeekCompleteListener
import com.tencent.thinker.libs.video.player.IMediaPlayer.OnVideoSizeChangedListener
import com.tencent.thinker.libs.video.player.holder.LabelHolder
import com.tencent.thinker.libs.video.player.renderview.RenderView
import com.tencent.thinker.libs.video.player.renderview.RenderViewGroup
import com.tencent.thumbplayer.adapter.ITPPlayerAdapter
import com.tencent.thumbplayer.api.ITPPlayer
import com.tencent.thumbplayer.api.ITPPlayerListener
import com.tencent.thumbplayer.api.TPVideoInfo
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData
import java.io.IOException

/**
 * ThumbPlayer 播放器适配器
 *
 */
class MediaPlayerAdapter(
    private val mPlayer: ITPPlayer
) : IMediaPlayer {
    private var bufferingListener: OnBufferingUpdateListener? = null

    /**
     * One instance lasts for the adapter's lifetime; setOnInfoListener only swaps its target.
     */
    private var infoListener = PlayerInfoListener()

    /**
     * Stored when a source is set so the error callback can include it in its message.
     */
    private var url: String? = null
    private var backUrls: Array<String>? = null

    override fun setDisplay(holder: SurfaceHolder?) {
        mPlayer.setSurface(holder?.surface)
    }

    override fun setDataSource(context: Context?, uri: Uri?, headers: MutableMap<String, String>?) {
        setDataSourceWithHeaders(context, uri, headers, null)
    }
    /**
     * Builds download parameters around the URI and stores the backup URLs. The dlType header
     * picks the download type and defaults to 1 when it is absent or not numeric: "3" gives 3,
     * "abc" gives 1. A null uri leaves url null.
     */
    override fun setDataSourceWithHeaders(
        context: Context?,
        uri: Uri?,
        headers: MutableMap<String, String>?,
        backUrlList: Array<out String>?
    ) {
        url = uri?.toString()
        val downloadParamData = TPDownloadParamData()
        downloadParamData.url = url
        downloadParamData.setBakUrl(backUrlList)
        // Read back from downloadParamData rather than copied from backUrlList, so error messages
        // show what the download parameters actually hold.
        backUrls = downloadParamData.getBakUrl()
        val dlType = headers?.get("dlType")?.let {
            try {
                Integer.parseInt(it)
            } catch (e: Exception) {
                1
            }
        } ?: 1
        downloadParamData.setDlType(dlType)

        // The file id comes from StringUtils.toFileKey of the URL. PreloadParamConverter uses the
        // same key function when a VideoData has no fileKey.
        val vInfo = TPVideoInfo.Builder()
            .fileId(StringUtils.toFileKey(url))
            .downloadParam(downloadParamData)
            .build()
        //设置播放源
        mPlayer.setVideoInfo(vInfo)
        // Headers reach the player unchanged, including any dlType entry.
        mPlayer.setDataSource(url, headers)
    }

    override fun setSubtitleSources(path: MutableList<out LabelHolder>) {
        // Throws IndexOutOfBoundsException on an empty list. Only the first entry's label is used;
        // it replaces url and is set as the data source with no headers or video info.
        url = path.get(0).label

        mPlayer.setDataSource(url)
        // If playerProxy is null, nothing is marked active.
        mPlayer.playerProxy?.setIsActive(true)
    }

    override fun setExtra(obj: Any?) {

    }

    override fun setLooping(loop: Boolean) {

    }

    /**
     * The thumb player prepares asynchronously only.
     */
    override fun prepare() {
        prepareAsync()
    }

    /**
     * An IOException from the player is rethrown wrapped in a RuntimeException; other exceptions
     * pass through unchanged.
     */
    override fun prepareAsync() {
        try {
            mPlayer.prepareAsync()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    override fun start() {
        mPlayer.start()
    }

    override fun stop() {
        mPlayer.stop()
    }

    override fun pause() {
        mPlayer.pause()
    }

    override fun reset() {
        mPlayer.reset()
    }

    override fun seekTo(timeMs: Long) {
        // toInt keeps only the low 32 bits, so positions beyond Int.MAX_VALUE milliseconds (about
        // 24.8 days) wrap around.
        mPlayer.seekTo(timeMs.toInt())
    }

    override fun getCurrentPosition(): Long {
        return mPlayer.currentPositionMs
    }

    override fun getDuration(): Long {
        return mPlayer.durationMs
    }

    override fun release() {
        mPlayer.release()
    }

    fun getVideoWidth(): Int {
        return mPlayer.videoWidth
    }

    fun getVideoHeight(): Int {
        return mPlayer.videoHeight
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // Only muting is mapped. Both channels at exactly 0 mute the output, any other pair
        // unmutes it, and the level values themselves are never applied.
        if (leftVolume == 0F && rightVolume == 0F) {
            mPlayer.setOutputMute(true)
        } else {
            mPlayer.setOutputMute(false)
        }
    }

    override fun isPlaying(): Boolean {
        try {
            // Reads the player's private mPlayerAdapter field by reflection. The result is false
            // if the field is missing, if its value is not an ITPPlayerAdapter, or if any other
            // exception occurs.
            val field = mPlayer.javaClass.getDeclaredField("mPlayerAdapter")
            field.isAccessible = true
            val adapter = field.get(mPlayer) as? ITPPlayerAdapter
            return adapter?.isPlaying ?: false
        } catch (e: Exception) {
        }
        return false
    }

    override fun setOnBufferingUpdateListener(listener: OnBufferingUpdateListener?) {
    }

    /**
     * Passing null still registers a lambda that then does nothing, so the previous listener is
     * replaced rather than kept. The other listener setters below behave the same way.
     */
    override fun setOnPreparedListener(listener: OnPreparedListener?) {
        mPlayer.setOnPreparedListener {
            listener?.onPrepared(this)
        }
    }

    override fun setOnSeekCompleteListener(listener: OnSeekCompleteListener?) {
        mPlayer.setOnSeekCompleteListener {
            listener?.onSeekComplete(this)
        }
    }

    override fun setOnCompletionListener(listener: OnCompletionListener?) {
        mPlayer.setOnCompletionListener {
            listener?.onCompletion(this)
        }
    }

    override fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener?) {
        // Width and height arrive as Long and are narrowed to Int.
        mPlayer.setOnVideoSizeChangedListener { _, width, height ->
            listener?.onVideoSizeChanged(this, width.toInt(), height.toInt())
        }
    }

    override fun setOnErrorListener(listener: OnErrorListener?) {
        // The player's own extra arguments are dropped. The listener gets what, extra, a fixed 0
        // and a message such as "url:<url>, backUrl:[a, b]", or "backUrl:null" when no backup URLs
        // were stored.
        mPlayer.setOnErrorListener { _, what, extra, _, _ ->
            listener?.onError(this, what, extra, 0, "url:$url, backUrl:${backUrls?.contentToString()}")
        }
    }

    override fun setOnInfoListener(listener: OnInfoListener?) {
        // The target is swapped before registering, so info events that arrive afterwards go to
        // the new listener.
        infoListener.setListener(listener)
        mPlayer.setOnInfoListener(infoListener)
    }

    override fun setSurface(surface: Surface?) {
        mPlayer.setSurface(surface)
    }

    /**
     * Accepts a RenderView directly, or a RenderViewGroup whose inner renderView is a RenderView.
     * Anything that yields null throws UnsupportedOperationException. The surface is bound before
     * the size is applied.
     */
    override fun setRenderView(view: RenderView<*>?) {
        var renderView: RenderView<*>? = view
        if (view is RenderViewGroup<*>) {
            renderView = view.renderView as? RenderView<*>
        }
        if (renderView == null) {
            throw UnsupportedOperationException("not support")
        }
        attachRenderView(renderView)
        updateVideoSize(renderView)
    }

    /**
     * The size is copied only when both dimensions are positive, so a 0 width leaves the view's
     * size untouched. A layout pass is requested either way.
     */
    private fun updateVideoSize(renderView: RenderView<*>?) {
        if (renderView != null) {
            val w = getVideoWidth()
            val h = getVideoHeight()
            if (w > 0 && h > 0) {
                renderView.setVideoWidth(w)
                renderView.setVideoHeight(h)
            }
            renderView.requestLayout()
        }
    }

    private fun attachRenderView(renderView: RenderView<*>?) {
        if (renderView != null) {
            bindSurface(renderView.surface)
        }
    }

    /**
     * A Surface goes to setSurface, and a SurfaceHolder goes to setDisplay, which uses the
     * holder's surface. Null and any other type are ignored.
     */
    private fun bindSurface(surface: Any?) {
        if (surface == null) {
            return
        }
        if (surface is Surface) {
            setSurface(surface)
        }
        if (surface is SurfaceHolder) {
            setDisplay(surface)
        }
    }

    private inner class PlayerInfoListener : ITPPlayerListener.IOnInfoListener {

        private var listener: OnInfoListener? = null

        fun setListener(listener: OnInfoListener?) {
            this.listener = listener
        }

        override fun onInfo(player: ITPPlayer?, what: Int, arg1: Long, arg2: Long, extraObject: Any?) {
            // Codes 200 and 201 become buffering updates carrying bufferPercent, but only when
            // bufferingListener is non-null. Otherwise the event goes to the info listener.
            if (bufferingListener != null && (what == 200 || what == 201)) {
                bufferingListener?.onBufferingUpdate(this@MediaPlayerAdapter, this@MediaPlayerAdapter.mPlayer.bufferPercent)
            } else {
                // The code is translated by ErrorCodeMapper and arg1 is narrowed to Int; arg2 and
                // extraObject are dropped.
                listener?.onInfo(this@MediaPlayerAdapter, ErrorCodeMapper.mapErrorCode(what), arg1.toInt())
            }
        }
    }
}
