/*
 * Configures and tears down a share dialog for a news item, a video or a special report. Most
 * setters write into the mShareData ShareData object, and the rest into fields inherited from
 * ShareBaseDialog. Callers set these values before the dialog is used. initDataByJS turns numeric
 * strings from a web page into filtered share-target lists. dismiss and unRegister clear dialog
 * state, views, listeners and the context so the instance does not keep them after use.
 */
package com.tencent.reading.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.module.detail.image.DetailPreViewFragment;
import com.tencent.reading.rose.data.RoseLiveCommentItem;
import com.tencent.reading.rose.data.RoseRadioCommentSharing;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.RedEnvelopeShareView;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.utils.SpUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.share.DialogCancelListener;
import com.tencent.thinker.framework.base.share.ShareData;
import com.tencent.reading.videotab.card.VideoLikeCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareManager extends ShareBaseDialog implements Serializable {
    private static final long serialVersionUID = 3902131149627246507L;

    /**
     * Share-target codes looked up by position; initDataByJS reads a numeric string as an index
     * into this array, and the first seven entries make up the doodle list.
     */
    private Integer[] shares = {4, 3, 5, 0, 1, 8, 99, 121, 135, 136};

    public ShareManager(Context context) {
        super(context);
        // Gives each instance its own ShareData, share-count map and share list, replacing what
        // the base class holds.
        this.mShareData = new ShareData();
        this.shareCount = new HashMap<>();
        this.shareList = new ArrayList();
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public String getOpenFrom() {
        return this.openFrom;
    }

    public void setOpenFrom(String openFrom) {
        this.openFrom = openFrom;
    }

    public String getImageUrl() {
        return this.mShareData.imageUrl;
    }

    public void setSharingComment(Comment comment) {
        this.mComment = comment;
    }

    public void setImageWeiBoQZoneUrls(String[] imageWeiBoQZoneUrls) {
        this.mShareData.imageWeiBoQZoneUrls = imageWeiBoQZoneUrls;
    }

    public void setImageWeiXinQQUrls(String[] imageWeiXinQQUrls) {
        this.mShareData.imageWeiXinQQUrls = new String[0];
        this.mShareData.imageWeiXinQQUrls = imageWeiXinQQUrls;
    }

    public void setImageWeiXinFrindsZone(ArrayList<String> arrayList, ArrayList<String> arrayList2) {
        if (arrayList == null || arrayList2 == null || arrayList.size() <= 0) {
            return;
        }
        int size = arrayList2.size();
    }

    @Deprecated
    public void setImageUrl(String imageUrl) {
        // Besides the image URL, this also empties the WeiXin/QQ image URL array.
        this.mShareData.imageWeiXinQQUrls = new String[0];
        this.mShareData.imageUrl = "";
        this.mShareData.imageUrl = imageUrl;
    }

    public void setCommentStatus(int commentStatus) {
        this.mShareData.commentStatus = commentStatus;
    }

    public void setHongBaoCallBack(String hongbaoCallback) {
        this.mShareData.hongbaoCallback = hongbaoCallback;
    }

    public void setWebview(WebView webView) {
        this.mWebview = webView;
    }

    public void setImageDetailParams(int index, boolean flag, boolean hideTwoPicBtn) {
        // Marks the share as coming from the image detail screen and stores whether to hide the
        // two-picture button.
        this.isFromImgDetail = true;
        this.hideTwoPicBtn = hideTwoPicBtn;
    }

    public SimpleNewsDetail getNewsDetail() {
        return this.newsDetail;
    }

    public void setNewsDetail(SimpleNewsDetail newsDetail) {
        this.newsDetail = newsDetail;
    }

    public Item getNewsItem() {
        // The stored item comes back as ShareData.getItem() cast to Item.
        return (Item) this.mShareData.getItem();
    }

    public void setNewsItem(Item newsItem) {
        this.mShareData.newsItem = newsItem;
    }

    public void setVideoEntity(VideosEntity videosEntity) {
        this.mShareData.videosEntity = videosEntity;
    }

    public void setReportMedia(boolean canReportMedia) {
        this.canReportMedia = canReportMedia;
    }

    public void setShareText(String text) {
        // The WeiXin text-share flag is set only for a non-empty text, so null or "" turns it off.
        this.mShareData.isShareText2Wx = !StringUtils.isEmpty(text);
        this.mShareData.text = text;
    }

    public void setVideoAlgo(String algo) {
        this.mShareData.algo = algo;
    }

    public void setRoseListCellBitmap(Bitmap roseListCellBitmap) {
        this.mShareData.roseListCellBitmap = roseListCellBitmap;
    }

    public void setParams(String vid, SimpleNewsDetail newsDetail, Item newsItem, String channelId) {
        this.mShareData.vid = vid;
        this.newsDetail = newsDetail;
        this.mShareData.newsItem = newsItem;
        setChannelId(this.mShareData.channelId);
        // The music URL and rose bitmap are reset so values from an earlier share don't carry
        // over; completeNewsItem runs last so it sees the new item.
        this.mShareData.musicUrl = "";
        this.mShareData.roseListCellBitmap = null;
        this.mShareData.channelId = channelId;
        completeNewsItem();
    }

    // Items of article type "301" without a title fall back to the comment share title.
    private void completeNewsItem() {
        Item item = (Item) this.mShareData.getItem();
        // The title is filled in place on the shared Item object. For example, type "301" with an
        // empty title gets commentShareTitle, while type "0" or a non-empty title is left as it
        // is.
        if (this.mShareData.newsItem == null || !"301".equals(item.articletype) || !StringUtils.isEmpty(item.title)) {
            return;
        }
        item.title = item.commentShareTitle;
    }

    public void setMiniAppParams(Bitmap screenshotBitmap, String sharePath, Item newsItem) {
        this.mShareData.mScreenshotBitmap = screenshotBitmap;
        this.mShareData.mSharePath = sharePath;
        this.mShareData.newsItem = newsItem;
    }

    public void setRoseParams(SimpleNewsDetail newsDetail, Item newsItem, String channelId, Bitmap roseListCellBitmap) {
        this.newsDetail = newsDetail;
        this.mShareData.newsItem = newsItem;
        setChannelId(channelId);
        this.mShareData.musicUrl = "";
        this.mShareData.roseListCellBitmap = roseListCellBitmap;
        // Clearing vid and the video entity keeps a previous video share from leaking into this
        // one.
        clearVideoParams();
    }

    public void setSpecialReportParams(String specialReportTitle, String specialReportIntro, Item newsItem, String channelId, SpecialReport specialReport) {
        this.mShareData.specialReport = specialReport;
        setSpecialReportParams(specialReportTitle, specialReportIntro, newsItem, channelId);
    }

    public void setSpecialReportParams(String specialReportTitle, String specialReportIntro, Item newsItem, String channelId) {
        this.mShareData.musicUrl = "";
        this.mShareData.specialReportTitle = specialReportTitle;
        this.mShareData.specialReportIntro = specialReportIntro;
        this.mShareData.newsItem = newsItem;
        this.mShareData.channelId = channelId;
        // newsItem is read directly, so it must not be null; the first thumbnail becomes the
        // image, and with none the image URL is "".
        if (newsItem.getThumbnails_qqnews() != null && newsItem.getThumbnails_qqnews().length > 0) {
            this.mShareData.imageUrl = newsItem.getThumbnails_qqnews()[0];
        } else {
            this.mShareData.imageUrl = "";
        }
        this.mShareData.roseListCellBitmap = null;
    }

    public void setRoseLifeParams(Item newsItem, String channelId) {
        this.mShareData.newsItem = newsItem;
        this.mShareData.channelId = channelId;
        this.mShareData.musicUrl = "";
        this.mShareData.roseListCellBitmap = null;
    }

    public void setRoseLiveCommentData(RoseLiveCommentItem roseLiveCommentItem) {
        this.mShareData.mRoseData = roseLiveCommentItem;
    }

    public int getType() {
        return this.type;
    }

    public void setSharesByJS(String sharesText) {
        // A null or empty string leaves the current list alone; any other value replaces it. "a,b"
        // gives ["a","b"], and spaces are kept, so "a, b" gives "a" and " b".
        if (TextUtils.isEmpty(sharesText)) {
            return;
        }
        this.jsBrowserShareList.clear();
        String[] split = sharesText.split(",");
        if (split != null) {
            for (int i = 0; i < split.length; i++) {
                this.jsBrowserShareList.add(split[i]);
            }
        }
    }

    public void initDataByJS(List<String> list) {
        if (list == null) {
            return;
        }
        if (this.webBrowserShareList == null) {
            this.webBrowserShareList = new ArrayList();
        } else {
            this.webBrowserShareList.clear();
        }
        if (this.webBrowserDoodleShareList == null) {
            this.webBrowserDoodleShareList = new ArrayList();
        } else {
            this.webBrowserDoodleShareList.clear();
        }
        // With "all", both lists are returned cleared and empty.
        if (list.contains("all")) {
            return;
        }
        this.webBrowserShareList.addAll(this.shareList);
        int i = 0;
        // Only the first seven share targets apply to the doodle share list.
        for (int i2 = 0; i2 <= 6; i2++) {
            this.webBrowserDoodleShareList.add(this.shares[i2]);
        }
        while (i < list.size()) {
            try {
                int parseInt = Integer.parseInt(list.get(i));
                // Because the element is an Integer, List.remove(Object) is picked, so the code
                // value is removed, not the entry at that index.
                this.webBrowserShareList.remove(this.shares[parseInt]);
                // For example, "1" removes code 3 from both lists, while "9" removes code 136 from
                // the web list only.
                if (parseInt >= 0 && parseInt <= 6) {
                    this.webBrowserDoodleShareList.remove(this.shares[parseInt]);
                }
            } catch (Exception unused) {
            }
            i++;
        }
    }

    public void clearWebBrowserData() {
        if (this.webBrowserShareList != null) {
            this.webBrowserShareList.clear();
            this.webBrowserShareList = null;
            this.webBrowserDoodleShareList.clear();
            this.webBrowserDoodleShareList = null;
        }
    }

    public static boolean getFavorToWXBtnShowStatus() {
        // The value is kept in shared preferences under a fixed key and reads as false until it is
        // first set.
        return SpUtils.getBoolean(Application.getInstance(), "share_dialog_favor_to_wx_flag", false);
    }

    public static void setFavorToWXBtnShowStatus(boolean show) {
        SpUtils.putBoolean(Application.getInstance(), "share_dialog_favor_to_wx_flag", show);
    }

    public boolean isShowing() {
        // With no dialog built yet, or after dismiss has cleared it, this reports false.
        if (dlg != null) {
            return dlg.isShowing();
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (dlg != null) {
            // The dialog is hidden before it is dismissed, and the per-share state is reset after
            // that. If either call throws, dlg is still cleared, so a second dismiss does nothing.
            try {
                dlg.hide();
                dlg.dismiss();
                resetDialog();
                dlg = null;
            } catch (Exception unused) {
                dlg = null;
            }
        }
    }

    public void resetDialog() {
        // Clears the radio-comment payload and the comment-share flag so the next share doesn't
        // reuse them.
        this.mShareData.mRadioCommentSharing = null;
        this.isFromCommentShare = false;
    }

    @Override
    public void unRegister() {
        // The dialog is closed first, then each grid loses its adapter and the reference to it, so
        // the views no longer hold the data.
        dismiss();
        if (shareGridViewTop != null) {
            shareGridViewTop.setAdapter(null);
            shareGridViewTop = null;
        }
        if (shareGridViewBottom != null) {
            shareGridViewBottom.setAdapter(null);
            shareGridViewBottom = null;
        }
        if (shareGridView != null) {
            shareGridView.setAdapter(null);
            shareGridView = null;
        }
        // The context and every callback are set to null, so nothing kept here holds the caller's
        // Activity or listeners.
        setCtx(null);
        setOnDownloadClick(null);
        setShareExprClick(null);
        setOnIdentifyQrCode(null);
        setShareDismissListener(null);
        setVideoTLFavorStateChangelistener(null);
        setShareDialogInvokeListener(null);
        this.newsDetail = null;
        clearVideoParams();
        super.unRegister();
    }

    private void clearVideoParams() {
        this.mShareData.vid = "";
        this.mShareData.videosEntity = null;
    }

    public void setContext(Context context, Item newsItem) {
        setCtx(context);
        // A null item leaves the current item in place; only the context always changes.
        if (newsItem != null) {
            this.mShareData.newsItem = newsItem;
        }
    }

    public void favor() {
        Item item = (Item) this.mShareData.getItem();
        // The stored favor state is applied only when the pending favorId matches the current
        // item's id, the account is available and checkIsCanFavor allows it.
        if (this.favorId != null && item != null && this.favorId.equals(item.getId()) && AccountManager.getInstance().getAccount().isAvailable() && checkIsCanFavor()) {
            favor(this.bFavor);
        }
        Context ctx = getCtx();
        // When the context is a SplashActivity, its onResume is called directly.
        if (ctx != null && (ctx instanceof SplashActivity)) {
            ((SplashActivity) ctx).onResume();
        }
    }

    public String getVid() {
        return this.mShareData.vid;
    }

    public void setVid(String vid) {
        this.mShareData.vid = vid;
    }

    public void setShareDismissListener(DialogCancelListener dialogCancelListener) {
        this.mListener = dialogCancelListener;
    }

    public void setDoWhat(int doWhat) {
        this.mShareData.doWhat = doWhat;
    }

    public String getChannelId() {
        return this.mShareData.channelId;
    }

    public void setChannelId(String channelId) {
        this.mShareData.channelId = channelId;
    }

    public void setChannelItemInfo(View channelItemView, int channelItemPosition) {
        // The position and view of the channel list cell that opened the share are kept together.
        this.channelItemPosition = channelItemPosition;
        this.channelItemView = channelItemView;
    }

    public void setRadioCommentSharing(RoseRadioCommentSharing roseRadioCommentSharing) {
        this.mShareData.mRadioCommentSharing = roseRadioCommentSharing;
    }

    public void setIsFromCommentShare(boolean isFromCommentShare) {
        this.isFromCommentShare = isFromCommentShare;
    }

    public void setShareExprClick(DetailPreViewFragment.ShareExprListener shareExprListener) {
        this.mShareExprClick = shareExprListener;
    }

    public void setOnDownloadClick(WritingCommentView.DownloadCallback downloadCallback) {
        this.mOnDownloadClick = downloadCallback;
    }

    public void setOnIdentifyQrCode(DetailPreViewFragment.ShareQrCodeListener shareQrCodeListener) {
        this.mIdentityQrCodeClick = shareQrCodeListener;
    }

    public Bitmap getDoodle() {
        return this.doodle;
    }

    public void setDoodle(Bitmap doodle) {
        this.doodle = doodle;
    }

    public void setVideoTLFavorStateChangelistener(ShareOperator.FavorChangeListener favorChangeListener) {
        this.mVTLFCListener = favorChangeListener;
    }

    public void setVideoDislikeCallback(VideoLikeCallback videoLikeCallback) {
        this.mVideoDislikeCallback = videoLikeCallback;
    }

    public void setCallerVia(String callerVia) {
        this.mShareData.mCallerVia = callerVia;
    }

    public void setSchemaFrom(String schemaFrom) {
        this.mShareData.mSchemaFrom = schemaFrom;
    }

    public void setShareArea(String shareArea) {
        this.mShareData.mShareArea = shareArea;
    }

    public void setRedEnvelopeShareView(RedEnvelopeShareView redEnvelopeShareView) {
        this.mRedEnvelopeShareView = redEnvelopeShareView;
    }
}
