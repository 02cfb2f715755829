/*
 * Singleton that maps string layout keys to size providers, all built once when the class is first
 * initialized. Two of the keys get a different provider depending on VideoConfig at that moment.
 * getParams looks providers up, and refreshAll reruns each provider's initLayout through refresh.
 * The providers are inner classes that override initLayout, and most also call it from their own
 * constructors. Because FeedParamsGenerator also calls it, initLayout runs several times during
 * construction, and each run recomputes every value from scratch.
 */
package com.tencent.reading.rss.feedlist;

import android.util.ArrayMap;

import com.tencent.reading.config2.video.VideoConfig;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.model.ScreenSize;

public class FeedParamsRegistry {

    private static final FeedParamsRegistry INSTANCE = new FeedParamsRegistry();

    protected ArrayMap<String, FeedParamsProvider> paramsByKey = new ArrayMap<>();

    private FeedParamsRegistry() {
        paramsByKey.put("key_small_pic", new SmallPicParams());
        paramsByKey.put("key_big_pic", new BigPicParams());
        paramsByKey.put("key_right_pic", new RightPicParams());
        paramsByKey.put("key_video", new VideoParams());
        paramsByKey.put("key_news_media", new NewsMediaParams());
        paramsByKey.put("key_small_pic_ad", new SmallPicAdParams());

        // Read only once, when the registry is created, so a later change to this config does not
        // swap the providers.
        boolean videoChannelEnabled = VideoConfig.getInstance().isVideoChannelEnabled();

        if (videoChannelEnabled) {
            paramsByKey.put("key_video_channel", new VideoChannelParams());
        } else {
            paramsByKey.put("key_video_channel", new VideoParams());
        }

        if (videoChannelEnabled) {
            paramsByKey.put("key_sv_jijin_card", new JijinCardParams());
        } else {
            paramsByKey.put("key_sv_jijin_card", new FallbackCardParams());
        }
    }

    public static FeedParamsRegistry getInstance() {
        return INSTANCE;
    }

    public FeedParamsProvider getVideoParams() {
        return getParams("key_video");
    }

    /**
     * For an unregistered key, this throws when DisplayUtils.isDebug() is true and otherwise
     * returns the key_small_pic provider.
     */
    public FeedParamsProvider getParams(String key) {
        FeedParamsProvider params = paramsByKey.get(key);
        if (params == null) {
            if (DisplayUtils.isDebug()) {
                throw new NullPointerException("key not registered");
            }
            params = paramsByKey.get("key_small_pic");
        }
        return params;
    }

    public void refreshAll() {
        // Walks the ArrayMap by index with valueAt; refresh only recomputes each provider and
        // never adds or removes keys.
        final int size = paramsByKey.size();
        for (int i = 0; i < size; i++) {
            FeedParamsProvider params = paramsByKey.valueAt(i);
            if (params != null) {
                params.refresh();
            }
        }
    }

    /**
     * 视频
     */
    public class VideoParams extends FeedParamsGenerator {
        /**
         * Stays 0 for plain VideoParams; only VideoChannelParams.initLayout sets it.
         */
        int spanCount = 0;

        public VideoParams() {
            // Needed for VideoChannelParams. Its initLayout first runs from the base constructor
            // and sets spanCount, then this class's field initializer resets spanCount to 0, and
            // this call sets it again.
            initLayout();
        }

        @Override
        protected void initLayout() {
            // The int cast truncates: a 1000 px width gives an image height of 562.
            scale = 0.5625F;
            topMargin = getTopMargin();
            imageWidth = DisplayUtils.getScreenWidth() - topMargin;
            imageHeight = (int) (imageWidth * scale);
            cardWidth = imageWidth;
            imageParams = FeedImgParams.create(imageWidth, (int)(scale * imageWidth), ChannelListStyle.cornerRadius, scale);
            imageParams.withFlags(7);
        }

        @Override
        public void refresh() {
            initLayout();
        }

        public int getSpanCount() {
            return spanCount;
        }
    }

    public class VideoChannelParams extends VideoParams {
        public VideoChannelParams() {
            super();
        }

        @Override
        public int getTopMargin() {
            // Zero margin makes imageWidth the full screen width.
            topMargin = 0;
            return topMargin;
        }

        @Override
        protected void initLayout() {
            scale = 0.5625F;
            topMargin = getTopMargin();
            imageWidth = DisplayUtils.getScreenWidth() - topMargin;
            imageHeight = (int) (imageWidth * scale);
            cardWidth = imageWidth;
            // Passes 0.0F as the corner radius where VideoParams passes
            // ChannelListStyle.cornerRadius.
            imageParams = FeedImgParams.create(imageWidth, (int)(scale * imageWidth), 0.0F, scale);
            imageParams.withFlags(7);
            spanCount = ChannelListStyle.imageEdgeMargin;
        }
    }

    /**
     * Differs from FallbackCardParams only in the margin: FallbackCardParams.initLayout calls
     * getTopMargin, which dispatches here, so the layout uses the full screen width.
     */
    public class JijinCardParams extends FallbackCardParams {
        public JijinCardParams() {
            super();
        }

        @Override
        public int getTopMargin() {
            topMargin = 0;
            return topMargin;
        }
    }

    public class FallbackCardParams extends FeedParamsGenerator {
        public FallbackCardParams() {
            initLayout();
        }

