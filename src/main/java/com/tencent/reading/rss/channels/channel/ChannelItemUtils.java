/*
 * Binds channel-list Item data to row views and carries out the actions that follow a tap on a
 * row. The binding methods combine the Item's server fields with like state stored in
 * InterestReportPrefs, and set title layouts, like and comment counts, rose-status badges and tag
 * spans. The action methods open the dislike dialog, the comment editor, the comment page or the
 * detail page through Router, and send BossReporter and ElementAreaReport events. A like tap goes
 * through handleLikeClickFull, whose reportLikeAction writes the toggled interest before the row
 * is rebound, so the rebind reads the new state. All state is static: resource colours and strings
 * read once at class load, rose icons created on first use and shared by every row, and helpers
 * that find binders and video holders through view tags.
 */
package com.tencent.reading.rss.channels.channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.crash.CrashReporter;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.dislike.DislikeDialog;
import com.tencent.reading.jump.AnswerDetailLauncher;
import com.tencent.reading.kkvideo.KKVideoSearchActivity;
import com.tencent.reading.kkvideo.view.KkVideoHolderCallback;
import com.tencent.reading.kkvideo.view.KkVideoViewProvider;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.model.pojo.video.VideoTag;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.webdetails.detail.DetailCacheManager;
import com.tencent.reading.plugin.verticlal.VerticalPluginChecker;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.RssFilterRouter;
import com.tencent.reading.rss.channels.ChannelNameGetter;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.DelegatingItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssBigImageVideoBinder;
import com.tencent.reading.rss.channels.adapters.event.ItemClickInfo;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter.ItemEventListener;
import com.tencent.reading.rss.channels.formatter.RssChannelFormatter;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.support.ChannelDataStore;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.support.FocusExpressionManager;
import com.tencent.reading.rss.channels.support.ItemClickDispatcher;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.rss.channels.weibostyle.ItemFields;
import com.tencent.reading.rss.channels.weibostyle.VideoPlayable;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.shareprefrence.DataPrefs;
import com.tencent.reading.shareprefrence.ForbiddenCommentPrefs;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.shareprefrence.VideoPlayCountPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.ManuStickHeaderContainer;
import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutBuilder;
import com.tencent.reading.ui.view.ManualStickHeaderView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.startup.StartupGuard;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;
import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.ImageRequestBuilder;
import com.tencent.thinker.imagelib.ScaleType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/**
 * Has no instance state: every field and method is static, so all list rows and adapters share the
 * same colour values and cached rose icons.
 */
