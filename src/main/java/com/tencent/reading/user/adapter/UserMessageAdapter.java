/*
 * Binds a list of message threads into recycled row views and turns taps on parts of a row into
 * page openings, menus, subscription changes and tracking events. getView creates or reuses a row
 * and its ViewHolder, stores the row index on the child views through bindTags, and fills them
 * through bindComment, which calls the other bind methods in a fixed order. onTouch reads the
 * stored index back, sets a pressed look on ACTION_DOWN and acts on ACTION_UP. The audio listener
 * methods find the playing view by matching reply ids saved on the holder. A menu result removes
 * the row saved in pendingPosition.
 */
package com.tencent.reading.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.anim.view.ViewAnimations;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.mediacenter.intent.UserCenterIntentBuilder;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.comment.CommentActions;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.DetailReportBuilder;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rose.audio.RoseAudioCallback;
import com.tencent.reading.rss.channels.view.ChannelSmallTipsView;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.system.AppMode;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.ui.view.CommentAudioView;
import com.tencent.reading.ui.view.MessageCommentContent;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.user.message.UserMessageActivity;
import com.tencent.reading.user.uplist.UserMessageUpListActivity;
import com.tencent.reading.user.view.CommentActionHelper;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.imagelib.view.ImageLoaderView;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Each list item is one Comment[] thread whose last element is the message shown in the row; the
 * element before it, when present, is shown as the inner, quoted comment. The adapter is also the
 * touch listener for the row parts, the audio listener that routes playback updates, and the
 * callback that receives menu results.
 */
