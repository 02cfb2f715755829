/*
 * Header bar that shows a media account's icon, name, description, verified badge and subscribe
 * button for an RssCatListItem. bind fills the views and wires the clicks: the icon and title open
 * the media page, and the subscribe button posts a CatSubscribeEvent on the EventBus carrying the
 * item stored in the button's tag. The bar also watches RssMediaChangeEvent on the main thread and
 * redraws the button from RssMediaManager, except for events whose source is 29. The item field is
 * shared by bind, that observer and onAttachedToWindow.
 */
package com.tencent.reading.module.comment.answer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.card.RankMediaCard;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.event.CatSubscribeEvent;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DetailSubscribeBar extends LinearLayout {
    View titleView;
    TextView sourceView;
    TextView dateView;
    AsyncImageBroderView mediaIconView;
    ImageView bigVIcon;
    /**
     * The last bound item that had a non-empty real media ID. A later bind with null or no media
     * ID hides the bar but leaves this value in place, and the observer keeps refreshing against
     * it.
     */
    RssCatListItem item;
    SubscribeImageView subscribeButton;

    /**
     * Rebuilt on every bind and attached to both the icon and the title.
     */
    private View.OnClickListener clickListener;

    private Context context;

    /**
     * Unsubscribed on detach; a new one is created on attach only when it is null or already
     * unsubscribed, so attaching right after construction keeps the observer made in setup.
     */
    private Subscription subscription;

    public DetailSubscribeBar(Context context) {
        super(context);
        setup(context);
    }

    public DetailSubscribeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public DetailSubscribeBar(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    public DetailSubscribeBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    /**
     * Every constructor ends here, so each instance inflates its views once and registers its event
     * observer, which is released on detach and registered again on attach.
     */
    private void setup(Context context) {
        this.context = context;
        bindViews();
        observeSubscribeEvents();
    }

    /**
     * 监听订阅事件
     */
    private void observeSubscribeEvents() {
        subscription = EventBus.getInstance().observe(RssMediaChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleEvent((RssMediaChangeEvent) o);
                    }

                    public void handleEvent(RssMediaChangeEvent event) {
                        // 29 is also the index this bar sets on the CatSubscribeEvent it posts
                        // below. updateSubscribeButton hides the button when item is still null.
                        if (event.getSource() != 29) {
                            updateSubscribeButton(item);
                        }
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only after an earlier detach; on the first attach the observer from
        // setup is still live.
        if (subscription == null || subscription.isUnsubscribed()) {
            observeSubscribeEvents();
            // Changes missed while detached show at once.
            if (item != null) {
                updateSubscribeButton(item);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void bindViews() {
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // bar and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_detail_subscribe_bar, this, true);
        titleView = findViewById(R.id.comment_list_view_header_title_text);
        sourceView = (TextView) findViewById(R.id.comment_list_view_header_source_qie);
        dateView = (TextView) findViewById(R.id.comment_list_view_header_date_qie);
        bigVIcon = (ImageView) findViewById(R.id.v_icon);
        mediaIconView = (AsyncImageBroderView) findViewById(R.id.comment_list_media_icon_qie);
        subscribeButton = (SubscribeImageView) findViewById(R.id.iv_media_card_sub_btn);
    }

    public void bind(RssCatListItem item, String from ) {
        // Hides the whole bar and changes nothing else, so the views keep whatever the previous
        // bind put in them.
        if (item == null || StringUtils.isEmpty(item.getRealMediaId())) {
            setVisibility(View.GONE);
        } else {
            this.item = item;
            setVisibility(View.VISIBLE);
            if (this.item != null && !StringUtils.isEmpty(this.item.getRealMediaId())) {
                // media_center_default_head is passed to ImageUrlBuilder along with the item's
                // icon.
                mediaIconView.setUrl(ImageUrlBuilder.build(this.item.getIcon(), null, null, com.tencent.readingplus.R.drawable.media_center_default_head).toUrl());
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeated taps are ignored, so one burst of taps opens the media
                        // page once.
                        if (DisplayUtils.isFastDoubleClick()) {
                            return;
                        }

                        // Uses the item captured from this bind call, with "msg_detail_mediaCard"
                        // as the from value.
                        MediaCenterFactory.openMediaCatItem(context, item, "msg_detail_mediaCard");
                    }
                };
                sourceView.setText(this.item.getChlname());
                // The description goes into dateView and is shown only when non-empty; otherwise
                // that view is removed from the layout.
                if (!StringUtils.isEmpty(this.item.getDesc())) {
                    dateView.setText(this.item.getDesc());
                    dateView.setVisibility(VISIBLE);
                } else {
                    dateView.setVisibility(GONE);
                }
                mediaIconView.setOnClickListener(clickListener);
                titleView.setOnClickListener(clickListener);
                if (this.item.isBigV()) {
                    bigVIcon.setVisibility(VISIBLE);
                } else {
                    bigVIcon.setVisibility(GONE);
                }

                updateSubscribeButton(this.item);
                subscribeButton.setSubscribeClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Reads the item from the button's tag, which updateSubscribeButton sets,
                        // so a click with no tag does nothing. The item is marked with the
                        // "answerDetailComment" from value before the event is posted with index
                        // 29.
                        Object tag = v.getTag(R.id.subview_rss_cat_listitem);
                        if (tag != null && (tag instanceof RssCatListItem)) {
                            RssCatListItem item = (RssCatListItem) tag;
                            ExtraInfoHelper.setFrom(item,"answerDetailComment");
                            EventBus.getInstance().post(CatSubscribeEvent.builder()
                                    .catItem(item)
                                    .card(RankMediaCard.class)
                                    .targetView(subscribeButton)
                                    .index(29)
                                    .build());
                        }
                    }
                });
            }
        }
    }

    public void updateSubscribeButton(RssCatListItem item) {
        // The button is visible and enabled only when GuestInfoUtil.isOtherUser holds for the
        // item's IDs; otherwise INVISIBLE keeps its layout space. The tag is refreshed on each
        // call so the click handler always reads the current item.
        if (item != null && GuestInfoUtil.isOtherUser(item.getRealMediaId(),item.getCoral_uid(),item.getUin())) {
            subscribeButton.setVisibility(View.VISIBLE);
            subscribeButton.setEnabled(true);
            boolean subscribed = RssMediaManager.getInstance().isItemSubscribed(item);
            subscribeButton.setSubscribedState(subscribed);
            subscribeButton.setTag(R.id.subview_rss_cat_listitem, item);
        } else {
            subscribeButton.setVisibility(View.INVISIBLE);
        }
    }

}