public class ChannelItemUtils {
    /**
     * These resource values are read once, when the class is first loaded, so the Application
     * instance must already exist at that point. Later changes to resources or theme do not reach
     * them; bindTitleLayout and the colour helpers use whatever was loaded here.
     */
    public static int titleReadedColor = Application.getInstance().getResources().getColor(R.color.channel_list_item_title_readed_textColor);
    public static int titleColor = Application.getInstance().getResources().getColor(R.color.list_title_text_color);
    public static int whiteColor = Application.getInstance().getResources().getColor(qb.weapp.R.color.white);
    public static int videoTitleColor = Application.getInstance().getResources().getColor(R.color.video_list_title_color);
    public static int videoTitleReadColor = Application.getInstance().getResources().getColor(R.color.video_list_title_color_read);
    public static String upCountZeroText = Application.getInstance().getResources().getString(R.string.channel_list_item_up_count_zero);
    public static String upCountFormat = Application.getInstance().getResources().getString(R.string.channel_list_item_up_count_textFormatter);
    public static String commentCountFormat = Application.getInstance().getResources().getString(R.string.channel_list_item_comment_count_textFormatter);
    public static String commentCountEmptyText = Application.getInstance().getResources().getString(R.string.channel_list_item_comment_count_empty);
    /**
     * Read by getCommentDisabledHint, which replaces an empty value with a fixed built-in hint.
     */
    public static String commentForbiddenText = Application.getInstance().getResources().getString(R.string.comment_forbidden_text);
    public static int optLayoutHeight = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.channel_list_item_opt_layout_height);
    /**
     * Subtracted from the window-derived vertical position that both dislike-dialog methods pass
     * to the dialog.
     */
    public static int screenOffset = DisplayUtils.getScreenOffset(Application.getInstance());
    /**
     * The four rose icons start null and are each created on the first bindRoseStatus call that
     * needs them. Their bounds are set at that moment because TextView.setCompoundDrawables draws
     * only drawables that already have bounds. The same Drawable instance is then reused by every
     * row showing that status.
     */
    public static Drawable roseNotBeginIcon = null;
    public static Drawable roseSoonIcon = null;
    public static Drawable roseOngoingIcon = null;
    public static Drawable roseEndIcon = null;
    public static final int dividerColor = Color.parseColor("#F4F5F6");

    /**
     * Passing -1 means no view type is known: the item's untyped cached layout is used, and if it
     * has to be rebuilt, the type is worked out from the item.
     */
    public static void bindTitleLayout(TextLayoutView titleView, Item item) {
        bindTitleLayout(titleView, item, -1);
    }

    // Shows the item's channel name as its tag; an item without one hides the view.
    public static void bindExtraInfo(TextView extraInfoView, Item item) {
        String chlName = item == null ? null : item.getChlname();
        if (TextUtils.isEmpty(chlName)) {
            extraInfoView.setVisibility(View.GONE);
            return;
        }
        extraInfoView.setText(chlName);
        extraInfoView.setVisibility(View.VISIBLE);
    }

    // Uses the item's cached title layout; when missing, rebuilds it from the cached width of the view type.
    public static void bindTitleLayout(TextLayoutView titleView, Item item, int viewType) {
        if (titleView != null && item != null) {
            // Divider rows carry no title, so the view is left exactly as it was, including any
            // layout from a recycled row.
            if ("divider_id".equals(item.getId())) {
                return;
            }
            // Stays true only if a cached layout was found and applied. The typed cache is checked
            // for a real viewType and the untyped cache for -1. In either case a miss falls
            // through to the rebuild below.
            boolean hasLayout = true;
            if (viewType != -1) {
                if (item.getTextLayout(viewType) != null) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setLayout(item.getTextLayout(viewType));
                } else {
                    hasLayout = false;
                }
            } else if (item.getTextLayout() != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setLayout(item.getTextLayout());
            } else {
                hasLayout = false;
            }
            if (hasLayout) {
                return;
            }
            // Rebuild path. Without a title nothing can be laid out, so the view's layout is
            // cleared to null and a stale layout from a recycled row is not shown.
            String title = new ChannelNameGetter().getName(item);
            if (TextUtils.isEmpty(title)) {
                LogUploader.error("title", " item textlayout is null and recreate fail because of null title " + item.toString());
                titleView.setLayout(null);
                return;
            }
            // ChannelItemTypes.getItemType(0, item) gives the type whose cached width is looked up
            // below.
            if (viewType == -1) {
                viewType = ChannelItemTypes.getItemType(0, item);
            }
            // Title widths are cached per view type for the common formatter. A null map means no
            // widths have been recorded yet, which leads to the final failure branch at the end of
            // the method.
            Map<Integer, Integer> widthMap = ItemWidthCache.getInstance().getWidthMap(RssChannelFormatter.commonType);
            if (widthMap != null) {
                Integer cachedWidth = widthMap.get(viewType);
                int titleMaxWidth;
                // A view type with no cached width falls back to
                // ChannelListStyle.titleContentWidth only for type 119 items. Every other item
                // gets 0 and goes to the zero-width failure branch instead of building a layout.
                if (cachedWidth == null) {
                    if (ItemTypes.isType119(item)) {
                        titleMaxWidth = ChannelListStyle.titleContentWidth;
                    } else {
                        titleMaxWidth = 0;
                    }
                } else {
                    titleMaxWidth = cachedWidth;
                }
                if (titleMaxWidth > 0) {
                    ListTitleTextLayoutParam listTitleTextLayoutParam = new ListTitleTextLayoutParam();
                    TextLayoutBuilder builder = WeiboCellHelper.createLayoutBuilder(listTitleTextLayoutParam, false);
                    builder.text(title);
                    builder.limitWidth(titleMaxWidth, 2);
                    // Type 119 gets white; other items get the collapsed or default color, and the
                    // viewType 142 white comes last.
                    if (ItemTypes.isType119(item)) {
                        builder.color(whiteColor);
                    } else if (WeiboCellHelper.isCollapsedItem(item, listTitleTextLayoutParam.channel)) {
                        builder.color(titleReadedColor);
                    } else {
                        builder.color(listTitleTextLayoutParam.textColor);
                    }
                    if (viewType == 142) {
                        builder.color(whiteColor);
                    }
                    // The rebuilt layout is stored untyped on the item, so the next untyped bind
                    // takes the fast cached path above. A typed bind still misses, because only
                    // setTextLayout(build) without a view type is called here.
                    Layout build = builder.build();
                    item.setTextLayout(build);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setLayout(build);
                    LogUploader.error("title", " item textlayout is null and recreate success " + item.toString());
                    return;
                }
                // The failure is reported as a caught exception and not thrown, so the list keeps
                // scrolling with an empty title.
                CrashReporter.getInstance().reportCaught(new ListItemTitleLayoutNullException("layout null and recreate fail because of 0 width " + item.toString()));
                LogUploader.error("title", " item textlayout is null and recreate fail because of 0 width " + item.toString());
                titleView.setLayout(null);
                return;
            }
            CrashReporter.getInstance().reportCaught(new ListItemTitleLayoutNullException("layout null and recreate fail because of null widthMap " + item.toString()));
            LogUploader.error("title", " item textlayout is null and recreate fail because of null widthMap " + item.toString());
            titleView.setLayout(null);
        }
    }

    /**
     * Changes the colour of the paint inside the existing layout instead of building a new layout.
     * That paint belongs to the layout cached on the item, so the read colour stays on the item
     * until applyTitleColor sets it back. invalidate() is needed because changing only the paint
     * does not trigger a redraw. Does nothing when no layout is set.
     */
    public static void applyReadedTitleColor(TextLayoutView titleView) {
        if (titleView != null && titleView.getLayout() != null && titleView.getLayout().getPaint() != null) {
            titleView.getLayout().getPaint().setColor(titleReadedColor);
            titleView.invalidate();
        }
    }

    /**
     * Gives a title layout back its unread colour, so a read colour left on a recycled row's
     * shared layout does not carry over.
     */
    public static void resetTextLayout(TextLayoutView titleView) {
        applyTitleColor(titleView);
    }

    /**
     * Same in-place paint change as applyReadedTitleColor, but with the unread titleColor. It also
     * does nothing when the view, its layout or the paint is missing.
     */
    public static void applyTitleColor(TextLayoutView titleView) {
        if (titleView != null && titleView.getLayout() != null && titleView.getLayout().getPaint() != null) {
            titleView.getLayout().getPaint().setColor(titleColor);
            titleView.invalidate();
        }
    }

    /**
     * Uses style 258, which matches none of the special icon cases, so the standard selected and
     * unselected icons are shown.
     */
    public static boolean bindThumbUpView(TextView thumbUpCountTxt, View thumbUpCountContainer, ImageView thumbUpIcon, Item data, String channelId, String from, boolean isVideoTab) {
        return bindThumbUpWithStyle(thumbUpCountTxt, thumbUpCountContainer, thumbUpIcon, data, channelId, from, isVideoTab, true, 258);
    }

    /**
     * Lottie variant of the like binding. It shows the liked state through the animation progress
     * instead of swapping images. The returned boolean is true only when the count text is
     * visible.
     */
    public static boolean bindLottieThumbUp(TextView thumbUpCountTxt, View thumbUpCountContainer, LottieAnimationView thumbUpIcon, Item data, String channelId, boolean isVideoTab) {
        if (data == null) {
            return false;
        }
        String validChannelId = getChannelIdOrDefault(channelId);
        boolean isLiked = InterestReportPrefs.getInterest(data.getId()) == 1;
        // getLikeNumber is called with isVideoTab false, so it returns the raw server count. The
        // user's own like is added below when the stored interest is 1.
        int currentUpCount = getLikeNumber(data, validChannelId, false);
        // The extra one for the user's like is added only inside this icon check. With a null
        // icon, the text shows the raw server count.
        if (thumbUpIcon != null) {
            if (isLiked) {
                currentUpCount++;
                thumbUpIcon.setProgress(1.0f);
            } else {
                thumbUpIcon.cancelAnimation();
                thumbUpIcon.setProgress(0.0f);
            }
        }
        if (thumbUpCountContainer == null || thumbUpCountTxt == null) {
            return false;
        }
        if (isVideoTab && currentUpCount <= 0) {
            thumbUpCountContainer.setVisibility(View.GONE);
            return false;
        }
        thumbUpCountContainer.setVisibility(View.VISIBLE);
        // Count display: zero or less gives empty text, 10000 and above goes through
        // StringUtils.formatCount, and anything else is shown as plain digits. Example: like count
        // "9999" and liked gives 10000, which is formatted.
        if (currentUpCount <= 0) {
            thumbUpCountTxt.setText("");
        } else if (currentUpCount >= 10000) {
            thumbUpCountTxt.setText(StringUtils.formatCount((long) currentUpCount));
        } else {
            thumbUpCountTxt.setText(currentUpCount + "");
        }
        return true;
    }

    /**
     * Image-icon variant of the like binding. style chooses the unselected icon: 257 gives the
     * white unselected icon, and 256, 259, 260 and every other value give the standard one. Every
     * liked style gets the same selected icon.
     */
    public static boolean bindThumbUpWithStyle(TextView thumbUpCountTxt, View thumbUpCountContainer, ImageView thumbUpIcon, Item data, String channelId, String from, boolean isVideoTab, boolean finalUpCount, int style) {
        if (data == null) {
            return false;
        }
        String validChannelId = getChannelIdOrDefault(channelId);
        boolean isLiked = InterestReportPrefs.getInterest(data.getId()) == 1;
        int currentUpCount = getLikeNumber(data, validChannelId, false);
        if (thumbUpIcon != null) {
            if (isLiked) {
                currentUpCount++;
                if (style == 256) {
                    thumbUpIcon.setImageResource(R.drawable.global_icon_thumbup_selected);
                } else if (style == 257) {
                    thumbUpIcon.setImageResource(R.drawable.global_icon_thumbup_selected);
                } else if (style == 260 || style == 259) {
                    thumbUpIcon.setImageResource(R.drawable.global_icon_thumbup_selected);
                } else {
                    thumbUpIcon.setImageResource(R.drawable.global_icon_thumbup_selected);
                }
            } else if (style == 256) {
                thumbUpIcon.setImageResource(R.drawable.global_icon_thumbup_nor);
            } else if (style == 257) {
                thumbUpIcon.setImageResource(R.drawable.global_icon_whitethumbup_nor);
            } else if (style == 260 || style == 259) {
                thumbUpIcon.setImageResource(R.drawable.global_icon_thumbup_nor);
            } else {
                thumbUpIcon.setImageResource(R.drawable.global_icon_thumbup_nor);
            }
        }
        if (thumbUpCountContainer == null || thumbUpCountTxt == null) {
            return false;
        }
        if (isVideoTab && currentUpCount <= 0) {
            thumbUpCountContainer.setVisibility(View.GONE);
            return false;
        }
        thumbUpCountContainer.setVisibility(View.VISIBLE);
        // Only exactly zero gives empty text here, while the Lottie binding uses zero or less. A
        // negative count outside the video tab is printed as digits.
        if (currentUpCount == 0) {
            thumbUpCountTxt.setText("");
        } else if (currentUpCount >= 10000) {
            thumbUpCountTxt.setText(StringUtils.formatCount((long) currentUpCount));
        } else {
            thumbUpCountTxt.setText(currentUpCount + "");
        }
        return true;
    }

    /**
     * Shows or hides the comment count. Returns true only when the container is left visible.
     */
    public static boolean bindCommentCount(TextView commentCountTxt, View container, Item data, String channelId, boolean isVideoTab) {
        if (commentCountTxt == null || container == null || data == null) {
            return false;
        }
        // Items whose comments are disabled, by article type or by the locally stored forbidden
        // list, hide the whole container.
        if (!isCommentEnabled(data)) {
            container.setVisibility(View.GONE);
            return false;
        }
        // A missing or empty note count counts as 0. A count that does not parse, such as "abc",
        // also becomes 0 instead of failing the bind.
        String commentNum = data.getNotecount();
        int currentComCount = 0;
        if (!(commentNum == null || "".equals(commentNum))) {
            try {
                currentComCount = Integer.valueOf(commentNum).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                currentComCount = 0;
            }
        }
        if (isVideoTab && currentComCount <= 0) {
            container.setVisibility(View.GONE);
            return false;
        }
        container.setVisibility(View.VISIBLE);
        // A zero count still shows a fixed label outside the video tab, so the comment button
        // stays usable.
        if (currentComCount <= 0) {
            commentCountTxt.setText("评论");
        } else {
            commentCountTxt.setText(StringUtils.formatCount((long) currentComCount));
        }
        return true;
    }

    // Sizes the view to the screen width minus both margins, with the height following the given ratio.
    public static boolean setAspectLayoutSize(View view, float ratio, int leftMargin, int rightMargin) {
        // ratio is height divided by width. Example: screen width 1080 with margins 30 and 30
        // gives width 1020; ratio 0.5625 gives 573.75, which is cut to height 573. A ratio of zero
        // or less is rejected, and the view is left unchanged.
        if (view == null || ratio <= 0.0f) {
            return false;
        }
        int width = DisplayUtils.getScreenWidth() - leftMargin - rightMargin;
        int height = (int) (width * ratio);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view not yet attached to a parent may have no LayoutParams, so new plain ones are
        // created in that case.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Like binding for rows with a Lottie icon but no separate count container. Visibility is
     * switched on the count text itself. The animation is cancelled in both branches, so a like
     * animation still running on a recycled row cannot finish over the new state.
     */
    public static boolean bindLottieLikeCount(TextView thumbUpCountTxt, LottieAnimationView thumbUpIcon, Item data, String channelId, boolean isVideoTab) {
        if (data == null) {
            return false;
        }
        String validChannelId = getChannelIdOrDefault(channelId);
        boolean isLiked = InterestReportPrefs.getInterest(data.getId()) == 1;
        int currentUpCount = getLikeNumber(data, validChannelId, false);
        if (thumbUpIcon != null) {
            if (isLiked) {
                currentUpCount++;
                thumbUpIcon.cancelAnimation();
                thumbUpIcon.setProgress(1.0f);
            } else {
                thumbUpIcon.cancelAnimation();
                thumbUpIcon.setProgress(0.0f);
            }
        }
        if (thumbUpCountTxt == null) {
            return false;
        }
        if (isVideoTab && currentUpCount <= 0) {
            thumbUpCountTxt.setVisibility(View.GONE);
            return false;
        }
        thumbUpCountTxt.setVisibility(View.VISIBLE);
        // Exactly zero shows a fixed label in place of a number. Ten thousand and above goes
        // through formatCount.
        if (currentUpCount == 0) {
            thumbUpCountTxt.setText("赞");
        } else if (currentUpCount >= 10000) {
            thumbUpCountTxt.setText(StringUtils.formatCount((long) currentUpCount));
        } else {
            thumbUpCountTxt.setText(currentUpCount + "");
        }
        return true;
    }

    /**
     * Turns the item's rose live status string into a badge: label text, text colour, left icon
     * and background. Returns the label so callers can use the same text elsewhere.
     */
    public static String bindRoseStatus(Context context, Item item, TextView blockTV) {
        if (item == null || blockTV == null) {
            return "";
        }
        Drawable icon = null;
        String status = "";
        String roseStatus = item.getRoseLiveStatus();
        int resId = R.drawable.rose_flag_bg_end;
        // A null status sets resId to 0, which clears the background, and leaves the label empty
        // and the icon null, so the badge appears blank.
        if (roseStatus != null) {
            // Status "1", "2", "3" and "10" each have their own label, colour and icon. Status "3"
            // and any other non-null value keep the end background set before the branch, and an
            // unknown value also gets an empty label.
            if (roseStatus.equals("1")) {
                status = context.getResources().getString(R.string.rss_rose_before);
                blockTV.setTextColor(context.getResources().getColor(R.color.rose_title_text_color_not_begin));
                if (roseNotBeginIcon == null) {
                    roseNotBeginIcon = Application.getInstance().getResources().getDrawable(R.drawable.list_icon_jijiangzhibo);
                    roseNotBeginIcon.setBounds(0, 0, roseNotBeginIcon.getIntrinsicWidth(), roseNotBeginIcon.getIntrinsicHeight());
                }
                icon = roseNotBeginIcon;
                resId = R.drawable.rose_flag_bg_not_begin;
            } else if (roseStatus.equals("2")) {
                status = context.getResources().getString(R.string.rss_rose);
                blockTV.setTextColor(context.getResources().getColor(R.color.rose_title_text_color_ongoing));
                if (roseOngoingIcon == null) {
                    roseOngoingIcon = Application.getInstance().getResources().getDrawable(R.drawable.list_icon_zhibozhong);
                    roseOngoingIcon.setBounds(0, 0, roseOngoingIcon.getIntrinsicWidth(), roseOngoingIcon.getIntrinsicHeight());
                }
                icon = roseOngoingIcon;
                resId = R.drawable.rose_flag_bg_on_going;
            } else if (roseStatus.equals("3")) {
                status = context.getResources().getString(R.string.rss_rose_after);
                blockTV.setTextColor(context.getResources().getColor(R.color.rose_title_text_color_gone));
                if (roseEndIcon == null) {
                    roseEndIcon = Application.getInstance().getResources().getDrawable(R.drawable.list_icon_zhibojieshu);
                    roseEndIcon.setBounds(0, 0, roseEndIcon.getIntrinsicWidth(), roseEndIcon.getIntrinsicHeight());
                }
                icon = roseEndIcon;
            } else if (roseStatus.equals("10")) {
                status = context.getResources().getString(R.string.rss_rose_soon);
                blockTV.setTextColor(context.getResources().getColor(R.color.rose_title_text_color_ongoing));
                if (roseSoonIcon == null) {
                    roseSoonIcon = Application.getInstance().getResources().getDrawable(R.drawable.list_icon_zhibozhong);
                    roseSoonIcon.setBounds(0, 0, roseSoonIcon.getIntrinsicWidth(), roseSoonIcon.getIntrinsicHeight());
                }
                icon = roseSoonIcon;
                resId = R.drawable.rose_flag_bg_on_going;
            } else {
                blockTV.setTextColor(context.getResources().getColor(R.color.rose_title_text_color_gone));
                if (roseEndIcon == null) {
                    roseEndIcon = Application.getInstance().getResources().getDrawable(R.drawable.list_icon_zhibojieshu);
                    roseEndIcon.setBounds(0, 0, roseEndIcon.getIntrinsicWidth(), roseEndIcon.getIntrinsicHeight());
                }
                icon = roseEndIcon;
            }
        } else {
            resId = 0;
        }
        blockTV.setText(status);
        blockTV.setBackgroundResource(resId);
        // Padding and compound padding are applied on every call, because the badge view may come
        // from a recycled row. The compound padding of 2 is in raw pixels.
        int padding = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.list_item_flag_text_left_right_padding);
        blockTV.setPadding(padding, 0, padding, 0);
        blockTV.setCompoundDrawables(icon, null, null, null);
        blockTV.setCompoundDrawablePadding(2);
        return status;
    }

    /**
     * Parses the item's like count. An empty channel id, a missing count or an unparseable count
     * all give 0. The result is 1 in place of 0 only when the user has liked the item, the count
     * parses to 0 and isVideoTab is true. Every caller in this class passes false and adds the
     * user's like itself.
     */
    public static int getLikeNumber(Item item, String channelId, boolean isVideoTab) {
        int currentUpCount = 0;
        if (item == null || StringUtils.isEmpty(channelId)) {
            return 0;
        }
        boolean isLiked = InterestReportPrefs.getInterest(item.getId()) == 1;
        String upCountStr = item.getLikeCount();
        try {
            if (!TextUtils.isEmpty(upCountStr)) {
                currentUpCount = Integer.valueOf(upCountStr).intValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (!isLiked || currentUpCount != 0 || !isVideoTab) {
            return currentUpCount;
        }
        return 1;
    }

    /**
     * Picks the image URLs for sharing or display based on article type. Type "12" returns every
     * photo URL of the first gallery group. Type "4" returns two entries, the first thumbnail (or
     * "") and the video image, and the second entry stays null when there is no video info. Every
     * other type, and type "12" with an empty first group, falls through to the single-thumbnail
     * result at the end.
     */
    public static String[] getImageUrls(Item item) {
        if (item == null) {
            return null;
        }
        String type = item.getArticletype();
        item.getPicShowType();
        if ("12".equals(type)) {
            ArrayList<PhotoGalleryItem[]> imgItems = item.getPhotoGalleryInfo().getPhotos();
            if (imgItems.size() > 0 && imgItems.get(0) != null && imgItems.get(0).length > 0) {
                PhotoGalleryItem[] photoGallery = imgItems.get(0);
                if (photoGallery != null && photoGallery.length > 0) {
                    String[] urls = new String[photoGallery.length];
                    for (int i = 0; i < photoGallery.length; i++) {
                        urls[i] = photoGallery[i].getUrl();
                    }
                    return urls;
                }
            }
        } else if (!"18".equals(type)) {
            if ("4".equals(type)) {
                String[] resultCover = new String[2];
                String str;
                if (item.getThumbnails_qqnews() == null || item.getThumbnails_qqnews().length <= 0) {
                    str = "";
                } else {
                    str = item.getThumbnails_qqnews()[0];
                }
                resultCover[0] = str;
                VideoInfo videoInfo = item.getPhotoGalleryInfo().getVideo();
                if (videoInfo != null) {
                    resultCover[1] = videoInfo.getImg();
                }
                return resultCover;
            }
            "19".equals(item.getArticletype());
        }
        // The fallback always returns a one-element array, holding "" when there are no
        // thumbnails, so callers never get an empty array here.
        if (item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 0) {
            return new String[]{item.getThumbnails_qqnews()[0]};
        }
        return new String[]{""};
    }

    /**
     * Uses the resource text when it is non-empty, otherwise a fixed built-in hint.
     */
    public static String getCommentDisabledHint() {
        if (commentForbiddenText == null || commentForbiddenText.length() == 0) {
            return "该文章暂不能评论";
        }
        return commentForbiddenText;
    }

    /**
     * Type "301" items can be commented only when weiboStatus is 1. Every item also needs
     * canBeCommented() and must not be on the locally stored forbidden list. A null item is never
     * enabled.
     */
    public static boolean isCommentEnabled(Item item) {
        if (item != null && TextUtils.equals("301", item.getArticletype()) && item.weiboStatus != 1) {
            return false;
        }
        return item != null && item.canBeCommented() && !ForbiddenCommentPrefs.isForbidden(item.getId());
    }

    /**
     * Opens the dislike dialog for a row. The parent view and the item id are required. With no
     * network, the dialog is replaced by a toast and false is returned.
     */
    public static boolean showDislikeDialog(Context context, View srcView, View parentView, Item data, int position, String from) {
        if (parentView == null || data == null || StringUtils.isEmpty(data.getId())) {
            return false;
        }
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showPlain("当前网络不可用");
            return false;
        }
        DislikeDialog dislikeDialog = new DislikeDialog(context);
        // Without a source view, the dialog opens without an anchor position and without the icon.
        if (srcView == null) {
            dislikeDialog.setItem(data).setShowIcon(false).show();
        } else {
            // The anchor comes from the source view's window location. Example: location (40,
            // 600), height 200, width 100 and screenOffset 50 give setScreenX(100 + 600 - 50 =
            // 650) and setScreenY(40 + 100 = 140). The view's height and width are also passed as
            // item index and list offset.
            int[] location = new int[2];
            srcView.getLocationInWindow(location);
            int srcViewHeight = srcView.getMeasuredHeight();
            dislikeDialog.setItem(data).setScreenX(((srcViewHeight / 2) + location[1]) - screenOffset).setScreenY(location[0] + srcView.getMeasuredWidth()).setItemIndex(srcView.getMeasuredHeight()).setListOffset(srcView.getMeasuredWidth()).setShowIcon(true).setVideoPosition(position).setFrom(from).setCustomView(parentView).show();
        }
        // The event is sent only when the dialog has actually been opened, after both the null
        // check and the network check pass.
        BossReporter.trackEvent(context, "boss_channel_list_function_bar_opt_item");
        return true;
    }

    /**
     * Same dialog as showDislikeDialog, but the anchor rectangle is given in numbers and the same
     * offset arithmetic is applied to it. No parent view is set, and no event is sent.
     */
    public static boolean showDislikeDialogAt(Context context, String from, Item data, int position, int x, int y, int width, int height, boolean showIcon) {
        if (data == null || StringUtils.isEmpty(data.getId())) {
            return false;
        }
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showPlain("当前网络不可用");
            return false;
        }
        new DislikeDialog(context).setItem(data).setFrom(from).setScreenX(((height / 2) + y) - screenOffset).setScreenY(x + width).setItemIndex(height).setListOffset(width).setShowIcon(showIcon).setVideoPosition(position).show();
        return true;
    }

    /**
     * Opens the comment publish dialog. A context, an item and a non-empty channel id are
     * required. When comments are disabled, the disabled hint is shown as a toast in place of the
     * dialog.
     */
    public static boolean openCommentEditor(Context context, Item item, String channelId, String bottomImage, boolean needShowCount) {
        if (context == null || item == null || StringUtils.isEmpty(channelId)) {
            return false;
        }
        if (!isCommentEnabled(item)) {
            TipsToaster.getInstance().showPlain(getCommentDisabledHint());
            return false;
        }
        // Only a context that is a VideoPlayHost has a global player. Its video view is put into
        // pause state 2 before the dialog opens.
        GlobalVideoPlayManager mgr = null;
        if (context instanceof VideoPlayHost) {
            mgr = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
        }
        if (!(mgr == null || mgr.getVideoView() == null)) {
            mgr.getVideoView().setPauseState(2);
        }
        // These extra keys are read by PublishDialogFragment. The image key is added only for a
        // non-empty path.
        Intent intent = new Intent();
        intent.putExtra("com.tencent.reading.write.channel", channelId);
        intent.putExtra("com.tencent.reading.write", (Parcelable) item);
        intent.putExtra("com.tencent.write.broadcast.commentnum.plus", needShowCount);
        if (!StringUtils.isEmpty(bottomImage)) {
            intent.putExtra("com.tencent.reading.write.img", bottomImage);
        }
        PublishDialogFragment.openPublishDialog(context, intent.getExtras());
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("chlid", item.getChlid());
        props.put("id", item.getId());
        props.put("articleType", item.getArticletype());
        BossReporter.trackEventWithProps(context, "boss_channel_list_function_bar_comment_item", props);
        return true;
    }

    /**
     * Entry point that fills in the defaults: finalUpCount true, style 258, and through
     * handleLikeWithSync showDislike true and isRecommend false.
     */
    public static boolean handleLike(Context context, Item item, String channelId, ImageView bottomLikeIcon, TextView bottomLikeCount, View bottomLikeContainer, String from, boolean isVideoTab, String fromTab) {
        return handleLike(context, item, channelId, bottomLikeIcon, bottomLikeCount, bottomLikeContainer, from, isVideoTab, true, 258, fromTab);
    }

    public static boolean handleLike(Context context, Item item, String channelId, ImageView bottomLikeIcon, TextView bottomLikeCount, View bottomLikeContainer, String from, boolean isVideoTab, boolean finalUpCount, int btnType, String fromTab) {
        return handleLikeWithSync(context, item, channelId, bottomLikeIcon, bottomLikeCount, bottomLikeContainer, from, isVideoTab, finalUpCount, btnType, fromTab);
    }

    public static boolean handleLikeWithSync(Context context, Item item, String channelId, ImageView bottomLikeIcon, TextView bottomLikeCount, View bottomLikeContainer, String from, boolean isVideoTab, boolean finalUpCount, int btnType, String fromTab) {
        return handleLikeFull(context, item, channelId, bottomLikeIcon, bottomLikeCount, bottomLikeContainer, from, isVideoTab, finalUpCount, btnType, fromTab, true, false);
    }

    /**
     * Order matters. handleLikeClickFull writes the toggled interest first, and the bind call then
     * reads it. Example: not liked with count "5"; after the click the stored interest is liked,
     * and the image binding shows 5 + 1 = 6. A Lottie icon is bound with bindLottieThumbUp, and
     * any other icon with bindThumbUpWithStyle.
     */
    public static boolean handleLikeFull(Context context, Item item, String channelId, ImageView bottomLikeIcon, TextView bottomLikeCount, View bottomLikeContainer, String from, boolean isVideoTab, boolean finalUpCount, int btnType, String fromTab, boolean showDislike, boolean isRecommend) {
        if (item == null) {
            return false;
        }
        handleLikeClickFull(context, item, channelId, fromTab, showDislike, isRecommend);
        if (bottomLikeIcon instanceof LottieAnimationView) {
            bindLottieThumbUp(bottomLikeCount, bottomLikeContainer, (LottieAnimationView) bottomLikeIcon, item, channelId, isVideoTab);
        } else {
            bindThumbUpWithStyle(bottomLikeCount, bottomLikeContainer, bottomLikeIcon, item, channelId, from, isVideoTab, finalUpCount, btnType);
        }
        return true;
    }

    public static boolean handleLottieLike(Context context, Item item, String channelId, LottieAnimationView bottomLikeIcon, TextView bottomLikeCount, boolean isVideoTab, String fromTab) {
        return handleLottieLikeDefault(context, item, channelId, bottomLikeIcon, bottomLikeCount, isVideoTab, fromTab);
    }

    public static boolean handleLottieLikeDefault(Context context, Item item, String channelId, LottieAnimationView bottomLikeIcon, TextView bottomLikeCount, boolean isVideoTab, String fromTab) {
        return handleLottieLikeWithFlag(context, item, channelId, bottomLikeIcon, bottomLikeCount, isVideoTab, fromTab, false);
    }

    public static boolean handleLottieLikeWithFlag(Context context, Item item, String channelId, LottieAnimationView bottomLikeIcon, TextView bottomLikeCount, boolean isVideoTab, String fromTab, boolean isRecommend) {
        return handleLottieLikeFull(context, item, channelId, bottomLikeIcon, bottomLikeCount, isVideoTab, fromTab, isRecommend, true);
    }

    /**
     * Lottie like toggle that, unlike the bind methods, writes the shown count back into the item
     * with setLikeCount. bottomLikeIcon is used without a null check, so it must not be null.
     */
    public static boolean handleLottieLikeFull(Context context, Item item, String channelId, LottieAnimationView bottomLikeIcon, TextView bottomLikeCount, boolean isVideoTab, String fromTab, boolean isRecommend, boolean showDislike) {
        if (item == null) {
            return false;
        }
        handleLikeClickFull(context, item, channelId, fromTab, showDislike, isRecommend);
        String validChannelId = getChannelIdOrDefault(channelId);
        boolean isLiked = InterestReportPrefs.getInterest(item.getId()) == 1;
        int currentUpCount = getLikeNumber(item, validChannelId, false);
        // Read after handleLikeClickFull, so this is the new state. Liking adds one and either
        // plays the animation or, when showDislike is false, jumps to the end frame. Unliking
        // takes one off and resets the animation. Example: count "5" and the user likes, so "6" is
        // stored on the item.
        if (isLiked) {
            currentUpCount++;
            bottomLikeIcon.cancelAnimation();
            if (showDislike) {
                bottomLikeIcon.playAnimation();
            } else {
                bottomLikeIcon.setProgress(1.0f);
            }
        } else {
            currentUpCount--;
            bottomLikeIcon.cancelAnimation();
            bottomLikeIcon.setProgress(0.0f);
        }
        item.setLikeCount("" + currentUpCount);
        if (bottomLikeCount == null) {
            return false;
        }
        if (isVideoTab && currentUpCount <= 0) {
            bottomLikeCount.setVisibility(View.GONE);
            return false;
        }
        bottomLikeCount.setVisibility(View.VISIBLE);
        if (currentUpCount <= 0) {
            bottomLikeCount.setText("赞");
        } else if (currentUpCount >= 10000) {
            bottomLikeCount.setText(StringUtils.formatCount((long) currentUpCount));
        } else {
            bottomLikeCount.setText(currentUpCount + "");
        }
        return true;
    }

    /**
     * Returns true when the channel is not in the title prefix's exclude list, and false for a
     * null item or an empty channel id. getTitlePre() must not be null.
     */
    public static boolean isNotExcludedChannel(Item itemData, String channelId) {
        if (itemData == null || TextUtils.isEmpty(channelId)) {
            return false;
        }
        // All exclude ids are joined into one string with no separator, and the channel id is
        // searched for as a substring. Example: {"news", "video"} becomes "newsvideo", so channel
        // "video" is excluded and the method returns false.
        String excludeId = "";
        if (itemData.getTitlePre().getShowExcludeChlids().length > 0) {
            for (String sId : itemData.getTitlePre().getShowExcludeChlids()) {
                excludeId = excludeId + sId;
            }
        }
        if (StringUtils.isEmpty(excludeId) || !excludeId.contains(channelId)) {
            return true;
        }
        return false;
    }

    /**
     * Sends the like or collect click event. The state is read at call time; handleLikeClickFull
     * calls this after reportLikeAction, so it reports the toggled state.
     */
    public static void reportLikeBoss(Context context, Item data, String channelId) {
        if (data != null) {
            boolean isLiked = InterestReportPrefs.getInterest(data.getId()) == 1;
            PropertiesSafeWrapper props = new PropertiesSafeWrapper();
            String vid = "";
            if (!(data.getVideo_channel() == null || data.getVideo_channel().getVideo() == null)) {
                vid = data.getVideo_channel().getVideo().getVid();
            }
            props.put("vid", vid);
            // A missing sequence number is sent as "-" so the field is never absent.
            if (data.seq_no != null) {
                props.put("seq_num", data.seq_no);
            } else {
                props.put("seq_num", "-");
            }
            props.put("channelId", channelId);
            props.put("pageId", PageTracker.sourceName);
            // On the aggregate and V-plus pages, pageInfo carries the tracker's extra value. On
            // other pages it carries the video id when the item has one, and is left out
            // otherwise.
            if (TextUtils.equals(PageTracker.sourceName, "PAGE_AGGREGATE") || TextUtils.equals(PageTracker.sourceName, "PAGE_VPLUS")) {
                props.put("pageInfo", PageTracker.sourceExtra);
            } else if (!(data.getVideo_channel() == null || data.getVideo_channel().getVideo() == null)) {
                props.put("pageInfo", data.getVideo_channel().getVideo().getVid());
            }
            props.put("event", "like");
            props.put("state", isLiked ? "selected" : "unselected");
            BossReporter.trackEventWithProps(context, "BOSS_LIKE_OR_COLLECT_CLICK", props);
        }
    }

    public static boolean hasPhotoGallery(Item item) {
        return (item == null || item.getPhotoGalleryInfo() == null || item.getPhotoGalleryInfo().getPhotos() == null || item.getPhotoGalleryInfo().getPhotos().size() <= 0) ? false : true;
    }

    public static boolean isVideoArticle(Item item) {
        return item != null && ("4".equals(item.getArticletype()) || "101".equals(item.getArticletype()));
    }

    /**
     * Opens the detail page for a list item. It caches the detail, sets reporting fields on the
     * item, handles the global video player, merges caller extras and navigates through Router.
     */
    public static boolean openDetailPage(Context context, Item item, int index, int newsItemFrom, Channel channel, String openFromPage, String openFromWhere, boolean isComment, boolean needLocationComment, Map.Entry<String, String>... intentExtras) {
        Item targetItem = item;
        StartupGuard.getInstance().isRestarted();
        String index2 = "" + index;
        String chlid = "";
        if (channel != null) {
            chlid = ChannelDataStore.toServerChannelId(channel.getServerId());
        }
        // The item is cached under the server channel id and the list index string before
        // navigation, so the detail page can read it.
        DetailCacheManager.getInstance().cacheDetail(chlid, item, index2, openFromWhere, null, false, false, null);
        // In a subscribed channel the reference area is "list_followed". rssType "1" adds the
        // focus tag id, and rssType "0" adds the card's channel id. Otherwise, in any real channel
        // whose item has no area set yet, the area defaults to "list_article".
        if (ChannelUtils.isSubscribedChannel(chlid)) {
            item.boss_ref_area = "list_followed";
            if ("1".equals(item.getRssType())) {
                item.putExtraInfo("ref_topic_id", item.getFocusTag().tagId);
            } else if ("0".equals(item.getRssType())) {
                item.putExtraInfo("ref_media_id", item.card.chlid);
            }
        }
        if (!TextUtils.isEmpty(chlid) && TextUtils.isEmpty(item.boss_ref_area)) {
            item.boss_ref_area = "list_article";
        }
        GlobalVideoPlayManager mgr = null;
        if (context instanceof VideoPlayHost) {
            mgr = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
        }
        // A video article that is already playing keeps playing into the detail page.
        boolean isPlayingVideo = TextUtils.equals("4", item.getArticletype()) && mgr != null && mgr.getVideoView() != null && mgr.getCurrentItem() != null && mgr.getVideoView().isPlaying();
        // Any player that is not a playing type "4" article is stopped before leaving the list.
        // The playing one is left running and reported through "is_playing_video".
        if (!isPlayingVideo && mgr != null && mgr.getVideoView() != null) {
            mgr.getVideoView().stopPlayback();
        }
        boolean isQaAnswer = TextUtils.equals("334", item.getArticletype());
        if (isQaAnswer) {
            item.whereFromToQaDetail = "need_relate_question_id_to_qa_content";
        }
        // Caller extras are processed after the defaults above. An empty key is logged and
        // dropped. A "boss_ref_area" entry overrides the area set above. "RSS_TAG" equal to
        // "channel_preview" stores the channel id in the item's extra info. Every other entry goes
        // into the bundle passed on to the page.
        Bundle extra = new Bundle();
        if (intentExtras != null && intentExtras.length > 0) {
            for (Map.Entry<String, String> entry : intentExtras) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    LogUploader.error("doOpenDetailActivity", "");
                } else if ("boss_ref_area".equals(key)) {
                    item.boss_ref_area = entry.getValue();
                } else if (TextUtils.equals("RSS_TAG", key) && TextUtils.equals("channel_preview", entry.getValue())) {
                    item.putExtraInfo("channel_id", chlid);
                } else {
                    extra.putString(key, entry.getValue());
                }
            }
        }
        // A type 143 item with special list items navigates to its first sub-item. The caching and
        // reference area above still apply to the outer item.
        if (ChannelItemTypes.getItemType(0, item) == 143 && item.getSpecialListItems() != null && item.getSpecialListItems().length > 0) {
            targetItem = item.getSpecialListItems()[0];
        }
        // An empty channel name is replaced by AppConstants.lastValue.
        // "is_from_rss_for_image_detail" is true for any newsItemFrom other than -1.
        // "welfare_h5_type" is 0 only when is_envelope is "1", and -1 otherwise. Question-answer
        // items, article type "334", also get AnswerDetailLauncher extras.
        Router.buildItemRequest(context, ItemDetailModelMapper.map(targetItem))
                .put("com.tencent.reading.detail.id", targetItem.getId())
                .put("com.tencent_news_detail_chlid", chlid)
                .put("com.tencent.reading.newsdetail", targetItem.getChlname().length() > 0 ? targetItem.getChlname() : AppConstants.lastValue)
                .put("com.tencent_news_list_item", index2)
                .put("com.tencent_news_list_item_read_broadcast", "news_had_read_broadcast" + openFromPage)
                .put("activity_open_from", openFromWhere)
                .put("primary_position", newsItemFrom)
                .put("is_from_rss_for_image_detail", newsItemFrom != -1)
                .put("is_comment", needLocationComment ? 1 : 0)
                .put("need_location_comment", needLocationComment && isVideoArticle(targetItem))
                .put("video_tab_playing_item_algoinfo", targetItem.getVideoCommon())
                .put("is_playing_video", isPlayingVideo)
                .putExtras(isQaAnswer ? AnswerDetailLauncher.buildExtras(targetItem, targetItem.reply_id, targetItem.coral_uid, "", 0, true) : null)
                .put("welfare_h5_type", !TextUtils.equals("1", targetItem.is_envelope) ? -1 : 0)
                .putExtras(extra)
                .navigate();
        return true;
    }

    /**
     * Opens the comment page with the item as a Parcelable. It asks the page to broadcast new
     * comment counts and does not allow jumping from there to the detail page.
     */
    public static void openCommentDetail(Context context, Item item, String extraChannelId) {
        Router.buildRequestFromString(context, "/detail/comment").put("com.tencent.reading.detail", (Parcelable) item).put("com.tencent_news_detail_chlid", extraChannelId).put("com.need_broadcast_new_comment_num", true).put("com.can_goto_detail", false).navigate();
    }

    /**
     * Opens the item's comment page from a list function bar. The bar's views and the wording are
     * not used by the page itself.
     */
    public static void openCommentPage(Context context, Item item, String channelId, TextView commentIconView, TextView commentCountView, boolean showInput, String expressionWording) {
        if (context == null || item == null) {
            return;
        }
        openCommentDetail(context, item, channelId);
    }

    /**
     * Opens the item's detail page from a channel list event, with the event's extras.
     */
    public static void openItemDetail(Context context, Item item, Bundle extras, int position, String source, String channelId) {
        if (context == null || item == null) {
            return;
        }
        Router.buildItemRequest(context, ItemDetailModelMapper.map(item))
                .put("com.tencent.reading.detail.id", item.getId())
                .put("com.tencent_news_detail_chlid", channelId)
                .put("com.tencent_news_list_item", "" + position)
                .put("activity_open_from", source)
                .putExtras(extras)
                .navigate();
    }

    /**
     * Opens the media page of the item's channel. Repeated fast taps are ignored. itemData must
     * not be null. The channel fields are copied into a new RssCatListItem marked empty before it
     * is handed to MediaCenterFactory.
     */
    public static void openChannelItem(Context context, Item itemData) {
        if (DisplayUtils.isFastClick()) {
            return;
        }
        RssCatListItem item = new RssCatListItem();
        item.setChlid(itemData.getChlid());
        item.setChlname(itemData.getChlname());
        item.setOm_chlid(itemData.getOm_chlid());
        item.setIcon(itemData.getChlicon());
        item.setDesc(itemData.getChlmrk());
        item.setIntro(itemData.getIntro());
        item.setWechat(itemData.getWechat());
        item.setOpenid(itemData.getOpenid());
        item.setEmpty(true);
        MediaCenterFactory.openMediaCatItem(context, item, "VideoChannelListItemView");
        // NavActivity.isRelateNews is set for every opening context except SplashActivity.
        if (!(context instanceof SplashActivity)) {
            NavActivity.isRelateNews = true;
        }
    }

    /**
     * Shows a count made of the parsed server value plus the locally stored play count for the
     * channel. Example: "120" plus a stored 3 gives 123. The formatted 123 is shown as it is, or
     * put in place of {0} when a template is given.
     */
    public static void setCountText(TextView cmTextView, String countStr, String applyTemplate, boolean clearZeroNumber, String chlId) {
        if (cmTextView == null) {
            return;
        }
        int count = StringUtils.parseCount(countStr) + VideoPlayCountPrefs.getPlayCount(chlId);
        VideoPlayCountPrefs.getPlayCount(chlId);
        String showCount;
        // When clearZeroNumber is set, a total of zero hides the view. Any other total shows it
        // again, which matters for recycled rows hidden earlier.
        if (count == 0 && clearZeroNumber) {
            cmTextView.setVisibility(View.GONE);
            showCount = "";
        } else {
            if (cmTextView.getVisibility() != View.VISIBLE) {
                cmTextView.setVisibility(View.VISIBLE);
            }
            showCount = StringUtils.formatCount((long) count);
        }
        if (TextUtils.isEmpty(applyTemplate)) {
            cmTextView.setText(showCount);
        } else {
            // MessageFormat rules apply to the template, so a single quote in it escapes the text
            // that follows.
            cmTextView.setText(MessageFormat.format(applyTemplate, showCount));
        }
    }

    /**
     * Records and reports a like toggle. isLiked is the state before the tap. Only the "like"
     * action with a non-empty item id does anything.
     */
    public static void reportLikeAction(final Item data, String action, boolean isLiked, String reportFrom) {
        if (data != null && !StringUtils.isEmpty(data.getId()) && "like".equals(action)) {
            // Unliking: if an earlier report for this item failed (flag "1"), the stored interest
            // is removed; otherwise it is saved as false. Liking saves true, because action is
            // "like" at this point.
            if (isLiked) {
                if ("1".equals(DataPrefs.getValue("detail_interest_report_" + data.getId()))) {
                    InterestReportPrefs.removeInterest(data.getId());
                } else {
                    InterestReportPrefs.saveInterest(data.getId(), false);
                }
            } else {
                InterestReportPrefs.saveInterest(data.getId(), action.equalsIgnoreCase("like"));
            }
            // The report request runs in the background. Only an error on a REPORT_INTEREST
            // request sets the per-item failure flag that the unlike branch above checks. Success
            // and cancel do nothing.
            TaskExecutor.execute(NewsApiRequests.getInstance().createReportInterestRequest(reportFrom, data.getId(), action, isLiked, data.getStick() == 1, null, data.getSeq_no(), data.getAlg_version()), new HttpCallback() {
                @Override
                public void onHttpRecvError(HttpRequest request, HttpCode code, String errMsg) {
                    // Remember the failed report so the next toggle is treated accordingly.
                    if (request.getTag().equals(HttpTagDispatch.HttpTag.REPORT_INTEREST)) {
                        DataPrefs.putValue("detail_interest_report_" + data.getId(), "1");
                    }
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest request) {
                }

                @Override
                public void onHttpRecvOK(HttpRequest request, Object obj) {
                }
            });
        }
    }

    public static String getChannelIdOrDefault(String channelId) {
        return TextUtils.isEmpty(channelId) ? "channelId_from_third" : channelId;
    }

    /**
     * Short form with showDislike true and isRecommend false, so the good-item report is sent with
     * the default area.
     */
    public static void handleLikeClick(Context context, Item data, String channelId, String fromAction) {
        handleLikeClickFull(context, data, channelId, fromAction, true, false);
    }

    /**
     * Reports a like tap. It must run before any rebind, because reportLikeAction is the step that
     * writes the toggled interest. data.getVideo_channel().getVideo() is read without checks, so
     * both must be present.
     */
    public static void handleLikeClickFull(Context context, Item data, String channelId, String fromAction, boolean showDislike, boolean isRecommend) {
        if (data == null) {
            return;
        }
        String validChannelId = getChannelIdOrDefault(channelId);
        // isLiked is the state before the tap, so !isLiked below is the new state sent with the
        // good-item report.
        boolean isLiked = InterestReportPrefs.getInterest(data.getId()) == 1;
        reportLikeAction(data, "like", isLiked, validChannelId);
        reportVideoEvent(context, data.id, data.getVideo_channel().getVideo().vid, validChannelId, "boss_video_click_like", data.getSeq_no());
        reportLikeBoss(context, data, validChannelId);
        // When showDislike is false, no good-item report is sent. A recommend scene reports as a
        // video scene, using area "article" where dark mode is supported and "list_article"
        // otherwise.
        if (showDislike) {
            if (isRecommend) {
                reportGoodBoss(data, true, !isLiked, ScrollVideoLayoutUtil.isDarkModeSupported(context) ? "article" : "list_article");
                return;
            }
            reportGoodBoss(data, false, !isLiked);
        }
    }

    /**
     * Shows the video tag name and makes it clickable. videoTag and tagView must not be null.
     * Clicks act only inside KKVideoSearchActivity and not during a fast repeat click, and then
     * report a search-tag button event.
     */
    public static void bindVideoTag(final Context context, TextView tagView, final VideoTag videoTag) {
        String tagName = videoTag.getTagname();
        tagView.setVisibility(View.VISIBLE);
        tagView.setText(tagName);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DisplayUtils.isFastClick()) {
                    if (context != null && context instanceof KKVideoSearchActivity) {
                        onVideoTagClicked(context, videoTag);
                        Properties properties = new PropertiesSafeWrapper();
                        properties.setProperty("button_id", "searchVideoBoxDetailTag");
                        BossReporter.trackEventWithProps(context, "boss_button_video_click", properties);
                    }
                }
            }
        });
    }

    /**
     * A null context falls back to the Application, so the event is still sent from views that are
     * no longer attached.
     */
    public static void reportVideoEvent(Context context, String newsId, String videoId, String channelId, String action, String seqNum) {
        Properties p = new PropertiesSafeWrapper();
        p.put("channelId", channelId);
        p.put("newsId", newsId);
        p.put("vid", videoId);
        p.put("seq_num", seqNum);
        BossReporter.trackEventWithProps(context == null ? Application.getInstance() : context, action, p);
    }

    /**
     * Sends the element-area report for a like. The action is "1" for a new like and "2" for an
     * unlike, "is_fullscreen" is "1" for a video scene and "2" otherwise, and an empty group
     * becomes "article". A null item sends nothing.
     */
    public static void reportGoodBoss(Item itemData, boolean isVideoScene, boolean isWriteLike, String group) {
        if (itemData != null) {
            ElementAreaReport.create().setArea(StringUtils.isEmpty(group) ? "article" : group).setAction(BossCommonParams.actionOf(isWriteLike ? "1" : "2")).setElement(ElementInfoBuilder.buildElementInfo(itemData)).withParam("is_fullscreen", isVideoScene ? "1" : "2").send();
        }
    }

    public static void reportGoodBoss(Item itemData, boolean isVideoScene, boolean isWriteLike) {
        reportGoodBoss(itemData, isVideoScene, isWriteLike, "article");
    }

    /**
     * Wraps a row click into an ItemClickInfo and hands it to ItemClickDispatcher with every list
     * collaborator. A missing row view, item or item id returns false without dispatching.
     */
    public static boolean dispatchItemClick(View itemView, View clickTitleView, Item data, int viewType, Channel channel, ListView listView, BaseAdapter baseAdapter, RssContentView contentView, HomeContentManager.StickCallback stickCallback, boolean isHeadForbidden, ItemEventListener itemEventListener, ManualStickHeaderView manualStickHeaderView, ManuStickHeaderContainer stickerHeaderContainer, boolean showDislike, boolean fullScreen, boolean isRecommend) {
        if (itemView == null || data == null || StringUtils.isEmpty(data.getId())) {
            return false;
        }
        int[] coord = {itemView.getLeft(), itemView.getTop()};
        ItemClickInfo holder = new ItemClickInfo();
        holder.item = data;
        holder.itemView = itemView;
        holder.titleView = clickTitleView;
        holder.viewType = viewType;
        holder.channel = channel;
        // position and count carry the row's left and top pixel coordinates within its parent, not
        // an adapter index or item count.
        holder.position = coord[0];
        holder.count = coord[1];
        ItemClickDispatcher.getInstance().dispatch(holder, listView, baseAdapter, contentView, stickCallback, isHeadForbidden, itemEventListener, manualStickHeaderView, stickerHeaderContainer, showDislike, fullScreen, isRecommend);
        return true;
    }

    /**
     * Builds a coloured, rounded tag badge for a title. An empty colour or empty text gives an
     * empty span. Color.parseColor throws IllegalArgumentException for a colour string it cannot
     * read.
     */
    public static SpannableString buildTagSpan(String backgroundColor, final String content) {
        if (StringUtils.isEmpty(backgroundColor) || StringUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        SpannableString span = new SpannableString(content);
        Paint p = new Paint();
        // Text size is 12sp scaled by the user's text scale. Example: density 3 and scale 1.0 give
        // 36px text, a badge height of 36 + 12 = 48px, and a width of the measured text plus 12px.
        final int textSize = (int) (((float) DisplayUtils.sp2px(12)) * SettingManager.getInstance().getTextScale());
        p.setTextSize((float) textSize);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius((float) DisplayUtils.dip2px(2));
        gd.setColor(Color.parseColor(backgroundColor));
        gd.setBounds(0, 0, Math.round(p.measureText(content, 0, content.length())) + DisplayUtils.dip2px(4), DisplayUtils.dip2px(4) + textSize);
        // Alignment 1 is DynamicDrawableSpan.ALIGN_BASELINE. draw paints the background 1dp lower,
        // then the text in white (-1) 2dp in from the left and 3dp above the shifted baseline,
        // using the badge text size and not the line's size.
        span.setSpan(new ImageSpan(gd, 1) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                int y2 = y + DisplayUtils.dip2px(1);
                super.draw(canvas, text, start, end, x, top, y2, y2 + paint.getFontMetricsInt().bottom, paint);
                int textY = y2 - DisplayUtils.dip2px(3);
                paint.setColor(-1);
                paint.setTextSize((float) textSize);
                canvas.drawText(text.subSequence(start, end).toString(), x + DisplayUtils.dip2px(2), (float) textY, paint);
            }
        }, 0, content.length(), 17);
        return span;
    }

    /**
     * Sets the item's display time. Timestamp channels hold seconds, so the value is multiplied by
     * 1000 and timeStr is overwritten with the millisecond string. Example: "1500" becomes
     * 1500000. Other channels read timeStr as milliseconds already.
     */
    public static void formatTimeToDisplay(Item item, Channel channel) {
        if (item != null) {
            String timeToDisplay = "";
            boolean isTimestampChannel = ChannelUtils.isTimestampChannel(channel);
            boolean hasTime = !(isTimestampChannel ? item == null || StringUtils.isEmpty(item.getTimestamp()) : item == null || StringUtils.isEmpty(item.getTimeStr()));
            // Type "102" items, items with no time and values that fail to parse all end with an
            // empty display time, because the default "" is written in each case.
            if (hasTime && !"102".equals(item.getArticletype())) {
                try {
                    if (isTimestampChannel) {
                        timeToDisplay = StringUtils.formatTime(Long.valueOf(item.getTimestamp()).longValue() * 1000);
                        item.setTimeStr(String.valueOf(Long.valueOf(item.getTimestamp()).longValue() * 1000));
                    } else {
                        timeToDisplay = StringUtils.formatTime(Long.valueOf(item.getTimeStr()).longValue());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            item.setTimeToDisplay(timeToDisplay);
        }
    }

    /**
     * Builds the accessibility description: a video prefix, the title, the display time and the
     * comment count with its suffix, each added only when present. Calling formatTimeToDisplay
     * here refreshes the item's display time and, in timestamp channels, rewrites timeStr.
     */
    public static void buildContentDescription(Item item, Channel channel) {
        if (item != null) {
            StringBuffer buffer = new StringBuffer();
            String title = item.getTitle();
            if (isVideoItem(item)) {
                buffer.append("此篇为视频 ");
            }
            if (!StringUtils.isEmpty(title)) {
                buffer.append(title).append(" ");
            }
            formatTimeToDisplay(item, channel);
            if (!StringUtils.isEmpty(item.getTimeToDisplay())) {
                buffer.append(item.getTimeToDisplay()).append(" ");
            }
            String comment = item.getNotecount();
            if (!StringUtils.isEmpty(comment)) {
                buffer.append(comment).append("条评论");
            }
            item.setContentDescription(buffer.toString());
        }
    }

    /**
     * Cover image in priority order. First the photo thumbnail for a "102" item with match type 1,
     * then the first normal thumbnail, then the video image, and "" when there is none.
     * getLive_info() must not be null for "102" items.
     */
    public static String getCoverImageUrl(Item itemData) {
        if (itemData == null) {
            return "";
        }
        String imgUrl = "";
        if ("102".equals(itemData.getArticletype()) && 1 == itemData.getLive_info().getMatch_type() && itemData.getThumbnails_qqnews_photo() != null && itemData.getThumbnails_qqnews_photo().length > 0) {
            imgUrl = itemData.getThumbnails_qqnews_photo()[0];
        }
        if (StringUtils.isEmpty(imgUrl)) {
            String str = "";
            if (itemData.getThumbnails_qqnews() != null && itemData.getThumbnails_qqnews().length > 0) {
                str = itemData.getThumbnails_qqnews()[0];
            }
            imgUrl = str;
        }
        if (!StringUtils.isEmpty(imgUrl) || itemData.getVideo_channel() == null) {
            return imgUrl;
        }
        VideoInfo video = itemData.getVideo_channel().getVideo();
        if (video != null) {
            return video.getImg();
        }
        return "";
    }

    /**
     * Returns the item's own thumbnail array, which can be null. The item must not be null.
     */
    public static String[] getThumbnails(Item item) {
        return item.getThumbnails_qqnews();
    }

    public static String[] getThumbnailList(Item item) {
        return item.getThumbnails_qqnews();
    }

    /**
     * Both colour and content must be non-empty, the same condition under which buildTagSpan
     * returns a non-empty span.
     */
    public static boolean hasTagTitle(Item item) {
        if (item == null || StringUtils.isEmpty(item.getTag_title_color()) || StringUtils.isEmpty(item.getTag_title_content())) {
            return false;
        }
        return true;
    }

    /**
     * An item counts as video if any one of several signals is present: flag "3", hasVideo "1", a
     * non-empty live video id, one of the article types listed, or a card video item as decided by
     * RadUtils.
     */
    public static boolean isVideoItem(Item itemData) {
        if (itemData == null) {
            return false;
        }
        return "3".equals(itemData.getFlag()) || "1".equals(itemData.getHasVideo()) || (itemData.getZhibo_vid() != null && itemData.getZhibo_vid().length() > 0) || "110".equals(itemData.getArticletype()) || "4".equals(itemData.getArticletype()) || RadUtils.isCardVideoItem(itemData) || "404".equals(itemData.getArticletype()) || "37".equals(itemData.getArticletype());
    }

    /**
     * A face rectangle stored under contextInfo takes priority and crops around the face. Without
     * one, video items are centre-cropped and all others use golden-selection cropping.
     */
    public static void applyImageScaleType(ImageRequestBuilder builder, Item item, Map<String, FaceDimen> faceRectMap, String contextInfo) {
        FaceDimen faceDimen = null;
        if (!CollectionUtils.isEmpty(faceRectMap) && faceRectMap.containsKey(contextInfo)) {
            faceDimen = faceRectMap.get(contextInfo);
        }
        if (faceDimen != null) {
            builder.scaleType(ScaleType.FACE).faceDimen(faceDimen);
        } else if (isVideoItem(item)) {
            builder.scaleType(ScaleType.CENTER_CROP);
        } else {
            builder.scaleType(ScaleType.GOLDEN_SELECTION);
        }
    }

    /**
     * Returns false for plugin items and the special article types listed, some of them only when
     * the topic list flag is "1". It also returns false for type 202 with special list items and
     * for any item with a sort order other than -1. getArticletype() must not be null, and type
     * 202 items must have a non-null special list.
     */
    public static boolean isNormalListItem(Item item) {
        if (item == null) {
            return false;
        }
        if ((VerticalPluginChecker.isPluginItem(item) || item.getArticletype().equals("19") || "201".equals(item.getArticletype())) || (("200".equals(item.getArticletype()) || "222".equals(item.getArticletype())) && "1".equals(item.getZhuantiShowList()))) {
            return false;
        }
        if (("402".equals(item.getArticletype()) || "405".equals(item.getArticletype())) && "1".equals(item.getZhuantiShowList())) {
            return false;
        }
        if ("401".equals(item.getArticletype()) && "1".equals(item.getZhuantiShowList())) {
            return false;
        }
        if (ItemTypes.isType301(item) || ItemTypes.isType205(item) || "119".equals(item.getArticletype()) || ItemTypes.isType26(item)) {
            return false;
        }
        if (ItemTypes.isType202(item) && item.getSpecialListItems().length > 0) {
            return false;
        }
        if (ItemTypes.isType203(item)) {
            return false;
        }
        if (ItemFields.getSortOrder(item) != -1) {
            return false;
        }
        return true;
    }

    /**
     * True only for article types "402" and "405". A null item is false.
     */
    public static boolean isZhuantiItem(Item item) {
        if (item == null || (!TextUtils.equals("402", item.getArticletype()) && !TextUtils.equals("405", item.getArticletype()))) {
            return false;
        }
        return true;
    }

    /**
     * Finds the video-playable binder in a row's tag. A delegating binder counts only when its
     * delegate is an RssBigImageVideoBinder; any other delegate returns null, even one that is
     * VideoPlayable. A tag that is itself VideoPlayable is returned directly.
     */
    public static VideoPlayable getWeiboViewHolder(View view) {
        if (view != null) {
            if (view.getTag() instanceof DelegatingItemBinder) {
                DelegatingItemBinder weiboCell = (DelegatingItemBinder) view.getTag();
                if (weiboCell.getDelegate() instanceof RssBigImageVideoBinder) {
                    return (RssBigImageVideoBinder) weiboCell.getDelegate();
                }
                return null;
            } else if (view.getTag() instanceof RssBigImageVideoBinder) {
                return (RssBigImageVideoBinder) view.getTag();
            } else {
                if (view.getTag() instanceof VideoPlayable) {
                    return (VideoPlayable) view.getTag();
                }
            }
        }
        return null;
    }

    /**
     * Non-video items get "". For type "101" the first gallery video's duration replaces the
     * item's total time when it is present. A duration of "0" or "00:00" is shown as empty, so the
     * badge disappears.
     */
    public static String getVideoDurationText(Item item) {
        if (!isVideoItem(item)) {
            return "";
        }
        String timeString = item.getVideoTotalTime();
        if ("101".equals(item.getArticletype())) {
            PhotoGalleryInfo[] galleryArr = item.getVideolist();
            if (galleryArr != null && galleryArr.length > 0 && galleryArr[0] != null) {
                VideoInfo videoInfo = galleryArr[0].getVideo();
                if (videoInfo != null && !StringUtils.isEmpty(videoInfo.getDuration())) {
                    timeString = videoInfo.getDuration();
                }
            }
        }
        return timeString.equals("0") || timeString.equals("00:00") ? "" : timeString;
    }

    /**
     * Unwraps a delegating binder to its delegate, so callers always get the binder that holds the
     * row's data. Any other tag is returned only if it is a BinderContract.
     */
    public static BinderContract getBinderFromView(View view) {
        if (view == null) {
            return null;
        }
        if (view.getTag() instanceof DelegatingItemBinder) {
            DelegatingItemBinder weiboCell = (DelegatingItemBinder) view.getTag();
            return weiboCell.getDelegate();
        } else if (view.getTag() instanceof BinderContract) {
            return (BinderContract) view.getTag();
        } else {
            return null;
        }
    }

    public static KkVideoViewProvider getVideoHolderProviderFromView(View view) {
        KkVideoHolderCallback callback = getVideoHolderFromView(view);
        return callback != null ? callback.getVideoHolderViewProvider() : null;
    }

    /**
     * The view itself is checked first, then its tag, and inside a delegating tag its delegate.
     */
    public static KkVideoHolderCallback getVideoHolderFromView(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof KkVideoHolderCallback) {
            return (KkVideoHolderCallback) view;
        }
        return getVideoHolderFromObject(view.getTag());
    }

    public static KkVideoViewProvider getVideoHolderProvider(Object tag) {
        KkVideoHolderCallback callback = getVideoHolderFromObject(tag);
        return callback != null ? callback.getVideoHolderViewProvider() : null;
    }

    public static KkVideoHolderCallback getVideoHolderFromObject(Object tag) {
        if (tag == null) {
            return null;
        }
        if (tag instanceof KkVideoHolderCallback) {
            return (KkVideoHolderCallback) tag;
        }
        if (tag instanceof DelegatingItemBinder) {
            DelegatingItemBinder weiboCell = (DelegatingItemBinder) tag;
            BinderContract delegate = weiboCell.getDelegate();
            if (delegate instanceof KkVideoHolderCallback) {
                return (KkVideoHolderCallback) delegate;
            }
        }
        return null;
    }

    /**
     * In a mixed tab, items whose filter index is 2 take their expression info from
     * FocusExpressionManager. All other items, and every item outside a mixed tab, use the item's
     * own info.
     */
    public static RssExpressionInfo getExpressionInfo(Item item, boolean isMixedTab) {
        if (!isMixedTab) {
            return item.getRssExpressionInfo();
        }
        int filterType = RssFilterRouter.getInstance().findFilterIndex(item);
        if (filterType == 2) {
            return FocusExpressionManager.getInstance().getFocusInfo(item);
        }
        return item.getRssExpressionInfo();
    }

    public static void onVideoTagClicked(Context context, VideoTag tag) {
    }

    /**
     * Reported when a list title has no text layout and none can be rebuilt.
     */
    public static class ListItemTitleLayoutNullException extends RuntimeException {
        public ListItemTitleLayoutNullException(String message) {
            super(message);
        }
    }
}
