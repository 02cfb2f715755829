/*
 * Shows a list of recommended videos with cover, title and duration, and marks the item that is
 * playing with a looping Lottie animation. Play state arrives as PlayEvent instances on the
 * EventBus. One adapter-wide subscription handles stop requests and scrolling. Each bound holder
 * has its own subscription that compares the event id with its item and starts the animation. The
 * fields playingAnimView, playGroup and playingPosition track the single view that is animating.
 * Each start is preceded by a stop, so only one indicator runs at a time. All subscriptions are
 * collected in one CompositeSubscription and released when the adapter leaves its RecyclerView.
 */
package com.tencent.reading.kkvideo.videotab.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.reading.bixin.video.view.NumberTypefaceHelper
import com.tencent.reading.boss.good.ElementInfoBuilder
import com.tencent.reading.boss.good.params.common.BossCommonParams
import com.tencent.reading.boss.good.report.ElementAreaReport
import com.tencent.reading.job.image.BitmapLoader
import com.tencent.reading.model.pojo.Item
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter
import com.tencent.reading.system.observer.SettingManager as SettingObservable
import com.tencent.reading.ui.componment.AsyncImageView
import com.tencent.reading.ui.componment.ImageUrlBuilder
import com.tencent.readingplus.R
import com.tencent.thinker.framework.base.event.BaseEvent
import com.tencent.thinker.framework.base.event.EventBus
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper
import rx.Subscription
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * A null items list behaves as empty: getItemCount returns 0 and onBindViewHolder returns early.
 */
