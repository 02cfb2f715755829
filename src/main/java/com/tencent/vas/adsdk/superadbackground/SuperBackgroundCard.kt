/*
 * Shows an ad background image inside a row of a host ListView, sizes that image from the list's
 * on-screen geometry, and reports exposure and presses through AdReporter. setData drives the
 * flow: it reads the window size, measures the host list in getDisplayValue to get imgHeight and
 * the bar heights, registers a global layout listener, parses the ad JSON, shows the shared
 * placeholder, and then loads the image, whose callback swaps it in. Scroll callbacks and layout
 * passes both run checkVisibleItems, which pushes a scroll offset into each visible
 * SuperBgImageView and tracks exposure. On detach, the layout and scroll listeners are removed;
 * attaching adds the scroll listener back, while the layout listener is added again only on the
 * next setData.
 */
package com.tencent.vas.adsdk.superadbackground

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import com.tencent.vas.adsdk.AdResources
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.image.AdImageLoader
import com.tencent.vas.adsdk.listener.AdButtonClickListener
import com.tencent.vas.adsdk.placeholder.PlaceholderProxy
import com.tencent.vas.adsdk.util.DensityUtils
import com.tencent.vas.adsdk.util.DeviceUtil
import com.tencent.vas.adsdk.utils.AdReporter
import com.tencent.vas.adsdk.widget.AdWidget
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * totalHeight and totalWidth only seed the screen size. updateScreenSize replaces them with the
 * decor view size when the context is an Activity.
 */
