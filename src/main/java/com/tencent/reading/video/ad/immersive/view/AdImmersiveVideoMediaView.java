/*
 * Ad version of the immersive video media view: it hides the subscribe view, overrides data
 * loading and listeners with empty bodies, and binds only the title and a head icon built from the
 * item's channel icon and name.
 */
package com.tencent.reading.video.ad.immersive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.video.immersive.view.ImmersiveVideoMediaView;
import com.tencent.readingplus.R;

public class AdImmersiveVideoMediaView extends ImmersiveVideoMediaView {


    public AdImmersiveVideoMediaView(Context context) {
        super(context);
    }

    public AdImmersiveVideoMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImmersiveVideoMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The subscribe view from the base layout is set to GONE, so it takes no space.
        subscribeView.setVisibility(GONE);
    }

    /**
     * Overridden with an empty body, so the base loadData is not run.
     */
    @Override
    public void loadData() {
    }

    @Override
    protected void bindData(Item item, RssCatListItem listItem) {
        if (item != null) {
            titleView.setText(item.getTitle());
            // The shown name is the channel name followed by extraInfo.adNameSuffix when that is
            // non-empty; for example, name "N" with suffix "S" shows "NS".
            StringBuilder name = new StringBuilder(item.getChlname());

            if (item.extraInfo != null && !TextUtils.isEmpty(item.extraInfo.adNameSuffix)) {
                name.append(item.extraInfo.adNameSuffix);
            }

            headView.setUrlInfo(HeadIconUrlBuilder.of(item.getChlicon())
                    .placeholder(R.drawable.default_icon_head_round)
                    .withName(name.toString())
                    .build());
        }

    }

    /**
     * Overridden with an empty body, so the base setListeners is not run and no listeners are
     * registered here.
     */
    @Override
    public void setListeners() {

    }
}
