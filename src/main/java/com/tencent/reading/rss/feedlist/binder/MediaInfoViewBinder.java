/*
 * Binds the header of a card cell: an avatar, two text lines and a dislike icon. All of them are
 * hidden when the cell has no card item or is not read. onBindItem fills the text views, builds
 * the avatar URL info with its badge rules, and shows the dislike icon only when the cell is
 * loaded and the adapter's dislikeEnabled flag is set. bindClicks then attaches one shared click
 * listener to the text and avatar views, and attaches a dislike listener only if the icon ended up
 * visible. Visibility changes go through showViews and resetOverrides, which pass 1 or -1 to
 * updateLayout.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.lib.skin.attr.LeftDimenAttr;
import com.tencent.lib.skin.attr.RightDimenAttr;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.SkinItem;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.feedlist.cell2.CardCell;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class MediaInfoViewBinder<ItemData extends CardCell<?>> extends BaseViewBinder<ItemData> {
    private HeadIconView avatar;
    private IconFont dislikeIcon;
    private TextView descText;
    private TextView nameText;

    public MediaInfoViewBinder(Context context) {
        super(context);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public View createView(Context context) {
        return null;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public int getLayoutId() {
        return R.layout.layout_media_info_view_binder;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void findViews() {
        this.avatar = (HeadIconView) getRootLayout().findViewById(R.id.avatar_media_info_view_binder);
        this.nameText = (TextView) getRootLayout().findViewById(R.id.name_media_info_view_binder);
        this.descText = (TextView) getRootLayout().findViewById(R.id.description_media_info_view_binder);
        this.dislikeIcon = (IconFont) getRootLayout().findViewById(R.id.dislike_media_info_view_binder);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public void configureSkin() {
        // The avatar takes the list's left padding dimension as a left skin attribute; the dislike
        // icon takes the same dimension as a right attribute, so both edges follow the list
        // padding.
        SkinItem avatarSkin = new SkinItem(this.avatar);
        List<SkinAttr> attrs = new ArrayList<>();
        SkinAttr leftAttr = new LeftDimenAttr();
        leftAttr.resId = R.dimen.cy_list_item_padding_left;
        attrs.add(leftAttr);
        avatarSkin.attrs = attrs;
        applySkin(avatarSkin);
        SkinItem dislikeSkin = new SkinItem(this.dislikeIcon);
        SkinAttr rightArrowAttr = new RightDimenAttr();
        List<SkinAttr> attrs2 = new ArrayList<>();
        rightArrowAttr.resId = R.dimen.cy_list_item_padding_left;
        attrs2.add(rightArrowAttr);
        dislikeSkin.attrs = attrs2;
        applySkin(dislikeSkin);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void bindChildViews() {
        // The avatar serves as both the top and the bottom view of this binder.
        setTopView(this.avatar);
        setBottomView(this.avatar);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void onBindItem(ItemData itemData) {
        // Either condition hides every view and returns before any text, avatar image or listener
        // is set.
        if (itemData.getCardItem() == null || !itemData.isRead()) {
            resetOverrides();
            return;
        }
        // All four views are made visible first; the checks below then hide the views whose data
        // is empty, and the dislike check may hide the icon again.
        showViews();
        // nameText shows getDescription and descText shows getImageUrl; each view becomes GONE
        // when its string is null or empty.
        if (TextUtils.isEmpty(itemData.getDescription())) {
            this.nameText.setVisibility(View.GONE);
        } else {
            this.nameText.setText(itemData.getDescription());
            this.nameText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(itemData.getImageUrl())) {
            this.descText.setVisibility(View.GONE);
        } else {
            this.descText.setText(itemData.getImageUrl());
            this.descText.setVisibility(View.VISIBLE);
        }
        // The avatar URL comes from getSubTitle, uses the round default head icon as a fallback,
        // and carries the card item's VIP level.
        HeadIconUrlBuilder headIconUrlBuilder = HeadIconUrlBuilder.create(itemData.getSubTitle()).setDefaultIcon(R.drawable.default_icon_head_round).setVipLevel(itemData.getCardItem().getVipLevel());
        // A vip_type equal to "100" switches to the partner badge and forces VIP level 0,
        // overriding the level set above.
        if ("100".equals(itemData.getCardItem().vip_type)) {
            headIconUrlBuilder.setBadgeIcon(R.drawable.partner).setShowBadge(true).setVipLevel(0);
        }
        this.avatar.setUrlInfo(headIconUrlBuilder.build());
        // The icon's touch area is expanded by dp2px(10) pixels only when it is shown.
        if (itemData.isLoaded() && getAdapter().dislikeEnabled) {
            this.dislikeIcon.setVisibility(View.VISIBLE);
            DisplayUtils.expandTouchArea(this.dislikeIcon, DisplayUtils.dp2px(10));
        } else {
            this.dislikeIcon.setVisibility(View.GONE);
        }
        // This call must come after the dislike visibility is decided, because bindClicks attaches
        // a dislike listener only when the icon is VISIBLE.
        bindClicks(itemData);
    }

    private void bindClicks(final ItemData itemData) {
        View.OnClickListener onClickListener = new View.OnClickListener() { // from class: com.tencent.reading.rss.feedlist.binder.MediaInfoViewBinder.1
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Taps that isFastClick rejects are ignored.
                if (DisplayUtils.isFastClick()) {
                    return;
                }
                // The target is chosen in order: the mini-app detail when wxpkg has a non-empty
                // name, else the web detail when homepage_url is non-empty, else the media page
                // with the adapter's channel id and -1.
                if (itemData.getCardItem() != null && itemData.getCardItem().wxpkg != null && !TextUtils.isEmpty(itemData.getCardItem().wxpkg.name)) {
                    PartnerCardUtils.openMiniAppDetail(MediaInfoViewBinder.this.context, itemData.getCardItem(), MediaInfoViewBinder.this.getPosition());
                } else if (itemData.getCardItem() != null && !TextUtils.isEmpty(itemData.getCardItem().homepage_url)) {
                    PartnerCardUtils.openWebDetail(MediaInfoViewBinder.this.context, itemData.getCardItem(), MediaInfoViewBinder.this.getPosition());
                } else {
                    SubscriptionJumper.startMediaPage(MediaInfoViewBinder.this.context, itemData.getCardItem(), MediaInfoViewBinder.this.getAdapter().getChannelId(), -1);
                }
            }
        };
        // The same listener instance is shared by the name, description and avatar views.
        this.nameText.setOnClickListener(onClickListener);
        this.descText.setOnClickListener(onClickListener);
        this.avatar.setOnClickListener(onClickListener);
        // When the icon is hidden, no listener is set here, so one set during an earlier bind
        // stays on the view.
        if (this.dislikeIcon.getVisibility() == View.VISIBLE) {
            this.dislikeIcon.setOnClickListener(new View.OnClickListener() { // from class: com.tencent.reading.rss.feedlist.binder.MediaInfoViewBinder.2
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // Acts only when the cell's data is an Item: it opens the dislike dialog, then
                    // reports a "dislike" element in the "list_article" area with the item id and
                    // its boss_extra_info.
                    if (itemData.getData() instanceof Item) {
                        Item item = (Item) itemData.getData();
                        ChannelItemUtils.showDislikeDialog(MediaInfoViewBinder.this.context, view, MediaInfoViewBinder.this.getRootLayout(), item, MediaInfoViewBinder.this.getPosition(), MediaInfoViewBinder.this.getAdapter().getChannelId());
                        ElementAreaReport.create().setArea("list_article").setAction(BossCommonParams.create()).setElement(BossCommentParams.createElement("dislike", item.getId())).withParams(item.boss_extra_info).report();
                    }
                }
            });
        }
    }

    /**
     * Hides all four views and passes -1 for the avatar to updateLayout.
     */
    private void resetOverrides() {
        this.avatar.setVisibility(View.GONE);
        this.nameText.setVisibility(View.GONE);
        this.descText.setVisibility(View.GONE);
        this.dislikeIcon.setVisibility(View.GONE);
        updateLayout(this.avatar, this.avatar, -1);
    }

    /**
     * The counterpart of resetOverrides: makes all four views visible and passes 1 for the avatar.
     */
    private void showViews() {
        this.avatar.setVisibility(View.VISIBLE);
        this.nameText.setVisibility(View.VISIBLE);
        this.descText.setVisibility(View.VISIBLE);
        this.dislikeIcon.setVisibility(View.VISIBLE);
        updateLayout(this.avatar, this.avatar, 1);
    }
}
