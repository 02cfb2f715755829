/*
 * Holds one ShareManager per instance: the constructor creates it and fills its share data from
 * the item and channel, updateShareParams refills it when they change, and showShareList opens the
 * share list through it.
 */
package com.tencent.reading.bixin.video.components;

import android.content.Context;

import com.tencent.reading.kkvideo.request.VideoActionReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.thinker.framework.core.video.share.VideoShareDataHelper;

public class BixinShareHelper {

    private ShareManager shareManager;

    public BixinShareHelper(Context context, Item item, String currentChannel) {
        this.shareManager = new ShareManager(context);
        updateShareParams(item, currentChannel);
    }



    /**
     * A null item leaves the earlier parameters untouched; otherwise the same image URLs go to
     * both image setters, and a video_bixin_right_view report is sent on each call.
     */
    public void updateShareParams(Item item, String currentChannel) {
        if (item != null) {
            // Expects the item to carry a video channel with a video, since the chain is read
            // without checks.
            String[] shareImages = ShareImageUtil.getShareImageUrls(item, item.getVideo_channel().getVideo().getImg());
            shareManager.setImageWeiXinQQUrls(shareImages);
            shareManager.setImageWeiBoQZoneUrls(shareImages);

            //获取"分享参数"相关变量
            shareManager.setParams(VideoShareDataHelper.createShareData(item), null, item, currentChannel);
            VideoActionReporter.getInstance().report("video_bixin_right_view", item);
        }
    }

    public void showShareList(Context context, int type) {
        shareManager.showShareList(context, type, "", 0);
    }

    public ShareManager getShareManager() {
        return shareManager;
    }
}