class VideoRecommendAdapter(
    private val context: Context?,
    private val items: List<Item>?,
    private val callback: ItemCallback?,
    initialPosition: Int,
    private val mRecyclerView: RecyclerView,
    val mParentItem: Item,
    private val positionListener: ChannelListAdapter.ItemPositionListener?
) : RecyclerView.Adapter<VideoRecommendAdapter.ItemViewHolder>() {

    /**
     * Both callbacks get the adapter position plus one, selectedPosition minus one and the
     * adapter's hashCode. For example, position 2 with selectedPosition 3 calls onItemClick(item,
     * 3, 2, hash).
     */
    interface ItemCallback {
        fun onPlayStart(item: Item, position: Int, selectedPosition: Int, hashCode: Int)
        fun onItemClick(item: Item, position: Int, selectedPosition: Int, hashCode: Int)
    }

    /**
     * The secondary constructor is the only way to set stopRequested. The ignored flag is read
     * only by the adapter-wide handler; holder handlers do not check it.
     */
    class PlayEvent(val id: String?, val position: Int) : BaseEvent() {
        var stopRequested = false
            private set
        var ignored = false

        constructor(id: String?, position: Int, stopRequested: Boolean) : this(id, position) {
            this.stopRequested = stopRequested
        }
    }

    var selectedPosition: Int = initialPosition

    /**
     * These ids are collected once, at construction, and decide whether an event's position refers
     * to this list.
     */
    private val itemIds: HashSet<String> = HashSet()
    private val subscriptions = CompositeSubscription()
    private var playingAnimView: LottieAnimationView? = null
    private var playGroup: Group? = null
    /**
     * A value of -1 means nothing is playing; stopPlayAnimation resets it to -1.
     */
    private var playingPosition = -1
    private var pendingPlayEvent: PlayEvent? = null
    private var coverWidth = 0
    private var coverHeight = 0

    init {
        items?.forEach { item -> itemIds.add(item.id) }
        // The cover size is read once in pixels and passed to every placeholder.
        context?.resources?.let { resources ->
            coverWidth = resources.getDimensionPixelOffset(R.dimen.dp145)
            coverHeight = resources.getDimensionPixelOffset(R.dimen.dp83)
        }
        setupConfigListener()
        subscriptions.add(
            EventBus.getInstance()
                .observe(PlayEvent::class.java)
                .subscribe(Action1 { event ->
                    if (event.stopRequested) {
                        stopPlayAnimation()
                        return@Action1
                    }
                    if (event.ignored) return@Action1
                    // An event is scrolled to only when its id belongs to this list and its
                    // position is not negative.
                    if (itemIds.contains(event.id) && event.position >= 0) {
                        mRecyclerView.smoothScrollToPosition(event.position)
                        pendingPlayEvent = event
                    }
                    // This runs for every event that is not ignored, including events whose id is
                    // not in this list.
                    scrollIfNeeded(event)
                }, AdapterPlayErrorLogger)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.view_video_recommend_list_item_view, parent, false) as ViewGroup
        val holder = ItemViewHolder(contentView)
        holder.image = contentView.findViewById<AsyncImageView>(R.id.image)
        holder.title = contentView.findViewById<TextView>(R.id.text)
        holder.time = contentView.findViewById<TextView>(R.id.time)
        holder.play = contentView.findViewById<Group>(R.id.play)
        holder.animView = contentView.findViewById<LottieAnimationView>(R.id.animationView)
        return holder
    }

    /**
     * A reattached view may hold the playing item, so the animation is restarted; the default
     * argument keeps playingPosition unchanged.
     */
    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        updatePlayState(holder)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items ?: return

        // Clears the animation and the subscription left from the holder's previous item, so a
        // reused holder does not react for its old position.
        recycleHolder(holder)
        holder.image.setUrl(
            ImageUrlBuilder.create(
                VideoItemHelper.getCoverUrl(item[position]),
                null,
                BitmapLoader.createPlaceholder(
                    R.drawable.default_big_logo,
                    R.color.channel_video_default_cover_bg,
                    coverWidth,
                    coverHeight
                ),
                -1
            ).build()
        )
        bindTitle(item[position], holder.title)
        bindDuration(item[position], holder.time)
        // The lambda captures the position from bind time and reports it to the callback in the
        // same shifted form as onPlayStart.
        holder.contentView.setOnClickListener {
            mRecyclerView.smoothScrollToPosition(position)
            callback?.onItemClick(item[position], position + 1, selectedPosition - 1, hashCode())
            reportClick(item[position])
        }
        holder.subscription = EventBus.getInstance()
            .observe(PlayEvent::class.java)
            .subscribe(Action1 { event ->
                resetHolder(holder)
                if (event.id == item[position].id && !event.stopRequested) {
                    // Stopping first clears whichever holder was animating before, even one bound
                    // to another position.
                    stopPlayAnimation()
                    startPlayAnimation(holder.animView, holder.play, position)
                    callback?.onPlayStart(item[position], position + 1, selectedPosition - 1, hashCode())
                }
            }, PlayErrorLogger)
        updatePlayState(holder, position)
        positionListener?.onItemPositionChanged(item[position], position)
        // Adding the subscription here lets onDetachedFromRecyclerView release it together with
        // the adapter-wide one.
        subscriptions.add(holder.subscription)
    }

    override fun getItemViewType(position: Int): Int = 0

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // This also ends the adapter-wide subscription made in init, so no more events are handled
        // afterwards.
        subscriptions.unsubscribe()
        stopPlayAnimation()
    }

    // Restarts the play animation when the holder shows the currently playing item.
    private fun updatePlayState(holder: ItemViewHolder, position: Int = playingPosition) {
        // Both sides are adapter positions. When the holder sits at the playing position, the
        // animation is moved onto its current views.
        if (holder.adapterPosition == playingPosition) {
            stopPlayAnimation()
            startPlayAnimation(holder.animView, holder.play, position)
        }
    }

    private fun bindDuration(item: Item?, view: TextView) {
        if (item != null) {
            view.text = item.videoTotalTime
            NumberTypefaceHelper.applyNumberFont(view)
        }
    }

    private fun bindTitle(item: Item?, view: TextView) {
        if (item != null) {
            view.text = item.title
            // The base size of 13 is multiplied by the user's text scale; a scale of 1.2 gives
            // 15.6 in TextView's default sp unit.
            view.textSize = 13 * SettingObservable.getInstance().textScale
            NumberTypefaceHelper.applyNumberFont(view)
        }
    }

    /**
     * Keeps references to the animating views and their position so that stopPlayAnimation can
     * cancel them later from any holder.
     */
    private fun startPlayAnimation(animView: LottieAnimationView, group: Group, position: Int) {
        animView.loop(true)
        animView.setAnimation("lottie/recommend_play.json")
        animView.playAnimation()
        group.visibility = View.VISIBLE
        playingAnimView = animView
        playGroup = group
        playingPosition = position
    }

    private fun stopPlayAnimation() {
        playingAnimView?.cancelAnimation()
        playGroup?.visibility = View.GONE
        playingAnimView = null
        playGroup = null
        playingPosition = -1
    }

    /**
     * Unlike resetHolder, this also drops the subscription from the composite, so rebinding does
     * not leave stale subscriptions collected.
     */
    private fun recycleHolder(holder: ItemViewHolder) {
        holder.animView.cancelAnimation()
        holder.play.visibility = View.GONE
        holder.subscription?.unsubscribe()
        subscriptions.remove(holder.subscription)
    }

    private fun resetHolder(holder: ItemViewHolder) {
        holder.animView.cancelAnimation()
        holder.play.visibility = View.GONE
    }

    private fun reportClick(item: Item?) {
        if (item != null) {
            ElementAreaReport.create()
                .setArea("list_article")
                .withParams(BossCommonParams.getCommonParams())
                .setElement(ElementInfoBuilder.buildElementInfo(item))
                .send()
        }
    }

    // Schedules a delayed task when the event's position lies outside the visible range.
    private fun scrollIfNeeded(event: PlayEvent) {
        val layoutManager = mRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            // A scroll is posted only when the position is outside the visible range. With first 2
            // and last 5, position 7 posts the task after 200 ms, while position 4 does nothing.
            if (first > event.position || last < event.position) {
                mRecyclerView.postDelayed(ScrollToPositionTask(event), 200L)
            }
        }
    }

    private fun setupConfigListener() {
        // The smart cast works because mRecyclerView is a private val. Other RecyclerView types
        // get no configuration listener.
        if (mRecyclerView is VideoRecommendRecyclerView) {
            mRecyclerView.mConfigurationListener =
                VideoRecommendRecyclerView.ConfigurationListener(ConfigChangeHandler(this))
        }
    }

    /**
     * The view fields are lateinit and are assigned in onCreateViewHolder right after
     * construction.
     */
    class ItemViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
        lateinit var title: TextView
        lateinit var time: TextView
        lateinit var image: AsyncImageView
        lateinit var animView: LottieAnimationView
        lateinit var play: Group
        var subscription: Subscription? = null
    }

    // Pool that stops the play animation and the event subscription of recycled holders.
    class RecycleCleanup : RecyclerView.RecycledViewPool() {
        init {
            // getItemViewType always returns 0, so this cap of 15 covers every holder this adapter
            // creates.
            setMaxRecycledViews(0, 15)
        }

        /**
         * A holder put into the pool stops its animation and ends its subscription, so a parked
         * view neither animates nor reacts to play events.
         */
        override fun putRecycledView(holder: RecyclerView.ViewHolder) {
            super.putRecycledView(holder)
            if (holder is ItemViewHolder) {
                holder.animView.cancelAnimation()
                holder.play.visibility = View.GONE
                holder.subscription?.unsubscribe()
            }
        }
    }

    companion object Companion {
    }
}
