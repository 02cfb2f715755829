/*
 * Stateless static helpers that comment views call to open user or media pages, show a comment's
 * location on a map, clear clicked highlights after a delay, and decide whether sharing is
 * allowed. Each one reads fields of the Comment it is given and then hands off to a factory, a
 * builder or an activity start.
 */
package com.tencent.reading.module.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.map.CommentMapActivity;
import com.tencent.reading.mediacenter.intent.UserCenterIntentBuilder;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class CommentHelper {

    // Opens the media page only for comments that carry a usable media id
    public static void tryOpenMediaCenter(Comment cBean, Context ctx) {
        // Opens only when isSupport is not "1" after trimming and the media id is non-null,
        // non-empty and not "0". For example, a media id of "0" opens nothing.
        if ((cBean.getIsSupport() == null || !cBean.getIsSupport().trim().equals("1"))
                && cBean.getMediaID() != null && !cBean.getMediaID().equals("") && !cBean.getMediaID().equals("0")) {
            openMediaCenter(cBean, ctx);
        }
    }

    public static void openMediaCenter(Comment cBean, Context ctx) {
        RssCatListItem chlItem = new RssCatListItem();
        chlItem.setChlid(cBean.getMediaID());
        // The channel name is the media nick name when isOpenMb is set, and the plain nick
        // otherwise.
        if (cBean.isOpenMb()) {
            chlItem.setChlname(cBean.getMb_nick_name());
        } else {
            chlItem.setChlname(cBean.getNick());
        }
        chlItem.setUin(cBean.getUin());
        chlItem.setEmpty(true);
        MediaCenterFactory.openMediaCatItem(ctx, chlItem, "comment_list");
    }

    public static void openUserCenter(Comment comment, Context context) {
        // A null comment or a context that is not an Activity does nothing. type stays -1 unless
        // cattr is exactly "qa".
        if (comment != null && context instanceof Activity) {
            int type = -1;
            if ("qa".equals(comment.getCattr())) {
                type = 105;
            }
            // The vip flag is true only when vip_type is positive.
            MediaCenterFactory.openMediaLink(context, comment.getCoral_uid(), comment.getUin(), comment.getVip_type() > 0, "comment_list", type);
        }
    }

    public static void openUserCenterWithSource(Comment comment, Context context, String from, int sourceType) {
        if (comment != null && context instanceof Activity) {
            UserCenterIntentBuilder.create(context, comment.getCoral_uid(), comment.getUin(), from, comment.getVip_type() > 0, sourceType)
                    .setBossRef("comment", ElementInfoBuilder.build(comment, ""));
        }
    }

    public static void resetClickedStateDelayed(final View view, final int viewId, long delay) {
        // Runs later on the UI thread, after delay milliseconds. View ids other than the three
        // cases below do nothing.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                switch (viewId) {
                    case R.id.comment_user_name:
                        // Color 0 is fully transparent, which clears the pressed highlight.
                        view.setBackgroundColor(0);
                        break;
                    case R.id.tags_info_layout:
                        view.setBackgroundColor(0);
                        break;
                    case R.id.comment_user_icon:
                        if (view instanceof AsyncImageBroderView) {
                            ((AsyncImageBroderView) view).setClicked(false);
                        }
                        break;
                }
            }
        }, delay);
    }

    public static void openLocationMap(Comment comment, Context context) {
        // Repeated fast taps return early, so the map opens at most once per burst.
        if (DisplayUtils.isFastClick()) {
            return;
        }

        LocationItem locationItem = comment.getFirstLocationInfo();
        // A missing location or an empty lat or lng string aborts before any parsing.
        if (locationItem == null || locationItem.getLat().length() <= 0 || locationItem.getLng().length() <= 0) {
            return;
        }
        // The address is copied into the location name, and the string coordinates are parsed into
        // numeric latitude and longitude before the item is sent.
        locationItem.setLocationname(locationItem.getAddress());
        locationItem.setLatitude(Double.valueOf(locationItem.getLat()));
        locationItem.setLongitude(Double.valueOf(locationItem.getLng()));
        Intent i = new Intent();
        i.setClass(context, CommentMapActivity.class);
        // The cast picks the Parcelable overload of putExtra.
        i.putExtra("com.tencent.locationitem", (Parcelable) locationItem);
        context.startActivity(i);
    }

    public static boolean isShareEnabled(Comment comment) {
        // Needs all three: comment type not 5, the remote share switch "1", and the comment's own
        // share flag "1". A null comment returns false.
        return comment != null && comment.getCommentType() != 5
                && "1".equals(RemoteConfigHelper.getInstance().getRemoteConfig().getCommentShareEnable())
                && "1".equals(comment.getCommentShareEnable());
    }

}
