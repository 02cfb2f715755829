/*
 * Drives the single comment shown at the top of a reply-detail page and handles touches on its
 * parts. The presenter calls showComment, which takes the comment from
 * CommentReplyDetailPresenter, lays it out, wraps it in commentWrapper and binds it to the
 * CommentItemView with click and long-click handlers that open the comment menu. onTouch is handed
 * out as the view's touch listener by getTouchListener. It reads commentWrapper to pick the
 * comment being acted on, then branches on the view id for DOWN, UP, MOVE and other actions, and
 * DOWN and MOVE share the downX/downY point. onCommentUpdated and the report subscription made in
 * onPostInit keep the header and the list rows in step with later events.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.reading.comment.event.CommentEvent;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.job.image.utils.Scheme;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.module.comment.layout.CommentLayoutBuilder;
import com.tencent.reading.module.comment.layout.CommentLayoutHelper;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.ui.view.CommentContentView;
import com.tencent.reading.ui.view.CommentItemView;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.image.GalleryDetailActivity;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CommentDetailItemController extends CommentBaseController implements View.OnTouchListener, CommentListHost {
    /**
     * System scaled touch slop in pixels, read once from the application context. A MOVE that goes
     * farther than this from the DOWN point clears the pressed look.
     */
    private static final float touchSlop = ((float) ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop());
    /**
     * A third of the screen width in pixels, returned by getCommentCount. For example, a 1080 px
     * screen gives 360.
     */
    private static final int itemWidth = (DisplayUtils.getScreenWidth() / 3);
    /**
     * A third of the screen width less 25dp in pixels, returned by getPosition. For example, 1080
     * px wide at density 3 gives 360 - 75 = 285.
     */
    private static final int itemWidthSmall = ((DisplayUtils.getScreenWidth() / 3) - DisplayUtils.dip2px(25));
    /**
     * Null until showComment runs, so onTouch, onCommentUpdated and onItemClick check it before
     * use.
     */
    private CommentWrapperImpl commentWrapper;
    /**
     * Touch point saved on ACTION_DOWN and compared against on later ACTION_MOVE events to spot a
     * drag.
     */
    private float downX;
    private float downY;

    public CommentDetailItemController(Context context, DetailPageHost host, DetailsCallback callback, CommentController.Callback listener, CommentRecyclerView view, CommentController controller) {
        super(context, host, callback, listener, view, controller);
    }

    @Override
    public void showComment(boolean blackTheme) {
        // The presenter must be a CommentReplyDetailPresenter. Its getComment returns the loader's
        // origin comment once a loader exists, and otherwise the comment it was built with.
        Comment comment = ((CommentReplyDetailPresenter) this.presenter).getComment();
        comment.setPositionFlag(Comment.LAST_IN_SUBLIST);
        final CommentItemView commentItemView = ((CommentListDetailView) this.detailView).getCommentItemView();
        List<Comment[]> comments = new ArrayList();
        Comment[] cs = new Comment[]{comment};
        comments.add(cs);
        // The layout is prepared as a one-row list holding one group of one comment, using layout
        // type 0 and the presenter's proxy context.
        CommentLayoutBuilder.create(0, this.item).prepare(comments, ((CommentReplyDetailPresenter) this.presenter).getProxyContext());
        // Index -1 matches the -1 position passed to every menu call below. Registering this
        // controller as the common data interface makes the wrapper read getCommentCount,
        // getPosition and getItem from here.
        this.commentWrapper = new CommentWrapperImpl(-1, cs);
        this.commentWrapper.setHideDelete(true);
        this.commentWrapper.setCommentCommonDataInterface(this);
        this.commentWrapper.setUserInfo(AccountManager.getInstance().getUserInfo());
        this.commentWrapper.setBlackTheme(blackTheme);
        // Data is bound only after the wrapper is fully set up, so the view sees the hidden delete
        // button, the user info and the theme on its first bind.
        commentItemView.setData(this.commentWrapper);
        commentItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The menu gets the original comment text from the comment_text view, not the
                // wrapper. Returning true consumes the long press.
                String text = ((CommentContentView) commentItemView.findViewById(R.id.comment_text)).getOriginCommentContent();
                CommentDetailItemController.this.presenter.showCommentMenu(-1, text, CommentDetailItemController.this.commentWrapper, commentItemView, CommentDetailItemController.this.getViewIndex());
                return true;
            }
        });
        commentItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain click opens menu type 2 with empty text, the same call that onTouch
                // makes for the reply icon and the comment text.
                CommentDetailItemController.this.presenter.showCommentMenuForType(-1, "", CommentDetailItemController.this.commentWrapper, v, 0, 2);
            }
        });
    }

    @Override
    public int getCommentCount() {
        return itemWidth;
    }

    @Override
    public int getPosition() {
        return itemWidthSmall;
    }

    @Override
    public Item getItem() {
        return this.item;
    }

    @Override
    public boolean isListReady() {
        return false;
    }

    @Override
    public void onCommentUpdated(String replyId, String commentId) {
        super.onCommentUpdated(replyId, commentId);
        // The header is refreshed only when the updated reply id matches the wrapper's last
        // comment, so replyId must not be null here.
        if (this.commentWrapper != null && this.commentWrapper.getLast1Comment() != null && replyId.equals(this.commentWrapper.getLast1Comment().reply_id)) {
            // Up info is rebuilt from the current user first, and then setData is posted to the
            // view's message queue so the rebind runs on the UI thread.
            CommentLayoutHelper.updateUpInfo(this.commentWrapper.getLast1Comment(), AccountManager.getInstance().getUserInfo(), this.context);
            final CommentItemView commentItemView = ((CommentListDetailView) this.detailView).getCommentItemView();
            commentItemView.post(new Runnable() {
                @Override
                public void run() {
                    commentItemView.setData(CommentDetailItemController.this.commentWrapper);
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A missing view, wrapper or comment array makes onTouch return false, which leaves the
        // event to the view.
        if (v == null) {
            return false;
        }
        if (this.commentWrapper == null) {
            return false;
        }
        Comment[] cs = this.commentWrapper.getComment();
        if (cs == null) {
            return false;
        }
        boolean isAuthorMode = this.commentWrapper.isAuthorMode();
        int commentLen = cs.length;
        boolean hasMsgPart = this.commentWrapper.isAuthorReplyPartition();
        // The last comment in the array is acted on by default. In author mode without a reply
        // partition it is the first one instead, so an array of two in that mode gives cs[0].
        Comment user = cs[commentLen - 1];
        if (isAuthorMode && !hasMsgPart) {
            user = cs[0];
        }
        // Comments whose support-msg flag trims to "1" get no touch handling at all.
        if (user == null || user.getIsSupportMsg().trim().equals("1")) {
            return false;
        }
        int id = v.getId();
        // UP runs the action. Every handled id falls through to return true, and unknown ids
        // return false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (id) {
                case R.id.answer_left:
                case R.id.comment_user_icon:
                case R.id.comment_user_name:
                    // Profile navigation is skipped when the plus tag contains "plus". A null,
                    // empty or "0" media id means no media channel, as in tags_info_layout.
                    if (!DeviceIdentity.getPlusTag().contains("plus")) {
                        // A media id that is neither empty nor "0" opens the media channel, and
                        // anything else opens the user profile. The pressed background is then
                        // cleared after 120 ms.
                        if (!StringUtils.isEmpty((CharSequence) user.getMediaID()) && !"0".equals(user.getMediaID())) {
                            CommentActions.openMediaChannelIfAllowed(user, this.context);
                        } else {
                            CommentActions.openUserProfile(user, this.context);
                        }
                        CommentActions.resetViewBackgroundDelayed(v, id, 120L);
                    }
                    break;
                case R.id.author_head_right:
                case R.id.comment_up_num:
                case R.id.up_icon:
                    // Up and author-head taps do nothing when the status is non-empty and not "0".
                    if (!StringUtils.isEmpty((CharSequence) user.getStatus()) && !user.getStatus().trim().equals("0")) {
                        break;
                    }
                    // Pending posts (reply id starting with "request_publish"), the "cantbeup"
                    // reply id and isSupport "2" are also excluded. Otherwise menu type 1 opens,
                    // anchored on the tapped view's parent.
                    if (!user.getReplyId().startsWith("request_publish") && !user.getReplyId().equals("cantbeup") && !"2".equals(user.getIsSupport()) && this.presenter != null) {
                        this.presenter.showCommentMenuForType(-1, "", this.commentWrapper, (View) v.getParent(), 0, 1);
                    }
                    break;
                case R.id.comment_pic:
                    // Opens the gallery for the comment's first picture, starting the animation
                    // from this view's on-screen box.
                    openGallery(user, v);
                    break;
                case R.id.comment_reply_icon:
                    this.presenter.showCommentMenuForType(-1, "", this.commentWrapper, (View) v.getParent(), 0, 2);
                    break;
                case R.id.comment_text:
                    this.presenter.showCommentMenuForType(-1, "", this.commentWrapper, (View) v.getParent(), 0, 2);
                    break;
                case R.id.location_info_linearlayout:
                    // Delegates to CommentHelper to open the location tied to the comment.
                    CommentHelper.openLocationMap(user, this.context);
                    break;
                case R.id.tags_info_layout:
                    if (!DeviceIdentity.getPlusTag().contains("plus")) {
                        if (StringUtils.isEmpty((CharSequence) user.getMediaID()) || "0".equals(user.getMediaID())) {
                            CommentActions.openUserProfile(user, this.context);
                        } else {
                            CommentActions.openMediaChannelIfAllowed(user, this.context);
                        }
                        CommentActions.resetViewBackgroundDelayed(v, id, 120L);
                    }
                    break;
                default:
                    return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // DOWN saves the start point and then decides per id whether to consume the gesture
            // and show pressed feedback.
            this.downX = event.getX();
            this.downY = event.getY();
            switch (id) {
                case R.id.answer_left:
                    // answer_left is consumed under the plus tag or when isSupport is not "1". It
                    // returns false only for a supported comment outside the plus tag.
                    if (DeviceIdentity.getPlusTag().contains("plus") || user.getIsSupport() == null || !user.getIsSupport().equals("1")) {
                        return true;
                    }
                    return false;
                case R.id.comment_user_icon:
                    if (!DeviceIdentity.getPlusTag().contains("plus")) {
                        if (user.getIsSupport() != null && user.getIsSupport().equals("1")) {
                            return false;
                        }
                        // The avatar shows its pressed state through setClicked when the view is
                        // an AsyncImageBroderView. The name and tag views get a tint instead.
                        if (v instanceof AsyncImageBroderView) {
                            ((AsyncImageBroderView) v).setClicked(true);
                        }
                    }
                    break;
                case R.id.comment_user_name:
                    if (!DeviceIdentity.getPlusTag().contains("plus")) {
                        if (user.getIsSupport() != null && user.getIsSupport().equals("1")) {
                            return false;
                        }
                        v.setBackgroundColor(this.context.getResources().getColor(R.color.user_name_onclick_color));
                    }
                    break;
                case R.id.tags_info_layout:
                    if (!DeviceIdentity.getPlusTag().contains("plus")) {
                        if (user.getIsSupport() != null && user.getIsSupport().equals("1")) {
                            return false;
                        }
                        v.setBackgroundColor(this.context.getResources().getColor(R.color.user_name_onclick_color));
                    }
                    break;
                case R.id.author_head_right:
                case R.id.comment_up_num:
                case R.id.comment_pic:
                case R.id.up_icon:
                case R.id.comment_reply_icon:
                case R.id.comment_text:
                case R.id.location_info_linearlayout:
                    // These ids are consumed on DOWN without pressed feedback, so their UP actions
                    // above can run.
                    return true;
                default:
                    return false;
            }
            // The avatar, name and tag cases that reach here consume the DOWN, including under the
            // plus tag, where no feedback is shown.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Cancel the pressed state once the finger leaves the touch slop
            if (Math.abs(event.getX() - this.downX) > touchSlop || Math.abs(event.getY() - this.downY) > touchSlop) {
                CommentActions.resetViewBackgroundDelayed(v, id, 0L);
            }
            // MOVE never consumes the event, even after the pressed look is cleared.
            return false;
        } else {
            // CANCEL and any other action clear the pressed background right away.
            CommentActions.resetViewBackgroundDelayed(v, id, 0L);
            return false;
        }
        return true;
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    public CellListener getListView() {
        return null;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (this.listView != null) {
            this.listView.setPadding(this.listView.getPaddingLeft(), this.listView.getPaddingTop(), this.listView.getPaddingRight(), this.listView.getPaddingBottom());
            // Gives the list the comment-detail background color.
            this.listView.setBackgroundResource(R.color.comment_detail_list_bg_color);
        }
    }

    private void setReportListener() {
        // Subscribes the list view to report events. Each CommentEvent carrying both a comment id
        // and a reply id marks the matching comments as reported.
        ReportActions.subscribeReportEvents(this.listView, new Action1() {
            @Override
            public void call(Object o) {
                handleEvent((CommentEvent) o);
            }

            public void handleEvent(CommentEvent e) {
                if (e != null && !TextUtils.isEmpty(e.commentId) && !TextUtils.isEmpty(e.replyId)) {
                    Comment comment = ((CommentReplyDetailPresenter) CommentDetailItemController.this.presenter).getComment();
                    // The header comment is marked only when both its comment id and its reply id
                    // match the event.
                    if (comment != null && e.commentId.equals(comment.getCommentID()) && e.replyId.equals(comment.getReplyId())) {
                        comment.isReported = true;
                    }
                    // Marks the first row whose last comment matches both ids.
                    for (CommentWrapperImpl row : CommentDetailItemController.this.listData) {
                        Comment last = row.getLast1Comment();
                        if (last != null && e.commentId.equals(last.commentid) && e.replyId.equals(last.reply_id)) {
                            last.isReported = true;
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // The report subscription is made after the base post-init has run.
        setReportListener();
    }

    @Override
    public void onItemClick(int index, View v) {
        if (!(this.presenter == null || this.commentWrapper == null)) {
            // The header's comment array goes to the presenter as the QA comments before the base
            // class handles the click.
            this.presenter.setQaComments(this.commentWrapper.getComment());
        }
        super.onItemClick(index, v);
    }

    private void openGallery(Comment comment, View v) {
        if (comment != null) {
            // Only the first picture is shown, so the gallery gets one position and one entry in
            // each URL list.
            RoseDataAttachmentImageInfo info = comment.getFirstPicInfo();
            ArrayList<GalleryPhotoPositon> positions = new ArrayList();
            GalleryPhotoPositon p = new GalleryPhotoPositon();
            int[] location = new int[2];
            v.getLocationInWindow(location);
            p.posX = location[0];
            // The window y is made relative to below the status bar. For example, y 400 with a 72
            // px bar gives 328.
            p.posY = location[1] - DisplayUtils.getStatusBarHeight(Application.getInstance());
            p.width = v.getWidth();
            p.height = v.getHeight();
            positions.add(p);
            Intent intent = new Intent();
            // CLEAR_TOP reuses an existing gallery activity in the task instead of stacking
            // another one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.tencent.reading.detail", getItem());
            bundle.putString("com.tencent_news_list_item", "" + 0);
            bundle.putInt("index", 0);
            String start_image_url = info.getUrl();
            // For comment type 5 the start URL is wrapped with Scheme.FILE. The image lists below
            // still hold the unwrapped URL.
            if (comment.getCommentType() == 5) {
                start_image_url = Scheme.FILE.wrap(start_image_url);
            }
            bundle.putString("start_image_url", start_image_url);
            bundle.putBoolean("vertical_gallery_list", true);
            bundle.putSerializable("list_item_photo_position", positions);
            bundle.putBoolean("preview_type", true);
            PhotoGalleryItem item = new PhotoGalleryItem();
            // Width and height arrive as strings and are parsed with StringUtils.parseInt.
            item.width = StringUtils.parseInt(info.getWidth());
            item.height = StringUtils.parseInt(info.getHeight());
            ArrayList<String> imgArray = new ArrayList();
            ArrayList<String> compressArray = new ArrayList();
            ArrayList<String> origImgArray = new ArrayList();
            // The same URL fills both the view and compress lists, and the original URL fills the
            // third.
            imgArray.add(info.getUrl());
            compressArray.add(info.getUrl());
            origImgArray.add(info.getOrigUrl());
            bundle.putSerializable("clicked_item", item);
            intent.putExtra("need_update_cache", false);
            intent.putStringArrayListExtra("com.tencent.reading.view_image", imgArray);
            intent.putStringArrayListExtra("com.tencent.reading.view_compress_image", compressArray);
            intent.putStringArrayListExtra("com.tencent.reading.view_orig_image", origImgArray);
            intent.setClass(this.context, GalleryDetailActivity.class);
            intent.putExtras(bundle);
            this.context.startActivity(intent);
        }
    }

    @Override
    public View.OnTouchListener getTouchListener() {
        // The controller is its own touch listener, so onTouch above handles every view this is
        // attached to.
        return this;
    }
}
