/*
 * Shows a two-sided ad card: a background image plus a left and a right button, all filled from a
 * JSON string given to setData and parsed by bindAdData into string fields. Attach and detach
 * callbacks add and remove this card's scroll listener and the current adListener on that listener
 * and on AdClickManager; each detach also caches the view in AdViewFactory and tells PkAdManager.
 * The scroll listener reports the card each time its list row becomes more than half visible.
 * Button clicks report click positions 101 or 102, and onCardClick reports 103, hands a screenshot
 * to PkAdManager and opens PkAdActivity.
 */
package com.tencent.vas.adsdk.pkadvertisement

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.vas.adsdk.AdResources
import com.tencent.vas.adsdk.AdSdk
import com.tencent.vas.adsdk.click.AdClickManager
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.image.AdImageLoader
import com.tencent.vas.adsdk.listener.AdButtonClickListener
import com.tencent.vas.adsdk.placeholder.PlaceholderProxy
import com.tencent.vas.adsdk.superadbackground.ScrollListener
import com.tencent.vas.adsdk.utils.AdReporter
import com.tencent.vas.adsdk.viewfactory.AdViewFactory
import com.tencent.vas.adsdk.widget.AdWidget
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference

/**
 * As an AdWidget, the card returns itself from getView and reports itself loaded even before
 * setData.
 */
class PkAdCard : LinearLayout, View.OnClickListener, AdWidget {

    /**
     * Kept as an Activity because captureScreenshot and PkAdActivity.start need one.
     */
    var context: Activity
    //监听器
    var adListener: AdButtonClickListener? = null

    //data in
    private var data: String=""
    private var imageUrl: String=""
    private var leftButtonBg: String=""
    private var rightButtonBg: String=""
    private var rightButtonText: String=""
    private var leftButtonText: String=""
    /**
     * After bindAdData this holds the link with click position 103 appended; onCardClick reports
     * it.
     */
    private var adLinkUrl: String = ""
    private var leftDestUrl: String = ""
    private var rightDestUrl: String = ""
    private var extra: String = ""
    private var adJson: JSONObject? = null

    //views
    private var backgroundImage: ImageView? = null
    private var leftLayout: RelativeLayout? = null
    private var rightLayout: RelativeLayout? = null
    private var leftImage: ImageView? = null
    private var rightImage: ImageView? = null
    private var leftText: TextView? = null

    //work
    private var exposed: Boolean = false

    private var rightText: TextView? = null
    /**
     * Reused on every scroll callback instead of allocating a new Rect.
     */
    private var visibleRect: Rect = Rect()


    private val scrollListener: ScrollListener = object : ScrollListener {
        override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ) {
            // Positions are adapter positions, while getChildAt takes an index among visible
            // children, hence i - startIndex: with positions 5 to 8 visible, children 0 to 3 are
            // read.
            val startIndex = view.firstVisiblePosition
            val endIndex = view.lastVisiblePosition

            for (i in startIndex..endIndex) {
                val itemView = view.getChildAt(i - startIndex)
                // Only the row holding this card is checked; other rows are skipped.
                val image = itemView?.findViewById<ImageView>(AdResources.IdRes.img_right)
                // Rows without an img_right view, or that are not this card or one of its
                // ancestors, are skipped.
                if (image !is ImageView || !isRowOfThisCard(itemView)) {
                    continue
                }
                val isVisible = isViewVisibleEnough(itemView)
                if (isVisible && !exposed) {
                    exposed = true
                    // Sent only on the change from not visible to visible, because exposed is
                    // already true on later scroll events.
                    AdReporter.reportAd(data, 1)
                }
                if (!isVisible) {
                    exposed = false
                }
            }
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
    }


    /**
     * Walks from this card up through its parents and returns true if the row is met; the walk
     * ends when a parent is not a View.
     */
    private fun isRowOfThisCard(row: View): Boolean {
        var v: View? = this
        while (v != null) {
            if (v == row) return true
            v = v.parent as? View
        }
        return false
    }

    companion object {
        private const val TAG = "PkAdCard"
    }

    constructor(
        context: Activity,
        adListener: AdButtonClickListener?,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        this.context = context
        this.adListener = adListener
        // Inflation must come first so findViewById can find the views, and bindViews must run
        // before bindClickListeners or the listeners would go on null views.
        inflateLayout()
        bindViews()
        bindClickListeners()
    }