class SuperBackgroundCard(
    context: Context, private val adContainer: AdButtonClickListener?, private val adSdkInfo: String,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0, private var imgUrl: String = "http://im6.leaderhero.com/wallpaper/217/2907471037d5407d96c57aa95fb12a8b.jpg",
    private var jumpUrl: String = "", private var totalHeight: Int = 0, private var totalWidth: Int = 0,
    private var topBarHeight: Int = 0, private var bottomBarHeight: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), GestureDetector.OnGestureListener, AdWidget {

    private var gestureDetector: GestureDetector? = null
    private var placeholderView: ImageView? = null
    /**
     * This is set only when the container's view is a ListView; while it is null, no layout
     * listener is registered.
     */
    private var listView: ListView? = null
    private var imageView: SuperBgImageView? = null
    private var monitorUrls: JSONObject? = null
    /**
     * This guard keeps the layout listener from being added twice. It is cleared on detach so the
     * next setData can add the listener again.
     */
    private var listenerRegistered = false
    private var adData: JSONObject? = null
    /**
     * This is true while the ad row is counted as visible, so exposure is reported once per
     * visible stretch.
     */
    private var visibleReported = false
    private var listHeight = 0
    /**
     * This is the target image height from getDisplayValue. It stays 0 when there is no host
     * ListView, and setImgSrc then refuses the image.
     */
    private var imgHeight = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var visibleRect: Rect? = null
    private var coverBitmap: Bitmap? = null
    private var scrollListener: ScrollListener? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The layout must be inflated before bindViews, because findViewById searches the inflated
     * children.
     */
    init {
        inflateLayout()
        bindViews()
        screenWidth = totalWidth
        screenHeight = totalHeight
        visibleRect = Rect()

        // Each scroll callback recomputes offsets and visibility for the rows now on screen.
        scrollListener = object : ScrollListener {
            override fun onScroll(listView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                checkVisibleItems(listView)
            }

            override fun onScrollStateChanged(scrollable: AbsListView, scrollState: Int) {
            }
        }

        // This catches layout changes that happen without a scroll, such as the first layout or a
        // data change.
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            listView?.let {
                checkVisibleItems(it)
            }
        }
    }

    /**
     * Before the decor view is laid out, its width and height are 0, and preloadImg then bails
     * out. When the context is not an Activity, the constructor values remain.
     */
    private fun updateScreenSize() {
        if (context is Activity) {
            (context as Activity).window.decorView.let {
                screenWidth = it.width
                screenHeight = (context as Activity).window.decorView.height
            }
        }
        // On the first setData, listView is still null here, so the registration that takes effect
        // is the one after getDisplayValue.
        registerLayoutListener()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(AdResources.LayoutRes.super_background_card, this, true)
    }

    private fun bindViews() {
        imageView = findViewById(AdResources.IdRes.img_super)
        placeholderView = findViewById(AdResources.IdRes.img_placeHolder)

        scrollListener?.let { adContainer?.addScrollListener(it) }
        gestureDetector = GestureDetector(context, this)
    }

    /**
     * Positions map to children by subtracting firstVisiblePosition, so positions 5..8 become
     * children 0..3. The offset is the list height minus the row top: a list 1600 tall with the
     * row at top 400 gives 1200.
     */
    fun checkVisibleItems(listView: AbsListView) {
        val firstVisiblePosition = listView.firstVisiblePosition
        val lastVisiblePosition = listView.lastVisiblePosition

        for (i in firstVisiblePosition..lastVisiblePosition) {
            val firstView = listView.getChildAt(i - firstVisiblePosition)
            val ssv = firstView?.findViewById<View>(AdResources.IdRes.img_super) as? SuperBgImageView

            if (ssv != null && ssv.visibility == View.VISIBLE) {
                ssv.updateOffset(listView.height - firstView.top)
            }

            // Rows without the image view take no part in exposure tracking.
            if (ssv == null) continue
            val visible = isViewVisible(firstView)
            // The flag follows the ad row only, so exposure is reported once until that row is
            // seen as not visible.
            if (!visibleReported && visible) {
                visibleReported = true
                AdReporter.reportAd(adSdkInfo, 1)
            } else if (!visible) {
                visibleReported = false
            }
        }
    }

    /**
     * The detector sees every event for press reporting. Consumption is still decided by the
     * LinearLayout default.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * The order matters: the list must be measured before the layout listener can attach to it.
     * When s is null, the previous adData is reused.
     */
    override fun setData(s: String?) {
        updateScreenSize()
        getDisplayValue()
        registerLayoutListener()
        try {
            if (s != null) {
                // Malformed JSON throws here and lands in the catch block, before the card is made
                // visible.
                adData = JSONObject(s)
                // optString yields an empty string for a missing key, which leaves monitorUrls null.
                val monitorStr = adData?.optJSONObject("comAdsData")?.optJSONObject("stAdsAdDataUI")?.optJSONObject("stAdsCommodityInfo")?.optJSONObject("mAdsCommodityInfoExt")?.optString("thirdparty_monitor_urls")
                monitorUrls = if (monitorStr.isNullOrEmpty()) null else JSONObject(monitorStr)
            }

            visibility = View.VISIBLE
            // This local shadows the constructor's imgUrl, so the constructor value is never
            // loaded here.
            val imgUrl = adData?.optJSONObject("comAdsData")?.optJSONObject("stAdsAdDataUI")?.optJSONObject("stAdsCommodityInfo")?.optJSONObject("mAdsCommodityInfoExt")?.optString("imaxImg")

            if (PlaceholderProxy.placeholder != null) {
                AdLog.logInfo(TAG, "superbackground getPlaceHolderRes set it")
                placeholderView?.visibility = View.VISIBLE
                placeholderView?.setImageDrawable(PlaceholderProxy.placeholder)
            } else {
                AdLog.logInfo(TAG, "superbackground getPlaceHolderRes is null")
            }

            // An empty URL leaves only the placeholder showing. A missing path gives null, and
            // nothing is loaded either.
            if (imgUrl != null && imgUrl.isEmpty()) {
                AdLog.logInfo(TAG, "superbackground imgurl is empty")
                return
            }

            if (imgUrl != null) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    preloadImg(imgUrl)
                } else {
                    AdLog.logInfo(TAG, "imageUrl is empty!")
                }
            }
        } catch (e: Exception) {
            AdLog.logError(TAG, "json error $e")
        }
    }

    /**
     * Both screen dimensions must be non-zero before the load starts.
     */
    private fun preloadImg(url: String) {
        AdLog.logInfo(TAG, "superbackground preloadImg url = $url")
        val img = imageView as? ImageView
        if (screenHeight == 0 || screenWidth == 0) {
            AdLog.logError(TAG, "illegal params")
            return
        }

        if (img != null) {
            // Target size is imgHeight by screenWidth.
            AdImageLoader.load(context, url, img, imgHeight, screenWidth) {
                setImgSrc(it)
            }
        }
    }

    /**
     * The placeholder is hidden at once. The drawable is set in a posted runnable on the UI
     * thread, so there can be a brief gap with neither image shown.
     */
    private fun setImgSrc(drawable: Drawable) {
        AdLog.logInfo(TAG, "superbackground getTopBarHeight =   $topBarHeight")
        // When imgHeight stayed 0 (no host list) the loaded image is dropped and the placeholder
        // stays shown.
        if (screenWidth == 0 || imgHeight == 0) {
            AdLog.logError(TAG, "superbackground error  width or height = 0")
            return
        }

        placeholderView?.visibility = View.INVISIBLE
        imageView?.let { view ->
            view.post {
                // coverBitmap is left null when the loader delivers something other than a
                // BitmapDrawable.
                coverBitmap = (drawable as? BitmapDrawable)?.bitmap
                view.setImageDrawable(drawable)
            }
        }
    }

    /**
     * This sizes the image only when the container view is a ListView. Example for the shorter
     * list: screen 2000, list y 200, height 1600 gives bottomBarHeight 200 and imgHeight 1800;
     * with a 100 px navigation bar it becomes 1700, and the bottom height is 60 (0.3 × 200).
     */
    private fun getDisplayValue() {
        when (adContainer?.getContainerView()) {
            is ListView -> {
                listView = adContainer.getContainerView() as ListView
                val location = IntArray(2)
                listView?.getLocationInWindow(location)
                listHeight = listView?.height ?: screenHeight

                // A full-height list sets topBarHeight, as 80% of its window y: y=200 gives 160,
                // and takes the list's height for the image.
                if (listHeight == screenHeight) {
                    topBarHeight = location[1]
                    topBarHeight = (topBarHeight * 0.8).roundToInt()
                    imgHeight = listHeight
                } else {
                    topBarHeight = 0
                    bottomBarHeight = screenHeight - (location[1] + listHeight)
                    imgHeight = listHeight + bottomBarHeight

                    // Without a navigation bar the same 200 px bar gives a bottom height of 140
                    // (0.7 × 200). A list placed below y 300 gets a fixed 40 or 45 dp instead.
                    if (context is Activity && DeviceUtil.hasNavigationBar(context as Activity)) {
                        imgHeight -= DeviceUtil.getNavigationBarHeight(context)
                        if (location[1] > 300) {
                            imageView?.setBottomHeight(DensityUtils.dpToPx(context, 40f).roundToInt())
                        } else {
                            imageView?.setBottomHeight((bottomBarHeight * 0.3).roundToInt())
                        }
                    } else {
                        if (location[1] > 300) {
                            imageView?.setBottomHeight(DensityUtils.dpToPx(context, 45f).roundToInt())
                        } else {
                            imageView?.setBottomHeight((bottomBarHeight * 0.7).roundToInt())
                        }
                    }
                }
                AdLog.logInfo(TAG, "bottomBarHeight = $bottomBarHeight mImgHeight = $imgHeight")
            }
        }
    }

    /**
     * The flag, rather than the listener object, guards duplicates, because the same
     * layoutListener instance is reused.
     */
    private fun registerLayoutListener() {
        if (!listenerRegistered && listView != null) {
            listenerRegistered = true
            listView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The scroll listener is re-added on each attach to balance its removal on detach.
        scrollListener?.let { adContainer?.addScrollListener(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The flag is reset so a later setData on the reused view registers the layout listener
        // again.
        listView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        listenerRegistered = false
        scrollListener?.let { adContainer?.removeScrollListener(it) }
    }

    override fun toString(): String {
        return "SuperBackgroundCard(totalHeight=$totalHeight, totalWidth=$totalWidth, topBarHeight=$topBarHeight, " +
                "bottomBarHeight=$bottomBarHeight, mScreenW=$screenWidth, mScreenH=$screenHeight , jumpUrl='$jumpUrl')"
    }

    // A view counts as visible when more than half of its height is on screen
    private fun isViewVisible(view: View?): Boolean {
        if (view == null)
            return false

        val viewHeight = view.height
        if (visibleRect == null) {
            visibleRect = Rect()
        }
        // The shared rect is filled in place, which avoids allocating one on every scroll.
        view.getGlobalVisibleRect(visibleRect)
        val visibleHeight = visibleRect?.height()
        if (visibleHeight != null) {
            // shr 1 halves the height: a row 300 tall needs more than 150 px visible.
            return visibleHeight > viewHeight shr 1
        }
        return false
    }

    override fun bindAdListener(adListener: AdButtonClickListener) {

    }

    /**
     * This reports false regardless of whether the image has loaded.
     */
    override fun isLoaded(): Boolean {
        return false
    }

    override fun getView(): View {
        return this
    }

    override fun release() {

    }

    /**
     * Every press-down reports with code 0, so a touch is reported whether or not it becomes a
     * tap.
     */
    override fun onDown(e: MotionEvent): Boolean {
        AdLog.logDebug(TAG, "super on click reportAd onDown action ad 0")
        AdReporter.reportAd(adSdkInfo, 0)
        return false
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onLongPress(e: MotionEvent?) {

    }

    /**
     * A tap only logs here; the report was already sent from onDown.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        AdLog.logDebug(TAG, "super on click reportAd click action ad 0")
        return false
    }

    companion object {
        /**
         * This is the tag for every log line in this class.
         */
        const val TAG = "SuperBackgroundCard"
    }
}
