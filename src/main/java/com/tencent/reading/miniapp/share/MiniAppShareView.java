/*
 * Builds a mini-app share card from a cropped screenshot preview, a title naming the package and a
 * QR code pointing at the mini app's launch path. setShareData must run before createView.
 * createView returns null unless there is a screenshot and the item has a card with a named
 * package. After layout, a one-shot pre-draw listener scales the card so that it, plus a 20dp
 * margin on each side, fits inside the inflated root. getView returns the card layout, not the
 * root, and stays null until createView succeeds.
 */
package com.tencent.reading.miniapp.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.miniapp.R;
import com.tencent.reading.miniapp.util.ShareImageUtil;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.UntouchableLinearLayout;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.QrCodeUtils;
import com.tencent.thinker.framework.base.share.ShareData;
import com.tencent.thinker.framework.base.share.view.ShareCustomView;

public class MiniAppShareView implements ShareCustomView<ShareData> {

    private UntouchableLinearLayout contentLayout;
    private ShareData shareData;
    private Item item;

    @Override
    public View createView(Context context, ViewGroup parent) {
        if(shareData == null || shareData.mScreenshotBitmap == null || item == null
                || item.getCard() == null || item.getCard().wxpkg == null
                || TextUtils.isEmpty(item.getCard().wxpkg.name)){
            return null;
        }

        View view = LayoutInflater.from(Application.getInstance()).inflate(R.layout.share_mini_app_layout, null, false);

        contentLayout = (UntouchableLinearLayout) view.findViewById(R.id.share_content);
        contentLayout.setNoLimitHeight(true);
        contentLayout.setConsumeAllTouchEvents(true);

        ImageView preview = (ImageView) view.findViewById(R.id.preview_iv);
        // size[0] is the preview's on-screen height; size[1] is how many screenshot rows to keep
        // when cropping.
        int[] size = ShareImageUtil.computeImageSize(DisplayUtils.dpToPx(251), DisplayUtils.dpToPx(277));
        preview.getLayoutParams().height = size[0];

        preview.setImageBitmap(ShareImageUtil.cropBitmap(shareData.mScreenshotBitmap, size[1]));

        TextView title = (TextView) view.findViewById(R.id.share_title);
        title.setText(String.format("来看点快报\n看%s",item.getCard().wxpkg.pkgName));

        ImageView qr = (ImageView) view.findViewById(R.id.qr_code_view);

        // The launch path is URL-encoded so its own query characters cannot break the outer query
        // string.
        String qrPath =  String.format("http://share.example/view/partner?refer=kuaibao_qrcode&id=%s&launch_path=%s",
                item.getCard().wxpkg.name, Uri.encode(shareData.mSharePath));

        Bitmap qrImage =  QrCodeUtils.createQrCode(qrPath, DisplayUtils.dpToPx(80));
        qr.setImageBitmap(qrImage);

        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw() {
                // Removing the listener first means the scale is computed only once, on the first
                // frame.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = view.getHeight();
                int width = view.getWidth();

                int targetHeight = contentLayout.getHeight();
                int targetWidth = contentLayout.getWidth();

                // A 20dp margin on each side, added to both the card height and the card width.
                float padding = DisplayUtils.dpToPx(20) * 2F;

                float scaleHeightRatio = height * 1F / ( targetHeight + padding);
                float scaleWidthRatio = width * 1F / ( targetWidth + padding);

                // Example at density 3 with padding 120: a 1080x1800 root and a 1000x1900 card
                // give height ratio 1800/2020≈0.89 and width ratio 1080/1120≈0.96, so the card is
                // scaled to 0.89. A smaller card would get a ratio above 1 and be enlarged.
                float scale = Math.min(scaleHeightRatio, scaleWidthRatio);

                contentLayout.setScaleX(scale);
                contentLayout.setScaleY(scale);

                // Returning true lets this frame draw with the new scale.
                return true;
            }
        });

        return view;
    }

    @Override
    public View getView() {
        return contentLayout;
    }

    @Override
    public void setShareData(ShareData share) {
        shareData = share;

        if(shareData != null){
            // newsItem must be an Item; any other type throws ClassCastException. A null share
            // leaves the previous item in place.
            item = (Item) shareData.newsItem;
        }
    }

    @Override
    public int getShareType() {
        return 0;
    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public boolean isShareable() {
        return false;
    }

    @Override
    public String getShareUrl() {
        return null;
    }
}
