/*
 * Static helpers for the immersive video screens. They build request JSON carrying real-time
 * viewing data, fill comment and like counters and icons, and read the render view's size and
 * display view. They also decide on the like-more guide, find the next non-skippable feed item,
 * and send big-card click reports. No state is held; each method works from its arguments or from
 * singletons such as remote config, prefs and caches.
 */
package com.tencent.reading.video.immersive.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.config.RemoteConfigManager;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.request.KkVideoRecommendCache;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.util.BucketConfigs;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;
import com.tencent.thinker.libs.video.player.renderview.RenderView;
import com.tencent.thinker.libs.video.player.renderview.RenderViewGroup;
import com.tencent.thinker.libs.video.player.renderview.VideoTextureView;

import java.util.List;

public class ImmersiveVideoUtils {

    /**
     * A JSONException while building leaves the result as an empty string. The bucket config is
     * added only when DebugSwitch reports debugging enabled.
     */
    public static String getVideoExtraJson() {
        String extraJson = "";
        try {
            JSONObject extraObj = new JSONObject();
            if (DebugSwitch.isDebugEnabled()) {
                extraObj.put("bucket", BucketConfigs.getVideoBucketConfig());
            }
            extraObj.put("realTimeVideoData", RealTimeVideoData.getData());
            extraJson = extraObj.toString();
        } catch (JSONException ex) {
        }
        return extraJson;
    }

    /**
     * Carries the same extra fields as getVideoExtraJson plus the request keys, but with no catch,
     * so a JSONException reaches the caller. page is sent as "type" and rform as "from".
     */
    public static String buildVideoRequestParams(String vid, int page, int num, int rform, String token) {
        JSONObject json = new JSONObject();
        json.put("id", vid);
        json.put("type", page);
        json.put("num", num);
        json.put("from", rform);
        json.put("aid", token);
        if (DebugSwitch.isDebugEnabled()) {
            json.put("bucket", BucketConfigs.getVideoBucketConfig());
        }
        json.put("realTimeVideoData", RealTimeVideoData.getData());
        return json.toString();
    }

