/*
 * Author block beneath an immersive video, showing the title, the author's head icon and name, and
 * a follow button. setCatItem only stages a channel entry; setItem stores the item and calls
 * bindData, which derives catItem from the item and takes only the vip level from the staged
 * entry, so setCatItem must be called first to have any effect. A follow click posts a
 * CatSubscribeEvent for catItem, and each RssMediaChangeEvent re-reads the follow state. A head
 * click opens the media page only for items with a real media id.
 */
package com.tencent.reading.video.immersive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.event.CatSubscribeEvent;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadNameIconView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ImmersiveVideoMediaView extends BaseConstraintLayoutView implements View.OnClickListener {
    protected TextView titleView;   // 视频标题
    protected HeadNameIconView headView; // 作者头像
    protected SubscribeImageView subscribeView; // 关注
    /**
     * Channel entry for the bound author, rebuilt by every bindData; it is null for items without
     * a real media id, which makes the follow click do nothing.
     */
    protected RssCatListItem catItem;
    /**
     * Read only by the next setItem; it contributes only its vip level, and only when its real
     * media id equals catItem's chlid.
     */
    protected RssCatListItem pendingCatItem;

    public ImmersiveVideoMediaView(Context context) {
        super(context);
    }

    public ImmersiveVideoMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveVideoMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        inflate(getContext(), R.layout.view_immersive_media, this);
        titleView = findViewById(R.id.readinjoy_bottomcard_detail_tv);
        headView = findViewById(R.id.readinjoy_bottomcard_head_name_icon_view);
        subscribeView = findViewById(R.id.readinjoy_bottomcard_subscribe_iv);
    }

    @Override
    public void setListeners() {
        // 打开频道
        headView.setOnClickListener(this);
        // 关注
        subscribeView.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // No event is posted while no media author is bound.
                if (catItem != null) {
                    // 通知关注改变
                    CatSubscribeEvent
                            .builder()
                            .setIndex(41)
                            .setSource(ImmersiveVideoMediaView.class)
                            .setCatItem(catItem)
                            .setView(subscribeView)
                            .build()
                            .post();
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Subscribes on construction and again on every attach; each change event re-reads whether
        // catItem is subscribed and updates the button, as bindData does.
        EventBus.getInstance()
                .observe(RssMediaChangeEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RssMediaChangeEvent>() {
                    @Override
                    public void call(RssMediaChangeEvent event) {
                        if (subscribeView != null && item != null) {
                            subscribeView.setSubscribedState(RssMediaManager.getInstance().isItemSubscribed(catItem), false);
                        }
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadData();
    }

    public void setItem(Item item) {
        // The item is kept in the inherited field, which onClick, openChannel and the change
        // handler read.
        this.item = item;
        bindData(item, pendingCatItem);
    }

    public void setCatItem(RssCatListItem catItem) {
        this.pendingCatItem = catItem;
    }

    /**
     * 绑定数据
     */
    protected void bindData(Item item, RssCatListItem imCatItem) {
        // A null item leaves every view showing the previous binding.
        if (null == item) {
            return;
        }
        // A card carried by the item wins. Otherwise a new catItem object is filled from the item,
        // with chlid taken from the real media id.
        if (ItemTypes.hasRealMediaId(item)) { // 媒体号
            if (item.getCard() != null) {
                this.catItem = item.getCard();
            } else {
                // Built fresh each time, so nothing from an earlier item's entry carries over.
                this.catItem = new RssCatListItem();
                this.catItem.setChlid(item.getRealMediaId());
                this.catItem.setChlname(item.getChlname());
                this.catItem.setOm_chlid(item.getOm_chlid());
                this.catItem.setIcon(item.getChlicon());
                this.catItem.setDesc(item.getChlmrk());
                this.catItem.setIntro(item.getIntro());
                this.catItem.setWechat(item.getWechat());
                this.catItem.setOpenid(item.getOpenid());
                this.catItem.setEmpty(true);
                this.catItem.shortDesc = item.getBstract();
                this.catItem.level = item.getVipLevel();
            }

            // 立即更新频道上的vip等级
            if (imCatItem != null && !StringUtils.isEmpty(catItem.getChlid()) && catItem.getChlid().equals
                    (imCatItem.getRealMediaId())) {
                // Example: a catItem chlid of "m1" and a staged real media id of "m1" copy the
                // staged level; an empty chlid or a different id keeps the level set above.
                this.catItem.level = imCatItem.level;
            }

            // Shown and re-enabled every time, because a previous non-media item may have hidden
            // it; the tag carries catItem on the button.
            subscribeView.setVisibility(VISIBLE);
            subscribeView.setEnabled(true);
            subscribeView.setSubscribedState(RssMediaManager.getInstance().isItemSubscribed(catItem), false);
            subscribeView.setTag(R.id.subview_rss_cat_listitem, catItem);
        } else {
            // For non-media items the follow button is hidden and catItem is cleared, so the head
            // view below shows no earlier author.
            this.catItem = null;
            subscribeView.setVisibility(GONE);
        }
        // An empty or null title hides the title view instead of showing blank text.
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());  // 视频标题
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
        // With catItem null, the head gets an empty icon and name, a vip level of 0 and a
        // non-round shape.
        headView.setUrlInfo(HeadIconUrlBuilder.of(catItem != null ? catItem.getIcon() : "")
                .setPlaceholder(R.drawable.default_icon_head_round)
                .setVipLevel(catItem != null ? catItem.getVipLevel() : 0)
                .setRound(ItemTypes.hasRealMediaId(item))
                .setName(catItem != null ? catItem.getChlname() : "")
                .build());
    }

    @Override
    public void onClick(View v) {
        if (v == null || DisplayUtils.isFastClick()) {
            return;
        }
        // The head click acts only for items with a real media id; clicks on other views are
        // ignored.
        if (v.getId() == R.id.readinjoy_bottomcard_head_name_icon_view) { // 打开媒体号
            if (ItemTypes.hasRealMediaId(item)) {
                openChannel();
            }
        }
    }

    /**
     * 打开媒体号主页
     */
    protected void openChannel() {
        if (item == null) {
            return;
        }
        // Unlike bindData, this entry is filled from the item's chlid rather than its real media
        // id, and no card or vip level is used.
        RssCatListItem cat = new RssCatListItem();
        cat.setChlid(item.getChlid());
        cat.setChlname(item.getChlname());
        cat.setOm_chlid(item.getOm_chlid());
        cat.setIcon(item.getChlicon());
        cat.setDesc(item.getChlmrk());
        cat.setIntro(item.getIntro());
        cat.setWechat(item.getWechat());
        cat.setOpenid(item.getOpenid());
        cat.setEmpty(true);
        // Builds the media page intent from this entry with the string "video_dark" and 101, then
        // attaches a reference built from the item's element info.
        MediaHeartCenterIntentBuilder builder = MediaHeartCenterIntentBuilder.create(getContext(), cat, "video_dark", 101);

        builder.setBossRef("article", ElementInfoBuilder.buildElementInfo(item));
    }
}
