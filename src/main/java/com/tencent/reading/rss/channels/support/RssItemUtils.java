/*
 * Gathers stateless helpers for feed article cards: choosing a cover image URL, labelling live and
 * event times, picking an action bar by card type, building abstract and title-prefix text,
 * caching channel header objects on disk, broadcasting event status changes and sending report
 * events. The methods share no state with each other. Most take an Item and read or write its
 * fields, and several resolve strings through the application instance, so that instance must
 * exist before they are called.
 */
package com.tencent.reading.rss.channels.support;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.live.NewLiveVideoDetailActivity;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rose.RoseLiveDetailActivity;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.live.DefaultItemActionBar;
import com.tencent.reading.rss.channels.live.ItemActionBar;
import com.tencent.reading.rss.channels.live.LiveStateFactory;
import com.tencent.reading.rss.channels.live.PlayingItemActionBar;
import com.tencent.reading.rss.channels.live.UpcomingItemActionBar;
import com.tencent.reading.rss.event.IntentEvent;
import com.tencent.reading.rss.event.RefreshNumEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingCallbacks;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Feeds 文章相关的工具类
 */
public class RssItemUtils {

    /**
     * Milliseconds in one day (86,400,000), used as the bucket width in pickDateLabelRes.
     */
    private static final long DAY_UTIL = 1000*60*60*24;

    /**
     * True when the page of this context has slide-to-go-back switched off; a context that is no
     * sliding page cannot slide back at all.
     */
    public static boolean isSlideBackDisabled(Context context) {
        if (context instanceof SlidingCallbacks) {
            return ((SlidingCallbacks) context).isSlideDisable();
        }
        return true;
    }

    /**
     * 获取文章的封面图片URL.依次选择一个可用的图片URL.
     * @param item 目标
     * @return 返回所得图片的URL.
     */
    public static String getCoverImageUrl(final Item item) {
        // A null item gives an empty string, not null.
        if (item == null) {
            return "";
        }

        // 依次选择一个可用的图片URL.
        String imageUrl = getFirstOrEmpty(item.getThumbnails());
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        imageUrl = getFirstOrEmpty(item.getThumbnails_qqnews_photo());
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        imageUrl = getGalleryImageUrl(item.getVideo_channel());
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        imageUrl = getGalleryImageUrl(item.getPhotoGalleryInfo());
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        imageUrl = getFirstOrEmpty(item.getThumbnails_qqnews());
        return imageUrl;
    }

    /**
     * 得到首个图片URL.
     * @param imageUrls 输入
     * @return 得到首个图片URL, 否则为空字符串.
     */
    public static String getFirstOrEmpty(String[] imageUrls) {
        if (imageUrls == null || imageUrls.length == 0) {
            return "";
        }
        return imageUrls[0];
    }

    /**
     * 获取图集的图片url
     */
    private static String getGalleryImageUrl(PhotoGalleryInfo photoGalleryInfo) {
        if (photoGalleryInfo == null || photoGalleryInfo.getVideo() == null) {
            return "";
        }
        // The image value may itself be null or empty; the caller's TextUtils.isEmpty check treats
        // both as missing.
        return photoGalleryInfo.getVideo().getImg();
    }

    /**
     * 获取标签.
     * @param item 目标
     * @return 所有标签.
     */
    public static String[] getItemTags(final Item item) {
        if(item == null) {
            return null;
        }
        return item.getTags();
    }

    public static String formatLiveCountdown(long millis) {
        long curMillis = System.currentTimeMillis();
        // Example: a target 45 s ahead gives offMillis 45,000, which is at most 60,000 and so
        // picks the seconds pattern; 5 minutes ahead picks the minutes pattern; a time already
        // past gives the "has started" text.
        long offMillis = millis - curMillis;
        if (offMillis < 0) {
            return Application.getInstance().getString(R.string.rss_item_live_time_date_hasStart);
        } else {
            int resId = offMillis <= 1000 * 60 ? R.string.rss_item_live_time_date_sec : R.string.rss_item_live_time_date_min;
            SimpleDateFormat format = new SimpleDateFormat(Application.getInstance().getString(resId));
            // The remaining duration is formatted as a Date counted from the epoch; UTC stops the
            // local zone offset from being added to the shown hours and minutes.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(new Date(offMillis));
        }
    }

    public static int getLiveDateFormatRes(long time) {

        // Falls back to the general live date format when the time is not yesterday, today or
        // tomorrow.
        return pickDateLabelRes(time, R.string.rss_item_live_time_date_format);
    }