    /**
     * 更新item评论数
     */
    public static void updateCommentCount(TextView textView, IconFont iconFont, Item item) {
        if (textView == null || iconFont == null || item == null) {
            return;
        }
        // A null or non-numeric note count leaves count at 0, which shows as empty text.
        int count = 0;
        try {
            if (item.getNotecount() != null) {
                count = Integer.parseInt(item.getNotecount());
            }
        } catch (Exception e) {
        }

        // Counts of 10000 or more go through StringUtils.formatCount, and 1 to 9999 show as plain
        // digits, e.g. 42 shows "42".
        if (count >= 10 * 1000) {
            textView.setText(StringUtils.formatCount(count));
        } else {
            textView.setText(count > 0 ? "" + count : "");
        }

        boolean enabled = ItemUtils.isCommentEnabled(item);
        if (enabled) {
            // This reads the text set just above, so it must follow it: empty text (count 0) picks
            // icon_comment56, any shown count picks icon_commentcut69.
            String commentIcon = TextUtils.isEmpty(textView.getText()) ?
                    Application.getInstance().getResources().getString(R.string.icon_comment56)
                    : Application.getInstance().getResources().getString(R.string.icon_commentcut69);
            iconFont.setIconCode(commentIcon, commentIcon);
        } else {
            String commentIcon = Application.getInstance().getResources().getString(R.string.icon_prohibitcomment69);
            iconFont.setIconCode(commentIcon, commentIcon);
        }
        iconFont.setEnabled(enabled);
        textView.setEnabled(enabled);

        // The counter is hidden when the count is zero or comments are disabled.
        if (TextUtils.isEmpty(textView.getText()) || !enabled) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A size comes only from a RenderViewGroup wrapping an IVideoViewBase or a RenderView. A null
     * player view or any other render view gives 0.
     */
    public static int getRenderViewWidth(VideoPlayerContracts.PlayerView playerView) {
        if (playerView == null) {
            return 0;
        }
        if (playerView.getRenderView() instanceof RenderViewGroup) {
            View view = ((RenderViewGroup) playerView.getRenderView()).getRenderView();
            if (view instanceof IVideoViewBase) {
                return ((IVideoViewBase) view).getViewWidth();
            }else if (view instanceof RenderView) {
                return view.getWidth();
            }
        }
        return 0;
    }

    /**
     * Follows the same rules as getRenderViewWidth, but for height.
     */
    public static int getRenderViewHeight(VideoPlayerContracts.PlayerView playerView) {
        if (playerView == null) {
            return 0;
        }
        if (playerView.getRenderView() instanceof RenderViewGroup) {
            View view = ((RenderViewGroup) playerView.getRenderView()).getRenderView();
            if (view instanceof IVideoViewBase) {
                return ((IVideoViewBase) view).getViewHeight();
            } else if (view instanceof RenderView){
                return view.getHeight();
            }
        }
        return 0;
    }

    /**
     * For a group, returns the player's current display view when it wraps an IVideoViewBase, else
     * the wrapped view itself. A bare VideoTextureView is returned as is, and any other RenderView
     * gives null.
     */
    public static View getDisplayView(RenderView render) {
        if (render == null) {
            return null;
        }
        if (render instanceof RenderViewGroup){
            if (((RenderViewGroup) render).getRenderView() instanceof IVideoViewBase) {
                return ((IVideoViewBase) ((RenderViewGroup) render).getRenderView()).getCurrentDisplayView();
            }
            return ((RenderViewGroup) render).getRenderView();
        } else if (render instanceof VideoTextureView) {
            return (View) render;
        }
        return null;
    }

    /**
     * Every check must pass: status above zero, like-more visible, the like toggle open when
     * checkOpenStatus is set, and the item id not yet in KkVideoRecommendCache.
     */
    public static boolean shouldShowLikeGuide(Item item, boolean checkOpenStatus, int status) {
        if (item == null || status <= 0) {
            return false;
        }
        if (!ImmersiveVideoUtils.isLikeMoreVisible(item)) {
            return false;
        }
        if (checkOpenStatus
                && !item.getVideo_channel().getVideo().getShowLikeMoreCondition().isLikeToggleOpen()) {
            return false;
        }
        if (KkVideoRecommendCache.getInstance().contains(item.getId())) {
            return false;
        }
        return true;
    }

    public static boolean isLikeMoreVisible(Item item) {
        // Expects a non-null item to carry a video_channel with a video, as getFlushNum and
        // shouldShowLikeGuide also do.
        return item != null && item.getVideo_channel().getVideo().getShowLikeMore() > 0;
    }

    public static int getFlushNum(Item item) {
        return item == null ? 0 : item.getVideo_channel().getVideo().flush_num;
    }

    /**
     * Scans from index from + 1 and returns the first item VideoItemHelper does not mark
     * skippable. Returns -1 for an empty list, a negative from, or no match, e.g. from 2 in five
     * items with item 3 skippable returns 4.
     */
    public static int findNextPlayableIndex(List<Item> itemList, int from) {
        if (CollectionUtils.isEmpty(itemList) || from < 0) {
            return -1;
        }
        for (int nextIndex = from + 1; nextIndex < itemList.size(); nextIndex++) {
            if (!com.tencent.thinker.framework.core.video.helper.VideoItemHelper.isSkippable(itemList.get(nextIndex))) {
                return nextIndex;
            }
        }

        return -1;
    }

    /**
     * Uses the same scan as findNextPlayableIndex but returns the item, or null where that returns
     * -1.
     */
    public static Item findNextPlayableItem(List<Item> itemList, int from) {
        if (CollectionUtils.isEmpty(itemList) || from < 0) {
            return null;
        }
        for (int nextIndex = from + 1; nextIndex < itemList.size(); nextIndex++) {
            if (!com.tencent.thinker.framework.core.video.helper.VideoItemHelper.isSkippable(itemList.get(nextIndex))) {
                return itemList.get(nextIndex);
            }
        }
        return null;
    }

    /**
     * 报大卡点击事件
     */
    public static void reportBigCardClick(Item videoItem, Item posItem, String channel, int posItemType, String refreshId, String extboss) {
        // A posItemType of 0 stops all three reports below.
        if (videoItem == null || posItemType == 0) {
            return;
        }
        // The position item's id is sent as an empty string when posItem is null.
        KkVideoReporter.report(
                "videoBigCard",
                com.tencent.thinker.framework.core.video.helper.VideoItemHelper.getVideoVid(videoItem),
                videoItem.getVideoCommon(),
                com.tencent.thinker.framework.core.video.helper.VideoItemHelper.getVideoVid(posItem),
                channel,
                posItem != null ? posItem.getId() : "");

        AreaElementReport.create()
                .setArea("")
                .setElement(ElementInfoBuilder.buildElementInfo(videoItem))
                .withParam("extboss", extboss)
                .send();
        // After the kk and area reports, the click is also recorded in RealTimeVideoData with the
        // refresh id.
        RealTimeVideoData.report(videoItem, videoItem.getVideoCommon(), refreshId);
    }

    /**
     * Puts the like animation on its end frame if the user liked the item, otherwise stops and
     * resets it, then fills the counter. Returns true only when the counter is shown.
     */
    public static boolean updateLikeView(TextView feedbackTextView, LottieAnimationView likeGuideView,
                                         Item item, String channelId, boolean hideIfNoLike) {
        if (item == null) {
            return false;
        }
        // The channel id passes through getChannelIdOrDefault before the like count is looked up
        // for it.
        channelId = ChannelItemUtils.getChannelIdOrDefault(channelId);
        // An interest value of 1 in InterestReportPrefs means liked, and any other value means not
        // liked.
        boolean isLike = InterestReportPrefs.getInterest(item.getId()) == 1;
        int likeNum = ChannelItemUtils.getLikeNumber(item, channelId, true);
        //设置点赞
        if (likeGuideView != null) {
            if (isLike) {
                likeGuideView.setProgress(1);
            } else {
                //关闭动画
                likeGuideView.cancelAnimation();
                likeGuideView.setProgress(0);
            }
        }
        // Without a text view, only the animation is updated and false is returned.
        if (feedbackTextView == null) {
            return false;
        }
        if (hideIfNoLike && likeNum <= 0) {
            feedbackTextView.setVisibility(View.GONE);
            return false;
        }
        feedbackTextView.setVisibility(View.VISIBLE);
        // With hideIfNoLike false, zero likes still show the view with empty text. Other counts
        // format as in updateCommentCount, e.g. 12000 goes through formatCount.
        if (likeNum <= 0) {
            feedbackTextView.setText("");
        } else if (likeNum >= 10 * 1000) {
            feedbackTextView.setText(StringUtils.formatCount(likeNum));
        } else {
            feedbackTextView.setText("" + likeNum);
        }
        return true;
    }

    /**
     * 沉浸式视频循环播放开关
     */
    public static boolean isImmersiveLoopEnabled() {
        RemoteConfigV2 config = RemoteConfigManager.getInstance().getRemoteConfig();
        // A missing remote config turns looping off.
        if (config == null) {
            return false;
        }
        return config.isImmersiveLoop();
    }

}
