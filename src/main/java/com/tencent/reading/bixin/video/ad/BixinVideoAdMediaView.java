/*
 * Author row for ad videos. setData hides the subscribe control and shows the channel icon with a
 * default head image, named by the channel name plus an optional ad name suffix.
 * bindClickListeners is empty, so none of the base class's click bindings are made.
 */
package com.tencent.reading.bixin.video.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.bixin.video.components.BixinVideoMediaView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.readingplus.R;

public class BixinVideoAdMediaView extends BixinVideoMediaView {
    public BixinVideoAdMediaView(Context context) {
        super(context);
    }

    public BixinVideoAdMediaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BixinVideoAdMediaView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void setData(Item item, String str) {
        // The source is stored even for a null item, which otherwise leaves the view unchanged.
        this.fromSource = str;
        if (item != null) {
            if (this.subscribeView != null) {
                this.subscribeView.setVisibility(View.GONE);
            }
            if (this.headView != null) {
                StringBuilder nameBuilder = new StringBuilder(item.getChlname());
                // The suffix is appended only when extraInfo exists and the suffix is non-empty;
                // for example, a name "A" with suffix "B" shows "AB".
                if (item.extraInfo != null && !TextUtils.isEmpty(item.extraInfo.adNameSuffix)) {
                    nameBuilder.append(item.extraInfo.adNameSuffix);
                }
                this.headView.setUrlInfo(HeadIconUrlBuilder.create(item.getChlicon()).setDefaultResId(R.drawable.comment_wemedia_head).setName(nameBuilder.toString()).build());
            }
        }
    }

    @Override
    protected void bindClickListeners() {
    }
}