    /**
     * 根据传入的时间判断是昨天、今天、明天，否则返回notDesc
     */
    public static int pickDateLabelRes(long offsetMills, int notDesc) {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        int labelRes = notDesc;

        // Midnight at the start of today in the default time zone.
        long todayMills = new GregorianCalendar(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).getTimeInMillis();

        // Example with today's midnight M: M minus 3 h gives 10,800,000, in (0, DAY] so yesterday;
        // M plus 5 h gives -18,000,000, today; M plus 30 h gives -108,000,000, tomorrow; M itself
        // counts as today and M minus exactly one day as yesterday.
        long durMill = todayMills - offsetMills;

        if (durMill <= DAY_UTIL && durMill > 0) {//昨天

            labelRes = R.string.rss_item_live_time_date_yes;
        } else if (durMill <= 0 && durMill > -DAY_UTIL) {//今天

            labelRes = R.string.rss_item_live_time_date_tod;

        } else if (durMill <= -DAY_UTIL && durMill > -2 * DAY_UTIL) {//明天

            labelRes = R.string.rss_item_live_time_date_tom;
        }

        return labelRes;
    }

    public static ItemActionBar createViewStrategy(int cardType) {

        ItemActionBar strategy;

        // Card type 2 gets the playing bar, 3 the LiveStateFactory, 10 the upcoming bar, and any
        // other value the default bar; each receives the card type in its constructor.
        switch (cardType) {
            case 2:
                strategy = new PlayingItemActionBar(cardType);
                break;
            case 3:
                strategy = new LiveStateFactory(cardType);
                break;
            case 10:
                strategy = new UpcomingItemActionBar(cardType);
                break;
            default:
                strategy = new DefaultItemActionBar(cardType);
                break;

        }

        return strategy;
    }

