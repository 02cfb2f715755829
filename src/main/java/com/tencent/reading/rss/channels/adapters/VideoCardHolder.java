/*
 * Hosts one reusable video card view inside a container supplied by the caller, creating it on the
 * first bind and reusing it for later items. Binding records the item and the row's parent view,
 * applies the click listener again, enables the row's title and sets the cover. As the card's
 * CommonActionListener, it reports list mode from a force flag or remote config, and finds the
 * card's top offset by adding the tops of the card, the parent row, the container with its top
 * padding, and the anchor view. The click listener must be set before the first bind to reach the
 * created view's constructor, though each bind also passes it on.
 */
package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.ui.view.videoalbum.VideoAlbumListHolderView;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * 视频卡片复用
 *
 */
public class VideoCardHolder implements CommonActionListener {

    /**
     * 作为承载videoview的平台
     */
    protected ListVideoHolderView videoHolderView = null;


    /**
     * 视频卡片的容器view
     */
    protected ViewGroup container = null;

    /**
     * 锚点view，参与计算视频视图的相对位置
     */

    private View anchorView = null;

    /**
     * context对象
     */
    protected Context context = null;

    /**
     * 视频视图的点击监听
     */
    protected ListVideoHolderView.VideoHolderViewListener holderClickListener = null;

    /**
     * 列表项的父view
     */
    private View parentView = null;

    /**
     * 当前绑定的新闻 item
     */
    protected Item item = null;

    /**
     * 是否强制展示列表模式(不需要横竖屏切换)
     */
    public boolean forceListMode = false;

    /**
     * With this constructor the container stays null, so bindItemWithPadding does not create the
     * video view itself.
     */
    public VideoCardHolder(Context context) {
        VideoCardHolder.this.context = context;
    }

    /**
     * 视频卡片，视频视图会被添加到线性布局容器中
     * @param container  承载视频视图的容器
     * @param anchorView 如果是newmodule类型的header，尽量时候anchor用来处理滑动粘性问题
     */
    public VideoCardHolder(Context context, LinearLayout container, View anchorView) {
        VideoCardHolder.this.container = container;
        VideoCardHolder.this.context = context;
        VideoCardHolder.this.anchorView = anchorView;
        item = null;
    }

    /**
     * 设置
     *
     */
    public void setHolderClickListener(ListVideoHolderView.VideoHolderViewListener holderClickListener) {
        this.holderClickListener = holderClickListener;
    }

    @Override
    public boolean isListMode() {
        if (forceListMode) {
            return true;
        }

        // When not forced, only a remote value of exactly "1" selects list mode.
        return "1".equals(RemoteConfigHelper.getInstance().getRemoteConfig().getVideoDisplayMode());
    }


    /**
     * @see #bindItemWithPadding(Item, int, View, int)
     */
    public void bindItem(Item item, int position, View parentView) {
        // 这里bind 的是横向的padding
        bindItemWithPadding(item, position, parentView, context.getResources().getDimensionPixelSize(R.dimen.cy_list_item_padding_left));
    }

    /**
     * 创建一个新的view
     *
     */
    protected void createVideoHolderView(int pLeft) {
        // pLeft is used as both the left and the right padding.
        videoHolderView = new ListVideoHolderView(context, VideoCardHolder.this, holderClickListener, pLeft, pLeft, forceListMode);
    }

    /**
     * 绑定新闻 item
     *
     * @param pLeft 左右内边距
     */
    public void bindItemWithPadding(Item item, int position, View parentView, int pLeft) {
        // Runs only on a bind that has a context and a container while no view exists yet; later
        // binds reuse the view. The container is emptied first so the card is its only child.
        if (context != null && null == videoHolderView && null != container) {
            createVideoHolderView(pLeft);
            container.removeAllViews();
            container.addView(videoHolderView);
            // An empty click listener makes the view clickable, so taps on it are consumed there
            // rather than passed on to the row.
            videoHolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (null != videoHolderView) {
            videoHolderView.setClickListener(holderClickListener);
        }

        VideoCardHolder.this.item = item;
        this.parentView = parentView;

        // parentView is assigned just above, so the title of the new row is the one re-enabled,
        // undoing any earlier disable on a reused row.
        setTitleViewEnable(true);
        if (null != videoHolderView) {
            videoHolderView.setParentView(this.parentView);

            videoHolderView.setCoverContent(item, VideoItemHelper.getCoverUrl(item), position, true);
        }
    }

    /**
     * 聚合卡片的特殊实现
     *
     * @param item            Item
     * @param position        int
     * @param itemVeiw        View
     * @param videoItemClicKey String
     */
    public void bindAlbumItem(Item item, int position, View itemVeiw,String videoItemClicKey) {
        // The album view uses the big-image padding on both sides; since videoHolderView is then
        // set, the bindItem call below reuses it instead of creating a plain one.
        if (context != null && null == videoHolderView && null != container) {
            videoHolderView = new VideoAlbumListHolderView(context,
                    VideoCardHolder.this,
                    holderClickListener,
                    context.getResources().getDimensionPixelSize(R.dimen.cy_big_image_item_right_left_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.cy_big_image_item_right_left_padding),
                    forceListMode
            );

            container.removeAllViews();
            container.addView(videoHolderView);
            videoHolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        bindItem(item, position, itemVeiw);
        // The channel id is set only when the view is the album type, which it is not if an
        // earlier plain bind created the view.
        if (videoHolderView instanceof VideoAlbumListHolderView) {
            ((VideoAlbumListHolderView) videoHolderView).setChannelId(videoItemClicKey);
        }
    }

    @Override
    public int getRelativeTopMargin() {
        int top = 0;

        // Without a parent view the offset stays 0.
        if (null != parentView) {

            //当本身的view不存在于某个容器里，作为一个独立的视频框 ，因此直接返回当前视频frame
            if (null == container && null == anchorView && null != videoHolderView) {
                return ScrollVideoLayoutUtil.getOffsetWithin(videoHolderView, parentView);
            }

            int relativeParentMarginTop = 0;
            if (null != container) {
                relativeParentMarginTop = container.getTop() + container.getPaddingTop();
            }

            int relativeAnchorMarginTop = 0;
            if (null != anchorView) {
                relativeAnchorMarginTop = anchorView.getTop();
            }

            int relativePlayerTopMargin = 0;
            if (null != videoHolderView) {
                relativePlayerTopMargin = videoHolderView.getTop();
            }

            // Example: card top 0, parent row top 300, container top 40 with 8 padding, and anchor
            // top 20 give 368.
            top = relativePlayerTopMargin + parentView.getTop()
                    + relativeParentMarginTop + relativeAnchorMarginTop;

        }

        return top;
    }

    @Override
    public int getFakeViewHeight() {
        // Returns 0 before the view exists; after that its laid-out height, which is 0 until
        // layout.
        return null != videoHolderView ? videoHolderView.getHeight() : 0;
    }

    /**
     * 设置播放按钮是否可用
     *
     */
    @Override
    public void setEnablePlayBtn(boolean enable) {
        if (null != videoHolderView) {
            videoHolderView.setEnablePlayBtn(enable);
        }
    }

    /**
     * 设置标题是否可用
     *
     */
    @Override
    public void setTitleViewEnable(boolean enable) {
        // Looks up the title by id in the current parent row; before the first bind, or if the row
        // lacks that id, nothing changes.
        if (null != parentView) {
            View text = parentView.findViewById(R.id.list_title_text);
            if (null != text) {
                text.setEnabled(enable);
            }
        }
    }

    @Override
    public ListVideoHolderView getVideoHolderView() {
        return videoHolderView;
    }
}
