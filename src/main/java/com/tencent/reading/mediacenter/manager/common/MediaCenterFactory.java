/*
 * Static helpers for the media center. It builds a channel for a numeric type code, each with its
 * own GuestDataSource, tag and resource title. It opens a channel with a freshly inflated content
 * view and shows its initial list. It launches media-center and user-center screens through intent
 * builders, with entry reporting on the media path. It also classifies a Context by its activity
 * class.
 */
package com.tencent.reading.mediacenter.manager.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity;
import com.tencent.reading.kkvideo.detail.KuaiShouVideoDetailActivity;
import com.tencent.reading.mediacenter.BasePersonCenterActivity;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.mediacenter.intent.UserCenterIntentBuilder;
import com.tencent.reading.mediacenter.manager.article.ArticleMediaChannel;
import com.tencent.reading.mediacenter.manager.comment.CommentListController;
import com.tencent.reading.mediacenter.manager.qa.MediaQAPresenter;
import com.tencent.reading.mediacenter.manager.video.VideoListProvider;
import com.tencent.reading.mediacenter.manager.weibo.WeiboChannelProvider;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.source.GuestDataSource;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizmodule.qa.QaContentActivity;
import com.tencent.thinker.bizmodule.weibo.WeiboDetailActivity;
import com.tencent.thinker.framework.base.account.model.GuestInfo;

public class MediaCenterFactory {

    /**
     * Known codes are 0 article, 1 video, 3 QA, 6 weibo and 4 comment. Any other code, such as 2
     * or 5, returns null, so callers must check the result. Each call builds a new data source and
     * channel around guestInfo.
     */
    public static BaseMediaChannel createChannel(Context context,
                                                 int type, GuestInfo guestInfo) {
        BaseMediaChannel mediaChannel = null;
        switch (type) {
            case 0: {
                // Each type passes its own pair of string keys to its GuestDataSource along with
                // the context and guest.
                GuestDataSource articleDataSource = new GuestDataSource(
                        context,
                        guestInfo,
                        "media_center_article_",
                        "media_article");
                mediaChannel = new ArticleMediaChannel(articleDataSource);
                mediaChannel.tag2 = "MediaCenterManager_Article";
                // Titles come from the Application singleton's resources, not from the context
                // that was passed in.
                mediaChannel.title = Application.getInstance().getResources().getString(R.string.media_center_pager_type_article);
                break;
            }
            case 1: {
                GuestDataSource videoDataSource = new GuestDataSource(
                        context,
                        guestInfo,
                        "vip_plus_",
                        "media_video");
                mediaChannel = new VideoListProvider(videoDataSource);
                mediaChannel.tag2 = "MediaCenterManager_Video";
                mediaChannel.title = Application.getInstance().getResources().getString(R.string.media_center_pager_type_video);
                break;
            }
            case 3: {
                GuestDataSource qaDataSource = new GuestDataSource(
                        context,
                        guestInfo,
                        "person_provider_",
                        "media_or_person_answer");
                mediaChannel = new MediaQAPresenter(qaDataSource);
                mediaChannel.tag2 = "MediaCenterManager_QA";
                mediaChannel.title = Application.getInstance().getResources().getString(R.string.we_questions_answer);
                break;
            }
            case 6: {
                GuestDataSource weiboDataSource = new GuestDataSource(
                        context,
                        guestInfo,
                        "media_center_weibo_",
                        "media_or_person_weibo");
                mediaChannel = new WeiboChannelProvider(weiboDataSource);
                mediaChannel.tag2 = "MediaCenterManager_Weblog";
                mediaChannel.title = Application.getInstance().getResources().getString(R.string.we_blog);
                break;
            }
            case 4: {
                GuestDataSource commentDataSource = new GuestDataSource(
                        context,
                        guestInfo,
                        "user_comment_",
                        "person_comment");
                mediaChannel = new CommentListController(commentDataSource);
                mediaChannel.tag2 = "MediaCenterManager_Comment";
                mediaChannel.title = Application.getInstance().getResources().getString(R.string.comment);
                break;
            }
            default: {
            }
        }
        return mediaChannel;
    }