    /**
     * 控件渐显动画
     */
    public static void animateFadeIn(View view) {
        if (view == null) {
            return;
        }
        // Alpha is set before the view becomes visible so it never shows fully opaque before the
        // animator starts from 0.5.
        view.setAlpha(0.5f);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator alphaValueAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1.0f);
        alphaValueAnimator.start();
    }

    /**
     * 若urlStr不为空则加载图片
     */
    public static void loadImageIfNotEmpty(ImageLoaderView view, String urlStr) {
        if (view == null || TextUtils.isEmpty(urlStr)) {
            return;
        }
        view.loadUrl(urlStr).clearTarget();
    }

    /**
     * 获取boolean变长数组的第0个标志位
     */
    public static boolean getFirstFlag(Boolean... flags) {
        // Missing flags read as false; getSecondFlag likewise needs at least two values.
        if (flags == null || flags.length == 0) {
            return false;
        }
        return flags[0];
    }

    /**
     * 获取boolean变长数组的第1个标志位
     */
    public static boolean getSecondFlag(Boolean... flags) {
        if (flags == null || flags.length < 2) {
            return false;
        }
        return flags[1];
    }

    public static void openMediaCenterChannel(Context context, Item mHostItem, String fromType, boolean isFullScreen) {
        // Copies the host item's channel fields into a placeholder marked empty; mHostItem must
        // not be null.
        RssCatListItem rssCatListItem = new RssCatListItem();
        rssCatListItem.setChlid(mHostItem.getChlid());
        rssCatListItem.setChlname(mHostItem.getChlname());
        rssCatListItem.setOm_chlid(mHostItem.getOm_chlid());
        rssCatListItem.setIcon(mHostItem.getChlicon());
        rssCatListItem.setDesc(mHostItem.getChlmrk());
        rssCatListItem.setIntro(mHostItem.getIntro());
        rssCatListItem.setWechat(mHostItem.getWechat());
        rssCatListItem.setOpenid(mHostItem.getOpenid());
        rssCatListItem.setEmpty(true);
        // The report ref is "popup_media" only when coming from the media dialog and "article"
        // otherwise; full screen is reported as "1", anything else as "2".
        String from = TextUtils.equals("from_media_dialog", fromType) ? "popup_media" : "article";
        MediaHeartCenterIntentBuilder.create(context, rssCatListItem, fromType, -1)
                .setBossRef(from, ElementInfoBuilder.buildElementInfo(mHostItem), "is_fullscreen", isFullScreen ? "1" : "2");
    }

    public static void broadcastRoseFlagChange(Context context,String channelId, String itemId, Item item, String roseId){
        Intent roseLiveIntent = new Intent();
        // This flag-change broadcast is sent on every call; the refresh broadcasts and event-bus
        // posts below need both a non-null item and a non-empty rose id.
        roseLiveIntent.setAction("rose_live_list_flag_change");
        roseLiveIntent.putExtra("rose_live_flag", channelId);
        roseLiveIntent.putExtra("rose_live_item_id", itemId);
        BroadcastHelper.sendBroadcast(context, roseLiveIntent);
        if (item != null && !TextUtils.isEmpty(roseId)) {
            Intent intent = new Intent();
            intent.setAction("refresh_rose_flag");
            intent.putExtra("refresh_rose_item", (Parcelable) item);
            BroadcastHelper.sendBroadcast(context, intent);
            // The first intent is also posted on the event bus, but only inside this branch, after
            // the refresh_rose_flag broadcast.
            EventBus.getInstance().post(new IntentEvent(roseLiveIntent));
            Intent roseIntent = new Intent();
            roseIntent.setAction("refresh_list_rose_action");
            roseIntent.putExtra("refresh_list_rose_chlid", roseId);
            roseIntent.putExtra("refresh_list_rose_item", (Parcelable) item);
            BroadcastHelper.sendBroadcast(context, roseIntent);
            EventBus.getInstance().post(new RefreshNumEvent("refresh_list_rose_action", roseIntent));
        }
    }

    public static RssCatListItem loadChannelHeader(String channelId, String tag) {
        try {
            // The path is the media directory plus channel id, tag and "header", the same path
            // saveChannelHeader writes; a missing file gives null, and any read or cast failure is
            // printed and also gives null.
            File file = new File(AppDirs.rssMediaDir + channelId + tag + "header");
            RssCatListItem info = null;
            if (file.exists()) {
                info = (RssCatListItem) FileUtils.readObject(file);
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveChannelHeader(String channelId, String tag, RssCatListItem itemAttchInfo) {
        try {
            File file = new File(AppDirs.rssMediaDir + channelId + tag + "header");
            // Failures are printed and not rethrown, so the caller cannot tell whether the header
            // was saved.
            FileUtils.writeObject(file, itemAttchInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论请求参数
     */
    public static HttpRequest buildCommentRequest(final String commentContent, String tag, final Item item, final String expId) {
        // Most request fields are passed empty; the item supplies its id, url, title, abstract,
        // comment id and recommendation fields, and the caller's expId goes alongside the item's
        // own exp id, so item must not be null.
        String url = "qqcomment";
        String articleType = item.getArticletype();
        return NewsApiRequests.getInstance().createCommentRequest("", url, "", item.getId(),
                item.getUrl(), item.getTitle(), item.getBstract(),
                item.getCommentid(), tag, "", "", commentContent,
                "", "", "", "",
                null, "", expId, item.getExpid(), item.getAlg_version(), item.getSeq_no(), articleType, null);
    }

    public static void buildAbstract(Item item, String oldBstract, String joinCount, String replyNum) {
        if (item == null) {
            return;
        }
        final StringBuilder abstractSB = new StringBuilder();
        String commentCount = item.getNotecount();
        // The join count is shown only when positive and the old abstract does not already mention
        // participants; comments follow the same rule with "评论". Example: old "Live", join "12",
        // notecount "3" give "Live 参与人数: <formatted 12>,评论<formatted 3>条。".
        final boolean needShowJoinNum = !TextUtils.isEmpty(joinCount) && StringUtils.parseLong(joinCount) > 0
                && (TextUtils.isEmpty(oldBstract) || !oldBstract.contains("参与人数"));
        final boolean needShowCommentNum = StringUtils.parseLong(commentCount) > 0
                && (TextUtils.isEmpty(oldBstract) || !oldBstract.contains("评论"));
        // The old abstract is kept as a prefix plus a space; because the marker words are then
        // present, running again on the produced text adds no second count.
        if (!TextUtils.isEmpty(oldBstract)) {
            abstractSB.append(oldBstract).append(" ");
        }

        if (needShowJoinNum) {
            abstractSB.append("参与人数: ").append(StringUtils.formatCount(joinCount));
            if (needShowCommentNum) {
                abstractSB.append(",");
            } else {
                abstractSB.append("。");
            }
        }

        if (needShowCommentNum) {
            abstractSB.append("评论").append(StringUtils.formatCount(commentCount)).append("条").append("。");
        }
        // When neither count is shown and the old abstract is empty, the abstract becomes an empty
        // string.
        item.bstract = abstractSB.toString();
    }

    /**
     * 判断这个Item是否是直播卡片
     */
    public static boolean isLiveItem(Item item) {
        if (item == null) {
            return false;
        }
        // A live card needs match type 1 and article type "102"; both must hold.
        boolean isLiveCard = item.getLive_info().getMatch_type() == 1 && "102".equals(item.getArticletype());
        return isLiveCard;
    }

    /**
     * 带推荐反馈数据的条目是自定义卡片（由 RcmFeedbackBinder 展示）
     */
    public static boolean isCustomCardItem(Item item) {
        // A non-null feedback field alone marks the item as a custom card.
        return item != null && item.feedback != null;
    }

    /**
     * 上报是否自动播放
     */
    public static void reportAutoPlay(Context context, String type, String est) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.setProperty("is_auto_play", est);
        BossReporter.trackEventWithProps(context, type, properties);
    }

    /**
     * 附带一个子属性的数据上报
     */
    public static void reportWithProperty(Context context, String type, String property, String pValue) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.setProperty(property, pValue);
        // is_live=1 is added only when the context is a live or rose live detail page.
        if (isLiveDetailActivity(context)) {//是否在直播详情页
            properties.setProperty("is_live", "1");
        }
        BossReporter.trackEventWithProps(context, type, properties);
    }

    public static boolean isLiveDetailActivity(Context context) {
        return context instanceof NewLiveVideoDetailActivity || context instanceof RoseLiveDetailActivity;
    }

    /**
     * 数据上报
     *
     * @param context    上下文
     * @param eventCode  事件ID
     * @param properties 字段及其字段值
     */
    public static synchronized void reportProperties(Context context, String eventCode, String... properties) {
        // Arguments are read as key, value pairs and sent through a fresh Properties object; pairs
        // with an empty key or value are skipped, e.g. ("a","1","b","","c") sends only a=1; any
        // exception is printed and swallowed.
        try {
            Properties data = new Properties();
            if (null != properties && properties.length >= 2) {
                // (length / 2) * 2 drops a trailing unpaired key, so index i + 1 always stays
                // inside the array.
                for (int i = 0; i < (properties.length / 2) * 2; i += 2) {
                    String key = properties[i];
                    String value = properties[i + 1];
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        data.setProperty(key, value);
                    }
                }
            }
            BossReporter.trackEventWithProps(context, eventCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 获取玫瑰事件文案
    * */
    public static String getRoseStatusText(String status){
        // "1" means before, "2" during, "3" after and "10" soon; any other non-null status also
        // gets the after text, and null gives an empty string.
        if(status != null ){
            if(status.equals("1")){
                return  Application.getInstance().getResources().getString( R.string.rss_rose_before);
            }else if(status.equals("2")){
                return  Application.getInstance().getResources().getString( R.string.rss_rose);
            }else if(status.equals("3")){
                return Application.getInstance().getResources().getString( R.string.rss_rose_after);
            }else if(status.equals("10")){
                return Application.getInstance().getResources().getString( R.string.rss_rose_soon);
            }
            return Application.getInstance().getResources().getString( R.string.rss_rose_after);
        }
        return "";
    }

    /*
    * 获取直播结束文案颜色
    * */
    public static String getLiveStatusColorText(String status){
        int resId = R.string.live_status_color_text;
        // Only status "3" selects the ended color string; everything else, including null, gets
        // the default one.
        if(status != null && status.equals("3")){
            resId = R.string.live_status_end_color_text;
        }
        return Application.getInstance().getResources().getString(resId);
    }
    /*
      设置标题前缀
      */
    public static void setTitlePrefix(Item mData, int key, String title){
        // Keys 1 and 10 both use the "play soon" text, 2 the playing text and 3 the ended state;
        // paid items (rosePayType 1) get 付费· inside the brackets. For key 3, paid items use the
        // live-end text and unpaid ones the replay text. Any other key leaves the title with no
        // prefix.
        String titlePre = "";
        if( key == 1 ){
            if(mData.rosePayType == 1){
                titlePre = "【付费·" + Application.getInstance().getResources().getString( R.string.rss_rose_play_soon) + "】";
            }else {
                titlePre = "【" + Application.getInstance().getResources().getString( R.string.rss_rose_play_soon) + "】";
            }
        }
        else if( key == 2 ){
            if(mData.rosePayType == 1){
                titlePre = "【付费·" + Application.getInstance().getResources().getString( R.string.rss_rose_playing) + "】";
            }else {
                titlePre = "【" + Application.getInstance().getResources().getString( R.string.rss_rose_playing) + "】";
            }
        }
        else if(key == 3){ //直播结束
            if(mData.rosePayType == 1){
                titlePre = "【付费·" + Application.getInstance().getResources().getString( R.string.rss_live_end) + "】";
            }else {
                titlePre = "【" + Application.getInstance().getResources().getString( R.string.rss_live_replay) + "】";
            }
        }
        else if(key == 10) {
            if(mData.rosePayType == 1){
                titlePre = "【付费·" + Application.getInstance().getResources().getString( R.string.rss_rose_play_soon) + "】";
            }else {
                titlePre = "【" + Application.getInstance().getResources().getString( R.string.rss_rose_play_soon) + "】";
            }
        }
        else{
            titlePre = "";
        }
        // The prefix and title are written to the share field of the item's title-prefix object;
        // mData must not be null.
        mData.getTitlePre().share = titlePre + title;
    }

}
