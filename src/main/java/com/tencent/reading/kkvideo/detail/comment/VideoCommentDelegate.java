/*
 * Builds and manages the bottom comment bar of a video detail page on top of the title-bar
 * controller it extends. initTitleBar finds the inflated bar or replaces it, binds it to the
 * current item, forwards its comment-change click to the host and registers a receiver that
 * refreshes the comment count. Later calls push state into the same commentView field: video data,
 * comment mode, visibility, read state and share data. release tears down the bar and unregisters
 * the receiver. refreshReceiver is shared by initTitleBar, registerReceiver, updateCommentItem and
 * unregisterReceiver, so updateCommentItem expects initTitleBar to have run and release not to
 * have run yet.
 */
package com.tencent.reading.kkvideo.detail.comment;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.kkvideo.model.KkVideoAlbum;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.shareprefrence.CommentReadPrefs;
import com.tencent.reading.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.ui.view.WritingCommentViewStyle2;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * Video detail logic abstraction, containing comment business behaviors.
 */
public class VideoCommentDelegate extends VideoDetailTitleBarController {

    /**
     * 评论控件
     */
    protected WritingCommentView commentView;

    /**
     * 更新评论数广播接收器
     */
    protected RefreshCommentNumBroadcastReceiver refreshReceiver;

    /**
     * Forwards every argument unchanged to VideoDetailTitleBarController.
     */
    public VideoCommentDelegate(CommentVideoHost host, View rootView, String id, ShareManager shareManager, String localInfo, Item item, int commentMode) {
        super(host, rootView, id, shareManager, localInfo, item, commentMode);
    }

    /**
     * Same as the other constructor but also hands a Context to the parent; initTitleBar rebuilds
     * the bar only when the inherited context field is non-null.
     */
    public VideoCommentDelegate(Context context, CommentVideoHost host, View rootView, String id, ShareManager shareManager, String localInfo, Item item, int commentMode) {
        super(context, host, rootView, id, shareManager, localInfo, item, commentMode);
    }

    /**
     * 如果传进来的参数有值，就覆盖成员变量的值
     */
    protected void applyItem(Item item, String id) {
        // A null item or empty id leaves the current value, so applyItem(null, "x") changes only
        // source.
        if (item != null) this.item = item;
        if (!StringUtils.isEmpty(id)) this.source = id;
    }

    @Override
    public void initTitleBar(View tb) {
        super.initTitleBar(tb);

        // Without a context this inflated bar is configured in place; with one it is swapped out
        // below.
        commentView = (WritingCommentView) tb.findViewById(R.id.video_writing_comment_view);

        if (context != null) {
            FrameLayout frameLayout = (FrameLayout) tb.findViewById(R.id.video_wrapper);
            // The inflated bar is removed from video_wrapper so the freshly built one does not sit
            // beside it.
            frameLayout.removeView(commentView);

            // A remote bottomToolStyle of 2 selects WritingCommentViewStyle2; any other value
            // keeps the default class.
            if (2 == RemoteConfigHelper.getInstance().getRemoteConfig().getBottomShareConfig().bottomToolStyle) {
                commentView = new WritingCommentViewStyle2(context, true);
            } else {
                commentView = new WritingCommentView(context, true);
            }
            // Reusing the inflated view's id keeps later findViewById lookups resolving to the
            // replacement.
            commentView.setId(R.id.video_writing_comment_view);

            // Full width and wrap-content height with bottom gravity pin the bar to the bottom
            // edge of the wrapper.
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.gravity = Gravity.BOTTOM;
            frameLayout.addView(commentView, layout);
        }
        commentView.setIsBlack(false);
        commentView.refreshShareIcon();
        commentView.setItem(source, item);
        // The bar stays hidden until setDataSource finds a non-empty video id and calls
        // setCanShow(true).
        commentView.setCanShow(false);
        commentView.updateViewState();

        commentView.setDetailCommentChangeClick(new WritingCommentView.DetailCommentChangeListener() {
            @Override
            public void onDetailCommentChange() {
                // host may be null, in which case the click is dropped.
                if (null != host) {
                    host.onCommentClick();
                }
            }
        });

        // registerReceiver replaces this instance when host and item are present; otherwise it
        // stays, unregistered, so updateCommentItem still finds a receiver to retarget.
        refreshReceiver = new RefreshCommentNumBroadcastReceiver(
                item.getId(), null, null, commentView);
        commentView.bringToFront();

        // pageType 1 gives the same DC page state that setCommentMode(1) sets.
        if (pageType == 1) {
            commentView.setDCPage(1);
            commentView.updateViewState();
        }

        registerReceiver();
    }

    /**
     * Each call builds a new receiver bound to the item id and commentView, listening for the
     * comment-number refresh action.
     */
    protected void registerReceiver() {
        if (null != host && item != null) {
            refreshReceiver = new RefreshCommentNumBroadcastReceiver(item.getId(), null, null, commentView);
            host.registerReceiver(refreshReceiver,
                    new IntentFilter("refresh.comment.number.action"));
        }
    }

