/*
 * A LinearLayout card that shows one game ad (icon, name, slogan or gift title, up to three gift
 * images) and a button that moves between download, pause and continue, install, open and reserve
 * states. The card type fixes the inflated layout, the button labels and the measured size once,
 * at construction. setData fills the views and sets the reservation marker. Each time the card
 * becomes visible it looks up or creates the DownloadTask for the game's URL, attaches the one
 * shared listener and recomputes the button state. Clicks are dispatched by the button's current
 * state, and exposures and actions go to reportEvent; detaching drops the listener, the task and
 * pending reservation calls.
 */
package com.tencent.vas.adsdk.gamedispatch

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.vas.adsdk.AdSdk
import com.tencent.vas.adsdk.R
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.download.DownloadTaskListener
import com.tencent.vas.adsdk.download.DownloadManager
import com.tencent.vas.adsdk.download.DownloadTask
import com.tencent.vas.adsdk.extensions.attach
import com.tencent.vas.adsdk.extensions.setVisibility
import com.tencent.vas.adsdk.game.GameAdsComData
import com.tencent.vas.adsdk.adinfo.AdInfoProxy
import com.tencent.vas.adsdk.image.AdImageLoader
import com.tencent.vas.adsdk.util.DensityUtils
import com.tencent.vas.adsdk.util.FileUtil
import com.tencent.vas.adsdk.util.IntentUtil
import com.tencent.vas.adsdk.util.PackageUtil
import com.tencent.vas.adsdk.util.netinfo.NetworkInfo
import com.tencent.vas.adsdk.utils.AdReporter
import com.tencent.vas.adsdk.utils.DialogUtil
import com.tencent.vas.adsdk.utils.HighlightUtils
import com.tencent.vas.adsdk.utils.ToastUtils
import com.tencent.vas.adsdk.widget.CommonDialog
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import java.io.File
import java.util.ArrayList

/**
 * Game data reaches the card only through setData, which fills the mGameAdInfo property. When an
 * AttributeSet is passed, readAttributes replaces the showType argument with the styled value.
 */
