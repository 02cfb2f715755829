/*
 * Shows a full-screen detail page for a two-sided ad. start() passes the ad's JSON and hash code
 * as intent extras. onCreate reads them, binds the views, parses the JSON into fields, fills the
 * images and texts, then reports the open and notifies AdClickManager. Each onStart redraws a
 * blurred background from BitmapProvider. A tap on the left or right image reports a click
 * position and hands that side's destination URL, with the hash code, to AdClickManager. Missing
 * or malformed JSON leaves the fields empty, so views get empty text and image loads get empty
 * URLs.
 */
package com.tencent.vas.adsdk.pkadvertisement

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.tencent.thinker.basecomponent.widget.sliding.SlidingBaseActivity
import com.tencent.vas.adsdk.R
import com.tencent.vas.adsdk.click.AdClickManager
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.image.AdImageLoader
import com.tencent.vas.adsdk.utils.AdReporter
import com.tencent.vas.adsdk.widget.TitleBar
import org.json.JSONObject

class PkAdActivity : SlidingBaseActivity(), View.OnClickListener, TitleBar.OnTitlebarClickListener {

    private var titleBar: TitleBar? = null
    private var adJson: JSONObject? = null
    private var bigImageView: ImageView? = null
    private var iconView: ImageView? = null
    private var nameView: TextView? = null
    private var descView: TextView? = null
    private var leftImageView: ImageView? = null
    private var rightImageView: ImageView? = null
    private var leftTextView: TextView? = null
    private var rightTextView: TextView? = null
    /**
     * Values parsed from jsonData; each stays an empty string when its key or enclosing object is
     * absent.
     */
    private var imageUrl = ""
    private var iconUrl = ""
    private var leftButtonBg = ""
    private var rightButtonBg = ""
    private var leftButtonText = ""
    private var rightButtonText = ""
    private var leftDestUrl = ""
    private var rightDestUrl = ""
    private var adName = ""
    private var adWording = ""
    /**
     * Passed as stat_src on both the open report and every click report from this page.
     */
    private val sourceId = "12"
    private var jsonData = ""
    /**
     * Identifies the ad to AdClickManager; it is 0 when the intent carries no hash code extra.
     */
    private var adHashCode = 0

    companion object {
        const val TAG = "PkAdActivity"
        const val JSON_KEY = "json"
        const val HASHCODE_KEY = "hashcode"

        /**
         * pk广告详情页跳转
         * @param adHashCode 标记指定广告
         */
        fun start(context: Context, jsonData: String, adHashCode: Int) {
            val intent = Intent(context, PkAdActivity::class.java)
            intent.apply {
                putExtra(JSON_KEY, jsonData)
                putExtra(HASHCODE_KEY, adHashCode)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_pk_view)
        titleBar = findViewById(R.id.title_bar)
        titleBar?.setOnTitlebarClickListener(this)
        titleBar?.setBackText("")
        titleBar?.setBackArrow(R.drawable.arrow_white)
        // A missing extra becomes an empty string, which makes the JSONObject constructor throw in
        // parseAdJson, so every parsed field stays empty.
        jsonData = intent.getStringExtra(JSON_KEY) ?: ""
        adHashCode = intent.getIntExtra(HASHCODE_KEY, 0)
        // On API 21 and above, the layout is drawn under the status bar, which is made
        // transparent; statusBarColor does not exist below that level.
        if (Build.VERSION.SDK_INT >= 21) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT//设置状态栏颜色
        }
        // initViews must run before setClickListeners, because the listeners attach to the image
        // views it looks up; run in the other order, the ?. calls would skip both.
        initViews()
        setClickListeners()
        // The open report passes 1, while clickReport passes 0 with the same JSON and source id.
        AdReporter.reportAd(jsonData, 1, stat_src = sourceId)
        AdClickManager.notifyDetailPageOpen(adHashCode)
    }

    override fun onStart() {
        super.onStart()
        startBlur()
    }

