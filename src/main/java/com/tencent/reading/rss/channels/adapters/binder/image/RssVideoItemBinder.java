/*
 * Binds a video feed item. After the base view setup, it looks up the card, publisher and label
 * views and builds a VideoCardHolder over the card content. Each bind then fills up to two tags,
 * the publisher avatar, nickname and play count, and finally hands the item to the holder. Items
 * with article type "101" take the holder's album path with the channel server id, and all others
 * take the plain video path. A tap on the text area is replayed as a ListView item click, so it
 * goes through the list's normal item handling.
 */
package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.Publisher;
import com.tencent.reading.model.pojo.video.VideoTag;
import com.tencent.reading.rss.channels.adapters.VideoCardHolder;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.readingplus.R;

/**
 *
 * 视频
 */
public class RssVideoItemBinder extends BaseRssItemBinder{

    protected View infoRoot;

    /**
     * Decoded once per binder in the constructor and passed to every avatar load as the default
     * head image.
     */
    private Bitmap defaultHeadBitmap;

    public LinearLayout baseContent;

    public VideoCardHolder videoHolder;

    public AsyncImageView publisherIcon;

    public TextView playCountView;

    public TextView publisherName;

    public RelativeLayout labelInfoLayout;

    public TextView leftLabel;

    public TextView rightLabel;


    public RssVideoItemBinder(Context context) {
        super(context);
        defaultHeadBitmap = BitmapFactory.decodeResource(Application.getInstance().getResources(),
                R.drawable.comment_wemedia_head);
    }

    @Override
    protected void onViewCreated() {
        // The superclass setup runs first, and the video views are looked up afterwards, so these
        // assignments override any the base made to shared fields such as infoBarRoot and
        // likeCount.
        super.onViewCreated();

        initVideoViews(itemView);
    }

    /**
     * 初始化所有控件
     * @param view itemView
     */
    protected void initVideoViews(View view) {
        infoRoot = itemView.findViewById(R.id.info_root);
        baseContent = (LinearLayout) view.findViewById(R.id.base_content);
        baseContent.setVisibility(View.VISIBLE);

        // Dropping the inherited flag view means code that null-checks videoFlagView leaves this
        // layout alone.
        videoFlagView = null;
        playCountView = (TextView) view.findViewById(R.id.text_play_count);
        // The holder is built only after baseContent and infoRoot are found, because it receives
        // both; forceListMode is set right after.
        videoHolder = new VideoCardHolder(context, baseContent, infoRoot);
        videoHolder.forceListMode = true;
        labelInfoLayout = (RelativeLayout) view.findViewById(R.id.video_label_info);
        publisherIcon = (AsyncImageView) view.findViewById(R.id.video_publisher_icon);
        publisherName = (TextView) view.findViewById(R.id.video_publish_name);
        leftLabel = (TextView) view.findViewById(R.id.left_label);
        rightLabel = (TextView) view.findViewById(R.id.right_label);
        infoBarRoot = (RelativeLayout) view.findViewById(R.id.info_bar_root);
        likeCount = (TextView) view.findViewById(R.id.like_count);
    }

    @Override
    protected void bindItemView(Item item, final int position, View outerView) {
        super.bindItemView(item, position, outerView);

        if (videoHolder != null) {
            // The listener is fetched from the adapter on every bind rather than once, so it
            // follows whatever the adapter currently returns.
            videoHolder.setHolderClickListener(getChannelAdapter().getVideoListener());
        }
    }

