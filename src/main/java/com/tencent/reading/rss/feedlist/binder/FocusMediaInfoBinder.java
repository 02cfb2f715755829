/*
 * Binds a followed media source's avatar and name. onBindItem takes the FocusMediaInfo from the
 * cell, shows its name and lets it fill the avatar. Both views get the same click behaviour: send
 * a subscription-feed click report, then pass the click to FocusMediaInfo.handleClick. The avatar
 * is both the top and the bottom view, and no skin attributes are applied.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.rss.channels.adapters.FocusMediaInfo;
import com.tencent.reading.rss.feedlist.cell2.AdapterProvider;
import com.tencent.reading.subscription.report.SubscriptionBossReport;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

public class FocusMediaInfoBinder<ItemData extends AdapterProvider<?>> extends BaseViewBinder<ItemData> {
    private HeadIconView avatarView;
    private TextView nameView;

    public FocusMediaInfoBinder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    protected void findViews() {
        this.avatarView = (HeadIconView) getRootLayout().findViewById(R.id.avatar_focus_media_info_view_binder);
        this.nameView = (TextView) getRootLayout().findViewById(R.id.name_focus_media_info_view_binder);
    }

    @Override
    protected void onBindItem(ItemData itemdata) {
        final FocusMediaInfo focusMediaInfo = itemdata.getAdapter();
        // A cell without media info returns before touching any view, so the name, avatar and
        // click listeners keep what an earlier bind set.
        if (focusMediaInfo == null) {
            return;
        }
        this.nameView.setText(focusMediaInfo.getName());
        focusMediaInfo.bindAvatar(this.avatarView);
        // Each bind installs new listeners that capture this bind's media info, replacing those of
        // the previous cell.
        this.avatarView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The report is sent before handleClick, so it is still recorded if the click
                // handling navigates away.
                SubscriptionBossReport.with(FocusMediaInfoBinder.this.context).setEvent("boss_subfeed_cp_click").build().send();
                focusMediaInfo.handleClick(view);
            }
        });
        this.nameView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                SubscriptionBossReport.with(FocusMediaInfoBinder.this.context).setEvent("boss_subfeed_cp_click").build().send();
                focusMediaInfo.handleClick(view);
            }
        });
    }

    @Override
    protected void bindChildViews() {
        setBottomView(this.avatarView);
        setTopView(this.avatarView);
    }

    @Override
    public void configureSkin() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_focus_media_info_view_binder;
    }
}