    /**
     * context must be an Activity, because its intent is passed to openChannel; any other Context
     * throws ClassCastException.
     */
    public static void loadChannel(BaseMediaChannel channel, Context context, boolean autoRefresh) {
        ContentHolder contentHolder = new ContentHolder();
        contentHolder.setAutoRefresh(autoRefresh);
        // Inflated with no parent, so the view is detached when it is handed to the content
        // holder.
        RssContentView contentView2 = (RssContentView) LayoutInflater.from(context).inflate(R.layout.rss_content_view_layout, null, false);
        contentHolder.setContentView(contentView2);
        channel.openChannel(
                ((Activity) context).getIntent(),
                contentHolder,
                null,
                null,
                null,
                true,
                null
        );
        channel.onLoadFinished(true, 0, "", "refresh_init");//显示初始列表
    }

    /**
     * A null item or an empty chlid launches nothing and reports nothing. The tab index -1 is
     * passed when no tab is chosen.
     */
    public static void openMediaCatItem(Context context, RssCatListItem item, String channelFrom) {
        if (item!=null && !StringUtils.isEmpty(item.getChlid())) {
            MediaHeartCenterIntentBuilder builder = MediaHeartCenterIntentBuilder.create(context, item, channelFrom, -1);
            builder.launch();
            ReportHelper.reportMediaEnter(context, item, channelFrom);
        }
    }

    /**
     * Same as the three-argument form, except that the caller chooses the starting tab.
     */
    public static void openMediaCatItem(Context context, RssCatListItem item, String channelFrom, int tabIndex) {
        if (item!=null && !StringUtils.isEmpty(item.getChlid())) {
            MediaHeartCenterIntentBuilder builder = MediaHeartCenterIntentBuilder.create(context, item, channelFrom, tabIndex);
            builder.launch();
            ReportHelper.reportMediaEnter(context, item, channelFrom);
        }
    }

    /**
     * A requestCode of -1 falls back to the plain tab launch; any other value uses the
     * request-code builder. Entry is reported exactly once on either path.
     */
    public static void openMediaCatItem(Context context, RssCatListItem item, String channelFrom, int tabIndex, int requestCode) {
        if (item!=null && !StringUtils.isEmpty(item.getChlid())) {
            if (requestCode==-1) {
                openMediaCatItem(context, item, channelFrom, tabIndex);
            } else {
                MediaHeartCenterIntentBuilder builder = MediaHeartCenterIntentBuilder.createWithRequestCode(context, item, channelFrom, tabIndex, requestCode);
                builder.launch();
                ReportHelper.reportMediaEnter(context, item, channelFrom);
            }
        }
    }

    /**
     * Both chlid and name must be non-empty. This form opens with pager index -1 and, unlike
     * openMediaCatItem, reports nothing.
     */
    public static void openMediaLink(Context context, String chlid, String name, boolean isVip, String channelFrom) {
        if (!StringUtils.isEmpty(chlid) && !StringUtils.isEmpty(name)) {
            UserCenterIntentBuilder builder = UserCenterIntentBuilder.create(context, chlid, name, channelFrom, isVip, -1);
            builder.launch();
        }
    }

    /**
     * Same as above, except that the caller picks the initial pager.
     */
    public static void openMediaLink(Context context, String chlid, String name, boolean isVip, String channelFrom, int initPager) {
        if (!StringUtils.isEmpty(chlid) && !StringUtils.isEmpty(name)) {
            UserCenterIntentBuilder builder = UserCenterIntentBuilder.create(context, chlid, name, channelFrom, isVip, initPager);
            builder.launch();
        }
    }


    /**
     * Uses the comment-only builder and passes no pager index.
     */
    public static void openMediaLink(Context context, String chlid, String name, boolean isVip, String channelFrom, boolean commentOnly) {
        if (!StringUtils.isEmpty(chlid) && !StringUtils.isEmpty(name)) {
            UserCenterIntentBuilder builder = UserCenterIntentBuilder.createCommentOnly(context, chlid, name, channelFrom, isVip, commentOnly);
            builder.launch();
        }
    }


    /**
     * These checks compare the Context's own class, so a wrapper around one of these activities
     * returns false.
     */
    public static boolean isQaDetail(Context context) {
        return (context instanceof AnswerDetailActivity) || (context instanceof QaContentActivity);
    }

    public static boolean isWeiboDetail(Context context) {
        return (context instanceof WeiboDetailActivity);
    }

    public static boolean isVideoDetail(Context context) {
        return (context instanceof KkShortVideoDetailActivity) || (context instanceof KuaiShouVideoDetailActivity);
    }

    /**
     * True for BasePersonCenterActivity and any subclass of it.
     */
    public static boolean isPersonCenter(Context context) {
        return (context instanceof BasePersonCenterActivity);
    }



}