    protected void unregisterReceiver() {
        if (refreshReceiver != null) {
            // The field is cleared only after a successful unregister; an exception is printed and
            // swallowed so release still completes. With no host the field is cleared without
            // unregistering.
            try {
                if (null != host) {
                    host.unregisterReceiver(refreshReceiver);
                }
                refreshReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No null check, so commentView must already be set by initTitleBar.
     */
    public void updateCommentItemFavor(boolean isFavored, boolean isNetSuccess) {
        commentView.onFavorClick(isFavored, isNetSuccess);
    }

    /**
     * Retargets the existing receiver to the new item id instead of registering a second one, and
     * keeps the shown count.
     */
    public void updateCommentItem(Item item, String id) {
        if (commentView != null) {
            commentView.setItemWithoutChangeNum(id, item);
            refreshReceiver.setItemId(item.getId());
        }
    }

    @Override
    public void release() {
        // Parent teardown runs first, then the bar is released, then the receiver is unregistered.
        super.release();

        if (null != commentView) {
            commentView.release();
        }
        unregisterReceiver();
    }

    @Override
    public void setCommentMode(int mode) {
        // The mode is passed straight through as the DC page value, so mode 1 matches the pageType
        // 1 path in initTitleBar.
        super.setCommentMode(mode);

        if (null != commentView) {
            commentView.setDCPage(mode);
            commentView.updateViewState();
        }
    }

    /**
     * The video id comes from an Item via VideoItemHelper or from the first video of a non-empty
     * album; any other object leaves it empty, and the bar is then left untouched. Only the Item
     * case replaces the item field.
     */
    public void setDataSource(Object object) {
        String videoId = "";
        if (object instanceof Item) {
            item = (Item) object;
            if (null != item) {
                videoId = VideoItemHelper.getVid(item);
            }
        } else if (object instanceof KkVideoAlbum) {
            KkVideoAlbum videoAlbum = (KkVideoAlbum) object;
            if (null != videoAlbum && videoAlbum.getVideolist() != null && videoAlbum.getVideolist().size() > 0) {
                videoId = videoAlbum.getVideolist().get(0).getVideo().getVid();
            }
        }
        if (!TextUtils.isEmpty(videoId) && null != commentView) {
            // The host's video id becomes the detail algo, or an empty string without a host; the
            // share image is cleared.
            commentView.setDetailAlgo(null != host ? host.getVideoId() : "");
            commentView.setCanShow(true);
            commentView.setVid(videoId);
            commentView.setImg("");
        }
    }

    @Override
    public void setTitleBarHidden(boolean hidden) {
        super.setTitleBarHidden(hidden);

        if (null != commentView) {
            // Hiding the title bar hides the comment bar logically and with GONE, so it gives up
            // its layout space.
            commentView.setCanShow(!hidden);
            commentView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置评论框的读状态
     *
     * @param hadShow 是否已经展示过
     */
    public void updateGuideState(boolean hadShow) {
        if (null != commentView) {
            // Three cases: already read in prefs marks the bar read; not read but hadShow persists
            // the read mark, then marks it; otherwise it stays unread. item must be non-null here.
            if (CommentReadPrefs.isRead(item.getId())) {
                commentView.setReadFlag(true);
            } else {
                if (hadShow) {
                    CommentReadPrefs.markRead(item.getId());
                    commentView.setReadFlag(true);
                } else {
                    commentView.setReadFlag(false);
                }
            }
        }
    }

    /**
     * 隐藏评论按钮
     */
    public void hideComment() {
        // INVISIBLE keeps the bar's space, unlike the GONE used by setTitleBarHidden.
        if (commentView != null) commentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setShareManager(ShareManager shareManager) {
        super.setShareManager(shareManager);
        if (null != commentView) {
            commentView.setShareManager(shareManager);
        }
    }

    public void setPublishCallback(PublishDialogFragment.DialogStateListener callback) {
        if (commentView != null) commentView.setPublishDialogCallBack(callback);
    }

    public void updateShareData(Item item, String id) {
        // Share params are set from the raw arguments before applyItem filters out null or empty
        // values.
        setShareParams(item, id);
        applyItem(item, id);
    }

    /**
     * 标记评论已读
     */
    public void markCommentRead() {
        // Only the first call changes state and refreshes; repeated calls do nothing. commentView
        // must be non-null.
        if (!commentView.isCommentHadRead()) {
            commentView.setCommentHadRead();
            commentView.updateViewState();
        }
    }

    public WritingCommentView getCommentView() {
        return commentView;
    }

    /**
     * TV (cast) mode shows the comment bar in its dark style.
     */
    public void enterTvMode() {
        if (commentView != null) {
            // initTitleBar resets this to the light style with setIsBlack(false).
            commentView.setIsBlack(true);
        }
    }

    /**
     * Shows the strip that leads back to where a push or share opened the page.
     */
    public void showPushGuide() {
        if (refererLayout != null) {
            refererLayout.setVisibility(View.VISIBLE);
            // The back click goes to the host's title-back handler, and is attached only when the
            // button exists.
            if (refererBackBtn != null) {
                refererBackBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (host != null) {
                            host.onTitleClickBack();
                        }
                    }
                });
            }
        }
    }

    public void setBackgroundColor(int color) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(color);
        }
    }

    /**
     * Lays the comment bar out again after the title bar was shown or hidden.
     */
    public void updateLayout() {
        if (commentView != null) {
            commentView.requestLayout();
        }
    }

    /**
     * The share list was opened from the page: the share URL and image follow the current item.
     */
    public void updateShareUrl(String url, String imageUrl) {
        // The share params always use the current item and channel, with the second argument left
        // null; an empty imageUrl leaves the bar's image unchanged.
        if (shareManager != null) {
            shareManager.setParams(url, null, item, channel);
        }
        if (commentView != null && !TextUtils.isEmpty(imageUrl)) {
            commentView.setImg(imageUrl);
        }
    }
}