        @Override
        protected void initLayout() {
            scale = ChannelListStyle.smallVideoAspect;
            topMargin = getTopMargin();
            imageWidth = DisplayUtils.getScreenWidth() - topMargin;
            imageHeight = (int) (imageWidth * scale);
            cardWidth = imageWidth;
            float radius = ChannelListStyle.cornerRadius;
            // Uses ScreenSize.minScreenSide rather than getScreenWidth; integer division drops an
            // odd pixel, e.g. a 1080 side, dpToPx(4) = 12 and margin 0 give (1080 - 12 - 0) / 2 =
            // 534.
            int mImageWidth = (ScreenSize.minScreenSide - DisplayUtils.dpToPx(4) - topMargin) / 2;
            // The height is rounded here, whereas imageHeight above is truncated.
            imageParams = FeedImgParams.create(mImageWidth, Math.round(mImageWidth * ChannelListStyle.smallVideoAspect), radius, scale);
        }

        @Override
        public void refresh() {
            initLayout();
        }
    }

    /**
     * 大图
     */
    public class BigPicParams extends FeedParamsGenerator {
        public BigPicParams() {
            initLayout();
        }

        @Override
        protected void initLayout() {
            scale = ChannelListStyle.bigSingleImageAspect;
            topMargin = getTopMargin();
            imageWidth = DisplayUtils.getScreenWidth() - topMargin;
            imageHeight = (int) (imageWidth * scale);
            cardWidth = imageWidth;
            // The image parameters take fixed ChannelListStyle sizes and do not follow the
            // screen-derived imageWidth computed above.
            imageParams = FeedImgParams.create(ChannelListStyle.singleImageWidth, ChannelListStyle.bigSingleImageHeight, ChannelListStyle.cornerRadius, scale);
            imageParams.withFlags(7);
        }

        @Override
        public void refresh() {
            initLayout();
        }
    }

    /**
     * 小图
     */
    public class SmallPicParams extends FeedParamsGenerator {
        public SmallPicParams() {
            initLayout();
        }

        @Override
        protected void initLayout() {
            topMargin = getTopMargin();
            imageWidth = DisplayUtils.getScreenWidth() - topMargin;
            cardWidth = imageWidth;
            // Must be set before imageHeight on the next line; otherwise the first run would
            // compute the height with the previous scale, the default 1.
            scale = ChannelListStyle.smallSingleImageAspect;
            imageHeight = (int) (imageWidth * scale);
            leftMargin = ChannelListStyle.threePhotoMarginHor;
            // The image uses a fixed width and height from ChannelListStyle instead of imageWidth
            // times scale.
            imageParams = FeedImgParams.create(ChannelListStyle.threePhotoWidth, ChannelListStyle.threePhotoHeight,
                    ChannelListStyle.cornerRadius, scale);
            imageParams.withFlags(1);
        }

        @Override
        public void refresh() {
            initLayout();
        }
    }

    /**
     * 广告-三图条目
     */
    public class SmallPicAdParams extends FeedParamsGenerator {

        public SmallPicAdParams() {
            initLayout();
        }

        @Override
        protected void initLayout() {
            topMargin = getTopMargin();
            imageWidth = DisplayUtils.getScreenWidth() - topMargin;
            cardWidth = imageWidth;
            scale = ChannelListStyle.smallPicAdAspect;
            imageHeight = (int) (imageWidth * scale);
            leftMargin = ChannelListStyle.threePhotoMarginHor;
            // Unlike SmallPicParams, the height is derived from threePhotoWidth times scale and
            // rounded, instead of a fixed threePhotoHeight.
            imageParams = FeedImgParams.create(ChannelListStyle.threePhotoWidth, Math.round(ChannelListStyle.threePhotoWidth * scale),
                    ChannelListStyle.cornerRadius, scale);
            imageParams.withFlags(1);
        }

        @Override
        public void refresh() {
            initLayout();
        }
    }

    /**
     * 卡片宽度减去右侧图片宽度和间距
     */
    public class RightPicParams extends SmallPicParams {
        public RightPicParams() {
            super();
            // super() has already run initLayout twice, once through FeedParamsGenerator and once
            // through SmallPicParams; this third run gives the same values.
            initLayout();
        }

        @Override
        protected void initLayout() {
            // Must run first, because the next lines read imageWidth and imageParams.imgWidth from
            // it.
            super.initLayout();
            // Reads resources through AppGlobals on every layout, so the application must be
            // available whenever the registry is created or refreshed.
            int margin = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp18);
            // Example: an imageWidth of 1050, an imgWidth of 330 and a margin of 54 give a
            // cardWidth of 666.
            cardWidth = imageWidth - imageParams.imgWidth - margin;
        }

        @Override
        public int getCardWidth() {
            return cardWidth;
        }

        @Override
        public void refresh() {
            initLayout();
        }
    }

    /**
     * 媒体新闻条目
     */
    public class NewsMediaParams extends FeedParamsGenerator {
        private FeedImgParams avatarParams;
        private float avatarScale = 0.25F;

        public NewsMediaParams() {
            initLayout();
        }

        @Override
        protected void initLayout() {
            // Example: a 1050 px width gives an image height of (int) 512.19 = 512.
            scale = 0.4878049F;
            topMargin = getTopMargin();
            imageWidth = DisplayUtils.getScreenWidth() - topMargin;
            imageHeight = (int) (imageWidth * scale);
            cardWidth = imageWidth;
            imageParams = FeedImgParams.create(imageWidth, (int)(scale * imageWidth),
                    ChannelListStyle.cornerRadius, scale);
            leftMargin = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp4);
            // Example: an imageWidth of 1050 and a leftMargin of 12 give a width of 519; with
            // avatarScale 0.25, the avatar height is (int) 129.75 = 129.
            final int width = (imageWidth - leftMargin) / 2;
            avatarParams = FeedImgParams.create(width, (int)(width * avatarScale),
                    ChannelListStyle.cornerRadius, avatarScale);
        }

        @Override
        public void refresh() {
            initLayout();
        }
    }

}
