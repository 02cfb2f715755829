/*
 * Lays out short-video items in a two-column grid, sizing each cover from the video's width and
 * height, filling in title and play count, and wiring clicks, a dislike dialog and a no-interest
 * overlay. Play counts and algorithm info come from a map of video entities keyed by item id,
 * which callers fill through addVideoEntities and which display reporting also reads. When the
 * list comes to rest, rows that entered view since the last recorded range are reported as
 * displayed, the exposure tracker is asked to scan, and the overlay is resized to the visible
 * range. onVisibleItems, the exposure callback and also the end step of refreshVisibleItems, hands
 * visible items to the video preloader, using lastPlayedPosition to skip a position it has just
 * seen.
 */
package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.videotab.RecyclerExposureTracker;
import com.tencent.reading.kkvideo.videotab.VideoExposureTracker;
import com.tencent.reading.kkvideo.videotab.VideoPreloadManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.model.KuaiShouViewHolder;
import com.tencent.reading.rss.channels.view.KuaiShouNoInterestLayer;
import com.tencent.reading.rss.channels.view.XSPChannelNoInterestLayer;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.ui.recyclerview.ExRecyclerView;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.ui.recyclerview.RecyclerHeaderFooterWrapper;
import com.tencent.reading.ui.view.PullHeadView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.VideoTabFragment;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KuaiShouVideoAdapter extends BaseRecyclerAdapter<KuaiShouViewHolder, Item> implements VideoExposureTracker.ExposureCallback {

    /**
     * Gap in pixels between the two columns, taken off the screen width before it is halved for
     * each cover.
     */
    private static final int horizontalMargin = DisplayUtils.dipToPx(2);
    private Context context;
    private XSPChannelNoInterestLayer noInterestLayer; // 不感兴趣布局
    /**
     * Exposure tracker bound to the list, the handler and this adapter as its callback;
     * scheduleCheck is requested each time scrolling stops.
     */
    private RecyclerExposureTracker videoPlayController;

    /**
     * Raw pixel title size read from a freshly inflated holder and multiplied by the user text
     * scale in bindTitle; it stays 0 until the first holder is created.
     */
    protected float titleTextSize;
    private int firstVisiblePosition = -1; // 每屏显示的第一个Item的position
    /**
     * Together with firstVisiblePosition, the range recorded at the last rest;
     * reportOffscreenItems reports only positions outside it, and refreshVisibleItems resets it to
     * start at 0.
     */
    private int lastVisiblePosition = -1;
    /**
     * Last position handed to the preloader; with neither force flag set, onVisibleItems stops
     * when it meets this position again.
     */
    private int lastPlayedPosition = -1;
    private boolean autoPlay = true;
    /**
     * Stays null until addVideoEntities first runs, so every lookup checks for null first.
     */
    private Map<String, VideosEntity> videoEntities; // 矩阵视频实体
    private Channel channel;
    private String channelId;
    private PullRefreshRecyclerView recyclerView;
    private ChannelListAdapter.ScrollListener actionListener;
    private OnItemChangedListener selectionListener;
    private OnItemClickListener clickListener;
    public KuaiShouVideoAdapter(Context context,PullRefreshRecyclerView recyclerView,String channelId,Handler handler) {
        this.context = context;
        this.channelId = channelId;
        this.recyclerView = recyclerView;
        this.videoPlayController = new RecyclerExposureTracker(recyclerView,handler,this);
        // Only the rest state does any work; the other two callbacks are empty.
        this.recyclerView.setOnScrollListener(new PullRefreshRecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ExRecyclerView exRecyclerView, int newState) {
                // 0: 列表静止
                if (newState == 0) {
                    // Runs before the range fields are overwritten at the end of
                    // reportOffscreenItems, so newly revealed rows are compared with the range
                    // from the previous rest.
                    reportOffscreenItems();
                    // 列表静止时，扫描曝光的视频
                    if (videoPlayController != null) {
                        videoPlayController.scheduleCheck();
                    }
                    if (noInterestLayer != null) {
                        int first = KuaiShouVideoAdapter.this.recyclerView.getFirstVisiblePosition();
                        int last = KuaiShouVideoAdapter.this.recyclerView.getLastVisiblePosition();
                        // With a pull header or header/footer wrapper as the top child, both ends
                        // are raised by one and then lowered by one, so the overlay gets the raw
                        // positions; otherwise each is lowered by one. Example: first 0 with a
                        // header and last 5 gives resize(0, 5); first 3 and last 8 with no header
                        // gives resize(2, 7).
                        if (first == 0 && (exRecyclerView.getChildAt(0) instanceof PullHeadView
                                || exRecyclerView.getChildAt(0) instanceof RecyclerHeaderFooterWrapper)) {
                            first++;
                            last++;
                        }
                        noInterestLayer.resize(first-1,last-1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollPositionChanged(ExRecyclerView recyclerView, int scrollState, int first, int last) {
            }
        });
        // One overlay serves every row; onBindViewHolder attaches it to each row as that row is
        // bound.
        noInterestLayer = new XSPChannelNoInterestLayer(this.context);
        noInterestLayer.setNoInterestListener(new KuaiShouNoInterestLayer.NoInterestListener() {
            @Override
            public void onNoInterest(final Item item) {
                // Without a connection the dislike is refused with a warning and the item stays in
                // the list.
                if (!NetStatusReceiver.isConnected()) {
                    TipsToaster.getInstance().showWarning("无法连接到网络\n请稍后再试");
                    return;
                }
                // The item is removed locally before the dislike request is queued, so the list
                // changes without waiting for the network.
                removeItem(item);
                TaskExecutor.execute(NewsApiRequests.getInstance().createReportInterestRequest(channelId, item.getId(), "dislike", false, false, null, item.getSeq_no(), item.getAlg_version()), null);
                ElementAreaReport.create()
                        .setArea("list_article")
                        .setAction(BossCommonParams.createDefault())
                        .setElement(BossCommentParams.forAction("press_dislike", item.getId())).withParam("article_type", item.getArticletype())
                        .withParam("rec_info", item.getSeq_no())
                        .withParam("video_rec_info", item.getVideoCommon())
                        .send();
            }
        });
    }
    public void setSelectionListener(OnItemChangedListener listener) {
        this.selectionListener = listener;
    }
    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
    public interface OnItemChangedListener{
        void onItemChanged(Item item);
    }
    public interface ItemTypeTag {
        String getType();
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public void onBindViewHolder(final KuaiShouViewHolder holder, final int position) {
        Item item = getItem(position);
        // Items without a video channel, without video info, or whose width or height is 0 or
        // fails to parse return early and leave the holder's views as they were.
        if (item == null || item.getVideo_channel() == null) {
            return;
        }
        VideoInfo video = item.getVideo_channel().getVideo();
        if (video == null) {
            return;
        }
        // The cover prefers the first thumbnail and falls back to the video's own image when the
        // array is missing or empty or its first entry is empty.
        String imgUrl = null;
        if (item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 0) {
            imgUrl = item.getThumbnails_qqnews()[0];
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = video.getImg();
        }
        int w = 0;
        int h = 0;
        // A parse failure is logged and leaves the value at 0, which the check below turns into an
        // early return.
        try {
            w = StringUtils.parseSize(video.getWidth());
            h = StringUtils.parseSize(video.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (w==0 || h ==0) {
            return;
        }
        // Each column gets half of the screen width minus the gap, and the height keeps the
        // video's aspect ratio. Example: a 1080 px screen with a 6 px gap gives width 537; a
        // 720x1280 video then gives 537 / 720 * 1280, truncated to 954.
        int desiredWidth = (DisplayUtils.getScreenWidth() - horizontalMargin) / 2;
        int desiredHeight = (int) (desiredWidth / (float) w * h);
        // 填充标题内容
        bindTitle(item, holder);
        // 为封面图片指定尺寸
        applyImageSize(desiredWidth, desiredHeight, holder, position);
        holder.coverImage.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The computed width and height go to the bitmap loader together with the placeholder
        // drawable and colour.
        holder.coverImage.setUrl(ImageUrlBuilder.build(imgUrl, null, BitmapLoader.create(R.drawable.default_small_logo, R.color.rss_head_divider_color
        , desiredWidth, desiredHeight), -1).toUrl());
        // 数据统计-视频播放量
        VideosEntity videosEntity = null;
        if (videoEntities != null) {
            videosEntity = videoEntities.get(item.getId());
        }
        bindPlayCount(videosEntity,holder);


        // Marks the root as a video row; refreshVisibleItems counts visible children whose tag
        // reports this type.
        holder.rootView.setTag(new ItemTypeTag() {

            @Override
            public String getType() {
                return "KuaiShou_Item";
            }
        });
        // With no click listener set, taps do nothing; otherwise the overlay is hidden before the
        // listener gets the view and the position captured at bind time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    noInterestLayer.hide();
                    clickListener.onItemClick(v, position);
                }
            }
        });

        // The shared overlay is re-attached on every bind, to this row's root with its position
        // and item.
        noInterestLayer.show(holder.rootView,position,item);
        final VideosEntity finalVideosEntity = videosEntity;
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager shareManager = new ShareManager(context);
                shareManager.setNewsItem(item);
                shareManager.setParams(VideoItemHelper.getVid(item),
                        null, item, channelId);

                if (finalVideosEntity != null && !TextUtils.isEmpty(finalVideosEntity.getImageurl())) {
                    ImageLoader2.getInstance().with(context).loadUrl(finalVideosEntity.getImageurl()).preload(true).startLoad();
                    shareManager.setImageWeiXinQQUrls(new String[]{finalVideosEntity.getImageurl()});
                    shareManager.setImageWeiBoQZoneUrls(new String[]{finalVideosEntity.getImageurl()});
                } else {
                    shareManager.setImageWeiBoQZoneUrls(ChannelItemUtils.getImageUrls(item));
                    shareManager.setImageWeiXinQQUrls(ChannelItemUtils.getImageUrls(item));
                }
                shareManager.setChannelId(channelId);
                shareManager.setVideoEntity(finalVideosEntity);
                shareManager.setBossParams("list_article", BossCommentParams.forAction("3dot", item.getId()));
                shareManager.showShareList(context, 135, finalVideosEntity != null ? finalVideosEntity.getAlginfo() : "", -1);
                ElementAreaReport.create()
                        .setArea("list_article")
                        .setAction(BossCommonParams.create())
                        .setElement(BossCommentParams.forAction("3dot", item.getId())).send();
            }
        };
        // Opens the dislike dialog anchored to the button and the row, then reports a dislike
        // press for the item.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelItemUtils.showDislikeDialog(context, v, holder.itemView, item, position, channelId);
                ElementAreaReport.create()
                        .setArea("list_article")
                        .setAction(BossCommonParams.create())
                        .setElement(BossCommentParams.forAction("dislike", item.getId())).send();
            }
        });
        // Fires for every bind, so the listener hears again about rows re-bound while scrolling.
        if (selectionListener != null && getItem(position) != null) {
            selectionListener.onItemChanged(getItem(position));
        }

        // 测试模式下显示所用的算法
        if (DisplayUtils.isDebug()){
            // Debug builds only: the alginfo JSON is parsed and its algname shown; an empty name
            // leaves the text as it was.
            String algInfo = "";
            if (videosEntity != null) {
                algInfo = videosEntity.getAlginfo();
            }
            if (!TextUtils.isEmpty(algInfo)) {
                Map map = JSON.parseObject(algInfo);
                String algName = (String) map.get("algname");
                if (!TextUtils.isEmpty(algName)) {
                    holder.algNameText.setText(algName);
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layInflater = LayoutInflater.from(context);
        // 初始化 ViewHolder
        KuaiShouViewHolder holder = new KuaiShouViewHolder(layInflater.inflate(R.layout.kuaishou_item_layout, parent, false));
        holder.coverImage.setDefaultImageScaleType(ScaleType.FIT_XY);
        // The view type is stored as the holder's position; getItemViewType always returns 0, so
        // each holder gets 0.
        holder.setPosition(viewType);
        // Read from a newly inflated view so bindTitle scales from the layout's own size, not from
        // one it has already scaled.
        titleTextSize = holder.titleText.getTextSize();
        return holder;
    }
    private void applyImageSize(int width, int height, KuaiShouViewHolder holder, int position) {
        // A zero size leaves the existing layout params untouched.
        if (width == 0 || height == 0) {
            return;
        }
        // The params are cast to RelativeLayout params; missing params get WRAP_CONTENT defaults,
        // which the explicit size then replaces.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
        if (imageParams == null) {
            imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        imageParams.width = width;
        imageParams.height = height;
        holder.coverImage.setLayoutParams(imageParams);
    }
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {

    }

    /**
     * Merges into the existing map instead of replacing it, so a later batch overwrites entries
     * with the same item id; a null argument still creates the empty map.
     */
    public void addVideoEntities(Map<String, VideosEntity> videoEntities) {
        if (this.videoEntities == null) {
            this.videoEntities = new ConcurrentHashMap<>();
        }
        if (videoEntities != null) {
            this.videoEntities.putAll(videoEntities);
        }
    }
    private void bindTitle(Item item, KuaiShouViewHolder holder) {
        String title = item.getTitle();
        holder.titleContainer.setVisibility(View.VISIBLE);
        holder.titleText.setText(title);
        // Size is set in raw pixels, e.g. a captured 42 px at scale 1.2 gives 50.4 px.
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * SettingManager.getInstance().getTextScale());
    }
    private void bindPlayCount(VideosEntity videosEntity, KuaiShouViewHolder holder) {
        int playCount = 0;
        if (videosEntity != null) {
            playCount = videosEntity.getPlaycount();
        }
        // A count of 0, or no entity, hides the container.
        if (playCount ==0) {
            holder.playCountContainer.setVisibility(View.GONE);
            return;
        }
        holder.playCountContainer.setVisibility(View.VISIBLE);
        holder.playCountText.setText(StringUtils.formatPlayCount(""+playCount));

    }
    /**
     * State 0 redoes display reporting and preloading for the head of the list; state 1 reports
     * just this item, and only while isVideoTabActive holds; other states do nothing.
     */
    public void onPlayStateChanged(int state, Item item) {
        if (state == 0) {
            refreshIfActive();
        } else if (state == 1 && isVideoTabActive()) {
            reportItemDisplay(item);
        }
    }
    public void refreshIfActive() {
        if (isVideoTabActive()) {
            refreshVisibleItems(true);
        }
    }
    /**
     * Counts visible rows tagged as video items, then takes that many items from the start of the
     * list (capped at its size) as on screen, reports each, and passes their positions to
     * onVisibleItems. Example: 4 tagged children and 10 items report positions 0 to 3 and leave
     * the recorded range at 0 to 4.
     */
    private void refreshVisibleItems(boolean forceLoop) {
        int expectCount = 0;
        // 获取当前可视 item 的数量
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            if (view.getTag() != null && view.getTag() instanceof ItemTypeTag
                    && TextUtils.equals("KuaiShou_Item", ((ItemTypeTag)view.getTag()).getType())) { // 判断可视 item 是否为列表视频项目
                expectCount++;
            }
        }

        if (getItems() == null) {
            return;
        }
        int reportCount = getItems().size() > expectCount ? expectCount : getItems().size();
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < reportCount;i++) {
            positions.add(i);
            reportItemDisplay(getItems().get(i));
        }
        // forceLoop lands in the forceCursorPos slot with forceLoop false, so when it is true
        // lastPlayedPosition moves to each position with no early exit.
        onVisibleItems(positions, false, forceLoop);
        firstVisiblePosition = 0;
        lastVisiblePosition = firstVisiblePosition + expectCount;
    }
    public void reportItemDisplay(Item item) {
        if (item == null) {
            return;
        }
        final String vid = VideoItemHelper.getVid(item);
        // alginfo falls back to an empty string when the entity map or the entry is missing; the
        // timestamp pref is written only on the video channel page.
        String algInfo = "";
        if (videoEntities != null) {
            VideosEntity videosEntity = videoEntities.get(item.getId());
            if (videosEntity != null) {
                algInfo = videosEntity.getAlginfo();
            }
        }
        KkVideoReporter.report("videoBigCard",vid,algInfo, KkVideoManager.getPageSource());

        if (TextUtils.equals(KkVideoManager.getPageName(),"videoChannelPage")) {
            SharedPrefsHelper.putLong("request_timestamp_videoTL_last_display",System.currentTimeMillis());
        }
        RealTimeVideoData.recordDisplay(item,algInfo, KkVideoManager.getChannelId());
    }
    /**
     * On the video tab with items, a current channel of kb_video_kuaishou or kb_video_xiaoshipin
     * returns true.
     */
    public boolean isVideoTabActive() {
        boolean isCurrentTab = TextUtils.equals(NavigateManager.getCurrentTabType(), "video");
        //判断是否滑动到视频底导
        if (isCurrentTab && getItems() != null && getItems().size() > 0 && (TextUtils.equals(VideoTabFragment.sCurrentChannelId,"kb_video_kuaishou") || TextUtils.equals(VideoTabFragment.sCurrentChannelId,"kb_video_xiaoshipin"))) {
            return true;
        } else if (!isCurrentTab) {
            if (getItems() != null && getItems().size() > 0) {
                if (TextUtils.equals(KkVideoManager.getChannelId(),"kb_video_kuaishou") || TextUtils.equals(KkVideoManager.getChannelId(),"kb_video_ugcvideos")) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }
    /**
     * 预加载可见位置上的视频
     * @param positions 可见的位置
     * @param forceLoop
     * @param forceCursorPos
     */
    @Override
    public void onVisibleItems(ArrayList<Integer> positions, final boolean forceLoop, boolean forceCursorPos) {
        if (positions == null || positions.size() == 0) {
            return;
        }

        List<Item> preloadItems = new ArrayList<>();
        // Null items are skipped without touching lastPlayedPosition. Without a force flag,
        // meeting the position already held returns at once and nothing is preloaded, not even
        // items gathered earlier in this call. Example: with lastPlayedPosition 3, positions [3,
        // 4] preload nothing, while [2, 3] preload both and leave it at 3.
        for (int i = 0; i < positions.size();i++) {
            int position = positions.get(i);
            Item item = getItem(position);
            if (item != null) {
                preloadItems.add(item);
                if (forceCursorPos) {
                    lastPlayedPosition = position;
                } else if (!forceLoop) {
                    if (lastPlayedPosition != position) {
                        lastPlayedPosition = position;
                    } else {
                        return;
                    }
                } else {
                    lastPlayedPosition = position;
                }
            }
        }

        if (preloadItems.size() > 0) {
            VideoPreloadManager.getInstance().preloadList(preloadItems, 0);
        }
    }
    private void reportOffscreenItems() {
        int first = 0;
        int last = 0;
        int childCount =0;
        // Without a list the loop runs zero times and the recorded range is kept.
        if (this.recyclerView != null) {
            childCount = recyclerView.getChildCount();
            first = recyclerView.getFirstVisiblePosition();
            last = recyclerView.getLastVisiblePosition();
        }

        // 上报上次记录的可视范围之外的条目
        for (int i = 0; i < childCount; i++) {
            // List position p is reported as item p-1, and position 0 is skipped. Example: old
            // range 0 to 5, now first 4 with 4 children, checks 4 to 7 and reports items 5 and 6
            // for positions 6 and 7, given at least 7 items.
            int position = first + i;
            if (position < firstVisiblePosition || position > lastVisiblePosition) {
                if (position > 0 && getItems() != null && getItems().size() >= position) {
                    reportItemDisplay(getItems().get(position-1));
                }
            }
        }
        // The new range is saved so the next rest compares against it.
        if (this.recyclerView != null) {
            firstVisiblePosition = first;
            lastVisiblePosition = last;
        }

    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    public KuaiShouVideoAdapter setActionListener(ChannelListAdapter.ScrollListener listener) {
        this.actionListener = listener;
        return this;
    }
    public KuaiShouVideoAdapter setChannel(Channel channel) {
        this.channel = channel;
        return this;
    }
    /**
     * Returns the live map, or null before addVideoEntities first runs.
     */
    public Map<String, VideosEntity> getVideoEntities() {
        return videoEntities;
    }
}
