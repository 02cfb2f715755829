/*
 * Binds comment wrapper rows to RecyclerView holders and builds one cell view per view type. It
 * also serves as the touch listener and host data source that every cell reads from. onTouch finds
 * the row from the touched view's tag and picks one comment from the row. An ACTION_UP then leads
 * to a user or media page, a comment menu through CommentDataModel, the map, the image gallery or
 * the reply list, chosen by view id; ACTION_DOWN and later events set and clear a pressed
 * highlight. Each bind also sends an exposure report, or queues the comment in pendingComments
 * while the list is off screen so that reportPendingComments can send it later. repliedIds is
 * shared by both report paths, and collectImageUrls fills the URL lists that openImageGallery
 * sends.
 */
package com.tencent.reading.module.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.job.image.utils.Scheme;
import com.tencent.reading.map.CommentMapActivity;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.module.comment.actions.CommentDataModel;
import com.tencent.reading.module.comment.item.CommentGroupSectionView;
import com.tencent.reading.module.comment.item.CommentItem;
import com.tencent.reading.module.comment.item.CommentSortTitle;
import com.tencent.reading.module.comment.item.CommonCommentGroup;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.comment.viewpool.ProxyActivity;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeScrollListView;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.report.server.CommentReporter;
import com.tencent.reading.rss.channels.view.ImbalanceThreeImageView;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.rss.special.younglist.activity.RssYoungListActivity;
import com.tencent.reading.rss.util.ItemTypes;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.ui.CommentReplyListActivity;
import com.tencent.reading.ui.adapter.holder.ImageTagHolder;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.image.GalleryDetailActivity;
import com.tencent.thinker.bizmodule.image.ImageDetailActivity;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.model.HasItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description: 评论列表adapter
 */
