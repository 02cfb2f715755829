/*
 * Base for card-style share pages. createView inflates a shared poster frame and resolves the
 * share info and focus type from the shared item. It then fills the background, top icon, wording,
 * date, QR code and grey or normal logo, and asks the subclass for the middle content through
 * createContentView. setShareData must be called before createView. A one-shot pre-draw listener
 * then scales screenshotRoot so the content plus margins fits the card, and shrinks the content
 * area by a fixed inset; getView returns screenshotRoot.
 */
package com.tencent.reading.rss.special.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.special.ZhuantiShareInfo;
import com.tencent.reading.rss.channels.weibostyle.ItemFields;
import com.tencent.reading.ui.view.UntouchableLinearLayout;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.QrCodeUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.share.ShareData;
import com.tencent.thinker.framework.base.share.page.SharePage;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.text.DecimalFormat;
import java.util.Calendar;

public abstract class ShareCardPage implements SharePage<ShareData> {

    protected ShareData shareData;

    /**
     * Assigned in createView and returned by getView, so it is null before the first createView.
     */
    protected View screenshotRoot;

    protected UntouchableLinearLayout contentView;

    @Override
    public View createView(final Context context, ViewGroup parent) {
        Item item = (Item) shareData.newsItem;
        if (item == null) {
            return null;
        }

        // Share info is resolved in order: item.zhuantiShare if valid, else the value from
        // ItemFields. If that is also invalid, the original zhuantiShare is kept, so shareInfo may
        // still be null or invalid.
        ZhuantiShareInfo tmpShareInfo = item != null ? item.zhuantiShare : null;

        if (ZhuantiShareInfo.isInvalid(tmpShareInfo)) {
            tmpShareInfo = ItemFields.getZhuantiShareInfo(item);
            if (ZhuantiShareInfo.isInvalid(tmpShareInfo)) {
                tmpShareInfo = item.zhuantiShare;
            }
        }

        // focus
        boolean isFocus = isZhuantiItem(item);
        // The focus flag is true when either the item's zhuantiType field or the type read through
        // ItemFields passes isFocusType.
        if (!isFocus) {
            // 容错
            isFocus = isFocusType(ItemFields.getZhuantiType(item));
        }

        final ZhuantiShareInfo shareInfo = tmpShareInfo;
        // Null share info yields empty strings for the background and logo URLs.
        String bgImage = shareInfo != null ? shareInfo.bgImage : "";
        String logo = shareInfo != null ? shareInfo.logo : "";
        boolean needGrey = ShareUtils.isGreyShare(item);

        View containerView = LayoutInflater.from(context).inflate(
                R.layout.share_dialog_top_special_card_general_container, parent, false);

        // 中间内容区域摆放
        ViewGroup shareContentContainer
                = (ViewGroup) containerView.findViewById(R.id.share_content_container);

        final View specialCardRoot = containerView.findViewById(R.id.special_share_card_root);

        // 截图区域的根视图，各种缩放需要针对这个view进行
        screenshotRoot = containerView.findViewById(R.id.screenshot_root);


        ImageLoaderView bgImageView = containerView.findViewById(R.id.bg_image);
        ImageLoaderView topIcon = containerView.findViewById(R.id.top_icon);
        TextView month = containerView.findViewById(R.id.month);
        TextView day = containerView.findViewById(R.id.day);
        View dateView = containerView.findViewById(R.id.date_view);
        TextView wording = containerView.findViewById(R.id.wording_view);
        ImageView logoView = containerView.findViewById(R.id.kb_logo_view);

        contentView = containerView.findViewById(R.id.main_content_view);
        contentView.setNoLimitHeight(true);
        contentView.setConsumeAllTouchEvents(true);

        // The subclass content is created here, after shareData is set and before the listener
        // measures contentView.
        shareContentContainer.addView(createContentView(shareContentContainer));

        ImageView qrCode = containerView.findViewById(R.id.qr_code_view);

        // The QR code encodes the URL from ShareUtils.buildShareUrl(item, 3) at 60 dp; with an
        // empty URL the QR view is left untouched.
        String url = ShareUtils.buildShareUrl((Item) shareData.newsItem, 3);
        if (!TextUtils.isEmpty(url)) {
            Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(url, DisplayUtils.dpToPx(60));
            qrCode.setImageBitmap(qrCodeBitmap);
        }

        //  logo灰化
        logoView.setImageResource(needGrey ? R.drawable.special_share_logo_grey : R.drawable.special_share_logo_normal);

        // Pixel margins for the pre-draw scaling: 20 dp around the content when fitting it into
        // the card, and a 15 dp inset of the content on each side.
        final int screenMargin = context.getResources().getDimensionPixelSize(R.dimen.dp20);
        final int contentMargin = context.getResources().getDimensionPixelSize(R.dimen.dp15);
        int dp4 = context.getResources().getDimensionPixelSize(R.dimen.dp4);

        Drawable placeholder = context.getResources()
                .getDrawable(needGrey ? R.drawable.special_share_poster_bg_grey : R.drawable.special_share_poster_bg_normal);
        // The background is stretched to fill, with a grey or normal poster placeholder chosen by
        // the same flag as the logo.
        bgImageView.scaleType(com.tencent.thinker.imagelib.ScaleType.FIT_XY)
                .placeholderDrawable(placeholder)
                .thumbnail((float) dp4).loadUrl(bgImage).clearTarget();

        // The top icon's placeholder is the focus or hotspot drawable, chosen by the focus flag.
        Drawable defaultDrawable = context.getResources().getDrawable(isFocus
                ? R.drawable.special_card_share_top_icon_focus
                : R.drawable.special_card_share_top_icon_hotspot);
        topIcon.scaleType(com.tencent.thinker.imagelib.ScaleType.FIT_CENTER)
                .placeholderDrawable(defaultDrawable).loadUrl(logo).clearTarget();

        wording.setText(isFocus ? "长按识别二维码，追踪最新进展" : "长按识别二维码，查看全部热点");

        // getTimestamp2 gives the item's timestamp string, or an empty string when there is no
        // Item; the parsed value is taken as seconds.
        long timestampStr = StringUtils.toLongTimestamp(getTimestamp2());

        // Only a value of exactly zero hides the date block.
        if (timestampStr == 0) {
            dateView.setVisibility(View.GONE);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestampStr * 1000);
            DecimalFormat formatter = new DecimalFormat("00");
            // Calendar.MONTH is zero-based, hence the +1. DecimalFormat("00") pads to two digits,
            // so month index 2 becomes 03 and day 5 becomes 05.
            month.setText("" + formatter.format(calendar.get(Calendar.MONTH) + 1));
            day.setText("" + formatter.format(calendar.get(Calendar.DAY_OF_MONTH)));
        }

        containerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first, so scaling runs only once, on the first frame
                // after layout, when all sizes are known.
                containerView.getViewTreeObserver().removeOnPreDrawListener(this);

                int specialCardHeight = specialCardRoot.getHeight();
                int specialCardWidth = specialCardRoot.getWidth();
                int contentHeight = contentView.getHeight();
                int contentWidth = contentView.getWidth();

                //  计算screenshotRoot的缩放值：内容加上两侧screenMargin后，按fitcenter的方式放入specialCardRoot
                float scale = Math.min(specialCardHeight * 1.0f / (contentHeight + 2.0f * screenMargin),
                        (specialCardWidth * 1.0f) / (contentWidth + 2.0f * screenMargin));

                // Fit-center example: a 1000x1600 px card, 1080x2000 px content and a 60 px
                // screenMargin give min(1600/2120, 1000/1200) = min(0.755, 0.833) = 0.755, applied
                // equally on both axes.
                screenshotRoot.setScaleX(scale);
                screenshotRoot.setScaleY(scale);
                //  内容区域四周各缩进contentMargin
                contentView.setScaleX(1.0f - ((contentMargin * 2.0f) / (specialCardWidth)));
                // The inset is measured against the card, not the content. With a 45 px
                // contentMargin and the card above, scaleX = 1 - 90/1000 = 0.91 and scaleY = 1 -
                // 90/1600 ≈ 0.944.
                contentView.setScaleY(1.0f - ((contentMargin * 2.0f) / (specialCardHeight)));

                return true;
            }
        });
        return containerView;
    }

    @Override
    public View getView() {
        return screenshotRoot;
    }

    @Override
    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    protected String getTimestamp2() {
        // Guards against null share data and non-Item payloads, unlike createView, which casts
        // directly.
        if (shareData != null && shareData.newsItem instanceof Item) {
            return ((Item) shareData.newsItem).getTimestamp();
        }
        return "";
    }

    /**
     * 是否focus专题
     */
    public static boolean isZhuantiItem(Item item) {
        // Null-safe check on the item's own zhuantiType field.
        return item != null && isFocusType(item.zhuantiType);
    }

    /**
     * focus type
     */
    public static boolean isFocusType(String zhuantiType) {
        // Compares against the literal "28"; a null type gives false.
        return "28".equals(zhuantiType);
    }

    /**
     * 主要内容。包括滚动etc
     *
     * @param scrollContainer 容器view
     * @return 内容view
     */
    protected abstract View createContentView(ViewGroup scrollContainer);

    @Override
    public boolean isExpandable() {
        return false;
    }
}