    private fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(AdResources.LayoutRes.pk_view_card, this, true)
    }

    private fun bindViews() {
        leftLayout = findViewById(AdResources.IdRes.layout_left)
        rightLayout = findViewById(AdResources.IdRes.layout_right)

        backgroundImage = findViewById(AdResources.IdRes.img_background)
        leftImage = findViewById(AdResources.IdRes.img_left)
        rightImage = findViewById(AdResources.IdRes.img_right)

        leftText = findViewById(AdResources.IdRes.text_left)
        rightText = findViewById(AdResources.IdRes.text_right)

    }

    /**
     * opt lookups give an empty string for missing keys, and the ?: "" covers a missing object.
     * Only malformed JSON throws; it is logged and the fields keep earlier values. Images and
     * texts are still applied afterwards, empty ones included.
     */
    private fun bindAdData() {
        if(data.isNotEmpty()) {
            try {
                adJson = JSONObject(data)
                imageUrl = adJson?.optJSONObject("comAdsData")
                    ?.optJSONObject("stAdsAdDataComm")
                    ?.optString("sAdImgUrl") ?: ""

                adLinkUrl = adJson?.optJSONObject("comAdsData")
                    ?.optJSONObject("stAdsAdDataComm")
                    ?.optString("sAdLinkUrl") ?: ""
                // The suffix starts with &, so the link is taken to already carry a query; an
                // empty link stays empty.
                if (adLinkUrl.isNotEmpty()) {
                    adLinkUrl = adLinkUrl + "&feeds_attachment=" + Uri.encode("{\"click_pos\": \"103\"}")
                }

                leftButtonBg = adJson?.optJSONObject("pkAdsData")
                    ?.optJSONObject("left_ad")
                    ?.optString("button_bg") ?: ""

                rightButtonBg = adJson?.optJSONObject("pkAdsData")
                    ?.optJSONObject("right_ad")
                    ?.optString("button_bg") ?: ""

                leftButtonText = adJson?.optJSONObject("pkAdsData")
                    ?.optJSONObject("left_ad")
                    ?.optString("button_txt") ?: ""

                rightButtonText = adJson?.optJSONObject("pkAdsData")
                    ?.optJSONObject("right_ad")
                    ?.optString("button_txt") ?: ""

                leftDestUrl = adJson?.optJSONObject("pkAdsData")
                    ?.optJSONObject("left_ad")
                    ?.optString("dest_url") ?: ""

                rightDestUrl = adJson?.optJSONObject("pkAdsData")
                    ?.optJSONObject("right_ad")
                    ?.optString("dest_url") ?: ""
            }catch (e: Exception) {
                AdLog.logError(TAG, "json analyze failed!  $e")
            }
        }

        // Only the background image gets the shared placeholder, when one is set.
        val placeholder = PlaceholderProxy.placeholder
        if (placeholder != null) {
            backgroundImage?.let { AdImageLoader.load(context, imageUrl, it, placeholder) }
        } else {
            backgroundImage?.let { AdImageLoader.load(context, imageUrl, it) }
        }
        leftImage?.let { AdImageLoader.load(context, leftButtonBg, it) }
        rightImage?.let { AdImageLoader.load(context, rightButtonBg, it) }
        leftText?.setText(leftButtonText)
        rightText?.setText(rightButtonText)

    }

    private fun bindClickListeners() {
        rightImage?.setOnClickListener(this)
        leftImage?.setOnClickListener(this)
        rightLayout?.setOnClickListener(this)
        leftLayout?.setOnClickListener(this)
    }
    /**
     * A null or empty string is ignored and leaves visibility as it was; otherwise the card is
     * rebound and made visible.
     */
    override fun setData(data: String?) {
        if (data != null) {
            if (data.isNotEmpty()) {
                this.data = data
                bindAdData()
                visibility = VISIBLE
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerAdListener()
        AdLog.logError(TAG,"onAttachedToWindow")
    }

    /**
     * Re-registers what onStartTemporaryDetach removed, so the card gets scroll and click events
     * again after a temporary detach.
     */
    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        AdLog.logError(TAG,"onFinishTemporaryDetach")
        registerAdListener()

    }

    /**
     * Listeners are removed before the super call; then the card is cached under key 2004 and
     * PkAdManager is told.
     */
    override fun onDetachedFromWindow() {
        AdLog.logDebug(TAG,"pkCard onDetachedFromWindow")
        unregisterAdListener()
        super.onDetachedFromWindow()
        registerWidgetListener()  //添加对于需要缓存的组件的监听
        PkAdManager.onCardDetached()
    }

    override fun onStartTemporaryDetach() {
        AdLog.logError(TAG,"onStartTemporaryDetach")
        unregisterAdListener()
        super.onStartTemporaryDetach()
        registerWidgetListener()  //添加对于需要缓存的组件的监听
        PkAdManager.onCardDetached()
    }

    fun reportClick(clickpos: String) {
        AdReporter.reportAd(data, 0, clickPos = clickpos)

    }

    /**
     * Copies the Activity's decor view from its drawing cache, then shrinks the copy by
     * JPEG-compressing it at quality 10 and decoding it with a preferred ARGB_4444 config.
     */
    fun captureScreenshot(activity: Activity): Bitmap? {
        // 获取当前窗口的根视图
        val window = activity.window
        val decorView: View = window.decorView //当前activity的DecorView
        decorView.isDrawingCacheEnabled = true
        decorView.buildDrawingCache()

        // 构建一个和屏幕一样大小的位图
        val screenShot: Bitmap? = Bitmap.createBitmap(decorView.drawingCache)

        decorView.isDrawingCacheEnabled = false

        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_4444 //降成16位
        val os = ByteArrayOutputStream()

        // 把位图压缩进ByteArrayOutputStream中
        screenShot?.compress(Bitmap.CompressFormat.JPEG, 10, os)
        // 把ByteArrayOutputStream数据生成图片
        val pngDatas = os.toByteArray()
        return BitmapFactory.decodeByteArray(
            pngDatas, 0, os.toByteArray().size,
            options
        )
    }

    private fun isViewVisibleEnough(view: View?): Boolean {

        if (view == null) return false

        val height = view.height
        if (visibleRect == null) {
            visibleRect = Rect()
        }
        view.getGlobalVisibleRect(visibleRect)
        // The visible part must be strictly more than half the height: with height 300, 151
        // visible pixels pass and 150 do not.
        return visibleRect.height() > height shr 1
    }

    /**
     * Each side reacts to its layout or its image. For each it reports the click, notifies
     * AdClickManager with the listener's hash code (0 when adListener is null) and that side's
     * dest_url, then reports that side's rl link with its click position appended.
     */
    override fun onClick(v: View?) {
        if (v == leftLayout || v == leftImage) {
            reportClick("101")
            AdClickManager.notifyAdButtonOnClick(adListener.hashCode(),leftDestUrl)
            var url = (adJson?.optJSONObject("pkAdsData")
                ?.optJSONObject("left_ad")
                ?.optString("rl") ?: "")
            // Unlike adLinkUrl, the suffix is appended even when rl is empty.
            url = url + "&feeds_attachment=" + Uri.encode("{\"click_pos\": \"101\"}")
            AdReporter.reportC2s(url)
        } else if (v == rightLayout  || v == rightImage) {
            reportClick("102")
            //落地页跳转
            AdClickManager.notifyAdButtonOnClick(adListener.hashCode(),rightDestUrl)
            var url = adJson?.optJSONObject("pkAdsData")
                ?.optJSONObject("right_ad")
                ?.optString("rl") ?: ""
            url = url + "&feeds_attachment=" + Uri.encode("{\"click_pos\": \"102\"}")
            AdReporter.reportC2s(url)
        }
    }

    override fun getView(): View {
        return this
    }

    /**
     * The screenshot reaches PkAdManager and the Activity is stored weakly in AdSdk before
     * PkAdActivity starts with the raw data and the listener hash; the link report comes last.
     */
    override fun onCardClick() {
        AdLog.logDebug(TAG, "onCardClick")
        reportClick("103")
        //点击后，同步数据给管理器
        PkAdManager.onCardClick(1, captureScreenshot(context))
        AdSdk.currentActivity = WeakReference(context)
        PkAdActivity.start(context,data,adListener.hashCode())
        AdReporter.reportC2s(adLinkUrl)
    }

    /**
     * Does nothing when adListener is null; otherwise adds this card's scroll listener and
     * registers the listener with AdClickManager.
     */
    fun registerAdListener() {
        var listener = adListener
        if (listener != null) {
            listener.addScrollListener(scrollListener)
            AdClickManager.addListener(listener)
        }
    }

    fun unregisterAdListener() {
        var listener = adListener
        if (listener != null) {
            listener.removeScrollListener(scrollListener)
            AdClickManager.removeListener(listener)
        }
    }

    fun registerWidgetListener() {//加入需要缓存的组件的监听空间
        AdViewFactory.cacheView(2004, this)
        
    }

    /**
     * The old listener's scroll and click registrations are removed. The new one is registered
     * now if the card is attached, otherwise by registerAdListener on the next attach.
     */
    override fun bindAdListener(listener: AdButtonClickListener) {
        if (this.adListener != null) {
            unregisterAdListener()
        }
        this.adListener = listener
        // Registers only when attached, because onAttachedToWindow will register the new listener
        // otherwise.
        if (isAttachedToWindow) {
            registerAdListener()
        }
    }

    override fun isLoaded(): Boolean {
        return true
    }
}