public class CommentListAdapter extends BaseRecyclerAdapter<CommentViewHolder, CommentWrapperImpl>
        implements View.OnTouchListener, CommentListHost {

    /**
     * The context starts every activity and supplies resources. Its runtime type (ProxyActivity,
     * CommentReplyListActivity, RssYoungListActivity, Activity) also decides the report source,
     * the exposure flags and whether the reply page is started for a result.
     */
    protected Context context;

    /**
     * Both item listeners are set from outside and checked for null at click time, so a row click
     * with no listener does nothing.
     */
    protected CommentRecyclerView.ItemClickListener     itemClickListener;
    protected CommentRecyclerView.ItemLongClickListener itemLongClickListener;
    /**
     * Passed unchanged into every cell constructor; the name-click and header-click reports are
     * sent only when it is 0.
     */
    protected int listType;
    /**
     * When set, it takes over reply taps completely and the adapter no longer opens
     * CommentReplyListActivity itself.
     */
    private OnReplyClickListener replyClickListener;

    /**
     * Set by registerAccountEvents and ended only by unregisterAccountEvents.
     */
    private Subscription accountSubscription;
    /**
     * Set by subscribeNotifyEvent and ended by releaseSubscriptions or onDetached.
     */
    private Subscription notifySubscription;

    private androidx.collection.SparseArrayCompat<Integer> viewKeyCache = new androidx.collection.SparseArrayCompat<>();

    /**
     * Keyed by reply id with a flag telling whether that comment is the current user's own, plus
     * the key "boss_detail_qa_foldlist_exposure" once the last row is bound in the matching detail
     * page.
     */
    protected HashMap<String, Boolean> flagMap = new HashMap<>();
    /**
     * A snapshot from AccountManager, taken when registerAccountEvents runs and again after each
     * account change. It is handed to every wrapper at bind time.
     */
    private UserInfo      userInfo;
    private RecyclerView  recyclerView;
    /**
     * Recorded on ACTION_DOWN and compared with the ACTION_MOVE coordinates against touchSlop.
     */
    private float         downX;
    private float         downY;
    private CommentViewPool viewPool;
    /**
     * Passed to CommentSortTitle cells and returned by getListView; releaseViewHolders sets it
     * back to null.
     */
    private CommentBaseController.CellListener cellListener;

    /**
     * A negative value means no detail list exposure report is sent when the reply page is opened;
     * setPageType gives it a value of 0 or more.
     */
    private int pageType = -1;
    /**
     * Static, so it is read once from the application's ViewConfiguration when the class loads and
     * is shared by all adapters.
     */
    private static final float touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
    /**
     * One third of the screen width at class load, for example 1080 px gives 360; getCommentCount
     * returns it.
     */
    private static final int columnWidth = DisplayUtils.getScreenWidth() / 3;
    /**
     * The same third minus 25 dp. At density 3 that is 360 - 75 = 285 px. getPosition returns it,
     * and like columnWidth it stays fixed after class load.
     */
    private static final int columnWidthInset = DisplayUtils.getScreenWidth() / 3 - DisplayUtils.dip2px(25);

    /**
     * Reply ids that have already been sent in an exposure report; a later report for the same id
     * sends isHotOrNew "1" instead of "0".
     */
    protected HashSet<String> repliedIds = new HashSet<>();
    /**
     * Comments bound while the list had no visible area; being a set, equal comments are queued
     * only once.
     */
    protected HashSet<Comment> pendingComments = new HashSet<>();

    /**
     * Rebuilt by collectImageUrls just before each gallery launch and passed to the gallery as
     * both the view and the compressed image lists.
     */
    protected ArrayList<String> imageUrls = new ArrayList<>();
    protected ArrayList<String> origImageUrls = new ArrayList<>();

    // status_bar高低，修正最后返回position
    private int statusBarHeight;
    /**
     * Supplies the article item through getItem and opens the comment menus from onTouch.
     */
    private CommentDataModel commentModel;

    public interface OnReplyClickListener {
        void onReplyClick(Item item, Comment key);
    }

    /**
     * Returns the live map, so callers see and can change the adapter's own flags.
     */
    public HashMap<String, Boolean> getFlagMap() {
        return flagMap;
    }

    /**
     * The status bar height is read once here and later subtracted from every gallery start
     * position.
     */
    public CommentListAdapter(Context context, RecyclerView recyclerView, int listType) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listType = listType;
        statusBarHeight = DisplayUtils.getStatusBarHeight(Application.getInstance());
    }

    /**
     * Delegates to the three-argument constructor, then keeps the view pool so getViewPool can
     * return it.
     */
    public CommentListAdapter(Context context, RecyclerView recyclerView,
                              CommentViewPool viewPool, int listType) {
        this(context, recyclerView, listType);
        this.context = context;
        this.viewPool = viewPool;
    }

    /**
     * Any NotifyEvent whose mMsg equals NotifyEvent.notifyMessage redraws the whole list; other
     * messages are ignored.
     */
    protected void subscribeNotifyEvent() {

        notifySubscription = EventBus.getInstance().observe(NotifyEvent.class).subscribe(new Action1<NotifyEvent>() {
            @Override
            public void call(NotifyEvent notifyEvent) {
                onNotify(notifyEvent);
            }

            public void onNotify(NotifyEvent notifyEvent) {
                if (NotifyEvent.notifyMessage.equals(notifyEvent.mMsg)) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setItemClickListener(CommentRecyclerView.ItemClickListener ListItemClickListener) {
        this.itemClickListener = ListItemClickListener;
    }

    public void setItemLongClickListener(CommentRecyclerView.ItemLongClickListener ListLongItemClickListener) {
        this.itemLongClickListener = ListLongItemClickListener;
    }

    public void setReplyClickListener(OnReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    public CommentViewPool getViewPool() {
        return viewPool;
    }

    /**
     * Subscribes to account events, loads the user info at once so rows bound before the first
     * account event still get it, then subscribes to notify events. Each call creates new
     * subscriptions; end them with unregisterAccountEvents and releaseSubscriptions or onDetached.
     */
    public void registerAccountEvents() {

        Action1 accountAction = new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                onAccountEvent(accountEvent);
            }

            public void onAccountEvent(AccountEvent accountEvent) {
                // Only event type 1 triggers a refresh; every other account event type is dropped.
                if (accountEvent.mEventType == 1) {
                    onAccountChanged();
                }
            }
        };

        accountSubscription = EventBus.getInstance().observe(AccountEvent.class).subscribe(accountAction);
        refreshUserInfo();

        subscribeNotifyEvent();
    }

    /** Ends the list's subscription to notify events; the account one ends in unregisterAccountEvents. */
    public void releaseSubscriptions() {
        if (notifySubscription != null && !notifySubscription.isUnsubscribed()) {
            notifySubscription.unsubscribe();
        }
    }

    /** Sets the mark (note) count of the rows whose article has the given id, and redraws them. */
    public void updateMarkNumber(String itemId, long number) {
        List<CommentWrapperImpl> rows = getData();
        if (rows == null || itemId == null) {
            return;
        }
        // The loop does not stop at the first match, so every row that refers to the same article
        // gets the new count and its own notifyItemChanged call.
        for (int i = 0; i < rows.size(); i++) {
            CommentWrapperImpl row = rows.get(i);
            Item newsItem = row != null ? row.getNewsItem() : null;
            if (newsItem != null && itemId.equals(newsItem.getId())) {
                newsItem.setNotecount(String.valueOf(number));
                notifyItemChanged(i);
            }
        }
    }

    public void unregisterAccountEvents() {

        if (accountSubscription != null && !accountSubscription.isUnsubscribed()) {
            accountSubscription.unsubscribe();
        }
    }

    /**
     * Refreshes the user snapshot, then posts an event carrying the context's class. The adapter
     * does not redraw rows itself, so the new user info reaches a wrapper only at its next bind.
     */
    private void onAccountChanged() {
        refreshUserInfo();
        EventBus.getInstance().post(new CommentClassAdapter(context.getClass()));
    }

    protected void refreshUserInfo() {
        userInfo = AccountManager.getInstance().getUserInfo();
    }

    /**
     * Records the last comment of the row under its reply id with its isMine flag. A null wrapper,
     * a null array or a null last element records nothing.
     */
    private void putExposureFlag(CommentWrapperImpl cmtWrapperItem) {
        if (cmtWrapperItem == null) {
            return;
        }

        Comment[] comments = cmtWrapperItem.getComment();
        if (comments == null) {
            return;
        }

        Comment comment = comments[comments.length - 1];
        if (comment == null) {
            return;
        }

        flagMap.put(comment.getReplyId(), CommentHelper.isMine(comment));
    }

    @Override
    public int getItemViewType(int position) {
        // The list's header (the reply page's comment) takes its own type; items follow it.
        if (position < getHeaderCount()) {
            return super.getItemViewType(position);
        }
        // Data indexes are shifted by the header count; with one header, position 3 reads data
        // item 2. A missing item yields -1, which createCellView does not handle, so that row gets
        // an empty placeholder holder.
        CommentWrapperImpl item = getItem(position - getHeaderCount());
        return item != null ? item.getCommentType() : -1;
    }

    @Override
    protected void onBindItemViewHolder(CommentViewHolder viewHolder, int position) {
        if (viewHolder.commentHolderAdapter == null) {
            return;
        }
        int viewType = getItemViewType(position);
        CommentWrapperImpl item = getItem(position);
        viewHolder.commentHolderAdapter.bindData(prepareWrapper(item), position);

        final CommentViewHolder holder = viewHolder;
        applyContentDescription(position, viewHolder.itemView);

        // The listeners are rebuilt on each bind and capture the bind-time position, so a click
        // reports the row's position as of its last bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, holder.itemView);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    return itemLongClickListener.onItemLongClick(position, holder.itemView);
                }
                return false;
            }
        });

        // Runs on every bind, so a row scrolled back into view is reported again; repliedIds makes
        // the repeat carry isHotOrNew "1".
        reportItemExposure(item, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        CommentItem mCommentItem = createCellView(viewType);
        View itemView;
        if (mCommentItem == null || mCommentItem.getView() == null) {
            return new CommentViewHolder(new View(context), null);
        } else {
            itemView = mCommentItem.getView();
        }

        if (itemView != null) {
            itemView.setTag(mCommentItem);
        }
        CommentViewHolder holder = new CommentViewHolder(itemView, mCommentItem);
        holder.setViewType(viewType);
        return holder;
    }

    /**
     * View types 10, 5 and 2 map to CommentSortTitle, CommentGroupSectionView and
     * CommonCommentGroup; any other type returns null. A constructor exception is printed and also
     * yields null, while a failure inside bindView(null) is printed and the cell is still
     * returned.
     */
    public CommentItem createCellView(int viewType) {

        CommentItem commentItem = null;
        switch (viewType) {
            case 10:
                try {
                    commentItem = new CommentSortTitle(context, listType, viewType,cellListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    commentItem = new CommentGroupSectionView(context, listType, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    commentItem = new CommonCommentGroup(context, listType, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        if(commentItem==null){
            return commentItem;
        }

        try {
            commentItem.bindView(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentItem;
    }

    /**
     * A null or empty description leaves the view's current description unchanged.
     */
    private void applyContentDescription(int position, View convertView) {
        if (convertView != null) {
            CommentWrapperImpl item = getItem(position);
            if (item != null) {
                String contentDesription = item.getHalfMakeContentDescription();
                if (contentDesription != null && contentDesription.length() > 0) {
                    convertView.setContentDescription(contentDesription);
                }
            }
        }
    }

    /**
     * Gives the wrapper the current user snapshot and this adapter as its common data source; a
     * null wrapper passes through untouched.
     */
    private CommentWrapperImpl prepareWrapper(CommentWrapperImpl wrapperItem) {
        if (wrapperItem != null) {
            wrapperItem.setUserInfo(userInfo);
            wrapperItem.setCommentCommonDataInterface(this);
        }
        return wrapperItem;
    }

    /**
     * Returns columnWidth, one third of the screen width, rather than any count of comments.
     */
    @Override
    public int getCommentCount() {
        return columnWidth;
    }

    /**
     * Returns columnWidthInset, one third of the screen width minus 25 dp.
     */
    @Override
    public int getPosition() {
        return columnWidthInset;
    }

    @Override
    public CommentBaseController.CellListener getListView() {
        return cellListener;
    }

    /**
     * This returns null until setCommentActions supplies a model, which disables the reply page
     * fallback, exposure reports and article id filling.
     */
    @Override
    public Item getItem() {
        return commentModel!=null?commentModel.getItem():null;
    }

    /**
     * True only when the list is a CascadeScrollListView; getReportFrom uses the same test.
     */
    @Override
    public boolean isListReady() {
        return recyclerView instanceof CascadeScrollListView;
    }

    /**
     * 处理评论和回复页面的交互事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) {
            return false;
        }

        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            tag = v.getTag(R.id.comment_position);
        }

        int pos = -1;
        if (tag != null && tag instanceof Integer) {
            pos = (Integer) tag;
        }

        if (pos < 0) {
            return false;
        }

        CommentWrapperImpl wrapper = getItem(pos);
        if (wrapper == null) {
            return false;
        }

        Comment[] array = wrapper.getComment();
        if (array == null) {
            return false;
        }

        boolean isAuthorMode = wrapper.isAuthorMode();
        int length = array.length;
        boolean isAuthorRepPtn = wrapper.isAuthorReplyPartition();
        // The last comment of the array is used by default; in author mode outside the author
        // reply partition the first one is used instead. For example, with three comments the
        // normal case takes index 2 and author mode takes index 0.
        Comment comment = array[length - 1];
        // 如果是作者模式，取作者发表的留言
        if (isAuthorMode && !isAuthorRepPtn) {
            comment = array[0];
        }

        // A comment whose support-message flag trims to "1" gets no touch handling at all.
        if (comment==null||comment.getIsSupportMsg().trim().equals("1")) {
            return false;
        }

        boolean ret;
        final int id = v.getId();
        // ACTION_UP performs the action for the touched view id; every handled id returns true,
        // and any other id returns false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (id) {
                case R.id.answer_left:
                case R.id.comment_user_icon:
                case R.id.comment_user_name:
                    // When the device plus tag contains "plus", header taps do nothing but are
                    // still consumed.
                    if(!DeviceIdentity.getPlusTag().contains("plus")) {
                        reportHeaderClick(comment);
                        // A null, empty or "0" media id counts as having no media id, and the
                        // user profile is opened instead.
                        if (!StringUtils.isEmpty(comment.getMediaID()) && !"0".equals(comment.getMediaID())) {
                            //media_id不为空的时候跳转媒体主页
                            openMediaChannel(comment);
                        } else {
                            openCommentDetail(comment);
                        }
                        // The pressed highlight is cleared 120 ms later so the tap is briefly
                        // visible.
                        resetBackgroundDelayed(v, id, 120);
                    }
                    ret = true;
                    break;
                case R.id.up_icon:
                case R.id.qa_up_layout:
                case R.id.comment_up_num:
                case R.id.author_head_right:
                    // Menu type 1 opens only when the status is empty or "0", the reply id does
                    // not start with "request_publish" and is not "cantbeup", and isSupport is not
                    // "2"; the row's parent view is passed along with it.
                    if (StringUtils.isEmpty(comment.getStatus()) || comment.getStatus().trim().equals("0")) {
                        if (!comment.getReplyId().startsWith("request_publish")) {
                            if (!comment.getReplyId().equals("cantbeup") && !"2".equals(comment.getIsSupport())) {
                                if (commentModel != null) {
                                    commentModel.showCommentMenuForType(pos, "", wrapper, (View)v.getParent(), 0, 1);
                                }
                            }
                        }
                    }
                    ret = true;
                    break;
                case R.id.location_text:
                    openLocation(comment);
                    ret = true;
                    break;
                case R.id.tags_info_layout:
                    if(!DeviceIdentity.getPlusTag().contains("plus")) {
                        reportNameClick();
                        if (!StringUtils.isEmpty(comment.getMediaID()) && !"0".equals(comment.getMediaID())) {
                            openMediaChannel(comment);
                        } else {
                            openCommentDetail(comment);
                        }
                        resetBackgroundDelayed(v, id, 120);
                    }
                    ret = true;
                    break;
                case R.id.comment_pic:
                    // collectImageUrls must run first because openImageGallery sends the lists it
                    // fills.
                    collectImageUrls(comment);
                    // A plain picture uses its own window position; the three-image and
                    // single-image layouts below ask their custom views for positions instead.
                    openImageGallery(comment, getViewPosition(v));
                    ret = true;
                    break;
                case R.id.comment_three_image_layout:
                    collectImageUrls(comment);
                    openImageGallery(comment, getThreeImagePositions(v));
                    ret = true;
                    break;
                case R.id.comment_image_layout:
                    collectImageUrls(comment);
                    openImageGallery(comment, getSingleImagePositions(v));
                    ret = true;
                    break;
                case R.id.comment_reply_icon:
                    // Menu type 2 receives pos + 1, while the vote path above passes pos; repeated
                    // fast taps are ignored.
                    if (!DisplayUtils.isFastClick()) {
                        commentModel.showCommentMenuForType(pos + 1, "", wrapper, v, 0, 2);
                        ReportHelper.reportCommentReplyClick(comment, getReportFrom());
                    }
                    ret = true;
                    break;
                case R.id.comment_reply_num_btn:
                case R.id.comment_reply_content_area:
                    // A fast repeat tap is consumed without opening anything or reporting.
                    if (DisplayUtils.isFastClick()) {
                        return true;
                    }
                    Item item = getItem();
                    // 回复数 打开回复 页面，拿到item和comment
                    if (replyClickListener != null) {
                        replyClickListener.onReplyClick(item, comment);
                    } else if (item !=null) {
                        Intent intent = new Intent();
                        intent.setClass(context, CommentReplyListActivity.class);
                        intent.putExtra("article_id", item.getId());
                        intent.putExtra("comment_id", item.getCommentid());
                        intent.putExtra("comment_share_title", item.commentShareTitle);
                        intent.putExtra("com.tencent.reading.write", (Parcelable) item);
                        intent.putExtra("comment_key", (Parcelable) comment);
                        // The reply page gets a black theme only when the proxy's real activity is
                        // an ImageDetailActivity.
                        if (context instanceof ProxyActivity) {
                            Activity realActivity = ((ProxyActivity) context).getRealContext();
                            if (realActivity instanceof ImageDetailActivity) {
                                intent.putExtra("is_black_theme", true);
                            }
                        }
                        // An Activity context starts the reply page for a result with request code
                        // 204; any other context starts it without a result.
                        if(context instanceof Activity){
                            ((Activity) context).startActivityForResult(intent,204);
                        } else {
                            context.startActivity(intent);
                        }
                        if (pageType >= 0) {
                            CommentReporter.reportDetailListExposure(item.getArticletype(), pageType);
                        }
                        // Articles of type "604" that carry topic PK data send an extra comment
                        // area report with the user's vote and the comment's opinion.
                        if ("604".equals(item.getArticletype())) {
                            TopicPkInfo.TopicPkData data = ItemTypes.getTopicPkData(item);
                            if (data != null) {
                                ElementAreaReport.create().setArea("comment").setAction(BossCommonParams.getRecorder()).setElement(BossCommentParams.create(item != null ? item.getId() : "", comment.getUin(), comment.getCommentID(), comment.getReplyId(), "")).withParam("vote_result", data.my_opinion)
                                        .withParam("this_comment", comment.opinion).send();
                            }
                        }
                    }
                    ReportHelper.reportGotoCommentReplyList(comment, getReportFrom());
                    ret = true;
                    break;
                case R.id.comment_del_icon:
                    if (!DisplayUtils.isFastClick()) {
                        // Menu type 5 receives pos + 1 and the parent view, and fast repeat taps
                        // are ignored.
                        commentModel.showCommentMenuForType(pos + 1, "", wrapper, (View) v.getParent(), 0, 5);
                    }
                    ret = true;
                    break;
                default:
                    ret = false;
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN the touch point is stored for the slop test. Each action id returns
            // true so that the matching ACTION_UP is delivered, and unknown ids return false.
            downX = event.getX();
            downY = event.getY();
            switch (id) {
                case R.id.comment_user_icon:
                    if(!DeviceIdentity.getPlusTag().contains("plus")) {
                        // Returning false here for isSupport "1" means the gesture's later events,
                        // including the ACTION_UP, are not delivered to this listener.
                        if (comment.getIsSupport() != null && comment.getIsSupport().equals("1")) {
                            return false;
                        }
                        if (v instanceof AsyncImageBroderView) {
                            ((AsyncImageBroderView) v).setClicked(true);
                        }
                    }
                    break;
                case R.id.tags_info_layout:
                case R.id.comment_user_name:
                    if(!DeviceIdentity.getPlusTag().contains("plus")) {
                        if (comment.getIsSupport() != null && comment.getIsSupport().equals("1")) {
                            return false;
                        }
                        v.setBackgroundColor(context.getResources().getColor(R.color.user_name_onclick_color));
                    }
                    break;
                case R.id.answer_left:
                    // True unless the plus tag is absent and isSupport is "1". For example, with
                    // no plus tag and isSupport "1" it returns false, and with isSupport null it
                    // returns true.
                    return DeviceIdentity.getPlusTag().contains("plus") || comment.getIsSupport() == null
                            || !comment.getIsSupport().equals("1");
                case R.id.up_icon:
                case R.id.qa_up_layout:
                case R.id.comment_up_num:
                case R.id.comment_reply_num_btn:
                case R.id.comment_reply_content_area:
                case R.id.comment_pic:
                case R.id.location_text:
                case R.id.comment_image_layout:
                case R.id.comment_reply_icon:
                case R.id.comment_three_image_layout:
                case R.id.author_head_right:
                case R.id.comment_del_icon:
                    return true;
                default:
                    return false;
            }
            // Header and name views fall through to here and return true after their highlight is
            // set.
            ret = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving past the slop clears the pressed highlight at once. Movement in any
            // direction is compared with touchSlop.
            if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                resetBackgroundDelayed(v, id, 0);
            }
            ret = false;
        } else {
            // Any other action, such as a cancel, clears the highlight at once.
            resetBackgroundDelayed(v, id, 0);
            ret = false;
        }
        return ret;
    }

    /**
     * Any view other than an ImbalanceThreeImageView yields an empty list. Each position from the
     * view is moved up by the status bar height, for example posY 300 with a 75 px bar becomes
     * 225.
     */
    private ArrayList<GalleryPhotoPositon> getThreeImagePositions(View v) {
        ArrayList<GalleryPhotoPositon> positons = new ArrayList<GalleryPhotoPositon>();
        if (v instanceof ImbalanceThreeImageView) {
            positons = ((ImbalanceThreeImageView) v).getPositions();
            for (GalleryPhotoPositon pt : positons) {
                if (pt != null) {
                    pt.posY -= statusBarHeight;
                }
            }
        }
        return positons;
    }

    /**
     * Works like getThreeImagePositions but for SingleImageView; any other view yields an empty
     * list.
     */
    private ArrayList<GalleryPhotoPositon> getSingleImagePositions(View v) {
        ArrayList<GalleryPhotoPositon> positons = new ArrayList<GalleryPhotoPositon>();
        if (v instanceof SingleImageView) {
            positons = ((SingleImageView) v).getPositions();
            for (GalleryPhotoPositon pt : positons) {
                if (pt != null) {
                    pt.posY -= statusBarHeight;
                }
            }
        }
        return positons;
    }

    private void reportNameClick() {
        if (listType == 0) {
            BossReporter.trackEvent(context, "boss_comment_list_click_name_btn");
        }
    }

    /**
     * Runs through Application.runOnUIThreadDelay and clears the highlight only for the name, icon
     * and tags views; any other id does nothing.
     */
    protected void resetBackgroundDelayed(final View v, final int id, long delayMillis) {
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    case R.id.comment_user_name:
                        v.setBackgroundColor(0);
                        break;
                    case R.id.comment_user_icon:
                        if (v instanceof AsyncImageBroderView) {
                            ((AsyncImageBroderView) v).setClicked(false);
                        }
                        break;
                    case R.id.tags_info_layout:
                        v.setBackgroundColor(0);
                        break;
                }
            }
        }, delayMillis);
    }


    /** 点击图标和名字跳转 */
    protected void openCommentDetail(Comment comment) {
        if (getItem() !=null && TextUtils.isEmpty(comment.getArticleID())) {
            comment.setArticleID(getItem().getId());
        }
        CommentActions.openUserProfileWithSource(comment, context, "comment_list", -1);
    }

    /**
     * Checks isSupport and the media id again even though callers already test them, so this
     * method can also be called on its own. The channel item carries the media id, nick and uin
     * and is marked empty.
     */
    private void openMediaChannel(Comment comment) {
        if (comment.getIsSupport() == null || !comment.getIsSupport().trim().equals("1")) {
            if (comment.getMediaID() != null && !comment.getMediaID().equals("") && !comment.getMediaID().equals("0")) {
                RssCatListItem rssCatListItem = new RssCatListItem();
                rssCatListItem.setChlid(comment.getMediaID());
                rssCatListItem.setChlname(comment.getNick());
                rssCatListItem.setUin(comment.getUin());
                rssCatListItem.setEmpty(true);
                if (getItem() != null && TextUtils.isEmpty(comment.getArticleID())) {
                    comment.setArticleID(getItem().getId());
                }
                openMediaCenter(comment,rssCatListItem);
            }
        }
    }

    /**
     * Builds the media center request for the channel and attaches a "comment" boss reference made
     * from the comment's element info.
     */
    protected void openMediaCenter(Comment comment,RssCatListItem rssCatListItem) {
        MediaHeartCenterIntentBuilder.create(context,
                rssCatListItem,
                "comment_list",
                -1)
        .setBossRef("comment", ElementInfoBuilder.buildCommentElementInfo(comment, ""));
    }

    /**
     * A CommentReplyListActivity context takes precedence, then a CascadeScrollListView list;
     * otherwise the source is "newsComment".
     */
    private String getReportFrom() {
        String reportFrom = "newsComment";
        if (context instanceof CommentReplyListActivity) {
            reportFrom = "commentReply";
        } else if (recyclerView instanceof CascadeScrollListView) {
            reportFrom = "newsContent";
        }
        return reportFrom;
    }

    private void openLocation(Comment comment) {
        // Fast repeat taps are ignored, and the map opens only when the first location has
        // non-empty latitude and longitude strings, which are parsed to doubles and paired with
        // the address as the location name.
        if (DisplayUtils.isFastClick()) {
            return;
        }
        LocationItem item = comment.getFirstLocationInfo();
        if (item == null || item.getLat().length() <= 0 || item.getLng().length() <= 0) {
            return;
        }
        item.setLocationname(item.getAddress());
        item.setLatitude(Double.valueOf(item.getLat()));
        item.setLongitude(Double.valueOf(item.getLng()));
        Intent intent = new Intent();
        intent.setClass(context, CommentMapActivity.class);
        intent.putExtra("com.tencent.locationitem", (Parcelable) item);
        context.startActivity(intent);
    }

    /**
     * The header click type is always filled in, but the event is sent only when listType is 0,
     * with article type "88", the report source, the reply id and whether the comment is the
     * user's own.
     */
    private void reportHeaderClick(Comment comment) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        if (comment != null) {
            props.put("key_header_click_type", comment.getCommentType());
        }
        if (listType == 0) {
            boolean isMe = CommentHelper.isMine(comment);
            // The article id is added only when the proxy's real activity holds an item; a null
            // item sends an empty id.
            if (context instanceof ProxyActivity) {
                Activity activity = ((ProxyActivity) context).getRealContext();
                if (activity instanceof HasItem) {
                    Item detail = ((HasItem) activity).getItem();
                    props.put("articleID", detail == null ? "" : detail.getId());
                }
            }
            String fromType = getReportFrom();
            if (fromType != null) {
                props.put("key_header_click_from_type", fromType);
            }
            props.put("article_type", "88");

            if (comment != null) {
                props.put("reply_id", comment.getReplyId());
            }
            props.put("is_me", isMe);
            BossReporter.trackEventWithProps(context, "boss_comment_list_click_header_btn", props);
        }
    }

    public void onPositionChanged(int position, int scroll) {

    }

    /**
     * Only the rows currently attached to the RecyclerView are visited. Sort-title cells are
     * recycled and ImageTagHolder image loads are cancelled; cellListener is cleared first so no
     * new sort-title cell receives it.
     */
    public void releaseViewHolders() {
        if (this.recyclerView == null) {
            return;
        }
        cellListener = null;

        int len = this.recyclerView.getChildCount();
        for (int i = 0; i < len; i++) {
            View itemView = this.recyclerView.getChildAt(i);
            Object tag = itemView.getTag();
            if (tag instanceof CommentSortTitle) {
                ((CommentSortTitle) tag).recycle();
            } else if (tag instanceof ImageTagHolder) {
                ImageTagHolder itemHolder = (ImageTagHolder) tag;
                if (itemHolder != null && itemHolder.loader != null) {
                    itemHolder.loader.cancel();
                }
            }
        }
    }


    /**
     * Cells get this adapter as their touch listener, so all their touches go through onTouch.
     */
    @Override
    public View.OnTouchListener getTouchListener() {
        return this;
    }

    /**
     * Until this is called, menus cannot be opened and getItem returns null.
     */
    public void setCommentActions(CommentDataModel model){
        commentModel = model;
    }

    public void setCellListener(CommentBaseController.CellListener cellListener){
        this.cellListener=cellListener;
    }

    /**
     * Only the notify subscription ends here; the account subscription stays active until
     * unregisterAccountEvents.
     */
    @Override
    public void onDetached() {
        super.onDetached();
        if (notifySubscription != null && !notifySubscription.isUnsubscribed()) {
            notifySubscription.unsubscribe();
        }
    }

    /**
     * Both lists are cleared first and hold at most the first picture. Comment type 5 has its URLs
     * wrapped with the file scheme, and a comment without a picture leaves both lists empty.
     */
    protected void collectImageUrls(Comment item) {
        imageUrls.clear();
        origImageUrls.clear();
        if (item.isHasPic()) {
            RoseDataAttachmentImageInfo imageInfo = item.getFirstPicInfo();
            // 类型为5时，图片地址加file头
            if (item.getCommentType() == 5) {
                imageUrls.add(Scheme.FILE.wrap(imageInfo.getUrl()));
                origImageUrls.add(Scheme.FILE.wrap(imageInfo.getOrigUrl()));

            } else {
                imageUrls.add(imageInfo.getUrl());
                origImageUrls.add(imageInfo.getOrigUrl());
            }
        }
    }


    /**
     * The gallery opens at index 0 on the first picture, its URL file-wrapped for type 5 as in
     * collectImageUrls. The width and height are parsed by StringUtils.parseSize, and the host
     * article goes in as the detail item.
     */
    private void openImageGallery(Comment item, ArrayList<GalleryPhotoPositon> posIconList) {
        if (item == null) {
            return;
        }

        String replyId = item.getReplyId();
        RoseDataAttachmentImageInfo imageInfo = item.getFirstPicInfo();

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle b = new Bundle();
        b.putParcelable("com.tencent.reading.detail", getItem());
        String itemPostion = "" + 0;
        b.putString("com.tencent_news_list_item", itemPostion);
        b.putInt("index", 0);
        String url = imageInfo.getUrl();
        if (item.getCommentType() == 5) {
            url = Scheme.FILE.wrap(url);
        }
        b.putString("start_image_url", url);
        b.putBoolean("vertical_gallery_list", true);
        b.putSerializable("list_item_photo_position", posIconList);
        b.putBoolean("preview_type", true);
        PhotoGalleryItem photoGalleryItem = new PhotoGalleryItem();
        photoGalleryItem.width = StringUtils.parseSize(imageInfo.getWidth());
        photoGalleryItem.height = StringUtils.parseSize(imageInfo.getHeight());
        b.putSerializable("clicked_item", photoGalleryItem);
        intent.putExtra("need_update_cache", false);
        intent.putStringArrayListExtra("com.tencent.reading.view_image", imageUrls);
        intent.putStringArrayListExtra("com.tencent.reading.view_orig_image", origImageUrls);
        intent.putStringArrayListExtra("com.tencent.reading.view_compress_image", imageUrls);

        intent.setClass(context, GalleryDetailActivity.class);
        intent.putExtras(b);
        context.startActivity(intent);
    }


    /**
     * A single position built from the view's window location and size, with the status bar height
     * removed; for example, a view at (40, 500) with a 75 px bar gives (40, 425).
     */
    private ArrayList<GalleryPhotoPositon> getViewPosition(View v) {
        ArrayList<GalleryPhotoPositon> imageIconPosLst = new ArrayList<GalleryPhotoPositon>();
        GalleryPhotoPositon pt = new GalleryPhotoPositon();
        int[] location = new int[2];

        v.getLocationInWindow(location);
        pt.posX = location[0];
        pt.posY = location[1] - statusBarHeight;
        pt.width = v.getWidth();
        pt.height = v.getHeight();
        imageIconPosLst.add(pt);
        return imageIconPosLst;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }



    /**
     * First sets exposure flags, but only under a proxy whose real item has article type "88" or
     * inside RssYoungListActivity, then sends the comment exposure report.
     */
    protected void reportItemExposure(CommentWrapperImpl item, int pos) {//处理曝光日志上报的情况
        if(item==null){
            return;
        }
        if (context instanceof ProxyActivity) {
            Activity realActivity = ((ProxyActivity) context).getRealContext();
            if (realActivity instanceof HasItem) {
                Item detail = ((HasItem) realActivity).getItem();
                if (detail != null && "88".equals(detail.getArticletype())) {
                    // For example, with 10 items the row at position 9 sets the fold-list exposure
                    // flag.
                    if (items != null && pos == items.size() - 1) {
                        flagMap.put("boss_detail_qa_foldlist_exposure", true);
                    }
                    putExposureFlag(item);
                }
            }
        } else if (context instanceof RssYoungListActivity) {
            putExposureFlag(item);
        }

        // Without a host article item no report is sent, and nothing is queued.
        Comment[] comments = item.getComment();
        if (comments == null || getItem() == null) {
            return;
        }
        Comment comment = comments[comments.length - 1];
        // Section title rows are recognised by commentid "_section_title" and are never reported.
        if (comment == null || "_section_title".equals(comment.commentid)) {
            return;
        }
        // 列表不可见时先记下，之后由reportPendingComments上报
        if (!recyclerView.getGlobalVisibleRect(new Rect())) {
            pendingComments.add(comment);
            return;
        }
        // Replies from the real reply list come first, followed by the virtual ones.
        List<Comment[]> repliesList = new ArrayList<>();
        repliesList.addAll(comment.getReplyList());
        repliesList.addAll(comment.getVirtualReplyList());

        StringBuilder replyIdList = new StringBuilder();
        // The last reply id of each non-empty reply chain is joined with "|", for example "r1|r2".
        // Skipped chains add no separator, so the result never starts with "|".
        for (int i = 0; i < repliesList.size(); i++) {
            Comment[] commentArray = repliesList.get(i);
            if (commentArray == null || commentArray.length <= 0) continue;
            if (replyIdList.length() == 0) {
                replyIdList.append(commentArray[commentArray.length - 1].getReplyId());
            } else {
                replyIdList.append("|" + commentArray[commentArray.length - 1].getReplyId());
            }
        }
        // "1" when this reply id was reported before by this adapter, else "0"; the id is recorded
        // only after the send below.
        String isHotOrNew = repliedIds.contains(comment.getReplyId()) ? "1" : "0";

        AreaElementReport.create()
                .setArea("comment")
                .setElement(BossCommentParams.create(getItem().getId(),
                        comment.getUin(),
                        comment.getCommentID(),
                        comment.getReplyId(),
                        isHotOrNew))
                .withParam("reply_id_list", replyIdList.toString())
                .send();
        repliedIds.add(comment.getReplyId());
    }

    /**
     * 上报列表不可见时记下的评论曝光
     */
    public void reportPendingComments() {
        Item item = getItem();
        if (item==null){
            return;
        }

        // Compared with commentid, not the reply id, just like the section title check in
        // reportItemExposure.
        final String NORMAL_COMMENT_REPLYID = "_section_title";
        for (Comment comment : pendingComments) {
            if (comment == null || NORMAL_COMMENT_REPLYID.equals(comment.commentid)) {
                continue ;
            }
            List<Comment[]> repliesList = new ArrayList<>();
            repliesList.addAll(comment.getReplyList());
            repliesList.addAll(comment.getVirtualReplyList());

            StringBuilder replyIdList = new StringBuilder();
            for (int i = 0; i < repliesList.size(); i++) {
                Comment[] commentArray = repliesList.get(i);
                if (commentArray == null || commentArray.length <= 0) continue;
                if (replyIdList.length() == 0) {
                    replyIdList.append(commentArray[commentArray.length - 1].getReplyId());
                } else {
                    replyIdList.append("|" + commentArray[commentArray.length - 1].getReplyId());
                }
            }
            // Marks repeats the same way as reportItemExposure, sharing repliedIds with it.
            String isHotOrNew = repliedIds.contains(comment.getReplyId()) ? "1" : "0";

            AreaElementReport.create()
                    .setArea("comment")
                    .setElement(BossCommentParams.create(item.getId(),
                            comment.getUin(),
                            comment.getCommentID(),
                            comment.getReplyId(),
                            isHotOrNew))
                    .withParam("reply_id_list", replyIdList.toString())
                    .send();
            repliedIds.add(comment.getReplyId());
        }
    }
}