public class UserMessageAdapter extends PullRefreshListAdapter<Comment[]> implements View.OnTouchListener,
        CommentAudioView.AudioListener, CommentActionHelper.ListenerRegistrar, CommentActionHelper.ResultCallback {

    /**
     * Row colours are cached across all adapter instances. bindViews loads both from resources
     * only while both are still zero, so the lookup runs once unless both resolved colours are
     * zero.
     */
    private static int blueColor;
    private static int blackColor;
    /**
     * Platform touch slop in pixels, read once from the application context. In onTouch, a move
     * farther than this from the ACTION_DOWN point clears the pressed look.
     */
    private static final float touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
    /**
     * Point of the last ACTION_DOWN seen by onTouch, compared on ACTION_MOVE against touchSlop. It
     * is shared by every view of every row, so it holds only the most recent press.
     */
    private float downX;
    private float downY;
    /**
     * Passed to the audio views only in bindViews, that is, when a row is first inflated.
     * setAudioCallback must run before the first getView for rows to get it, and rows inflated
     * earlier keep the value they got.
     */
    private RoseAudioCallback audioCallback;
    /**
     * Host that shows the popup and the long-press menu; while it is null, onCommentContentClick
     * and showCommentMenu do nothing.
     */
    private CommentActionHelper.ActionCallback viewCallback;
    /**
     * Row index saved by onCommentContentClick just before the menu opens. onResult removes this
     * row, so it must be set before any menu result can arrive.
     */
    private int pendingPosition;
    /**
     * Half the screen width in pixels, used as the default max width of the user name.
     */
    private int halfScreenWidth;

    /**
     * Placeholder bitmap for article thumbnails, decoded once in the constructor at the thumbnail
     * width and height dimensions and shared by every row.
     */
    private Bitmap defaultBitmap;

    @Override
    public Comment[] getItem(int position) {
        // Goes through the bounds-checked lookup, so a position outside the list gives null
        // instead of throwing.
        return getCommentsAt(position);
    }

    /**
     * The context is used for inflation, resources and starting activities; the list view is what
     * subscription requests are bound to.
     */
    public UserMessageAdapter(Context context, ListView lv) {
        this.context = context;
        this.listView = lv;
        this.halfScreenWidth = DisplayUtils.getScreenWidth() / 2;
        this.defaultBitmap = BitmapLoader.loadBitmap(R.drawable.default_small_logo, context.getResources().getDimensionPixelSize(R.dimen.user_message_list_item_article_image_width), context.getResources().getDimensionPixelSize(R.dimen.user_message_list_item_article_image_height));
    }

    /**
     * The audio id is matched first against the row's own reply id, then against its inner pair
     * id, so only the view that owns the audio is stopped. For example, with replyIdPair "m1_c9",
     * an audioId of "m1_c9" stops the inner comment, but only if it is playing. Views without a
     * ViewHolder tag are ignored, and a null audioId would throw in equals.
     */
    @Override
    public void stopAudioInView(View view, String audioId) {
        if (view == null || view.getTag() == null || !(view.getTag() instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        String outerId = holder.replyId;
        String innerId = holder.replyIdPair;
        if (audioId.equals(outerId) && holder.audioPlayLayout != null && holder.audioPlayLayout.getVisibility() == View.VISIBLE) {
            holder.audioPlayLayout.stop();
        } else if (audioId.equals(innerId) && holder.innerComment != null && holder.innerComment.isAudioPlaying()) {
            holder.innerComment.updateAudio(audioId, "stop");
        }
    }

    /**
     * Uses the same routing as stopAudioInView but forwards the status and the total and played
     * amounts. The outer audio view gets updates only while visible, and the inner comment only
     * while it reports that it is playing.
     */
    @Override
    public void updateAudioProgress(View view, String audioId, String status, int total, int play) {
        if (view == null || view.getTag() == null || !(view.getTag() instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        String outerId = holder.replyId;
        String innerId = holder.replyIdPair;
        if (audioId.equals(outerId) && holder.audioPlayLayout != null && holder.audioPlayLayout.getVisibility() == View.VISIBLE) {
            holder.audioPlayLayout.updateProgress(audioId, status, total, play);
        } else if (audioId.equals(innerId) && holder.innerComment != null && holder.innerComment.isAudioPlaying()) {
            holder.innerComment.updateAudio(audioId, status);
        }
    }

    @Override
    public void setAudioCallback(RoseAudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    @Override
    public void setActionListener(CommentActionHelper.ActionCallback callback) {
        this.viewCallback = callback;
    }

    @Override
    public int getCount() {
        // Zero while items is null, so the list shows no rows before data is set.
        return this.items == null ? 0 : this.items.size();
    }

    public Comment[] getCommentsAt(int position) {
        // This is the lookup used by touch and click handlers, whose saved positions may no longer
        // be in range after a row is removed; a negative or past-the-end index returns null.
        return (this.items != null && position >= 0 && position < this.items.size()) ? this.items.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Unlike getCommentsAt, this reads items directly, so position must be a valid index.
        Comment[] dataHolder = this.items.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.user_message_list_item, null);
            holder = bindViews(view, holder);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled convertView keeps its holder, so the position and the tags are refreshed on
        // every call; without this, a touch would act on the row the view showed before.
        holder.position = position;
        bindTags(holder);
        if (dataHolder != null) {
            bindComment(position, dataHolder, holder);
            // The last element of the thread decides whether the row is reported; an empty array
            // skips the check.
            int lastCommentIdx = dataHolder.length - 1;
            // a reported message is animated out and then removed from the list
            if (lastCommentIdx > -1 && dataHolder[lastCommentIdx] != null && dataHolder[lastCommentIdx].isReported) {
                ViewAnimations.collapseView(view, new Action0() {
                    @Override
                    public void call() {
                        // removeCommentAt checks the bounds again, so a position that is past the
                        // end when the animation finishes does nothing.
                        removeCommentAt(position);
                    }
                });
            }
        }
        return view;
    }

    private void removeCommentAt(int pos) {
        // An empty list or an out-of-range index is ignored. After a removal the list is
        // refreshed, and when no rows are left and the host is UserMessageActivity, the host
        // switches to its empty view.
        if (!CollectionUtils.isEmpty(this.items) && pos >= 0 && pos < this.items.size()) {
            removeItemAt(pos);
            this.notifyDataSetChanged();
            if (this.items.size() == 0 && (this.context instanceof UserMessageActivity)) {
                ((UserMessageActivity) this.context).showEmptyView();
            }
        }
    }

    @Override
    public void onResult(int resultCode) {
        // Only result code 0x20 acts, removing the row saved in pendingPosition; every other code
        // is ignored here.
        if (resultCode == 0x20) {
            removeCommentAt(this.pendingPosition);
        }
    }

    /**
     * Runs once per inflated row. It looks up the children into the holder and applies settings
     * that do not depend on the data: a 14sp text size, the name and content colours, and this
     * adapter as touch listener. It returns null only for a null view or holder.
     */
    private ViewHolder bindViews(final View view, final ViewHolder holder) {
        if (view == null || holder == null) {
            return null;
        }
        if (blueColor == 0 && blackColor == 0) {
            blueColor = this.context.getResources().getColor(R.color.user_message_list_item_color_blue);
            blackColor = this.context.getResources().getColor(R.color.user_message_list_item_color_black);
        }
        holder.userIcon = (HeadIconView) view.findViewById(R.id.message_user_icon);
        holder.userName = (TextView) view.findViewById(R.id.message_user_name);
        holder.followWording = (TextView) view.findViewById(R.id.follow_wording);
        holder.upContainer = (LinearLayout) view.findViewById(R.id.message_up_container);
        // The up-user icons and the arrow are searched inside upContainer, which the layout must
        // provide.
        holder.upUser1 = (HeadIconView) holder.upContainer.findViewById(R.id.up_user1);
        holder.upUser2 = (HeadIconView) holder.upContainer.findViewById(R.id.up_user2);
        holder.upUser3 = (HeadIconView) holder.upContainer.findViewById(R.id.up_user3);
        holder.upArrow = holder.upContainer.findViewById(R.id.up_arrow);
        holder.outerComment = (MessageCommentContent) view.findViewById(R.id.outer_comment);
        holder.audioPlayLayout = (CommentAudioView) view.findViewById(R.id.audio_play_layout);
        holder.innerComment = (MessageCommentContent) view.findViewById(R.id.inner_comment);
        holder.articleLayout = (RelativeLayout) view.findViewById(R.id.article_layout);
        holder.articleTitle = (TextView) view.findViewById(R.id.article_title);
        holder.articleImage = (ImageLoaderView) view.findViewById(R.id.article_image);
        holder.videoTime = (TextView) view.findViewById(R.id.video_time_container);
        holder.messageTime = (TextView) view.findViewById(R.id.message_time);
        if (holder.outerComment != null) {
            holder.outerComment.setContentTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            holder.outerComment.setNameAndContentColor(blueColor, blackColor);
            holder.outerComment.setOnTouchListener(this);
        }
        if (holder.innerComment != null) {
            holder.innerComment.setContentTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            holder.innerComment.setNameAndContentColor(blueColor, blackColor);
            holder.innerComment.setAudioPlayingListener(this.audioCallback);
            holder.innerComment.setOnTouchListener(this);
        }
        if (holder.userName != null) {
            holder.userName.setMaxWidth(this.halfScreenWidth);
        }
        // In restricted mode the head icon and the name get no touch listener, so tapping them
        // does nothing.
        if (holder.userIcon != null && !AppMode.isRestricted()) {
            holder.userIcon.setOnTouchListener(this);
        }
        if (holder.userName != null && !AppMode.isRestricted()) {
            holder.userName.setOnTouchListener(this);
        }
        if (holder.audioPlayLayout != null) {
            holder.audioPlayLayout.setAudioPlayingListener(this.audioCallback);
            holder.audioPlayLayout.setOnTouchListener(this);
        }
        holder.subscribeButton = (SubscribeImageAndBgView) view.findViewById(R.id.media_card_sub_icon_btn);
        holder.smallTips = (ChannelSmallTipsView) view.findViewById(R.id.small_tips);
        return holder;
    }

    private ViewHolder bindTags(ViewHolder holder) {
        if (holder.userName != null) {
            // Most child views get the row index as an Integer tag, which onTouch reads. The outer
            // comment and the audio view get the holder itself, because onCommentContentClick
            // reads the holder's position field; getView sets that field before this call.
            holder.userName.setTag(Integer.valueOf(holder.position));
        }
        if (holder.userIcon != null) {
            holder.userIcon.setTag(Integer.valueOf(holder.position));
        }
        if (holder.articleLayout != null) {
            holder.articleLayout.setTag(Integer.valueOf(holder.position));
        }
        if (holder.articleTitle != null) {
            holder.articleTitle.setTag(Integer.valueOf(holder.position));
        }
        if (holder.outerComment != null) {
            holder.outerComment.setTag(holder);
        }
        if (holder.innerComment != null) {
            holder.innerComment.setTag(Integer.valueOf(holder.position));
        }
        if (holder.audioPlayLayout != null) {
            holder.audioPlayLayout.setTag(holder);
        }
        if (holder.upContainer != null) {
            holder.upContainer.setTag(Integer.valueOf(holder.position));
        }
        if (holder.upUser1 != null) {
            holder.upUser1.setTag(Integer.valueOf(holder.position));
        }
        if (holder.upUser2 != null) {
            holder.upUser2.setTag(Integer.valueOf(holder.position));
        }
        if (holder.upUser3 != null) {
            holder.upUser3.setTag(Integer.valueOf(holder.position));
        }
        return holder;
    }

    private void bindSupportState(ViewHolder holder, Comment dataHolder, Comment replyComment) {
        int i = 0;
        // Fills the header: head icon, name, follow wording and subscribe button. For isSupport
        // "1" the vip level comes from the attached card, if there is one, and the name from the
        // system nickname; otherwise both come from the comment itself. isSupport "7", or a quoted
        // comment with cattr "qa", turns on the follow wording.
        boolean isMediaSupport = "1".equals(dataHolder.getIsSupport());
        boolean isMediaOrPersonQuestion = "7".equals(dataHolder.getIsSupport());
        boolean isQaComment;
        if (replyComment == null || !"qa".equals(replyComment.getCattr())) {
            isQaComment = false;
        } else {
            isQaComment = true;
        }
        if (holder.userIcon != null) {
            if (isMediaSupport) {
                if (dataHolder.getCard() != null) {
                    i = dataHolder.getCard().getVipTypeInt();
                }
            } else {
                i = dataHolder.getVip_type();
            }
            bindHeadIcon(dataHolder, holder, i);
        }
        if (isMediaSupport && holder.userName != null) {
            // An empty system nickname falls back to a fixed text.
            holder.userName.setText(StringUtils.isEmpty(dataHolder.getSysInfo_nick()) ? "赞小报" : dataHolder.getSysInfo_nick());
            holder.userName.setTextColor(this.context.getResources().getColor(AppMode.isRestricted() ? R.color.comment_group_section_color : R.color.user_message_list_item_color_black));
        } else {
            bindNickname(holder, dataHolder);
        }
        if (!isMediaSupport) {
            bindFollowWording(isMediaOrPersonQuestion, isQaComment, holder);
        } else if (holder.followWording != null) {
            holder.followWording.setVisibility(View.GONE);
        }
        bindSubscribeButton(holder, dataHolder);
    }

    private void bindCommentMeta(ViewHolder holder, Comment dataHolder, Comment replyComment, int position) {
        // Runs last in bindComment because bindArticle reads the inner comment's visibility, which
        // bindReplyContent has just set, to pick its top margin.
        if (this.context != null) {
            bindArticle(dataHolder, replyComment, holder, position);
        }
        if (holder.messageTime != null) {
            // pubTime holds seconds as a decimal string and is scaled to milliseconds before
            // formatting; for example, "12.5" becomes 12500. A value that is not a number makes
            // parseDouble throw NumberFormatException.
            holder.messageTime.setText(StringUtils.formatTime((long) (Double.parseDouble(dataHolder.getPubTime()) * 1000.0d)));
        }
    }

    private void bindSubscribeButton(final ViewHolder holder, Comment dataHolder) {
        // The button is shown only for isSupport "1" with a card whose disableFollowButton is 0;
        // every other row hides it, which also clears a button left visible on a recycled row. The
        // click listener is replaced on each bind, so it always acts on this row's card.
        if ("1".equals(dataHolder.getIsSupport()) && dataHolder.getCard() != null && dataHolder.getCard().getDisableFollowButton() == 0) {
            holder.subscribeButton.setVisibility(View.VISIBLE);
            final RssCatListItem mediaItem = dataHolder.getCard();
            boolean isSubscribed = RssMediaManager.getInstance().isSubscribed(mediaItem.getRealMediaId());
            holder.subscribeButton.setSubscribedState(isSubscribed);
            // The item index from RssMediaManager is passed along with the state, for the button
            // view to use.
            setSubscribedState(holder, isSubscribed, RssMediaManager.getInstance().getItemIndex(mediaItem));
            holder.subscribeButton.setSubscribeClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    UserMessageAdapter.this.toggleSubscription(holder, mediaItem, mediaItem.getRealMediaId());
                }
            });
            return;
        }
        holder.subscribeButton.setVisibility(View.GONE);
    }

    private void setSubscribeEnabled(ViewHolder holder, boolean enable) {
        holder.subscribeButton.setEnabled(enable);
    }

    private void toggleSubscription(final ViewHolder holder, final RssCatListItem mCat, String id) {
        // The button stays disabled until the request ends. The current state in RssMediaManager
        // picks the direction: when subscribed, fetchItemsWhenReady unsubscribes; otherwise,
        // fetchItems subscribes; both use the argument 17. Results are observed on the main thread
        // and tied to the list view's lifecycle, and doOnTerminate re-enables the button after
        // either success or error.
        setSubscribeEnabled(holder, false);
        if (RssMediaManager.getInstance().isSubscribed(id)) {
            DetailReportBuilder.create(this.context).setEvent("user_message_unsubscribe_click").build().report();
            RssMediaManager.getInstance().fetchItemsWhenReady(mCat, 17).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindView(this.listView)).doOnTerminate(new Action0() {
                @Override
                public void call() {
                    UserMessageAdapter.this.setSubscribeEnabled(holder, true);
                }
            }).subscribe(new RxSubscriber() {
                boolean subscribed = false;

                @Override
                public void onNext(Object result) {
                    // Each emission is cast to TypedResult. Only type 1 updates the button and
                    // refreshes the list; other types change nothing beyond the re-enable done in
                    // doOnTerminate.
                    handleResult((TypedResult) result);
                }

                public void handleResult(TypedResult<RssMediaChangeEvent> unSubscribeResult) {
                    this.subscribed = true;
                    if (unSubscribeResult.getType() == 1) {
                        FocusTagHelper.clearFocusState();
                        UserMessageAdapter.this.setSubscribeEnabled(holder, true);
                        UserMessageAdapter.this.setSubscribedState(holder, false, 0);
                        UserMessageAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // On failure the button goes back to subscribed, with the card's current
                    // index.
                    UserMessageAdapter.this.setSubscribedState(holder, true, RssMediaManager.getInstance().getItemIndex(mCat));
                    FocusTagHelper.showFocusRemovalFailureTip();
                }
            });
            return;
        }
        DetailReportBuilder.create(this.context).setEvent("user_message_subscribe_click").build().report();
        RssMediaManager.getInstance().fetchItems(mCat, 17).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindView(this.listView)).doOnTerminate(new Action0() {
            @Override
            public void call() {
                UserMessageAdapter.this.setSubscribeEnabled(holder, true);
            }
        }).subscribe(new RxSubscriber() {
            boolean subscribed = false;

            @Override
            public void onNext(Object result) {
                handleResult((TypedResult) result);
            }

            public void handleResult(TypedResult<RssMediaChangeEvent> subscribeResult) {
                this.subscribed = true;
                if (subscribeResult.getType() == 1) {
                    UserMessageAdapter.this.setSubscribeEnabled(holder, true);
                    UserMessageAdapter.this.setSubscribedState(holder, true, RssMediaManager.getInstance().getItemIndex(mCat));
                    FocusTagHelper.showFocusTagTipOnce(UserMessageAdapter.this.context);
                    UserMessageAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the button goes back to unsubscribed, with index 0.
                UserMessageAdapter.this.setSubscribedState(holder, false, 0);
                FocusTagHelper.showFocusFailureTip();
            }
        });
    }

    private void setSubscribedState(ViewHolder holder, boolean subscribed, int itemIndex) {
        // Unlike bindSubscribeButton, this tolerates a holder without the button.
        if (holder.subscribeButton != null) {
            holder.subscribeButton.setSubscribedState(subscribed, itemIndex);
        }
    }

    private void bindReplyContent(ViewHolder holder, Comment dataHolder) {
        // Shows the given comment as the inner, quoted block. A null comment, or one with empty
        // reply text and no picture, video or radio, hides the block. bindComment passes the
        // message itself for support messages and the previous comment otherwise.
        if (dataHolder == null || (dataHolder.getReplyContent().length() == 0 && !dataHolder.isHasPic() && !dataHolder.hasVideo() && !dataHolder.isHasRadio())) {
            holder.innerComment.setVisibility(View.GONE);
            return;
        }
        holder.innerComment.setVisibility(View.VISIBLE);
        holder.innerComment.setComment(dataHolder);
    }

    private void bindMediaArea(ViewHolder holder, Comment dataHolder) {
        // Picks one of three layouts for the message itself: nothing when it has no text, radio or
        // picture; the audio player for a radio message that is not isSupport "1"; otherwise
        // either the upvote strip (isSupport "1") or the full outer comment. Each branch sets all
        // three views, so a recycled row never keeps a stale one visible.
        boolean isRadio = dataHolder.isHasRadio();
        if (dataHolder.getReplyContent().length() == 0 && !isRadio && !dataHolder.isHasPic()) {
            holder.audioPlayLayout.setVisibility(View.GONE);
            holder.outerComment.setVisibility(View.GONE);
            holder.upContainer.setVisibility(View.GONE);
        } else if (isRadio && !"1".equals(dataHolder.getIsSupport())) {
            holder.outerComment.setVisibility(View.GONE);
            holder.upContainer.setVisibility(View.GONE);
            holder.audioPlayLayout.setVisibility(View.VISIBLE);
            holder.audioPlayLayout.setAudioShow(dataHolder);
        } else {
            holder.audioPlayLayout.setVisibility(View.GONE);
            if ("1".equals(dataHolder.getIsSupport())) {
                holder.outerComment.setVisibility(View.GONE);
                holder.upContainer.setVisibility(View.VISIBLE);
                holder.upContainer.setOnTouchListener(this);
                List<GuestInfo> userList = dataHolder.getSysInfo_userlist();
                // At most three upvoters are shown. A list of five binds the first three; a list
                // of two binds two and hides the third icon in the next loop.
                int size = userList.size() > 3 ? 3 : userList.size();
                HeadIconView[] views = new HeadIconView[]{holder.upUser1, holder.upUser2, holder.upUser3};
                for (int i = 0; i < size; i++) {
                    bindUpUser(userList.get(i), views[i]);
                    views[i].setVisibility(View.VISIBLE);
                    views[i].setOnTouchListener(this);
                }
                for (int i = size; i < views.length; i++) {
                    views[i].setVisibility(View.GONE);
                }
                // With no upvoters, the icons and the arrow all hide. Otherwise the arrow shows
                // only when the total upvote count is above three: sysInfo_upnum 7 shows it, 3
                // does not.
                if (size <= 0) {
                    holder.upUser1.setVisibility(View.GONE);
                    holder.upUser2.setVisibility(View.GONE);
                    holder.upUser3.setVisibility(View.GONE);
                    holder.upArrow.setVisibility(View.GONE);
                } else if (dataHolder.sysInfo_upnum > 3) {
                    holder.upArrow.setVisibility(View.VISIBLE);
                } else {
                    holder.upArrow.setVisibility(View.GONE);
                }
                ((TextView) holder.upContainer.findViewById(R.id.up_text)).setText(dataHolder.getSysInfo_content());
                return;
            }
            holder.upContainer.setVisibility(View.GONE);
            holder.outerComment.setVisibility(View.VISIBLE);
            holder.outerComment.setCommentFull(dataHolder);
        }
    }

    private void bindUpUser(GuestInfo userIn, HeadIconView userOut) {
        // Besides the head-icon data, this registers the adapter through HeadIconView's own
        // setTouchListener, separate from the setOnTouchListener call made in bindMediaArea.
        userOut.setUrlInfo(HeadIconUrlBuilder.of(userIn.getHead_url())
                .withFlexIcon(userIn.getFlex_icon())
                .withVipLevel(userIn.getVipLevel())
                .build());
        userOut.setTouchListener(this);
    }

    private void bindComment(int index, Comment[] commentArr, final ViewHolder holder) {
        // Only the last two elements of the thread are used. For an array of three, lastComment is
        // element 2 and secondLastComment is element 1. For an array of one, secondLastComment is
        // null. An empty array or a null last element returns before anything is bound.
        if (commentArr == null || holder == null) {
            return;
        }

        int lastCommentIdx = commentArr.length;
        Comment lastComment = lastCommentIdx >= 1 ? commentArr[lastCommentIdx - 1] : null;
        if (lastComment == null) {
            return;
        }

        int secondLastCommentIdx = lastCommentIdx - 1;
        Comment secondLastComment;
        if (secondLastCommentIdx >= 1) {
            secondLastComment = commentArr[secondLastCommentIdx - 1];
        } else {
            secondLastComment = null;
        }
        // Runs before bindReplyContent, so the quoted comment already carries the outer reply id
        // when it is handed to the inner block.
        bindReplyIds(holder, lastComment, secondLastComment);
        bindSupportState(holder, lastComment, secondLastComment);
        bindMediaArea(holder, lastComment);
        // Support messages show themselves in the inner block; other messages quote the previous
        // comment there, which may be null and then hides the block.
        if ("1".equals(lastComment.getIsSupport())) {
            bindReplyContent(holder, lastComment);
        } else {
            bindReplyContent(holder, secondLastComment);
        }
        bindCommentMeta(holder, lastComment, secondLastComment, index);
    }

    // the ids are matched against audio callbacks to find the playing view of this row
    private void bindReplyIds(ViewHolder holder, Comment lastComment, Comment secondLastComment) {
        // A support message with radio plays through the inner block, so only the pair id is set,
        // to its own reply id. Otherwise, replyId is the message's id when it has radio, and
        // replyIdPair joins the message id and the previous comment's id only when the previous
        // comment has radio; for example, "m1" and "c9" give "m1_c9".
        if ("1".equals(lastComment.getIsSupport()) && lastComment.isHasRadio()) {
            holder.replyId = null;
            holder.replyIdPair = lastComment.getReplyId();
            return;
        }
        if (lastComment.isHasRadio()) {
            holder.replyId = lastComment.getReplyId();
        } else {
            holder.replyId = null;
        }
        if (secondLastComment == null || !secondLastComment.isHasRadio()) {
            holder.replyIdPair = null;
            return;
        }
        holder.replyIdPair = lastComment.getReplyId() + "_" + secondLastComment.getReplyId();
        // Stores the outer message's reply id on the quoted comment, alongside the joined pair id.
        secondLastComment.setOutermostReplyId(lastComment.getReplyId());
    }

    private void bindHeadIcon(Comment dataHolder, ViewHolder holder, int vipType) {
        String headIconUrl;
        // URL preference: the system head url for isSupport "1", then the mb head url when it is
        // not empty, then the regular head url. The flex icon always comes from the comment, and
        // the vip level from the caller.
        if ("1".equals(dataHolder.getIsSupport())) {
            headIconUrl = dataHolder.getSysInfo_headurl();
        } else if (dataHolder.getMb_head_url().length() > 0) {
            headIconUrl = dataHolder.getMb_head_url();
        } else {
            headIconUrl = dataHolder.getHeadUrl();
        }
        holder.userIcon.setUrlInfo(HeadIconUrlBuilder.of(headIconUrl)
                .withFlexIcon(dataHolder.getFlex_icon())
                .withVipLevel(vipType)
                .build());
    }

    private void bindNickname(ViewHolder holder, Comment dataHolder) {
        // Returns quietly when the holder, the comment or the name view is missing.
        if (holder == null || dataHolder == null || holder.userName == null) {
            return;
        }
        holder.userName.setText(getDisplayName(dataHolder));
        Resources res = this.context.getResources();
        if (AppMode.isRestricted()) {
            holder.userName.setTextColor(res.getColor(R.color.comment_group_section_color));
        } else {
            holder.userName.setTextColor(res.getColor(R.color.comment_group_section_color));
        }
    }

    private String getDisplayName(Comment dataHolder) {
        // Falls back in order through the mb nickname, the nick, the uin and the empty string. For
        // example, an empty mb nickname with nick "reader" gives "reader"; with both empty and uin
        // "123", it gives "123". A null comment gives "".
        if (dataHolder == null) {
            return "";
        }
        String name;
        if (dataHolder.getMb_nick_name() != null && dataHolder.getMb_nick_name().length() > 0) {
            name = dataHolder.getMb_nick_name();
        } else if (dataHolder.getNick() == null || dataHolder.getNick().length() <= 0) {
            name = (dataHolder.getUin() == null || dataHolder.getUin().length() <= 0) ? "" : dataHolder.getUin();
        } else {
            name = dataHolder.getNick();
        }
        return name;
    }

    private void bindFollowWording(boolean replyOnSubscription, boolean commentOnMyReply, ViewHolder holder) {
        // Either flag shows the follow wording, and the subscription text wins when both are set.
        // The name is then capped at five times its text size so that both fit: a 40px text size
        // gives 200px. With neither flag, the wording hides and the cap returns to half the screen
        // width, replacing any cap left by a recycled row.
        if (replyOnSubscription || commentOnMyReply) {
            if (holder.followWording == null) {
                return;
            }
            holder.followWording.setText(replyOnSubscription ? R.string.user_message_reply_on_my_subscription : R.string.user_message_comment_on_my_reply);
            holder.followWording.setVisibility(View.VISIBLE);
            if (holder.userName != null) {
                holder.userName.setMaxWidth(((int) holder.userName.getTextSize()) * 5);
                return;
            }
            return;
        }
        if (holder.followWording != null) {
            holder.followWording.setVisibility(View.GONE);
            if (holder.userName != null) {
                holder.userName.setMaxWidth(DisplayUtils.getScreenWidth() / 2);
            }
        }
    }

    private void bindArticle(final Comment dataHolder, Comment replyComment, ViewHolder holder, int position) {
        // Hides the article block when a needed view is missing, the message has no article id or
        // title, the message is isSupport "1", or the quoted comment has cattr "qa".
        if (holder.articleLayout == null || holder.articleTitle == null || dataHolder == null || dataHolder.getArticleID().length() <= 0 || dataHolder.getArticleTitle().length() <= 0 || "1".equals(dataHolder.getIsSupport()) || (replyComment != null && "qa".equals(replyComment.getCattr()))) {
            if (holder.articleLayout != null) {
                holder.articleLayout.setVisibility(View.GONE);
                return;
            }
            return;
        }
        holder.articleLayout.setOnTouchListener(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.articleLayout.getLayoutParams();
        // 2dp below a visible inner comment, 10dp otherwise.
        if (holder.innerComment.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = DisplayUtils.dpToPx(2);
        } else {
            layoutParams.topMargin = DisplayUtils.dpToPx(10);
        }
        holder.articleLayout.setLayoutParams(layoutParams);
        holder.articleLayout.setVisibility(View.VISIBLE);
        // The listener is replaced on each bind so it captures this row's comment. isFastClick
        // drops rapid repeats, and the report is sent whenever that check passes, even if
        // openDetail only shows a warning.
        holder.articleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DisplayUtils.isFastClick()) {
                    UserMessageAdapter.this.openDetail(dataHolder.getArticleID(), (ElementInfoWrapper) null);
                    ReportHelper.reportMessageClickArticle(UserMessageAdapter.this.context, dataHolder.getArticleID(), dataHolder.getArticleType(), "message");
                }
            }
        });
        if (holder.articleImage != null) {
            // Without a thumbnail URL, the title gets vertical padding and the image hides. With
            // one, the vertical padding is zero and the image loads over the shared placeholder.
            if (StringUtils.isEmpty(dataHolder.getArticleImgurl())) {
                holder.articleTitle.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.dp10), this.context.getResources().getDimensionPixelSize(R.dimen.user_detail_record_orig_text_padding_top_bottom), this.context.getResources().getDimensionPixelSize(R.dimen.dp12), this.context.getResources().getDimensionPixelSize(R.dimen.user_detail_record_orig_text_padding_top_bottom));
                holder.articleImage.setVisibility(View.GONE);
            } else {
                holder.articleTitle.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.dp10), 0, this.context.getResources().getDimensionPixelSize(R.dimen.dp12), 0);
                holder.articleImage.setVisibility(View.VISIBLE);
                holder.articleImage.placeholderDrawable(new BitmapDrawable(this.context.getResources(), this.defaultBitmap)).loadUrl(dataHolder.getArticleImgurl()).clearTarget();
            }
        }
        bindVideoTime(holder, dataHolder.getArticleIsVideo(), dataHolder.getArticleVideoTime());
        holder.articleTitle.setText(dataHolder.getArticleTitle());
        if (holder.smallTips != null) {
            // The small tips badge shows only for a list item whose pic show type is "19" and
            // whose image count is above zero; for example, a count of 3 shows "3" followed by a
            // fixed suffix and the image icon.
            if (dataHolder.news_listitem == null || !"19".equals(dataHolder.news_listitem.getPicShowType())) {
                holder.smallTips.setVisibility(View.GONE);
                return;
            }
            int imgCount = dataHolder.news_listitem.getImgShowNum();
            if (imgCount > 0) {
                holder.smallTips.setTextAndIcon(imgCount + "图", R.string.icon_image);
                holder.smallTips.setVisibility(View.VISIBLE);
            } else {
                holder.smallTips.setVisibility(View.GONE);
            }
        }
    }

    private void bindVideoTime(ViewHolder holder, boolean isVideo, String videoTimeString) {
        // Only a video article shows its duration. "0" and "00:00" count as empty and hide the
        // label, while a value such as "03:15" is shown as it is. For a video, a null string would
        // throw in equals.
        if (holder.videoTime == null) {
            return;
        }
        if (isVideo) {
            if (videoTimeString.equals("0") || videoTimeString.equals("00:00")) {
                videoTimeString = "";
            }
            if (!"".equals(videoTimeString)) {
                holder.videoTime.setText(videoTimeString);
                holder.videoTime.setVisibility(View.VISIBLE);
            } else {
                holder.videoTime.setVisibility(View.GONE);
            }
        } else {
            holder.videoTime.setVisibility(View.GONE);
        }
    }

    private void openDetail(String articleId, ElementInfoWrapper bossRefElement) {
        // Checks run in order: first the network (a warning toast), then a null, blank or empty id
        // (a fixed warning). Only after both pass does it route to the page.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(this.context.getResources().getString(R.string.string_http_data_nonet));
        } else if (articleId == null || articleId.trim().equals("") || articleId.length() <= 0) {
            TipsToaster.getInstance().showWarningNoCheck("参数非法");
        } else {
            routeToDetail(articleId, bossRefElement);
        }
    }

    private void openAnswerDetail(Comment comment) {
        // Requires the network. Packs the comment's ids into extras and into an Item whose id and
        // related question id are the comment's article id, with a fixed article type and fixed
        // source strings, then starts AnswerDetailActivity from the adapter's context.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(this.context.getString(R.string.string_http_data_nonet));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orig_id", comment.getReplyId());
        bundle.putString("coral_uid", comment.getCoral_uid());
        bundle.putString("chlid", comment.getMediaID());
        bundle.putString("comment_id", comment.getCommentID());
        bundle.putString("article_id", comment.getArticleID());
        Item detail = new Item();
        detail.boss_ref_area = "list_article";
        detail.boss_ref_element = ElementInfoBuilder.buildCommentElementInfo(comment, "");
        detail.relate_question_id = comment.getArticleID();
        detail.setId(comment.getArticleID());
        detail.setCommentid(comment.getCommentID());
        detail.setTitle(getArticleTitle(comment));
        detail.setArticletype("334");
        detail.setQa_jump_from("h5");
        detail.orig_nick = "企鹅问答";
        detail.whereFromToQaDetail = "need_relate_question_id_to_qa_content";
        bundle.putParcelable("com.tencent.reading.detail", detail);
        bundle.putString("news_id", comment.getArticleID());
        bundle.putString("com.tencent_news_detail_chlid", "news_news_top");
        bundle.putString("jump_from", "at");
        bundle.putParcelable("answer_comment_4_detail", comment);
        bundle.putString("activity_open_from", "media_or_person_answer");
        Intent intent = new Intent();
        intent.setClass(this.context, AnswerDetailActivity.class);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }

    private String getArticleTitle(Comment comment) {
        // Prefers the comment's own article title and falls back to its news list item's title
        // only when the first is empty; it can still return an empty or null title when neither is
        // set.
        String title = comment.getArticleTitle();
        if (StringUtils.isEmpty(title) && comment.news_listitem != null) {
            return comment.news_listitem.getTitle();
        }
        return title;
    }

    private void routeToDetail(String articleId, ElementInfoWrapper bossRefElement) {
        // Navigates by article id through the router with fixed channel and reporting extras;
        // bossRefElement may be null, as it is for the article-block click.
        Router.build(this.context, articleId, "at").withString("com.tencent_news_detail_chlid", "news_news_top").withString("boss_ref_area", "list_article").withObject("boss_ref_element", bossRefElement).navigate();
    }

    private void reportUpUserClick(GuestInfo userInfo, Comment dataHolder) {
        // Builds a channel item from the upvoter's media id, nick, coral uid and uin and jumps to
        // that user's subscription page, passing the comment's element info. A null user does
        // nothing.
        if (userInfo != null) {
            RssCatListItem mCat = new RssCatListItem();
            mCat.setChlid(userInfo.getMediaid());
            mCat.setChlname(userInfo.getNick());
            mCat.setCoral_uid(userInfo.getCoral_uid());
            mCat.setUin(userInfo.getUin());
            SubscriptionJumper.jump(this.context, mCat, "user_message", "list_article", ElementInfoBuilder.buildCommentElementInfo(dataHolder, ""));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) {
            return false;
        }
        Object object = v.getTag();
        if (!(object instanceof Integer)) {
            if (object instanceof ViewHolder) {
                object = v.getTag();
            } else {
                object = v.getTag(R.id.comment_position);
            }
        }
        int pos = -1;
        if (object != null && (object instanceof Integer)) {
            pos = ((Integer) object).intValue();
        }
        if (object != null && (object instanceof ViewHolder)) {
            pos = ((ViewHolder) object).position;
        }
        if (pos < 0) {
            return false;
        }
        Comment[] commentArr = getCommentsAt(pos);
        if (commentArr == null) {
            return false;
        }
        int lastCommentIdx = commentArr.length - 1;
        Comment lastComment = commentArr[lastCommentIdx];
        if (lastComment == null || lastComment.getIsSupportMsg().trim().equals("1") || lastComment.getCommentType() == 5) {
            return false;
        }
        // firstComment is the message itself for isSupport "1", the thread's first element when
        // there are two or more, and null for a single non-support message; the inner-comment
        // click acts only when it is not null.
        Comment firstComment;
        if ("1".equals(lastComment.getIsSupport())) {
            firstComment = lastComment;
        } else if (commentArr.length > 1) {
            firstComment = commentArr[0];
        } else {
            firstComment = null;
        }
        int id = v.getId();
        // The pressed look set on ACTION_DOWN is cleared after 120 ms, so
        // it stays visible briefly.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Returning true consumes the up event; an id not handled below returns false.
            switch (id) {
                case R.id.audio_play_layout:
                    onCommentContentClick(v);
                    break;
                case R.id.inner_comment:
                    // A question thread opens the answer page. If the first comment has no article
                    // title, it takes the last comment's title, so the page has one.
                    if (firstComment != null && "qa".equals(firstComment.getCattr())) {
                        if (StringUtils.isEmpty(firstComment.getArticleTitle()) && !StringUtils.isEmpty(lastComment.getArticleTitle())) {
                            firstComment.setArticleTitle(lastComment.getArticleTitle());
                        }
                        openAnswerDetail(firstComment);
                        reportCommentClick("answer", "my");
                        break;
                    } else if (firstComment != null) {
                        // Uses the first comment's article id, falling back to the last comment's;
                        // when neither exists, no page opens but the click is still reported.
                        String topicId = firstComment.getArticleID();
                        if (topicId.length() == 0 && lastComment.getArticleID().length() > 0) {
                            topicId = lastComment.getArticleID();
                        }
                        if (topicId.length() > 0) {
                            firstComment.setArticleID(topicId);
                            openDetail(topicId, ElementInfoBuilder.buildCommentElementInfo(firstComment, ""));
                        }
                        reportCommentClick("comment", "my");
                        break;
                    }
                    break;
                case R.id.message_user_icon:
                    reportHeaderClick(lastComment.getCattr());
                    openMediaCenter(lastComment);
                    resetPressedState(v, id, 120);
                    break;
                case R.id.message_user_name:
                    reportNameClick();
                    openMediaCenter(lastComment);
                    resetPressedState(v, id, 120);
                    break;
                case R.id.outer_comment:
                    // isSupport "7" opens the answer page; other messages go to the reply and copy
                    // menu through onCommentContentClick.
                    if ("7".equals(lastComment.getIsSupport())) {
                        openAnswerDetail(lastComment);
                        resetPressedState(v, id, 120);
                        reportCommentClick("answer", "guest");
                        break;
                    }
                    onCommentContentClick(v);
                    resetPressedState(v, id, 120);
                    reportCommentClick("comment", "guest");
                    break;
                // Each upvoter icon maps to the same index in the upvoter list. When the list is
                // shorter, the tap only clears the pressed state.
                case R.id.up_user1:
                    if (lastComment.getSysInfo_userlist().size() < 1) {
                        resetPressedState(v, id, 120);
                        break;
                    }
                    reportUpUserClick(lastComment.getSysInfo_userlist().get(0), lastComment);
                    resetPressedState(v, id, 120);
                    break;
                case R.id.up_user2:
                    if (lastComment.getSysInfo_userlist().size() < 2) {
                        resetPressedState(v, id, 120);
                        break;
                    }
                    reportUpUserClick(lastComment.getSysInfo_userlist().get(1), lastComment);
                    resetPressedState(v, id, 120);
                    break;
                case R.id.up_user3:
                    if (lastComment.getSysInfo_userlist().size() < 3) {
                        resetPressedState(v, id, 120);
                        break;
                    }
                    reportUpUserClick(lastComment.getSysInfo_userlist().get(2), lastComment);
                    resetPressedState(v, id, 120);
                    break;
                case R.id.message_up_container:
                    // Opens the full upvoter list for this message, keyed by its comment id and
                    // reply id.
                    Intent intent = new Intent(this.context, UserMessageUpListActivity.class);
                    intent.putExtra("targetid", lastComment.getCommentID());
                    intent.putExtra("reply_id", lastComment.getReplyId());
                    this.context.startActivity(intent);
                    break;
                default:
                    return false;
            }
            return true;
        } else if (event.getAction() != MotionEvent.ACTION_DOWN) {
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                resetPressedState(v, id, 0);
                return false;
            } else if (Math.abs(event.getX() - this.downX) > touchSlop || Math.abs(event.getY() - this.downY) > touchSlop) {
                resetPressedState(v, id, 0);
                return false;
            } else {
                return false;
            }
        } else {
            // Stored for every view, including those whose press is refused below, because the
            // move check always compares against the latest down point.
            this.downX = event.getX();
            this.downY = event.getY();
            switch (id) {
                case R.id.message_user_name:
                    // Rapid repeat taps and messages whose card is a media card are refused, so
                    // the name gets no pressed colour.
                    if (DisplayUtils.isFastClick() || isMediaCard(lastComment)) {
                        return false;
                    }
                    v.setBackgroundColor(this.context.getResources().getColor(R.color.user_name_onclick_color));
                    break;
                case R.id.inner_comment:
                    // The inner comment accepts a press only when firstComment was found, which
                    // the up handler also needs.
                    if (DisplayUtils.isFastClick() || firstComment == null) {
                        return false;
                    }
                    break;
                case R.id.message_up_container:
                    if (DisplayUtils.isFastClick()) {
                        return false;
                    }
                    break;
                case R.id.up_user1:
                case R.id.up_user2:
                case R.id.up_user3:
                    if (DisplayUtils.isFastClick()) {
                        return false;
                    }
                    if (v instanceof HeadIconView) {
                        ((HeadIconView) v).setHeadIconClicked(true);
                        break;
                    }
                    break;
                case R.id.message_user_icon:
                    if (DisplayUtils.isFastClick() || isMediaCard(lastComment)) {
                        return false;
                    }
                    if (v instanceof HeadIconView) {
                        ((HeadIconView) v).setHeadIconClicked(true);
                        break;
                    }
                    break;
                case R.id.outer_comment:
                    // Support messages show the upvote strip instead of the outer comment, so a
                    // press on it is refused.
                    if (DisplayUtils.isFastClick() || "1".equals(lastComment.getIsSupport())) {
                        return false;
                    }
                    highlightCommentText(v);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    private void reportCommentClick(String type, String from) {
        // Sends one tracking event with the type and from values chosen in onTouch; for example,
        // the outer comment of an isSupport "7" message sends "answer" and "guest".
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("type", type);
        properties.put("from", from);
        BossReporter.trackEventWithProps(this.context, "boss_user_message_click_comment", properties);
    }

    private void highlightCommentText(View v) {
        // Paints the pressed colour behind both text views that may exist inside the comment view;
        // resetPressedState with the outer_comment id sets both back to colour 0.
        TextView rich = (TextView) v.findViewById(R.id.comment_content);
        TextView raw = (TextView) v.findViewById(R.id.ellipsed_comment_content);
        if (rich != null) {
            rich.setBackgroundColor(this.context.getResources().getColor(R.color.comment_text_pressed_color));
        }
        if (raw != null) {
            raw.setBackgroundColor(this.context.getResources().getColor(R.color.comment_text_pressed_color));
        }
    }

    private void reportHeaderClick(String type) {
        // Tracks a head-icon tap, with the message's cattr as its type.
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("type", type);
        BossReporter.trackEventWithProps(this.context, "boss_at_comment_click_header_btn", properties);
    }

    private void reportNameClick() {
        BossReporter.trackEvent(this.context, "boss_at_comment_click_name_btn");
    }

    private void openSubscribeCard(Comment mLastComment) {
        // Opens the card's subscription page; source is 105 for cattr "qa" and -1 otherwise, the
        // same rule openMediaCenter uses.
        int source = -1;
        if ("qa".equals(mLastComment.getCattr())) {
            source = 105;
        }
        SubscriptionJumper.jumpWithSource(this.context, mLastComment.getCard(), "user_message", source, "list_article", ElementInfoBuilder.buildCommentElementInfo(mLastComment, ""));
    }

    private void openMediaCenter(Comment mLastComment) {
        // Picks the destination for a head or name tap. A support message with a card goes to its
        // subscription card. A message with no media id goes to UserCenterIntentBuilder with the
        // coral uid and uin, flagged by a positive vip type. Otherwise, a channel item marked
        // empty and built from the media id, nick and uin goes to MediaHeartCenterIntentBuilder.
        if ("1".equals(mLastComment.getIsSupport()) && mLastComment.getCard() != null) {
            openSubscribeCard(mLastComment);
            return;
        }
        int source;
        String mediaId = mLastComment.getMediaID();
        if ("qa".equals(mLastComment.getCattr())) {
            source = 105;
        } else {
            source = -1;
        }
        if (StringUtils.isEmpty(mediaId)) {
            UserCenterIntentBuilder.create(this.context, mLastComment.getCoral_uid(), mLastComment.getUin(), "user_message", mLastComment.getVip_type() > 0, source).setBossRef("list_article", ElementInfoBuilder.buildCommentElementInfo(mLastComment, ""));
            return;
        }
        RssCatListItem item = new RssCatListItem();
        item.setChlid(mediaId);
        item.setChlname(mLastComment.getNick());
        item.setUin(mLastComment.getUin());
        item.setEmpty(true);
        MediaHeartCenterIntentBuilder.create(this.context, item, "user_message", source).setBossRef("list_article", ElementInfoBuilder.buildCommentElementInfo(mLastComment, ""));
    }

    private void resetPressedState(final View v, final int viewId, long delayMillis) {
        // Undoes the pressed look set on ACTION_DOWN, on the UI thread after delayMillis. Ids that
        // get no pressed look, such as inner_comment and message_up_container, fall to the default
        // branch, which changes nothing.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                switch (viewId) {
                    case R.id.message_user_icon:
                        if (v instanceof HeadIconView) {
                            ((HeadIconView) v).setHeadIconClicked(false);
                            return;
                        }
                        return;
                    case R.id.outer_comment:
                        TextView rich = (TextView) v.findViewById(R.id.comment_content);
                        TextView raw = (TextView) v.findViewById(R.id.ellipsed_comment_content);
                        if (rich != null) {
                            rich.setBackgroundColor(0);
                        }
                        if (raw != null) {
                            raw.setBackgroundColor(0);
                            return;
                        }
                        return;
                    case R.id.up_user1:
                    case R.id.up_user2:
                    case R.id.up_user3:
                        if (v instanceof HeadIconView) {
                            ((HeadIconView) v).setHeadIconClicked(false);
                            return;
                        }
                        return;
                    case R.id.message_user_name:
                        v.setBackgroundColor(0);
                        return;
                    default:
                        return;
                }
            }
        }, delayMillis);
    }

    private boolean isMediaCard(Comment comment) {
        // True only for isSupport "1" with a card whose cardType is 2; onTouch then refuses
        // presses on the head icon and the name.
        if (comment == null || !"1".equals(comment.getIsSupport()) || comment.getCard() == null || comment.getCard().cardType != 2) {
            return false;
        }
        return true;
    }

    @Override
    public long getItemId(int pos) {
        // Ids follow the position, so after a removal the later rows take new ids.
        return (long) pos;
    }

    // builds the long-press menu; labels and ids are filled in parallel
    private void showCommentMenu(Comment mComment) {
        // Needs both a comment and a viewCallback. Reply always comes first. A message with radio
        // or video gets only reply before the report check; otherwise, share (when enabled for the
        // comment) and copy follow. Report is added unless the comment is local, has video or
        // cannot be reported. i and itemNum are equal at the report step, and i is the count
        // passed on. For example, a reportable text comment with share enabled gets reply, share,
        // copy and report, a count of 4.
        if (mComment != null && this.viewCallback != null) {
            int i;
            int itemNum;
            String[] labels = new String[6];
            int[] ids = new int[6];
            labels[0] = "回复";
            ids[0] = 34;
            if (mComment.getRadio().size() > 0 || mComment.hasVideo()) {
                i = 1;
                itemNum = 1;
            } else {
                int copyIndex;
                if (CommentActions.isCommentShareEnabled(mComment)) {
                    labels[1] = "分享";
                    ids[1] = 36;
                    copyIndex = 2;
                } else {
                    copyIndex = 1;
                }
                labels[copyIndex] = "复制";
                ids[copyIndex] = 35;
                i = copyIndex + 1;
                itemNum = copyIndex + 1;
            }
            if (!(CommentHelper.isLocalComment(mComment) || mComment.hasVideo() || !mComment.canBeReported())) {
                labels[i] = "投诉";
                ids[itemNum] = 37;
                i++;
            }
            this.viewCallback.showItems(labels, ids, i, this, false);
        }
    }

    private void onCommentContentClick(View v) {
        // Acts only for views tagged with a ViewHolder, which are the outer comment and the audio
        // view. Messages of comment type 5, or with isSupport "1" or "2", get no menu.
        // pendingPosition is saved before the menu is built, so onResult removes this row.
        if (this.viewCallback != null) {
            if (v.getTag() != null && (v.getTag() instanceof ViewHolder)) {
                int pos = ((ViewHolder) v.getTag()).position;
                if (pos < 0) {
                    return;
                }
                Comment[] commentArr = getCommentsAt(pos);
                if (commentArr == null) {
                    return;
                }
                int lastCommentIdx = commentArr.length - 1;
                MessageCommentContent content = (MessageCommentContent) v.findViewById(R.id.outer_comment);
                // findViewById also matches the view itself, so for the outer comment the popup
                // text is its own content; a view without that child passes an empty string.
                String text = content != null ? content.getTextViewContent() : "";
                Comment comment = commentArr[lastCommentIdx];
                if (comment == null || comment.getCommentType() == 5) {
                    return;
                }
                if ("1".equals(comment.getIsSupport()) || "2".equals(comment.getIsSupport())) {
                    return;
                }
                this.pendingPosition = pos;
                showCommentMenu(comment);
                this.viewCallback.showPopup(text, comment, commentArr, content);
            }
        }
    }

    @Override
    public void onItemVisible(int index, int childnum) {
    }

    /**
     * Per-row cache of child views, created once per inflated row and stored as the row view's
     * tag; position and the two reply ids are rewritten on every bind.
     */
    public static class ViewHolder {
        /**
         * Index of the data last bound into this row, read back through the holder tag by onTouch
         * and onCommentContentClick.
         */
        int position;
        HeadIconView userIcon = null;
        TextView userName = null;
        TextView followWording = null;
        LinearLayout upContainer = null;
        HeadIconView upUser1 = null;
        HeadIconView upUser2 = null;
        HeadIconView upUser3 = null;
        View upArrow = null;
        MessageCommentContent outerComment = null;
        MessageCommentContent innerComment = null;
        CommentAudioView audioPlayLayout = null;
        RelativeLayout articleLayout = null;
        TextView articleTitle = null;
        ImageLoaderView articleImage = null;
        TextView videoTime = null;
        TextView messageTime = null;
        SubscribeImageAndBgView subscribeButton;
        ChannelSmallTipsView smallTips;
        /**
         * Audio id of the message's own radio, or null; the audio listener methods match it
         * against the outer audio view.
         */
        String replyId;
        /**
         * Audio id for the inner block: a support message's own reply id, the outer and inner
         * reply ids joined by "_", or null.
         */
        String replyIdPair;
    }
}