    fun startBlur() {
        // Shows the raw bitmap at once, so the background is not blank while the blur waits.
        val bitmap = BitmapProvider.getBitmap(1) as Bitmap?
        findViewById<ImageView>(R.id.img_background).setImageBitmap(bitmap)
        // After the view is laid out, fetches the bitmap again and replaces it with a radius-25
        // blur; if this fetch is null, the unblurred image stays.
        findViewById<ImageView>(R.id.img_background).post {
            val bmpShown = BitmapProvider.getBitmap(1) as Bitmap?
            findViewById<ImageView>(R.id.img_background).scaleType = ImageView.ScaleType.FIT_XY
            if (bmpShown != null) {
                findViewById<ImageView>(R.id.img_background).setImageBitmap(BlurHelper.blur(this, bmpShown, 25f))
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }


    private fun setClickListeners() {
        leftImageView?.setOnClickListener(this)
        rightImageView?.setOnClickListener(this)
    }

    private fun initViews() {
        iconView = findViewById(R.id.img_icon)
        bigImageView = findViewById(R.id.img_big)
        nameView = findViewById(R.id.text_name)
        descView = findViewById(R.id.text_desc)
        leftImageView = findViewById(R.id.img_left)
        rightImageView = findViewById(R.id.img_right)
        leftTextView = findViewById(R.id.text_left)
        rightTextView = findViewById(R.id.text_right)
        nameView = findViewById(R.id.text_name)
        descView = findViewById(R.id.text_desc)

        parseAdJson()
    }

    /**
     * Each opt call yields null or an empty string for an absent key, so only a JSON string that
     * cannot be parsed reaches the catch.
     */
    private fun parseAdJson() {
        try {
            adJson = JSONObject(jsonData)
            imageUrl = adJson?.optJSONObject("comAdsData")?.optJSONObject("stAdsAdDataComm")?.optString("sAdImgUrl") ?: ""
            leftButtonBg = adJson?.optJSONObject("pkAdsData")?.optJSONObject("left_ad")?.optString("button_bg") ?: ""
            rightButtonBg = adJson?.optJSONObject("pkAdsData")?.optJSONObject("right_ad")?.optString("button_bg") ?: ""
            leftButtonText = adJson?.optJSONObject("pkAdsData")?.optJSONObject("left_ad")?.optString("button_txt") ?: ""
            rightButtonText = adJson?.optJSONObject("pkAdsData")?.optJSONObject("right_ad")?.optString("button_txt") ?: ""
            leftDestUrl = adJson?.optJSONObject("pkAdsData")?.optJSONObject("left_ad")?.optString("dest_url") ?: ""
            rightDestUrl = adJson?.optJSONObject("pkAdsData")?.optJSONObject("right_ad")?.optString("dest_url") ?: ""
            iconUrl = adJson?.optJSONObject("comAdsData")?.optJSONObject("stAdsAdDataComm")?.optString("sAderIconUrl") ?: ""
            adWording = adJson?.optJSONObject("comAdsData")?.optJSONObject("stAdsAdDataComm")?.optString("sAdWording") ?: ""
            adName = adJson?.optJSONObject("comAdsData")?.optJSONObject("stAdsAdDataComm")?.optString("sAderName") ?: ""
        } catch (e: Exception) {
            AdLog.logError(TAG, "json analyze failed!  $e")
        }
        // This runs after the try block, so the views are filled even when parsing fails, using
        // whatever values were set before the failure.
        bigImageView?.run {
            AdImageLoader.load(this@PkAdActivity, imageUrl, this)
        }
        leftImageView?.run {
            AdImageLoader.load(this@PkAdActivity, leftButtonBg, this)
        }
        rightImageView?.run {
            AdImageLoader.load(this@PkAdActivity, rightButtonBg, this)
        }
        // The advertiser icon is loaded with a circular crop, unlike the other images.
        iconView?.run {
            AdImageLoader.loadCircle(this@PkAdActivity, iconUrl, this)
        }
        leftTextView?.text = leftButtonText
        rightTextView?.text = rightButtonText
        nameView?.text = adName
        descView?.text = adWording
    }

    override fun onBackClick() {
        finish()
    }

    override fun onMoreClick() {
    }

    override fun onClick(v: View?) {
        // v is compared with the stored image views; a click from any other view does nothing.
        when (v) {
            leftImageView -> {
                // The click is reported before AdClickManager is notified, and this side uses the
                // left destination URL.
                clickReport("101")
                AdClickManager.notifyAdButtonOnClick(adHashCode, leftDestUrl)
            }
            rightImageView -> {
                clickReport("102")
                AdClickManager.notifyAdButtonOnClick(adHashCode, rightDestUrl)
            }
        }
    }

    /**
     * Sends a click report for this ad, carrying the given position along with the page's JSON and
     * source id.
     */
    fun clickReport(clickpos: String) {
        AdReporter.reportAd(jsonData, 0, clickPos = clickpos, stat_src = sourceId)
    }
}