class GameDownloadCard(context: Context, private var showType: Int = GameDownloadCardType.TYPE_VIDEO_DEFAULT.value, attests: AttributeSet? = null, defStyleAttr: Int = 0, mGameAdInfo: GameAdsComData) :
        LinearLayout(context,attests,defStyleAttr), View.OnClickListener{

    /**
     * value is the integer kept in showType. TYPE_VIDEO_DEFAULT (-1) makes initViews hide the card
     * and inflate nothing, so every view field stays null.
     */
    enum class GameDownloadCardType(val value: Int) {
        TYPE_VIDEO_DEFAULT(-1),
        TYPE_VIDEO_IMMERSION(0), //沉浸式
        TYPE_VIDEO_SMALL(1),//小视频
        TYPE_VIDEO_FEEDS_NORMAL(2),//信息流未播放
        TYPE_VIDEO_FEEDS_PLAYING(3),//信息流播放中
        TYPE_VIDEO_LANDSCAPE(4)//横版
    }

    /**
     * One listener is shared by every task this card attaches to. initDownloadListener creates it
     * lazily, and onDetachedFromWindow sets it back to null.
     */
    private var mDownloadListener: DownloadTaskListener<Any>? = null
    /**
     * Task for the current game's URL, set by prepareDownloadRequest. Its destinationPath is used
     * both to install the APK and to detect an already downloaded file.
     */
    private var mDownloadRequest: DownloadTask<Any>? = null
    private var mDownloadButton: DownloadProgressButton? = null
    private var mCloseButton: ImageView? = null
    private var mDownloadTextImage: DownloadTextImage? = null
    private  var mCurrentButton: GameDownloadButton?=null
    /**
     * Last percent (0–100) reported by onProgress. updateButton draws its progress text from this
     * field, not from its own argument.
     */
    private var mProgress = 0f
    private var pendingDownload = false//是否在等待下载
    //set by init
    private var adType = 1//0 非自由流  1 自由流
    /**
     * Defaults only: setDownLoadUIType overwrites these labels for each card type.
     */
    private var downloadText: String = "下载"
    private var continueText: String = "继续"
    private var reserveText: String = "预约"
    private var reservedText: String = "已预约"
    private var installText: String = "安装"
    private var openText: String = "打开"
    /**
     * Set true by the close button and back to false by reset and setData. isClosed exposes it.
     */
    var isClose: Boolean = false

    fun isClosed() = isClose
    private var mDownloadManager: DownloadManager? = null
    private var gameIcon: ImageView? = null//游戏icon
    private  var gameName: TextView? = null//游戏名
    private  var descriptionText: TextView? = null//游戏描述/礼包描述
    private  var rewardContainer: View? = null//礼包容器
    private  var reward1: ImageView? = null//礼包图片
    private  var reward2: ImageView? = null
    private  var reward3: ImageView? = null

    /**
     * Set true by updateRewardView whenever gift info is not type 0. It adds the gift dialog to a
     * first download and changes the fields reportEvent sends.
     */
    private var rewardVisible = false //礼包是否展示


    /**
     * extraText1 on this object doubles as the reservation marker: "need_order", "ordered" or "".
     */
    var mGameAdInfo: GameAdsComData? = null//游戏相关信息

     /**
      * Order matters: readAttributes must settle showType before initViews inflates the layout
      * chosen by it.
      */
     init {
         mDownloadManager = DownloadManager.getInstance(context)
         readAttributes(context,attests)
         initViews()
     }

    /**
     * With no attrs, the constructor's showType stands. Otherwise the styled value wins, and a
     * missing attribute yields -1, which hides the card.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if(attrs==null){
            return
        }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GameDownloadCard)

        try {
            this.showType = typedArray.getInt(R.styleable.GameDownloadCard_game_download_card_type,-1)
        } finally {
            // Recycling inside finally returns the TypedArray even if getInt throws.
            typedArray.recycle()
        }

    }

    /**
     * Views are looked up by id in the layout just inflated. An id missing from a layout leaves
     * its field null, and every later use goes through safe calls.
     */
    private fun initViews() {
        if(this.showType==GameDownloadCardType.TYPE_VIDEO_DEFAULT.value){
            this.setVisibility(false)
            return
        }
        // 加载布局
        inflateCardLayout(showType)
        mDownloadButton = findViewById(R.id.btn_download)
        gameIcon = findViewById(R.id.game_icon)
        gameName = findViewById(R.id.game_name)
        descriptionText = findViewById(R.id.description)
        rewardContainer = findViewById(R.id.reward_container)
        mCloseButton = findViewById(R.id.btn_close)
        mDownloadTextImage = findViewById(R.id.text_download)
        reward1=findViewById(R.id.reward1)
        reward2=findViewById(R.id.reward2)
        reward3=findViewById(R.id.reward3)

        // 设置点击监听
        mDownloadButton?.setOnClickListener(this)
        mCloseButton?.setOnClickListener(this)
        mDownloadTextImage?.setOnClickListener(this)
        setOnClickListener(this)
        // The listener is created here so that it already exists when prepareDownloadRequest first
        // attaches it.
        initDownloadListener()
    }

    /**
     * 加载对应布局
     * @param cardType
     */
    private fun inflateCardLayout(cardType: Int) {
        // There is no else branch, so an unknown type inflates nothing, but setDownloadUIContent
        // still runs.
        when (cardType) {
            GameDownloadCardType.TYPE_VIDEO_IMMERSION.value -> {
                LayoutInflater.from(context).inflate(R.layout.game_card_immer, this, true)
            }
            GameDownloadCardType.TYPE_VIDEO_SMALL.value -> {
                LayoutInflater.from(context).inflate(R.layout.game_card_smamll_video, this, true)

            }
            GameDownloadCardType.TYPE_VIDEO_FEEDS_NORMAL.value -> {
                LayoutInflater.from(context).inflate(R.layout.game_card_feeds_normal, this, true)
            }
            GameDownloadCardType.TYPE_VIDEO_FEEDS_PLAYING.value -> {
                LayoutInflater.from(context).inflate(R.layout.game_card_feeds_playing, this, true)
            }
            GameDownloadCardType.TYPE_VIDEO_LANDSCAPE.value -> {
                LayoutInflater.from(context).inflate(R.layout.game_card_landscape, this, true)
            }
        }
        // This runs inside init, before setData, so mGameAdInfo is still null here. adType becomes
        // 0 and the labels fall back to their literal defaults, such as "下载".
        setDownloadUIContent(cardType)
    }

    /**
     * Clears the close and gift flags and the game data. Setting INVISIBLE also runs
     * onVisibilityChanged, which detaches the listener from the current task.
     */
    fun reset() {
        isClose = false
        rewardVisible = false
        mGameAdInfo=null
        setVisibility(View.INVISIBLE)
    }

    /**
     * The parameter shadows the property, so the views are filled from the argument before it is
     * stored at the end. The icon loads only when gameIcon next gets attached to a window. Each
     * call registers one more attach listener.
     */
    fun setData(mGameAdInfo: GameAdsComData) {
        isClose = false
        rewardVisible = false
        //加载游戏图片
        gameIcon?.addOnAttachStateChangeListener(ImageAttachListener(gameIcon!!,mGameAdInfo))

        //游戏名
        gameName?.text= mGameAdInfo.gameName

        //游戏描述/礼包描述
        descriptionText?.text= mGameAdInfo.slogan

        this.mGameAdInfo = mGameAdInfo
        // A null componentType counts as 0. setOrderState then recomputes the button state from
        // the newly stored data.
        setOrderState(mGameAdInfo.componentType?.toInt() ?: 0)
    }

    /**
     * Returns early if the listener already exists, so it never creates a second one. Each
     * callback changes the buttons only when the task URL equals the current game's download URL.
     * The failure and success toasts still appear for any task that reaches this listener.
     */
    private fun initDownloadListener() {
        if (mDownloadListener != null) {
            return
        }
        AdLog.logInfo(TAG, "initDownloaderListener")
        mDownloadListener = object : DownloadTaskListener<Any> {
            override fun onFailure(request: DownloadTask<Any>, errorType: Int, errorMsg: String) {
                AdLog.logDebug(TAG, "onDownloadFailed$errorMsg")
                ToastUtils.show("下载失败")
                // A failed download puts both buttons back to state 0 with the download label.
                if (request.url == mGameAdInfo?.getDownloadInfo()?.url) {
                    //下载失败恢复 button 状态
                    updateButton(mDownloadButton, 0, 0f)
                    updateButton(mDownloadTextImage, 0, 0f)
                }
            }

            override fun onProgress(progressRequest: DownloadTask<Any>, sofarBytes: Long, totalBytes: Long, percent: Int) {
                if (progressRequest.url == mGameAdInfo?.getDownloadInfo()?.url) {
                    // mProgress is stored first because updateButton reads the field for its
                    // progress text.
                    mProgress = percent.toFloat()
                    updateButton(mDownloadButton, progress = mProgress)
                    updateButton(mDownloadTextImage, progress = mProgress)
                }
            }

            override fun onStart(taskRequest: DownloadTask<Any>) {
                if (taskRequest.url == mGameAdInfo?.getDownloadInfo()?.url) {
                    // Type 2 refreshes the progress from mDownloadRequest and shows continueText.
                    updateButton(mDownloadButton, 2, 0f)
                    updateButton(mDownloadTextImage, 2, 0f)
                }
            }

            override fun onSuccess(successRequest: DownloadTask<Any>) {
                AdLog.logDebug(TAG, "onDownloadComplete")
                ToastUtils.show("下载完成")
                if (successRequest.url == mGameAdInfo?.getDownloadInfo()?.url) {
                    AdLog.logDebug(TAG, "onDownloadComplete installApp")
                    try {
                        AdLog.logDebug(TAG, "onDownloadComplete installApp")
                        // Installation is attempted only when AdInfoProxy.destUrl is non-empty; it
                        // is passed as the third argument of installApk. An exception is only
                        // logged, and the buttons still move to the install state.
                        if (AdInfoProxy.destUrl?.isNotEmpty() == true) {
                            IntentUtil.installApk(context, mDownloadRequest?.destinationPath, AdInfoProxy.destUrl)
                        } else {
                            AdLog.logDebug(TAG, "FileProviderAuthority is null")
                        }
                    } catch (e: Exception) {
                        AdLog.logDebug(TAG, "onDownloadComplete installApp failed ：$e")
                    }
                    updateButton(mDownloadButton, 3, 0f)
                    updateButton(mDownloadTextImage, 3, 0f)
                }
            }
        }
    }

    /**
     * 准备下载任务
     */
    private fun prepareDownloadRequest() {
        initDownloadListener()
        if (!TextUtils.isEmpty(mGameAdInfo?.getDownloadInfo()?.url)) {
            mDownloadRequest = mDownloadManager?.getTask(mGameAdInfo?.getDownloadInfo()?.url)
            if (mDownloadRequest == null) {
                mDownloadRequest = DownloadTask(mGameAdInfo?.getDownloadInfo()?.url)
                mDownloadRequest?.let {
                    val apkFileName = File("${mGameAdInfo?.packageName}.apk").name
                    it.setDestinationPath(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path + "/" + apkFileName)
                }
                AdLog.logInfo(TAG, "download file path  = ${mDownloadRequest?.destinationPath}")
            }
            // The listener is added on every visible transition and removed when the card hides or
            // detaches.
            mDownloadListener?.let { mDownloadRequest?.addListener(it) }
        } else {
            mDownloadRequest = null
        }
    }

    /**
     * The first matching case wins: paused task → 2, app installed → 6, APK present → 3, marker
     * "need_order" → 4, "ordered" → 5, otherwise 0. So an installed app whose APK is still on disk
     * shows 6 (open), and a paused task shows 2 even if the app is installed. Progress is always
     * passed as 0 so that the state branch of updateButton runs.
     */
    private fun updateButtonStates() {
        val state = when {
            mDownloadRequest != null && mDownloadRequest?.isPaused ?: false -> 2
            PackageUtil.isAppInstalled(context, mGameAdInfo?.packageName) -> 6
            FileUtil.isFileExists(mDownloadRequest?.destinationPath) -> 3
            mGameAdInfo?.extraText1 == "need_order" -> 4
            mGameAdInfo?.extraText1 == "ordered" -> 5
            else -> 0
        }
        updateButton(mDownloadButton, state, 0f)
        updateButton(mDownloadTextImage, state, 0f)
        updateRewardView()
    }


    /**
     * 设置预约标记
     */
    private fun setOrderState(orderState: Int) {
        if (orderState == 1) {
            if (mGameAdInfo != null && mGameAdInfo?.extraText1 != null && mGameAdInfo?.extraText1?.isEmpty() == true) {
                mGameAdInfo?.extraText1 = "need_order"
            } else {
                AdLog.logInfo(TAG, "is already ordered")
            }
        } else {
            // 将 extraText1 置为空值
            mGameAdInfo?.extraText1 = ""
        }
        updateButtonStates()
    }


    /**
     * Runs for visibility changes of this view or any ancestor, as changedView shows. On VISIBLE
     * it rebuilds the task and state and sends an exposure (action 0, target "03") only when a
     * packageName is present. On INVISIBLE or GONE it detaches the listener, so progress stops
     * reaching a hidden card until it shows again.
     */
    override fun onVisibilityChanged(changedView: View, i: Int) {
        super.onVisibilityChanged(changedView, i)
        if (i == View.VISIBLE) {
            // 当卡片可见时，再去获取界面可见的一些状态, (预约和已下载状态)
            prepareDownloadRequest()
            updateButtonStates()
            if (mGameAdInfo != null) {
                if (mGameAdInfo?.packageName?.isNotEmpty() == true) {
                    AdLog.logInfo(TAG, "report message onVisibilityChanged  visibility = $i   showType = $showType")
                    //曝光
                    reportEvent(showType, 0, "03", true)
                }
            }
        } else if (i == View.INVISIBLE || i == View.GONE) {
            mDownloadRequest?.removeListener(mDownloadListener)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AdLog.logInfo(TAG, "onAttachedToWindow ")
    }

    /**
     * The card itself is registered as a click target but matches no branch, so a tap outside the
     * buttons does nothing.
     */
    override fun onClick(view: View?) {
        when (view) {
            mDownloadButton -> {
                onButtonClick(mDownloadButton)
            }
            mDownloadTextImage -> {
                onButtonClick(mDownloadTextImage)
            }
            mCloseButton -> {
                isClose = true
                // Closing hides the card with GONE and reports action 9 with target "05".
                visibility = View.GONE
                reportEvent(showType, 9, "05", false)
            }
        }
    }




    /**
     * Dispatches on the clicked button's state, following the 0–6 scheme of updateButton. The
     * button clicked last is kept in mCurrentButton.
     */
    private fun onButtonClick(button:GameDownloadButton?) {
        AdLog.logInfo(TAG, "clickChangeStates state = ${button?.getState()}")
        mCurrentButton = button
        when (button?.getState()) {
            // 安装
            3 -> {
                ToastUtils.show(installText)
                // Uses the same destUrl check as onSuccess before trying to install.
                if (AdInfoProxy.destUrl?.isNotEmpty() == true) {
                    IntentUtil.installApk(context, mDownloadRequest?.destinationPath,
                            AdInfoProxy.destUrl)
                } else {
                    AdLog.logDebug(TAG, "FileProviderAuthority is null")
                }
                //举报 安装按钮点击
                reportEvent(showType, 12, "03", false)
            }
            // 打开
            6 -> {
                ToastUtils.show(openText)
                IntentUtil.openApp(context, mGameAdInfo?.packageName)
                //举报 打开应用按钮点击
                reportEvent(showType, 3, "03", false)
            }
            // 下载或继续下载
            0, 2 -> {
                // The click is reported before the network check, so it is counted even when the
                // download cannot start.
                if (button?.getState() == 0) {
                    //举报 下载按钮点击
                    reportEvent(showType, 2, "03", false)
                } else {
                    //举报 继续下载按钮点击
                    reportEvent(showType, 15, "03", false)
                }
                if (!NetworkInfo.isNetworkAvailable(context)) {
                    //无网络
                    ToastUtils.show("请检查网络状态")
                    return
                }

                // Without a task (no download URL), a download click does nothing after reporting.
                if(mDownloadRequest!=null){
                    //非Wifi
                    if (!NetworkInfo.isWifi(context)) {
                        AdLog.logInfo(TAG, "no wifi dialog")
                        showWifiDialog(context, button)
                        return
                    }
                    // The gift dialog appears only for a fresh download (state 0) while gifts are
                    // shown. The download is enqueued right after, without waiting for the dialog.
                    if (rewardVisible && button?.getState() == 0) {
                        //有礼包
                        pendingDownload = true
                        showRewardDialog(context)
                    }
                    AdLog.logInfo(TAG, "download url path " + mDownloadRequest?.url)
                    DownloadManager.getInstance(context).enqueue(mDownloadRequest)
                    button?.setState(1)
                    button?.updateProgress(progress = mDownloadRequest?.progress ?: 0f)
                }
            }
            // 下载中，点击暂停
            1 -> {
                // A click while progress is still 0 is ignored. Otherwise the task is cancelled by
                // URL and the button goes to state 2, so the next click enqueues it again.
                if ((mDownloadRequest?.progress ?: 0f) != 0f) {
                    val downloadManager = DownloadManager.getInstance(context)
                    downloadManager.cancel(mGameAdInfo?.downloadInfo?.url)
                    button?.setState(2)
                    button?.setText(continueText)
                    //举报下载中按钮点击
                    reportEvent(showType, 13, "03", false)
                }
            }
            // 预约
            4 -> {
                reportEvent(showType, 5, "03", false)
                mGameAdInfo?.let {
                    // The ADTAG value comes from the extendGameInfo JSON string, and stays empty
                    // when that string is null or empty.
                    val extendGameInfo=it.extendGameInfo
                    var addtag=""
                    if(extendGameInfo!=null && extendGameInfo.isNotEmpty()){
                        addtag=JSONObject(extendGameInfo).optString("ADTAG")
                    }
                    //预约游戏回调
                    val disposable = ReserveGameRequest(it.packageName, it.appId, addtag).request().subscribe({ sucess->
                        if (sucess == true) {
                            ToastUtils.show("预约成功")
                            AdLog.logInfo(TAG, "GameReserve sucess")
                            button?.setState(5)
                            button?.setText(reservedText)
                            it.extraText1 = "ordered"
                        } else {
                            ToastUtils.show("预约失败")
                            AdLog.logInfo(TAG, "GameReserve failed")
                        }
                    }, {
                        ToastUtils.show("预约失败：网络错误")
                        AdLog.logInfo(TAG, "GameReserve failed, network error")
                    })

                    // Adding the subscription to disposables lets onDetachedFromWindow cancel a
                    // pending reservation reply.
                    disposable.attach(disposables)

                }
            }
            // An already reserved game ignores clicks.
            5 -> {}
        }
    }

    /**
     * clear(), unlike dispose(), leaves the composite usable, so reservations still work after the
     * card is attached again.
     */
    private val disposables = CompositeDisposable()
    /**
     * The next time the card becomes visible, prepareDownloadRequest rebuilds both the listener
     * and the task.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()

        if (mDownloadListener != null) {
            AdLog.logInfo(TAG, "onDetachedFromWindow removeDownloadListener")
            mDownloadRequest?.removeListener(mDownloadListener!!)
        }
        mDownloadListener = null
        mDownloadRequest = null
    }

    //更新按钮状态
    // 状态：0 未下载，1 下载中，2 继续，3 安装，4 预约，5 已预约，6 打开
    private fun updateButton(button: GameDownloadButton?, type: Int = -1, progress: Float = 0f) {
        if (progress != 0f) {
            //下载进度更新
            if (button?.getState() == 0) {
                button.setState(1)
            }
            button?.setProgressText("", mProgress)
        } else {
            //下载状态更新
            when (type) {
                0 -> {
                    button?.setState(0)
                    button?.setText(downloadText)
                }
                2 -> {
                    button?.updateProgress(progress = mDownloadRequest?.progress ?: 0f)
                    button?.setState(2)
                    button?.setText(continueText)
                }
                3 -> {
                    button?.setState(3)
                    button?.setText(installText)
                }
                4 -> {
                    button?.setState(4)
                    button?.setText(reserveText)
                }
                5 -> {
                    button?.setState(5)
                    button?.setText(reservedText)
                }
                6 -> {
                    button?.setState(6)
                    button?.setText(openText)
                }
            }
        }
    }



    /**
     * Only inflateCardLayout calls this. componentType 1 forces the "need_order" marker and hides
     * the gift container.
     */
    private fun setDownloadUIContent(cardType: Int) {
        adType = mGameAdInfo?.componentType?.toInt() ?: 0
        if (adType == 1) {
            //自由流预约,默认预约状态
            mGameAdInfo?.extraText1 = "need_order"
            rewardContainer?.visibility = View.GONE
        }
        setDownLoadUIType(cardType)
    }

    /**
     * Only gift type 0 hides the gifts. A null giftInfo fails that test too, so the container is
     * shown with no images. The description falls back to the slogan when there is no gift title.
     */
    private fun updateRewardView() {
        if (mGameAdInfo?.giftInfo?.type == 0) {
            rewardContainer?.visibility = View.GONE
            return
        }

        rewardVisible = true
        rewardContainer?.visibility = View.VISIBLE

        //礼包
        val list = ArrayList<String>()
        // map is used only for its side effect: each gift item's name is collected as an image
        // URL.
        mGameAdInfo?.giftInfo?.items?.map { list.add(it.name) }
        loadRewardImages(list)
        descriptionText?.text = mGameAdInfo?.giftInfo?.title ?: mGameAdInfo?.slogan
    }

    /**
     * Only the download label can come from the server's buttonDesc; the others are fixed per
     * type. TYPE_VIDEO_DEFAULT matches no branch and keeps the current labels.
     */
    private fun setDownLoadUIType(cardType: Int) {
        when (cardType){
            GameDownloadCardType.TYPE_VIDEO_IMMERSION.value,
            GameDownloadCardType.TYPE_VIDEO_FEEDS_NORMAL.value,
            GameDownloadCardType.TYPE_VIDEO_FEEDS_PLAYING.value,
            GameDownloadCardType.TYPE_VIDEO_LANDSCAPE.value -> {
                this.downloadText = mGameAdInfo?.buttonDesc ?: "下载"
                this.continueText = "继续"
                this.reserveText = "预约"
                this.reservedText = "已预约"
                this.installText = "安装"
                this.openText = "打开"
            }
            GameDownloadCardType.TYPE_VIDEO_SMALL.value -> {
                this.downloadText = mGameAdInfo?.buttonDesc ?: "立即下载"
                this.continueText = "继续"
                this.reserveText = "立即预约"
                this.reservedText = "已预约"
                this.installText = "立即安装"
                this.openText = "立即打开"
            }
        }
    }

    /**
     * Only the first three entries are used; later ones hit continue. An empty URL leaves that
     * image's visibility as the layout set it.
     */
    private fun loadRewardImages(urlList: ArrayList<String>) {
        for (i in urlList.indices) {
            val imageView = when (i) {
                0 -> reward1
                1 -> reward2
                2 -> reward3
                else -> null
            } ?: continue

            val imageUrl = urlList[i]
            if (imageUrl.isNotEmpty()) {
                imageView.visibility = View.VISIBLE
                AdImageLoader.load(context, imageUrl, imageView)
            }
        }
    }

    /**
     * Loads the icon with the app context on every attach, and unregisters itself at the first
     * detach, so it stops after the view first leaves the window.
     */
    private class ImageAttachListener(private val view:ImageView,private val gameAdInfo:GameAdsComData):View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(p0: View?) {
            AdLog.logInfo(TAG,"detached remove listener")
            view.removeOnAttachStateChangeListener(this)
        }
        override fun onViewAttachedToWindow(p0: View?) {
            try {
                AdImageLoader.load(AdSdk.appContext,gameAdInfo.gameIcon,view)
            } catch (e: Exception) {
                AdLog.logInfo(TAG,"loadImage error $e")
            }
        }
    }

    /**
     * WIFI 下载弹窗告知
     * @param context
     * @param button
     */
    private fun showWifiDialog(context: Context, button: GameDownloadButton?) {
        // A null or empty server title or message falls back to the literal text.
        val title = if(mGameAdInfo?.wordTitle.isNullOrEmpty()) "温馨提示" else mGameAdInfo?.wordTitle ?: "温馨提示"
        val content = if(mGameAdInfo?.wordContentNoWifi.isNullOrEmpty()) "当前处于非WiFi环境，下载游戏将消耗流量，是否继续下载游戏" else mGameAdInfo?.wordContentNoWifi ?: "当前处于非WiFi环境，下载游戏将消耗流量，是否继续下载游戏"
        DialogUtil.showCommonDialog(context,
                title,
                content,"是","否",false,object :CommonDialog.Callback{
            // Only the positive choice enqueues the task and sets state 1. Declining leaves the
            // button as it was.
            override fun onPositive() {
                DownloadManager.getInstance(context).enqueue(mDownloadRequest)
                button?.let { it.setState(1) }
            }
        }
        ).show()
    }

    //礼包Dialog
    private fun showRewardDialog(context: Context) {
        DialogUtil.showCommonDialog(context, "差一步领取礼包",
                getShowMessage(),"我知道了",null,false,object:CommonDialog.Callback{
            override fun onPositive() {
            }

        }).show()
    }

    fun getShowMessage(): CharSequence {
        //检查安装跳转中心Dialog
        val message = TextUtils.concat("立即下载游戏并注册账号后，即可到", HighlightUtils.createHighlight("我的-游戏中心", resources.getColor(R.color._forground_color)), "领取礼包哦～")
        return message
    }

    /**
     * 组件宽高
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        // 已知卡片类型高度固定，其他类型沿用原高度模式
        var heightSpecMode = View.MeasureSpec.EXACTLY
        if (showType == GameDownloadCardType.TYPE_VIDEO_IMMERSION.value) {
            height = immerHeight
        } else if (showType == GameDownloadCardType.TYPE_VIDEO_FEEDS_NORMAL.value) {
            height = feedsNormalHeight
        } else if (showType == GameDownloadCardType.TYPE_VIDEO_FEEDS_PLAYING.value) {
            height = feedsPlayingHeight
            widthMode = View.MeasureSpec.AT_MOST
        } else if (showType == GameDownloadCardType.TYPE_VIDEO_SMALL.value) {
            height = smallVideoHeight
            width = smallVideoWidth
            widthMode = View.MeasureSpec.EXACTLY
        }
        else if (showType == GameDownloadCardType.TYPE_VIDEO_LANDSCAPE.value) {
            height = landscapeHeight
            widthMode = View.MeasureSpec.AT_MOST
        } else {
            heightSpecMode = heightMode
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, widthMode),
                View.MeasureSpec.makeMeasureSpec(height, heightSpecMode))
    }



    /**
     * 举报
     * @param type
     * @param actionId
     * @param targetId
     */
    private fun reportEvent(type: Int, actionId: Long, targetId: String, isExposure: Boolean) {
        val componentType=mGameAdInfo?.componentType?.toInt() ?: 2
        var actionIdTemp=actionId
        var targetIdTemp=targetId
        var actionTypeTemp= "01"
        when(componentType){
            1 ->{
                if (isExposure) {
                    actionIdTemp = 8L
                    targetIdTemp = "02"
                }
                actionTypeTemp = "02"
            }
            2 ->{
                if (isExposure) {
                    actionIdTemp = 7L
                    targetIdTemp = "02"
                }
            }
            3 ->{
                if (isExposure) {
                    actionIdTemp = 7L
                    targetIdTemp = "02"
                }
                actionTypeTemp = "03"
            }
            else ->{
                AdLog.logInfo(TAG,"mGameAdInfo sComponentType error " + (mGameAdInfo?.componentType?.toInt() ?: 0))
                actionTypeTemp = ""
            }
        }

        var giftType=""
        //小视频和沉浸式有礼包上报
        if (rewardVisible && (type == GameDownloadCardType.TYPE_VIDEO_IMMERSION.value || type == GameDownloadCardType.TYPE_VIDEO_SMALL.value)) {
            if (isExposure) {
                actionIdTemp = 7L
                targetIdTemp = "02"
            }
            actionTypeTemp = "03"
            giftType = mGameAdInfo?.giftInfo?.type?.toString() ?: ""
        }

        var entranceId :String=""

        // Each card type maps to a fixed entrance id, and an unknown type is logged and falls back
        // to "312".
        when(type){
            GameDownloadCardType.TYPE_VIDEO_IMMERSION.value ->{
                entranceId = "312"
            }
            GameDownloadCardType.TYPE_VIDEO_FEEDS_NORMAL.value,GameDownloadCardType.TYPE_VIDEO_FEEDS_PLAYING.value ->{
                entranceId = "314"
            }
            GameDownloadCardType.TYPE_VIDEO_LANDSCAPE.value ->{
                entranceId = "315"
            }
            GameDownloadCardType.TYPE_VIDEO_SMALL.value ->{
                entranceId = "313"
            }
            else ->{
                AdLog.logInfo(TAG,"report cardType error = $type")
                entranceId = "312"
            }
        }

        AdReporter.reportPageOperation(entranceId, actionTypeTemp, targetIdTemp,
                actionIdTemp, giftType, "", mGameAdInfo?.appId ?: "",
                mGameAdInfo?.packageName ?: "", "", "", mGameAdInfo?.extraText2 ?: "", mGameAdInfo?.extraText3 ?: "")
    }


    /**
     * These sizes are read once, when the class is first used, through AdSdk.appContext, so that
     * context must already be set by then. Later changes to the resources do not update them.
     */
    companion object {
        private val immerHeight = DensityUtils.toPx(AdSdk.appContext, R.dimen.game_downloadview_card_immer_height)
        private val feedsNormalHeight = DensityUtils.toPx(AdSdk.appContext, R.dimen.game_downloadview_card_feeds_normal_height)
        private val feedsPlayingHeight = DensityUtils.toPx(AdSdk.appContext, R.dimen.game_downloadview_card_feeds_playing_height)
        private val landscapeHeight = DensityUtils.toPx(AdSdk.appContext, R.dimen.game_downloadview_card_landscape_height)
        private val smallVideoWidth = DensityUtils.toPx(AdSdk.appContext, R.dimen.game_downloadview_card_smamll_video_width)
        private val smallVideoHeight = DensityUtils.toPx(AdSdk.appContext, R.dimen.game_downloadview_card_smamll_video_height)

        private const val TAG = "GameDownloadCard"

    }
}