    @Override
    protected void bindItemData(final Item item, final int position) {
        super.bindItemData(item, position);
        // With a null item or id, binding stops after the base data, and tags, publisher, click
        // handling and the holder are not touched for this bind.
        if(item == null || item.getId() == null) {
            return;
        }
        // 绑定标签
        bindTags(item);
        // 绑定发布者信息（头像、昵称、播放量）
        bindPublisher(item);

        if(null != textLayoutView && null != itemView) {
            textLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getChannelAdapter().getListView() != null) {
                        ListView listView = getChannelAdapter().getListView();
                        // The list position counts header views, so the adapter position is offset
                        // by them; for example, position 3 with 2 headers clicks list position 5.
                        listView.performItemClick(itemView, position + listView.getHeaderViewsCount(), position);
                    }
                }
            });
        }

        if (videoHolder != null) {
            // Albums need the channel's server id, and "UNKNOWN" is sent when the adapter has no
            // channel.
            if ("101".equals(item.getArticletype())) { // 专辑
                videoHolder.bindAlbumItem(item, position, itemView,
                        getChannelAdapter().getChannel() != null ? getChannelAdapter().getChannel().getServerId() : "UNKNOWN");
            } else { // 普通视频
                videoHolder.bindItem(item, position, itemView);
            }
        }
    }

    protected void bindPublisher(final Item item) {
        if(labelInfoLayout == null) {
            return;
        }
        Publisher publisher = item.getVideo_channel().publisher;
        // The publisher row is shown only with a non-empty nickname, and the avatar and the name
        // share one listener that opens the item.
        if(null != publisher && !TextUtils.isEmpty(publisher.nickname)) {
            View.OnClickListener publisherClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelItemUtils.openChannelItem(context, item);
                }
            };

            if(publisherIcon != null) {
                publisherIcon.setVisibility(View.VISIBLE);
                publisherIcon.setUrl(ImageUrlBuilder.create(publisher.icon, null, defaultHeadBitmap, -1).build());
                publisherIcon.setOnClickListener(publisherClickListener);
                // 扩大头像的点击热区
                if (publisherIcon != null) {
                    // The touch area grows by the same dimension on all four sides, while the
                    // visible avatar keeps its size.
                    final int enlargeSize = context.getResources()
                            .getDimensionPixelSize(R.dimen.function_area_expand_size);
                    ViewUtils.expandTouchArea(publisherIcon,
                            enlargeSize, enlargeSize, enlargeSize, enlargeSize);
                }
            }

            if(publisherName != null) {
                publisherName.setVisibility(View.VISIBLE);
                publisherName.setText(publisher.nickname);
                publisherName.setOnClickListener(publisherClickListener);
            }
        } else {
            if(publisherIcon != null) {
                publisherIcon.setVisibility(View.GONE);
                // The touch delegate is cleared so that a hidden avatar does not keep the enlarged
                // hit area set by an earlier bind.
                ViewUtils.clearTouchDelegate(publisherIcon);
            }
            if(publisherName != null) {
                publisherName.setVisibility(View.GONE);
            }
        }

        String count = item.getVideo_hits();
        // When hits are null, playCountView keeps whatever text an earlier bind left; otherwise
        // the count fills the "{0}次播放" template along with the video id.
        if(count != null) {
            ChannelItemUtils.setCountText(playCountView, count, "{0}次播放", true, item.getVideo_channel().getVideo().vid);
        }
    }

    protected void bindTags(Item item) {
        if(leftLabel == null || rightLabel == null || infoBarRoot == null) {
            return;
        }
        VideoTag[] tags = item.getVideo_channel().tags;
        // At most two tags are shown: the first goes in the left label and the second in the right
        // label. With one tag, the right label is hidden, and any tags beyond the second are
        // ignored.
        if(null != tags && tags.length != 0) {
            infoBarRoot.setVisibility(View.VISIBLE);
            ChannelItemUtils.bindVideoTag(context, leftLabel, tags[0]);
            if(tags.length > 1) {
                ChannelItemUtils.bindVideoTag(context, rightLabel, tags[1]);
            } else {
                rightLabel.setVisibility(View.GONE);
            }
        } else {
            // With no tags, the whole bar and both labels are hidden together.
            infoBarRoot.setVisibility(View.GONE);
            leftLabel.setVisibility(View.GONE);
            rightLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPrepareBind() {
        // Sets sectionIndex to 5 before each bind.
        sectionIndex = 5;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_channel_video;
    }

}
