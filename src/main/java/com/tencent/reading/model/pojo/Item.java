package com.tencent.reading.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.util.SparseArray;
import com.alibaba.fastjson.JSON;
import com.tencent.reading.bixin.video.diversion.weishi.WeVideoConfig;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.debug.channellist.ChannelListDebugHolder;
import com.tencent.reading.kkvideo.model.KkItemInfo;
import com.tencent.reading.kkvideo.model.KkTag;
import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.model.pojo.activeinfo.welfare.ActiveWelfareSignInInfo;
import com.tencent.reading.model.pojo.rss.FeedsFeedBack;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.model.pojo.rss.Tag24HoursHot;
import com.tencent.reading.model.pojo.search.SearchResultItemBase;
import com.tencent.reading.model.pojo.special.ZhuantiShareInfo;
import com.tencent.reading.module.rad.AdConfig.AdDetailConfig;
import com.tencent.reading.module.rad.model.ActionInfo;
import com.tencent.reading.module.rad.model.AdExtraInfo;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.mma.bean.MMAInfo;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.imagelib.FaceDimen;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Item implements Serializable, SearchResultItemBase, Parcelable {
    private static final long serialVersionUID = 1L;
    public String a_ver;
    public ActionInfo actionInfo;
    public ActiveInfo activeInfo;
    public String activeType;
    public String adNewsCommon;
    public String adTitle;
    public String alg_version;
    public String answerDetailOrigId;
    public String articletype;
    public HashMap<String, String> boss_extra_info;
    public String boss_ref_area;
    public ElementInfoWrapper boss_ref_element;
    public List<DislikeOption> bottomDislikeOption;
    public String bottomShareNumTips;
    public String bottomType;
    public String bstract;
    public RssCatListItem card;
    public List<RssCatListItem> cardList;
    public String cardShowType;
    public String cardTitle;
    public transient ChannelListDebugHolder channelListDebugHolder;
    public String chlicon;
    public String chlid;
    public String chlmrk;
    public String chlname;
    public String chlsicon;
    public boolean clearMiddlePage;
    public String commentid;
    public String commentNum;
    public String commentPic;
    public String commentPlacementId;
    public String commentShareTitle;
    public String commonParam;
    public AnswerContent[] content;
    public String contentDescription;
    public String coral_uid;
    public List<KkTag> ctag_list;
    public int detailAdEnable;
    public String detailShowType;
    public int disableReport;
    public DislikeOption[] dislikeOption;
    public int displayAgreement;
    public String docId;
    public DownloadInfo downloadInfo;
    public String effectUrl;
    public int enableAbstract;
    public int enableH5Preload;
    public int enableH5TopNativeTitle;
    public int enableVideoAutoRefresh;
    public String expid;
    public AdExtraInfo extraInfo;
    public String favorId;
    // When the item was favored (ms, as text); empty for an item not from the favorites.
    public String favorTimestamp;
    public FeedsFeedBack feedback;
    public long finished_at;
    public String flag;
    public String flagType;
    public FocusTag focusTag;
    public String gesture;
    public PhotoGalleryInfo gif_channel;
    public Comment[] godCommentInfo;
    public int godCommentType;
    public String graphicLiveID;
    public int hasDm;
    public int hasGif;
    public int hasGodComment;
    public String hasVideo;
    public Tag24HoursHot hot_tag;
    public int hotNewsJumpAction;
    public String hotSpotRefStyle;
    public String id;
    public String imageCount;
    public Map<String, FaceDimen> img_face;
    public Map<String, ImageSlideItem> img_slide;
    public int imgShowNum;
    public boolean inManualStickHeader;
    public String internalLinkUrl;
    public String intro;
    public String is_envelope;
    public int isAutoPlay;
    public String isRelateRecomm;
    public Boolean isRss;
    public String isRssHead;
    public String isRssSecond;
    public String isShowDislikeTrigger;
    public int isVoice;
    public String jsUrl;
    public String keyword;
    public KkItemInfo kkItemInfo;
    public int leftNum;
    public String likeCount;
    public int lineCount;
    public String link_id;
    public String linkTitle;
    public String linkUrl;
    public LiveVideoInfo live_info;
    public String longShowTitle;
    public String longTitle;
    public int lottieID;
    public boolean manuStick;
    public String mediaId;
    public HashMap<String, Object> mExtraValues;
    public MMAInfo mmaInfo;
    public int mmaReportMethod;
    public HashMap<String, String> mVideoExtraValues;
    public boolean needAppearAnim;
    public boolean needJumpToUnRead;
    public String newsAppExAttachedInfo;
    public String noNeedJs;
    public String notecount;
    public String om_chlid;
    public String openAds;
    public String openAdsComment;
    public String openAdsPhotos;
    public String openAdsText;
    public String openBigImage;
    public String openid;
    public String orig_nick;
    public int originItemPosition;
    public int originViewHeight;
    public String origUrl;
    public String pageIdWhenExposure;
    public PhotoGalleryInfo photoGalleryInfo;
    public String picShowType;
    public Serializable pkInfo;
    public String placementId;
    public long playTs;
    public String prev_newsid;
    public String price;
    public String productType;
    public int ptype;
    public String pushCommentCount;
    public String pvid;
    public String qa_jump_from;
    public Comment qaSingleDetail;
    public String qishu;
    public String realMediaId;
    public String reasonInfo;
    public String recominfo;
    public String recommChannel;
    public String refresh_from;
    public String relate_question_id;
    public int renderType;
    public String reply_id;
    public String reportId;
    public String roseFlag;
    public String roseLiveID;
    public String roseLiveStatus;
    public int rosePayState;
    public int rosePayType;
    public RssExpressionInfo rssExpressionInfo;
    public RssExpressionInfo rssExpressionInfo2;
    public String rssType;
    public String scheme;
    public int screenOrientationForTextLayout;
    public String search_word;
    // The search that led to the item; not kept when the item is stored.
    public transient SearchStatsParams searchStatsParams;
    public Separator separator;
    public String seq_no;
    public String serverId;
    public String share_count;
    public String shareContent;
    public float shareExposedTimePercentage;
    public String shareImg;
    public String shareTitle;
    public String shareUrl;
    public String short_url;
    public String showTitle;
    public String showType;
    public int skinVersionForTextLayout;
    public int smallestScreenSize;
    public String source;
    public String specialID;
    public String specialIDBelongto;
    public Item[] specialListItems;
    public String spread_id;
    public String srcName;
    public int stick;
    public String subAdOn;
    public boolean subscribe;
    public String subTitle;
    public String surl;
    public String tabWhenExposure;
    public String tag;
    public String tag_title_color;
    public String tag_title_content;
    public String tagid;
    public String tagname;
    public String[] tags;
    public transient Layout textLayout;
    public transient SparseArray<Layout> textLayouts;
    public String theme_id;
    public String[] thumbnails;
    public String[] thumbnails_qqnews;
    public String[] thumbnails_qqnews_photo;
    public String time;
    public String timePoint;
    public String timestamp;
    public String timeStr;
    public String timeToDisplay;
    public String title;
    public TitlePre titlePre;
    public int top_rose;
    public int totalNum;
    public String traceId;
    public String unSupportNum;
    public String url;
    public String url_image;
    public PhotoGalleryInfo video_channel;
    public String video_hits;
    public String videoBackScheme;
    public String videoCommon;
    public AdDetailConfig videoDetailAdConfig;
    public ConcurrentHashMap<String, Map<Long, Item>> videoDetailAds;
    public PhotoGalleryInfo[] videolist;
    public String videoTotalTime;
    public int viewNum;
    public String vip_type;
    public int vipLevel;
    public String wechat;
    public String weiboShareCircleTitle;
    public String weiboShareTitle;
    public int weiboStatus;
    public WeVideoConfig weVideoConfig;
    public String whereFromToQaDetail;
    public String zhibo_vid;
    public String zhuantiBar;
    public String zhuantiBarIcon;
    public int zhuantiBarIconHeight;
    public int zhuantiBarIconWidth;
    public ZhuantiShareInfo zhuantiShare;
    public String zhuantiShowDate;
    public String zhuantiShowList;
    public String zhuantiTitle;
    public String zhuantiType;
    public String zhuantiWords;

    public String getA_ver() {
        return StringUtils.nullToEmpty(this.a_ver);
    }

    public ActionInfo getActionInfo() {
        return this.actionInfo;
    }

    public String getAdNewsCommon() {
        return StringUtils.nullToEmpty(this.adNewsCommon);
    }

    public String getAdTitle() {
        return StringUtils.nullToEmpty(this.adTitle);
    }

    public String getAlg_version() {
        return StringUtils.nullToEmpty(this.alg_version);
    }

    public String getAnswerDetailOrigId() {
        return StringUtils.nullToEmpty(this.answerDetailOrigId);
    }

    public String getArticletype() {
        return StringUtils.nullToEmpty(this.articletype);
    }

    public List<DislikeOption> getBottomDislikeOption() {
        return this.bottomDislikeOption;
    }

    public String getBottomType() {
        return StringUtils.nullToEmpty(this.bottomType);
    }

    public String getBstract() {
        return StringUtils.nullToEmpty(this.bstract);
    }

    public RssCatListItem getCard() {
        return this.card;
    }

    public List<RssCatListItem> getCardList() {
        return this.cardList;
    }

    public String getCardShowType() {
        return StringUtils.nullToEmpty(this.cardShowType);
    }

    public String getChlicon() {
        return StringUtils.nullToEmpty(this.chlicon);
    }

    public String getChlid() {
        return StringUtils.nullToEmpty(this.chlid);
    }

    public String getChlmrk() {
        return StringUtils.nullToEmpty(this.chlmrk);
    }

    public String getChlname() {
        return StringUtils.nullToEmpty(this.chlname);
    }

    public String getChlsicon() {
        return StringUtils.nullToEmpty(this.chlsicon);
    }

    public String getCommentNum() {
        return StringUtils.nullToEmpty(this.commentNum);
    }

    public String getCommentid() {
        return StringUtils.nullToEmpty(this.commentid);
    }

    public AnswerContent[] getContent() {
        return this.content;
    }

    public String getContentDescription() {
        return StringUtils.nullToEmpty(this.contentDescription);
    }

    public List<KkTag> getCtag_list() {
        return this.ctag_list;
    }

    public DislikeOption[] getDislikeOption() {
        return this.dislikeOption;
    }

    public String getDocId() {
        return StringUtils.nullToEmpty(this.docId);
    }

    public DownloadInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    public String getExpid() {
        return StringUtils.nullToEmpty(this.expid);
    }

    public String getFavorId() {
        return StringUtils.nullToEmpty(this.favorId);
    }

    public String getFavorTimestamp() {
        return StringUtils.nullToEmpty(this.favorTimestamp);
    }

    public long getFinished_at() {
        return this.finished_at;
    }

    public String getFlag() {
        return StringUtils.nullToEmpty(this.flag);
    }

    public String getFlagType() {
        return StringUtils.nullToEmpty(this.flagType);
    }

    public FocusTag getFocusTag() {
        return this.focusTag;
    }

    public String getGesture() {
        return StringUtils.nullToEmpty(this.gesture);
    }

    public PhotoGalleryInfo getGif_channel() {
        return this.gif_channel;
    }

    /** Never null: an item without god comments gives an empty array. */
    public Comment[] getGodCommentInfo() {
        return this.godCommentInfo != null ? this.godCommentInfo : new Comment[0];
    }

    public String getGraphicLiveID() {
        return StringUtils.nullToEmpty(this.graphicLiveID);
    }

    public int getHasGif() {
        return this.hasGif;
    }

    public String getHasVideo() {
        return StringUtils.nullToEmpty(this.hasVideo);
    }

    public String getId() {
        return StringUtils.nullToEmpty(this.id);
    }

    public String getImageCount() {
        return StringUtils.nullToEmpty(this.imageCount);
    }

    public int getImgShowNum() {
        return this.imgShowNum;
    }

    public Map<String, FaceDimen> getImg_face() {
        return this.img_face != null ? this.img_face : new HashMap<>();
    }

    public Map<String, ImageSlideItem> getImg_slide() {
        return this.img_slide;
    }

    public String getIntro() {
        return StringUtils.nullToEmpty(this.intro);
    }

    public String getIsRelateRecomm() {
        return StringUtils.nullToEmpty(this.isRelateRecomm);
    }

    public String getKeyword() {
        return StringUtils.nullToEmpty(this.keyword);
    }

    public KkItemInfo getKkItemInfo() {
        return this.kkItemInfo;
    }

    public String getLikeCount() {
        return StringUtils.nullToEmpty(this.likeCount);
    }

    public String getLinkUrl() {
        return StringUtils.nullToEmpty(this.linkUrl);
    }

    /** Never null: an item without live info gives an empty one (not live). */
    public LiveVideoInfo getLive_info() {
        return this.live_info != null ? this.live_info : new LiveVideoInfo();
    }

    public String getMediaId() {
        return StringUtils.nullToEmpty(this.mediaId);
    }

    public MMAInfo getMmaInfo() {
        return this.mmaInfo;
    }

    public int getMmaReportMethod() {
        return this.mmaReportMethod;
    }

    public String getNewsAppExAttachedInfo() {
        return StringUtils.nullToEmpty(this.newsAppExAttachedInfo);
    }

    public String getNoNeedJs() {
        return StringUtils.nullToEmpty(this.noNeedJs);
    }

    public String getNotecount() {
        return StringUtils.nullToEmpty(this.notecount);
    }

    public String getOm_chlid() {
        return StringUtils.nullToEmpty(this.om_chlid);
    }

    public String getOpenBigImage() {
        return StringUtils.nullToEmpty(this.openBigImage);
    }

    public String getOpenid() {
        return StringUtils.nullToEmpty(this.openid);
    }

    public String getOrigUrl() {
        return StringUtils.nullToEmpty(this.origUrl);
    }

    public PhotoGalleryInfo getPhotoGalleryInfo() {
        return this.photoGalleryInfo != null ? this.photoGalleryInfo : new PhotoGalleryInfo();
    }

    public String getPicShowType() {
        return StringUtils.nullToEmpty(this.picShowType);
    }

    public String getPrev_newsid() {
        return StringUtils.nullToEmpty(this.prev_newsid);
    }

    public String getPrice() {
        return StringUtils.nullToEmpty(this.price);
    }

    public int getPtype() {
        return this.ptype;
    }

    public String getPushCommentCount() {
        return StringUtils.nullToEmpty(this.pushCommentCount);
    }

    public String getPvid() {
        return StringUtils.nullToEmpty(this.pvid);
    }

    public String getQa_jump_from() {
        return StringUtils.nullToEmpty(this.qa_jump_from);
    }

    public String getQishu() {
        return StringUtils.nullToEmpty(this.qishu);
    }

    public String getRealMediaId() {
        return StringUtils.nullToEmpty(this.realMediaId);
    }

    public String getReasonInfo() {
        return StringUtils.nullToEmpty(this.reasonInfo);
    }

    public String getRecominfo() {
        return StringUtils.nullToEmpty(this.recominfo);
    }

    public String getRecommChannel() {
        return StringUtils.nullToEmpty(this.recommChannel);
    }

    public String getRelate_question_id() {
        return StringUtils.nullToEmpty(this.relate_question_id);
    }

    public String getReportId() {
        return StringUtils.nullToEmpty(this.reportId);
    }

    public String getRoseFlag() {
        return StringUtils.nullToEmpty(this.roseFlag);
    }

    public String getRoseLiveID() {
        return StringUtils.nullToEmpty(this.roseLiveID);
    }

    public String getRoseLiveStatus() {
        return StringUtils.nullToEmpty(this.roseLiveStatus);
    }

    public RssExpressionInfo getRssExpressionInfo() {
        return this.rssExpressionInfo;
    }

    public RssExpressionInfo getRssExpressionInfo2() {
        return this.rssExpressionInfo2;
    }

    public String getRssType() {
        return StringUtils.nullToEmpty(this.rssType);
    }

    public String getSeq_no() {
        return StringUtils.nullToEmpty(this.seq_no);
    }

    public String getServerId() {
        return StringUtils.nullToEmpty(this.serverId);
    }

    public String getShareContent() {
        return StringUtils.nullToEmpty(this.shareContent);
    }

    public float getShareExposedTimePercentage() {
        return this.shareExposedTimePercentage;
    }

    public String getShareImg() {
        return StringUtils.nullToEmpty(this.shareImg);
    }

    public String getShareTitle() {
        return StringUtils.nullToEmpty(this.shareTitle);
    }

    public String getShareUrl() {
        return StringUtils.nullToEmpty(this.shareUrl);
    }

    public String getShare_count() {
        return StringUtils.nullToEmpty(this.share_count);
    }

    public String getShort_url() {
        return StringUtils.nullToEmpty(this.short_url);
    }

    public String getShowTitle() {
        return StringUtils.nullToEmpty(this.showTitle);
    }

    public String getShowType() {
        return StringUtils.nullToEmpty(this.showType);
    }

    public String getSource() {
        return StringUtils.nullToEmpty(this.source);
    }

    public String getSpecialID() {
        return StringUtils.nullToEmpty(this.specialID);
    }

    /** Never null: an item without special items gives an empty array. */
    public Item[] getSpecialListItems() {
        return this.specialListItems != null ? this.specialListItems : new Item[0];
    }

    public String getSrcName() {
        return StringUtils.nullToEmpty(this.srcName);
    }

    public int getStick() {
        return this.stick;
    }

    public String getSurl() {
        return StringUtils.nullToEmpty(this.surl);
    }

    public String getTag_title_color() {
        return StringUtils.nullToEmpty(this.tag_title_color);
    }

    public String getTag_title_content() {
        return StringUtils.nullToEmpty(this.tag_title_content);
    }

    public String[] getTags() {
        return this.tags;
    }

    public String[] getThumbnails() {
        return this.thumbnails != null ? this.thumbnails : new String[0];
    }

    public String[] getThumbnails_qqnews() {
        return this.thumbnails_qqnews != null ? this.thumbnails_qqnews : new String[0];
    }

    public String[] getThumbnails_qqnews_photo() {
        return this.thumbnails_qqnews_photo != null ? this.thumbnails_qqnews_photo : new String[0];
    }

    public String getTime() {
        return StringUtils.nullToEmpty(this.time);
    }

    public String getTimeStr() {
        return StringUtils.nullToEmpty(this.timeStr);
    }

    public String getTimeToDisplay() {
        return StringUtils.nullToEmpty(this.timeToDisplay);
    }

    public String getTimestamp() {
        return StringUtils.nullToEmpty(this.timestamp);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(this.title);
    }

    public TitlePre getTitlePre() {
        if (this.titlePre == null) {
            this.titlePre = new TitlePre();
        }
        return this.titlePre;
    }

    public String getUnSupportNum() {
        return StringUtils.nullToEmpty(this.unSupportNum);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public String getVideoCommon() {
        return StringUtils.nullToEmpty(this.videoCommon);
    }

    public String getVideoTotalTime() {
        return StringUtils.nullToEmpty(this.videoTotalTime);
    }

    public PhotoGalleryInfo getVideo_channel() {
        return this.video_channel;
    }

    public String getVideo_hits() {
        return StringUtils.nullToEmpty(this.video_hits);
    }

    public PhotoGalleryInfo[] getVideolist() {
        return this.videolist;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public String getWechat() {
        return StringUtils.nullToEmpty(this.wechat);
    }

    public String getWeiboShareCircleTitle() {
        return StringUtils.nullToEmpty(this.weiboShareCircleTitle);
    }

    public String getWhereFromToQaDetail() {
        return StringUtils.nullToEmpty(this.whereFromToQaDetail);
    }

    public String getZhibo_vid() {
        return StringUtils.nullToEmpty(this.zhibo_vid);
    }

    public String getZhuantiBar() {
        return StringUtils.nullToEmpty(this.zhuantiBar);
    }

    public String getZhuantiBarIcon() {
        return StringUtils.nullToEmpty(this.zhuantiBarIcon);
    }

    public String getZhuantiShowList() {
        return StringUtils.nullToEmpty(this.zhuantiShowList);
    }

    public String getZhuantiTitle() {
        return StringUtils.nullToEmpty(this.zhuantiTitle);
    }

    public String getZhuantiWords() {
        return StringUtils.nullToEmpty(this.zhuantiWords);
    }

    public boolean isInManualStickHeader() {
        return this.inManualStickHeader;
    }

    public boolean isManuStick() {
        return this.manuStick;
    }

    public boolean isNeedAppearAnim() {
        return this.needAppearAnim;
    }

    public boolean isSubscribe() {
        return this.subscribe;
    }

    public void setArticletype(String articletype) {
        this.articletype = articletype;
    }

    public void setBottomType(String bottomType) {
        this.bottomType = bottomType;
    }

    public void setBstract(String bstract) {
        this.bstract = bstract;
    }

    public void setChlicon(String chlicon) {
        this.chlicon = chlicon;
    }

    public void setChlid(String chlid) {
        this.chlid = chlid;
    }

    public void setChlname(String chlname) {
        this.chlname = chlname;
    }

    public void setChlsicon(String chlsicon) {
        this.chlsicon = chlsicon;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setCommentPlacementId(String commentPlacementId) {
        this.commentPlacementId = commentPlacementId;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setDislikeOption(DislikeOption[] dislikeOption) {
        this.dislikeOption = dislikeOption;
    }

    public void setFlagType(String flagType) {
        this.flagType = flagType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsShowDislikeTrigger(String isShowDislikeTrigger) {
        this.isShowDislikeTrigger = isShowDislikeTrigger;
    }

    public void setKkItemInfo(KkItemInfo kkItemInfo) {
        this.kkItemInfo = kkItemInfo;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setLive_info(LiveVideoInfo live_info) {
        this.live_info = live_info;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public void setManuStick(boolean manuStick) {
        this.manuStick = manuStick;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setNeedAppearAnim(boolean needAppearAnim) {
        this.needAppearAnim = needAppearAnim;
    }

    public void setNotecount(String notecount) {
        this.notecount = notecount;
    }

    public void setOpenAds(String openAds) {
        this.openAds = openAds;
    }

    public void setOpenAdsComment(String openAdsComment) {
        this.openAdsComment = openAdsComment;
    }

    public void setOpenAdsPhotos(String openAdsPhotos) {
        this.openAdsPhotos = openAdsPhotos;
    }

    public void setOpenAdsText(String openAdsText) {
        this.openAdsText = openAdsText;
    }

    public void setOriginItemPosition(int originItemPosition) {
        this.originItemPosition = originItemPosition;
    }

    public void setOriginViewHeight(int originViewHeight) {
        this.originViewHeight = originViewHeight;
    }

    public void setPicShowType(String picShowType) {
        this.picShowType = picShowType;
    }

    public void setPkInfo(Serializable pkInfo) {
        this.pkInfo = pkInfo;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPrev_newsid(String prev_newsid) {
        this.prev_newsid = prev_newsid;
    }

    public void setQa_jump_from(String qa_jump_from) {
        this.qa_jump_from = qa_jump_from;
    }

    public void setRoseLiveStatus(String roseLiveStatus) {
        this.roseLiveStatus = roseLiveStatus;
    }

    public void setRssExpressionInfo(RssExpressionInfo rssExpressionInfo) {
        this.rssExpressionInfo = rssExpressionInfo;
    }

    public void setRssExpressionInfo2(RssExpressionInfo rssExpressionInfo2) {
        this.rssExpressionInfo2 = rssExpressionInfo2;
    }

    public void setRssType(String rssType) {
        this.rssType = rssType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpecialID(String specialID) {
        this.specialID = specialID;
    }

    public void setSpecialListItems(Item[] specialListItems) {
        this.specialListItems = specialListItems;
    }

    public void setSubAdOn(String subAdOn) {
        this.subAdOn = subAdOn;
    }

    public void setTag_title_color(String tag_title_color) {
        this.tag_title_color = tag_title_color;
    }

    public void setTag_title_content(String tag_title_content) {
        this.tag_title_content = tag_title_content;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setTimeToDisplay(String timeToDisplay) {
        this.timeToDisplay = timeToDisplay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop_rose(int top_rose) {
        this.top_rose = top_rose;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoTotalTime(String videoTotalTime) {
        this.videoTotalTime = videoTotalTime;
    }

    public void setVideo_channel(PhotoGalleryInfo video_channel) {
        this.video_channel = video_channel;
    }

    public void setVideo_hits(String video_hits) {
        this.video_hits = video_hits;
    }

    public void setZhuantiTitle(String zhuantiTitle) {
        this.zhuantiTitle = zhuantiTitle;
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return (Item) source.readSerializable();
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The whole item goes into the Parcel as one serialized object; the text layouts and the debug
     * holder are transient and are not carried.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    // "-1" as comment id marks an article that takes no comments.
    public boolean canBeCommented() {
        return !"-1".equals(this.commentid);
    }

    // Picture comments are on unless the server sends "0".
    public boolean enableCommentPic() {
        return !"0".equals(this.commentPic);
    }

    public boolean isRssHead() {
        return "1".equals(this.isRssHead);
    }

    public void setRssHead(String isRssHead) {
        this.isRssHead = isRssHead;
    }

    public boolean isRssSecond() {
        return "1".equals(this.isRssSecond);
    }

    public void setRssSecond(String isRssSecond) {
        this.isRssSecond = isRssSecond;
    }

    public boolean isVideoAvaliable() {
        return this.video_channel != null && this.video_channel.getVideo() != null;
    }

    public Layout getTextLayout() {
        return this.textLayout;
    }

    public void setTextLayout(Layout textLayout) {
        this.textLayout = textLayout;
    }

    public Layout getTextLayout(int type) {
        return this.textLayouts != null ? this.textLayouts.get(type) : null;
    }

    public void setTextLayout(Layout layout, int type) {
        if (this.textLayouts == null) {
            this.textLayouts = new SparseArray<>();
        }
        this.textLayouts.put(type, layout);
    }

    public void putExtraInfo(String key, String value) {
        if (this.boss_extra_info == null) {
            this.boss_extra_info = new HashMap<>();
        }
        this.boss_extra_info.put(key, value);
    }

    /**
     * Gallery entries in order across all photo groups of the item; null past the end.
     */
    public PhotoGalleryItem getGalleryItem(int index) {
        if (this.photoGalleryInfo == null || this.photoGalleryInfo.getPhotos() == null || index < 0) {
            return null;
        }
        int i = index;
        for (PhotoGalleryItem[] group : this.photoGalleryInfo.getPhotos()) {
            if (group == null) {
                continue;
            }
            if (i < group.length) {
                return group[i];
            }
            i -= group.length;
        }
        return null;
    }

    /**
     * The larger of the comment count and the pushed comment count.
     */
    public static int getCommentOrPushCommentCount(Item item) {
        if (item == null) {
            return 0;
        }
        return Math.max(toCount(item.notecount), toCount(item.pushCommentCount));
    }

    private static int toCount(String count) {
        try {
            return count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static class Separator implements Serializable {
        private static final long serialVersionUID = 1L;
        public String color;
        public String title;
    }

    public static class TitlePre implements Serializable {
        private static final long serialVersionUID = 1L;
        public String share;
        public String[] showExcludeChlids;

        public String getShare() {
            return StringUtils.nullToEmpty(this.share);
        }

        public String[] getShowExcludeChlids() {
            return this.showExcludeChlids != null ? this.showExcludeChlids : new String[0];
        }
    }

    public static class ActiveInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public ActiveWelfareSignInInfo mWelfareSignInInfo;
    }

    public SearchStatsParams getSearchStatsParams() {
        return this.searchStatsParams;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public void setAnswerDetailOrigId(String answerDetailOrigId) {
        this.answerDetailOrigId = answerDetailOrigId;
    }

    // An article row of a search result list.
    @Override
    public int getSearchResultItemType() {
        return 1;
    }

    public Item() {
    }

    public Item(String id) {
        this.id = id;
    }

    /**
     * Reads an item written by writeToParcel and takes over all its fields.
     */
    public Item(Parcel in) {
        Item source = (Item) in.readSerializable();
        if (source == null) {
            return;
        }
        for (Class<?> type = Item.class; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(this, field.get(source));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    // An item that never said whether it is from a subscription is not.
    public Boolean getIsRss() {
        return Boolean.valueOf(Boolean.TRUE.equals(this.isRss));
    }

    /** One article is one item, wherever it was read from: items are equal by id. */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Item && id != null && id.equals(((Item) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
