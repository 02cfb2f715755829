/*
 * Turns an item type number into a newly built binder for a list row; nothing is cached between
 * calls. Type 0 and any number without a case get a NewsRssTextBinder, so the caller sees null
 * only when a binder constructor throws in a non-debug build. The RecycleBin given to the
 * one-argument constructor is handed to the two dynamic-UI binders, types 75 and 87; after the
 * no-argument constructor it stays null and they receive null. The decorators and
 * WeiboStyleFactory build on create(), either wrapping its result or answering some numbers before
 * it runs.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.reading.rapidview.container.RecycleBin;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleDetailAdapter;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleListAdapter;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleVideoAdapter;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleSimpleBinder;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleTopicBinder;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleQuoteBinder;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleRepostBinder;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleLinkBinder;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleGifBinder;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleAdBinder;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleImageBinder;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleLiveBinder;
import com.tencent.reading.rss.trackhot.TrackHotBinder;
import com.tencent.reading.rss.channels.adapters.binder.BaseSpecialListBinder;
import com.tencent.reading.rss.channels.adapters.binder.PhotosBinder;
import com.tencent.reading.rss.channels.adapters.binder.PlaceholderBinder;
import com.tencent.reading.rss.channels.adapters.binder.SpecialBigImageBinder;
import com.tencent.reading.rss.channels.adapters.binder.DefaultNewsBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssBannerBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssChannelSpecialBinder;
import com.tencent.reading.rss.channels.adapters.binder.ChannelDividerBinder;
import com.tencent.reading.rss.channels.adapters.binder.PhotosAdBinder;
import com.tencent.reading.rss.channels.adapters.binder.WeiboFourImageBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssItemBinder1;
import com.tencent.reading.rss.channels.adapters.binder.RssItemBinder2;
import com.tencent.reading.rss.channels.adapters.binder.RssItemBinder3;
import com.tencent.reading.rss.channels.adapters.binder.RssItemBinder4;
import com.tencent.reading.rss.channels.adapters.binder.RssAdB1Binder;
import com.tencent.reading.rss.channels.adapters.binder.RssAdB2Binder;
import com.tencent.reading.rss.channels.adapters.binder.RssAdB3Binder;
import com.tencent.reading.rss.channels.adapters.binder.RssAdB4Binder;
import com.tencent.reading.rss.channels.adapters.binder.RssCellBinder;
import com.tencent.reading.rss.channels.adapters.binder.VideoAlbumHorizonBinder;
import com.tencent.reading.rss.channels.adapters.binder.ExtraChannelBinder;
import com.tencent.reading.rss.channels.adapters.binder.NewsFeedBinder;
import com.tencent.reading.rss.channels.adapters.binder.HotSpotNewsBinder;
import com.tencent.reading.rss.channels.adapters.binder.HotFocusNewsBinder;
import com.tencent.reading.rss.channels.adapters.binder.HotSpotChannelBinder;
import com.tencent.reading.rss.channels.adapters.binder.SdkAdBinder;
import com.tencent.reading.rss.channels.adapters.binder.ChannelInterestGuidelBinder;
import com.tencent.reading.rss.channels.adapters.binder.WeiboPureTextBinder;
import com.tencent.reading.rss.channels.adapters.binder.WeiboOnePicBinder;
import com.tencent.reading.rss.channels.adapters.binder.VideoChannelBinder;
import com.tencent.reading.rss.channels.adapters.binder.LiveRaceBinder;
import com.tencent.reading.rss.channels.adapters.binder.MediaRecommendBinder;
import com.tencent.reading.rss.channels.adapters.binder.ImbalanceImageBinder;
import com.tencent.reading.rss.channels.adapters.binder.ImbalanceThreeImageBinder;
import com.tencent.reading.rss.channels.adapters.binder.WeiboNineImageBinder;
import com.tencent.reading.rss.channels.adapters.binder.AnswerListBinder;
import com.tencent.reading.rss.channels.adapters.binder.LiveNormalBinder;
import com.tencent.reading.rss.channels.adapters.binder.WeiboLongPicBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssDiscoverBinder;
import com.tencent.reading.rss.channels.adapters.binder.ThreeImageAdBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssBottomAdNormalBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssBottomAdSingleBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssBottomAdMiddleBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssBigImageAdBinder;
import com.tencent.reading.rss.channels.adapters.binder.AdVideoBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssAdDynamicUiBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssCellDynamicUiBinder;
import com.tencent.reading.rss.channels.adapters.binder.PhotosAdBackupBinder;
import com.tencent.reading.rss.channels.adapters.binder.ThreeImageAdBackupBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssBigImageAdBackupBinder;
import com.tencent.reading.rss.channels.adapters.binder.PhotosBackupBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssBigImageBackupBinder;
import com.tencent.reading.rss.channels.adapters.binder.ImbalanceImageBackupBinder;
import com.tencent.reading.rss.channels.adapters.binder.RcmFeedbackBinder;
import com.tencent.reading.rss.channels.adapters.binder.TwoPhotoBinder;
import com.tencent.reading.rss.channels.adapters.binder.TimelineSingleBinder;
import com.tencent.reading.rss.channels.adapters.binder.TopicPkBinder;
import com.tencent.reading.rss.channels.adapters.binder.NewsRssTextBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.RssBigImageVideoBinder;
import com.tencent.reading.rss.channels.adapters.binder.image.LiveTagBinder;
import com.tencent.reading.rss.channels.adapters.binder.picture.ImageRightCountCard;
import com.tencent.reading.rss.channels.adapters.binder.picture.ImageCardVariantB1;
import com.tencent.reading.rss.channels.adapters.binder.picture.ImageCardVariantB2;
import com.tencent.reading.rss.channels.adapters.binder.picture.ImageCardVariantB3;
import com.tencent.reading.rss.channels.adapters.binder.picture.ImageCardVariantB4;
import com.tencent.reading.rss.channels.adapters.binder.picture.ImageRightTipsCard;
import com.tencent.reading.rss.channels.adapters.binder.welfare.WelfareSignInBinder;
import com.tencent.reading.utils.DisplayUtils;

public class BinderFactory implements AbsListView.RecyclerListener, BinderProvider<BinderContract> {
    /**
     * Recycle container passed to the types 75 and 87 binders. Only the one-argument constructor
     * sets it here; it is protected, so subclasses can also reach it.
     */
    protected RecycleBin container;

    /**
     * 构造方法中不要初始化RecycleBin
     */
    public BinderFactory() {
        /* do nothing */
    }

    /**
     * RecycleBin的初始化放在重载的方法中
     * @param currentContainer
     */
    public BinderFactory(RecycleBin currentContainer) {
        // Stored as given, null included, with no copy taken, so every binder built for type 75 or
        // 87 by this factory shares this same RecycleBin.
        container = currentContainer;
    }

    /**
     * AbsListView calls this when a row view goes to the scrap heap; nothing is done with the view
     * at that point.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
    }

    /**
     * Builds a new binder on every call. For example, create(13, ctx) gives a PhotosBinder, while
     * create(60, ctx) matches no case and gives a NewsRssTextBinder, the same as create(0, ctx).
     */
    @Override
    public BinderContract create(int type, Context context) {
        // Stays null if the chosen constructor throws, and that null is what reaches the caller in
        // a non-debug build.
        BinderContract binder = null;
        try {
            // The case labels are not in numeric order, so search for a number rather than reading
            // down the list. Java rejects duplicate labels at compile time, so each number can
            // appear only once.
            switch (type) {
                // Gives the same binder as the default branch. WeiboStyleFactory catches 0 before
                // delegating and returns a disabled SwitchableCardBinder instead.
                case 0:
                    binder = new NewsRssTextBinder(context);
                    break;
                case 7:
                    binder = new RssBigImageVideoBinder(context);
                    break;
                case 12:
                    binder = new BaseSpecialListBinder(context);
                    break;
                // WeiboStyleFactory answers 13 itself, as it does 0, 7, 62 to 65 and 107. Through
                // that subclass, these cases here are never reached.
                case 13:
                    binder = new PhotosBinder(context);
                    break;
                case 16:
                    binder = new PlaceholderBinder(context);
                    break;
                case 25:
                    binder = new SpecialBigImageBinder(context);
                    break;
                case 26:
                    binder = new RssBannerBinder(context);
                    break;
                // DefaultNewsBinder is a different class from the NewsRssTextBinder that unknown
                // numbers get, despite its name.
                case 30:
                    binder = new DefaultNewsBinder(context);
                    break;
                case 83:
                    binder = new RssChannelSpecialBinder(context);
                    break;
                // Same result that BaseProvider gives for 19, so a divider row builds the same
                // binder class whichever provider family a list uses.
                case 19:
                    binder = new ChannelDividerBinder(context);
                    break;
                case 84:
                    binder = new WeiboFourImageBinder(context);
                    break;
                // Types 62 to 65 map in order to RssItemBinder1 to 4. DetailProvider maps the same
                // four numbers to RssPhotoItemBinder1 to 4, so which binder a number yields
                // depends on the provider asked.
                case 62:
                    binder = new RssItemBinder1(context);
                    break;
                case 63:
                    binder =new RssItemBinder2(context);
                    break;
                case 64:
                    binder = new RssItemBinder3(context);
                    break;
                case 65:
                    binder = new RssItemBinder4(context);
                    break;
                // Types 66 to 69 follow straight on from 62 to 65 in the same numbered order,
                // giving RssAdB1Binder to RssAdB4Binder.
                case 66:
                    binder = new RssAdB1Binder(context);
                    break;
                case 67:
                    binder = new RssAdB2Binder(context);
                    break;
                case 68:
                    binder = new RssAdB3Binder(context);
                    break;
                case 69:
                    binder = new RssAdB4Binder(context);
                    break;
                case 70:
                    binder = new RssCellBinder(context);
                    break;
                case 71:
                    binder = new VideoAlbumHorizonBinder(context);
                    break;
                case 72:
                    binder = new ExtraChannelBinder(context);
                    break;
                // Types 135 to 145 form one unbroken run in which every number has a case. Types
                // 135, 137 and 144 build classes named as adapters; to be assigned here they must
                // be BinderContract types.
                case 135:
                    binder = new WeiboStyleListAdapter(context);
                    break;
                case 136:
                    binder = new WeiboStyleSimpleBinder(context);
                    break;
                case 137:
                    binder = new WeiboStyleVideoAdapter(context);
                    break;
                case 138:
                    binder = new NewsFeedBinder(context);
                    break;
                case 139:
                    binder = new HotSpotNewsBinder(context);
                    break;
                case 140:
                    binder = new HotFocusNewsBinder(context);
                    break;
                case 141:
                    binder = new TrackHotBinder(context);
                    break;
                case 142:
                    // This LiveTagBinder comes from the image package. It is the same class
                    // Type1To3Provider returns for type 3, so both numbers yield one binder class.
                    binder = new LiveTagBinder(context);
                    break;
                case 143:
                    binder = new HotSpotChannelBinder(context);
                    break;
                case 144:
                    binder = new WeiboStyleDetailAdapter(context);
                    break;
                case 145:
                    binder = new SdkAdBinder(context);
                    break;
                // Types 36 to 49 all have cases except 39. Type 39 therefore falls to the default
                // NewsRssTextBinder.
                case 36:
                    binder = new ChannelInterestGuidelBinder(context);
                    break;
                case 37:
                    binder = new WeiboPureTextBinder(context);
                    break;
                case 38:
                    binder = new WeiboOnePicBinder(context);
                    break;
                case 40:
                    binder = new VideoChannelBinder(context);
                    break;
                case 41:
                    binder = new LiveRaceBinder(context);
                    break;
                case 42:
                    binder = new MediaRecommendBinder(context);
                    break;
                case 43:
                    binder = new ImbalanceImageBinder(context);
                    break;
                case 44:
                    binder = new ImbalanceThreeImageBinder(context);
                    break;
                case 45:
                    binder = new WeiboNineImageBinder(context);
                    break;
                case 46:
					binder = new AnswerListBinder(context);
					break;
                // This LiveNormalBinder comes from the binder package. It is not the image-package
                // class that Type1To3Provider builds for type 1; the two share only a simple name.
                case 47:
                    binder = new LiveNormalBinder(context);
                    break;
                case 48:
                    binder = new WeiboLongPicBinder(context);
                    break;
                case 49:
                    binder = new RssDiscoverBinder(context);
                    break;
                // Types 54 to 59 and 61 have cases, but 60 does not. Type 60 falls to the default
                // branch.
                case 54:
                    binder = new PhotosAdBinder(context);
                    break;
                case 55:
                    binder = new ThreeImageAdBinder(context);
                    break;
                case 56:
                    binder = new RssBottomAdNormalBinder(context);
                    break;
                case 57:
                    binder = new RssBottomAdSingleBinder(context);
                    break;
                case 58:
                    binder = new RssBottomAdMiddleBinder(context);
                    break;
                case 59:
                    binder = new RssBigImageAdBinder(context);
                    break;
                case 61:
                    binder = new AdVideoBinder(context);
                    break;
                // Only types 75 and 87 receive the container, and it is passed on even when null.
                // The factory must therefore be built with its RecycleBin before these types are
                // requested.
                case 75:
                    binder = new RssAdDynamicUiBinder(context, container);
                    break;
                // Types 76 to 80 and 95 build cards from the picture package.
                case 76:
                    binder = new ImageRightCountCard(context);
                    break;
                case 77:
                    binder = new ImageCardVariantB1(context);
                    break;
                case 78:
                    binder = new ImageCardVariantB2(context);
                    break;
                case 79:
                    binder = new ImageCardVariantB3(context);
                    break;
                case 80:
                    binder = new ImageCardVariantB4(context);
                    break;
                case 87:
                    binder = new RssCellDynamicUiBinder(context, container);
                    break;
                case 88:
                    binder = new WelfareSignInBinder(context);
                    break;
                // Types 89 to 94 form one unbroken run of binders whose names end in Backup.
                case 89:
                    binder = new PhotosAdBackupBinder(context);
                    break;
                case 90:
                    binder = new ThreeImageAdBackupBinder(context);
                    break;
                case 91:
                    binder = new RssBigImageAdBackupBinder(context);
                    break;
                case 92:
                    binder = new PhotosBackupBinder(context);
                    break;
                case 93:
                    binder = new RssBigImageBackupBinder(context);
                    break;
                case 94:
                    binder = new ImbalanceImageBackupBinder(context);
                    break;
                case 95:
                    binder = new ImageRightTipsCard(context);
                    break;
                case 96:
                	binder = new RcmFeedbackBinder(context);
                	break;
                case 107:
                    binder = new TwoPhotoBinder(context);
                    break;
                case 108:
                    binder = new TimelineSingleBinder(context);
                    break;
                case 109:
                    binder = new TopicPkBinder(context);
                    break;
                // Types 110 to 117 are one unbroken run of Weibo-style binders, and 135 to 145 is
                // the other. Every number from 118 to 134 falls to the default.
                case 110:
                    binder = new WeiboStyleTopicBinder(context);
                    break;
                case 111:
                    binder = new WeiboStyleQuoteBinder(context);
                    break;
                case 112:
                    binder = new WeiboStyleRepostBinder(context);
                    break;
                case 113:
                    binder = new WeiboStyleLinkBinder(context);
                    break;
                case 114:
                    binder = new WeiboStyleGifBinder(context);
                    break;
                case 115:
                    binder = new WeiboStyleAdBinder(context);
                    break;
                case 116:
                    binder = new WeiboStyleImageBinder(context);
                    break;
                case 117:
                    binder = new WeiboStyleLiveBinder(context);
                    break;
                // Unknown numbers, negatives included, get the plain text binder rather than null.
                // A type number with no case here still gets a binder.
                default:
                    binder = new NewsRssTextBinder(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException(e.getMessage());
            }
        }
        // Null here only after a swallowed exception, because every switch branch, default
        // included, assigns a binder.
        return binder;
    }
}
