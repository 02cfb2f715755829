/*
 * Binds a three-image view to a face cell, and shows or clears a tip on the right image based on
 * the cell's badge view. configureSkin registers a custom skin attribute whose apply step calls
 * refreshLayout on the view, so applying the skin refreshes the image arrangement. onBindItem
 * passes the face keys, the faces and the cell key to the view, then sets the tip's text and color
 * or clears them.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.lib.skin.attr.CustomAttr;
import com.tencent.lib.skin.attr.CustomAttrSpec;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.SkinItem;
import com.tencent.reading.rss.channels.view.ThreeImageView;
import com.tencent.reading.rss.feedlist.cell2.FaceCell;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class ThreeImageViewBinder<ItemData extends FaceCell<?>> extends BaseViewBinder<ItemData> {
    private ThreeImageView threeImage;

    public ThreeImageViewBinder(Context context) {
        super(context);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public View createView(Context context) {
        return null;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public int getLayoutId() {
        return R.layout.layout_three_image_view_binder;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void findViews() {
        this.threeImage = (ThreeImageView) getRootLayout().findViewById(R.id.image_three_image_view_binder);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public void configureSkin() {
        SkinItem threeImageSkin = new SkinItem(this.threeImage);
        List<SkinAttr> attrs = new ArrayList<>();
        // The same "ThreeImage" name labels both the spec and its applier.
        CustomAttrSpec attrSpec = new CustomAttrSpec("ThreeImage", new CustomAttr.Applier("ThreeImage") { // from class: com.tencent.reading.rss.feedlist.binder.ThreeImageViewBinder.1
            @Override // com.tencent.lib.skin.attr.CustomAttr.Applier
            protected void onApply(View view) {
                // Refreshes the threeImage field rather than the view passed to onApply.
                ThreeImageViewBinder.this.threeImage.refreshLayout();
            }
        });
        attrs.add(new CustomAttr(attrSpec));
        threeImageSkin.attrs = attrs;
        applySkin(threeImageSkin);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void onBindItem(ItemData itemData) {
        this.threeImage.setThreeImage(itemData.getFaceKeys(), itemData.getFaces(), itemData.getKey());
        CellIconView badgeView = itemData.getBadgeView();
        // A tip is shown only when the badge view exists and has non-empty tips text; otherwise
        // empty text with color -1 is passed.
        if (badgeView != null && !TextUtils.isEmpty(badgeView.getTipsText())) {
            // Both branches pass the dp4 dimension, converted to whole pixels, as the third
            // argument.
            this.threeImage.getImageRight().setTips(badgeView.getTipsText(), badgeView.getTipsColor(), this.context.getResources().getDimensionPixelOffset(R.dimen.dp4));
        } else {
            this.threeImage.getImageRight().setTips("", -1, this.context.getResources().getDimensionPixelOffset(R.dimen.dp4));
        }
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void bindChildViews() {
        // The image view serves as both the top and the bottom view of this binder.
        setTopView(this.threeImage);
        setBottomView(this.threeImage);
    }
}
