/*
 * Turns one article Item into a single row of like, dislike and quick-share buttons. bindItem
 * stores the item and page source, reads the saved like state and reads the remote bottom-share
 * flag. onBindItemViewHolder then decides which buttons show, binds share icons through
 * bindShareIcons or bindShareType, and sets the like button's weight by how many buttons are
 * visible. The adapter is the click listener for every button. Like taps go through onLikeChanged,
 * which updates the count and saved interest, reports events and sends an interest request whose
 * result updates saved tips. shareType stays cached across binds until clear resets it to -1.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.NewsGirlInfo;
import com.tencent.reading.model.pojo.ReportInterestResult;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.ItemLikeEvent;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.shareprefrence.DataPrefs;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.kkvideo.view.VideoLikeHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.Properties;

public class ExpressionAdapter extends BaseRecyclerAdapter<ExpressionViewHolder, Item> implements View.OnClickListener {

    /**
     * Pixel size for font-based share icons, read once through the Application singleton when the
     * class loads.
     */
    private static final int shareIconSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.expression_share_icon_img_size);
    /**
     * Count shown next to the like icon. updateLikeState sets it, onLikeChanged derives it from
     * the item's stored count, and clear resets it to 0. At 0 or below, a fixed label replaces the
     * number.
     */
    private long likeCount;

    private View.OnClickListener shareClickListener;

    private Item item;

    private String pageSource;

    /**
     * Local like state. It is refreshed from InterestReportPrefs in bindItem and again on every
     * bind, and like clicks flip it, so the saved prefs value wins on the next bind.
     */
    private boolean liked;

    /**
     * Gates both quick-share modes through isBottomQuickShare. It keeps its previous value when
     * the remote config is null.
     */
    private boolean bottomQuickShareEnabled;

    /**
     * Share channel from ShareHelper, or -1 before any binding. A value of 0 or more makes later
     * binds reuse the icons already bound instead of asking ShareHelper again, so clear must reset
     * it.
     */
    private int shareType = -1;
    private final Context context;

    private final CommentViewPool viewPool;

    public CommentViewPool getViewPool() {
        return this.viewPool;
    }

    public ExpressionAdapter(Context context, CommentViewPool viewPool) {
        this.context = context;
        this.viewPool = viewPool;
    }

    /**
     * Call before binding; item must be non-null because its id is read here. Setting item makes
     * getItemCount return 1, but this method does not notify the adapter.
     */
    public void bindItem(Item item, String pageSource) {
        this.item = item;
        this.pageSource = pageSource;
        this.liked = InterestReportPrefs.getInterest(this.item.getId()) == 1;
        loadBottomShareConfig();
    }

    /**
     * Quick share is on when articleBottomQuickShare is above 0; a value of 0 turns it off.
     */
    private void loadBottomShareConfig() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (config != null) {
            bottomQuickShareEnabled = config.getBottomShareConfig().articleBottomQuickShare > 0;
        }
    }

    /**
     * Replaces the displayed count and like state, then rebinds the row.
     */
    public void updateLikeState(long likeCount, boolean liked) {
        this.likeCount = likeCount;
        this.liked = liked;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // At most one row, since the whole bar is a single view holder for the bound item.
        return item == null ? 0 : 1;
    }

    /**
     * Reads item fields, so call it after bindItem. expression_type is "dislike" only for a normal
     * article with articletype "0" on the daily_timeline page source, and "thumbup" otherwise.
     * expose_type is added only when a share type has been bound and ShareHelper returns a
     * non-empty key for it.
     */
    public void reportExpressionView() {
        boolean forDislike = ItemUtils.isNormalArticle(this.item) && ("0".equals(this.item.getArticletype())) && "daily_timeline".equals(this.pageSource);
        String type = forDislike ? "dislike" : "thumbup";
        Properties properties = new PropertiesSafeWrapper();
        int i = this.shareType;
        if (i >= 0) {
            String exposeType = ShareHelper.getAfterTextKey(i);
            if (!StringUtils.isEmpty((CharSequence) exposeType)) {
                properties.put("expose_type", exposeType);
            }
        }
        properties.put("expression_type", type);
        BossReporter.trackEventWithProps(this.context, "boss_detail_expression_view", properties);
    }

    @Override
    public int getCount() {
        return this.getItemCount();
    }

    @Override
    protected void onBindItemViewHolder(ExpressionViewHolder holder, int position) {
        if (holder == null || this.item == null) {
            return;
        }
        // num counts visible buttons: 1 for like, 1 for dislike, then 2 for the paired share or 1
        // for the single share.
        boolean showLike;
        int num = 0;
        if (ItemUtils.isLikeable(this.item)) {
            num = 1;
            showLike = true;
        } else {
            showLike = false;
        }
        if (showLike) {
            holder.likeLayout.setVisibility(View.VISIBLE);

            // Loads the Lottie asset, then lets VideoLikeHelper play the like animation for this
            // item under a fixed key in the detail context.
            holder.likeIcon.setAnimation("lottie/dianzan_kandian.json");
            VideoLikeHelper.getInstance().forKey("key_dianzan_shipin").playAnimation(this.item, holder.likeIcon, "detail");
            if (this.likeCount > 0) {
                holder.likeCountView.setText(StringUtils.formatCount(this.likeCount));
            } else {
                holder.likeCountView.setText("点赞");
            }
            // Rereads the saved interest on every bind so the icon matches the latest prefs. Full
            // progress means liked; a cancelled animation at 0 means not liked.
            this.liked = InterestReportPrefs.getInterest(this.item.getId()) == 1;
            if (this.liked) {
                holder.likeIcon.setProgress(1.0f);
            } else {
                holder.likeIcon.cancelAnimation();
                holder.likeIcon.setProgress(0.0f);
            }
        } else {
            holder.likeLayout.setVisibility(View.GONE);
        }
        // shouldShowLike delegates to ItemUtils.isDislikeEnabled, and here it controls the dislike
        // button.
        if (shouldShowLike(this.item)) {
            num++;
            holder.dislikeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dislikeLayout.setVisibility(View.GONE);
        }
        boolean shouldShowQuickShare = false;
        // Paired share needs quick share on and either a cached shareType or a successful
        // bindShareIcons. Because of short-circuiting, icons are bound only while shareType is
        // still -1.
        if (shouldShowShare(this.item) && (this.shareType >= 0 || bindShareIcons(holder.shareIcon, holder.shareLayout, holder.shareText, holder.shareIconExtra, holder.shareLayoutExtra, holder.shareTextExtra))) {
            shouldShowQuickShare = true;
            num += 2;
        }
        if (shouldShowQuickShare) {
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.shareLayoutExtra.setVisibility(View.VISIBLE);
        } else {
            // With quick share on, this runs only when the paired binding failed. By then
            // bindShareIcons has already set shareType, so the single button shows when it is 0 or
            // more; otherwise bindShareType asks ShareHelper once more.
            if (isBottomQuickShare(this.item)) {
                if (this.shareType < 0 && !bindShareType(holder.shareIcon, holder.shareLayout, holder.shareText)) {
                    holder.shareLayout.setVisibility(View.GONE);
                } else {
                    num++;
                    holder.shareLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.shareLayout.setVisibility(View.GONE);
            }
            holder.shareLayoutExtra.setVisibility(View.GONE);
        }
        // The cast assumes the like button sits in a LinearLayout. With more than two buttons the
        // like button gets weight 0 and keeps its own width. For example, like plus dislike gives
        // num 2 and weight 1, while like plus the paired share gives 3 and weight 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.likeLayout.getLayoutParams();
        if (num > 2) {
            layoutParams.weight = 0.0f;
        } else {
            layoutParams.weight = 1.0f;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates the bar, sets the adapter as the click listener of all four buttons, and
        // stretches the bar to screen width when it has layout params.
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_expression_layout, parent, false);
        ExpressionViewHolder holder = new ExpressionViewHolder(view);
        holder.setViewType(viewType);
        holder.findViews();
        view.setTag(holder);

        if (holder.expressionLayout != null && holder.expressionLayout.getLayoutParams() != null) {
            holder.expressionLayout.getLayoutParams().width = DisplayUtils.getScreenWidth();
        }
        holder.likeLayout.setOnClickListener(this);
        holder.dislikeLayout.setOnClickListener(this);
        holder.shareLayout.setOnClickListener(this);
        holder.shareLayoutExtra.setOnClickListener(this);
        // When the like animation ends, the row is rebound on the UI thread so the icon and count
        // redraw from the updated state.
        holder.likeIcon.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Application.getInstance().runOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return holder;
    }

    /**
     * Unbinds the row: getItemCount drops to 0 and the next bind must ask ShareHelper again. liked
     * and bottomQuickShareEnabled keep their values until the next bindItem.
     */
    public void clear() {
        clearItems();
        this.item = null;
        this.likeCount = 0;
        this.shareClickListener = null;
        this.shareType = -1;
    }

    @Override
    public void onItemRangeChanged(int position, int itemCount) {

    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps, as reported by DisplayUtils.
        if (DisplayUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.dislike_layout:
                if (ItemUtils.isDislikeEnabled(this.item)) {
                    ReportActions.reportDislike(this.context, this.item, false, "detail");
                }
                break;

            // The click is reported first, even offline; without network only a warning shows and
            // the state does not change. Unliking resets the icon and rebinds at once, while
            // liking plays the animation and leaves the rebind to the end listener. An
            // ItemLikeEvent then carries the new state and the item's stored count to other
            // listeners.
            case R.id.like_layout: {
                reportAttitudeClick("like");
                if (NetStatusReceiver.isNetworkAvailable()) {
                    LottieAnimationView likeIconView = (LottieAnimationView) v.findViewById(R.id.like_icon);
                    if (this.liked) {
                        likeIconView.cancelAnimation();
                        likeIconView.setProgress(0.0f);
                        onLikeChanged("like", true);
                        this.liked = false;
                        notifyDataSetChanged();
                    } else {
                        onLikeChanged("like", false);
                        likeIconView.playAnimation();
                        this.liked = true;
                    }
                    ItemLikeEvent event = new ItemLikeEvent(ExpressionAdapter.class);
                    event.itemId = this.item.getId();
                    event.likeCount = StringUtils.parseLong(this.item.likeCount);
                    event.mEventType = 3;
                    event.liked = this.liked;
                    EventBus.getInstance().post(event);
                    return;
                }

                TipsToaster.getInstance().showWarning(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
                return;
            }

            // Both share buttons forward to the external listener, which can read the channel from
            // the button tag set in bindShareIcon.
            case R.id.share_layout:
            case R.id.share_layout_extra: {
                if (this.shareClickListener != null) {
                    this.shareClickListener.onClick(v);
                }
            }
        }
    }

    public void setShareClickListener(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * Acts only for the "like" interest and a non-null item id. Unlike removes the saved interest
     * if an earlier report failed (its detail_interest_report_ flag is "1"), and otherwise saves
     * it as false. It then lowers the count by one, storing "0" if the result is negative. Like
     * saves true and raises the count, so "41" becomes 42. Both paths report events and send the
     * request.
     */
    public void onLikeChanged(String interest, boolean unlike) {
        if (this.item == null) {
            return;
        }
        if (this.item.getId() != null && "like".equals(interest)) {
            if (unlike) {
                if ("1".equals(DataPrefs.getValue("detail_interest_report_" + this.item.getId()))) {
                    InterestReportPrefs.removeInterest(this.item.getId());
                } else {
                    InterestReportPrefs.saveInterest(this.item.getId(), false);
                }
                this.likeCount = StringUtils.parseLong(this.item.getLikeCount()) - 1;
                Item item = this.item;
                long count = this.likeCount;
                item.setLikeCount(count >= 0 ? String.valueOf(count) : "0");
            } else {
                InterestReportPrefs.saveInterest(this.item.getId(), interest.equalsIgnoreCase("like"));
                this.likeCount = StringUtils.parseLong(this.item.getLikeCount()) + 1;
                Item item = this.item;
                long count = this.likeCount;
                item.setLikeCount(count > 0 ? String.valueOf(count) : "1");
            }
            Properties properties = new PropertiesSafeWrapper();
            properties.put("is_unset", unlike ? 1 : 0);
            BossReporter.trackEventWithProps(this.context, "boss_detail_like_btn_selected", properties);
            ChannelItemUtils.reportGoodBoss(this.item, false, !unlike);
            HttpRequest req = NewsApiRequests.getInstance().createReportInterestRequest(this.pageSource, this.item.getId(), interest, unlike, this.item.getStick() == 1, null, this.item.getSeq_no(), this.item.getAlg_version());
            // Captures the id now, so an error flags the reported item even if the adapter is
            // rebound or cleared before the callback runs.
            final String reportedId = this.item.getId();
            TaskExecutor.execute(req, new HttpCallback() {
                @Override
                public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                    if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.REPORT_INTEREST)) {
                        ExpressionAdapter.this.handleInterestReportResult(obj);
                    }
                }

                @Override
                public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String msg) {
                    if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.REPORT_INTEREST)
                            && !StringUtils.isEmpty((CharSequence) reportedId)) {
                        // Marks the failed report in DataPrefs; onLikeChanged and
                        // handleInterestReportResult read this flag.
                        DataPrefs.putValue("detail_interest_report_" + reportedId, "1");
                    }
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest httpRequest) {
                }
            });
        }
    }

    /**
     * Accepts only a ReportInterestResult whose ret is "0". It saves the returned face key and the
     * like and dislike tips. It then clears the failed-report flag of the item bound now, which
     * may not be the item that was reported.
     */
    private void handleInterestReportResult(Object obj) {
        if (obj == null) {
            return;
        }
        ReportInterestResult result = (ReportInterestResult) obj;
        if (result == null || !result.getRet().equals("0")) {
            return;
        }
        NewsGirlInfo girlInfo = result.getNewsGirlInfo();
        if (girlInfo != null) {
            String faceImgKey = girlInfo.getFace();
            String likeTip = girlInfo.getLike();
            String unlikeTip = girlInfo.getDislike();
            InterestReportPrefs.saveFaceKey(faceImgKey);
            InterestReportPrefs.saveTip(likeTip, true);
            InterestReportPrefs.saveTip(unlikeTip, false);
            if (!(this.item == null || StringUtils.isEmpty((CharSequence) this.item.getId()))) {
                if ("1".equals(DataPrefs.getValue("detail_interest_report_" + this.item.getId()))) {
                    DataPrefs.remove("detail_interest_report_" + this.item.getId());
                }
            }
        }
    }

    /**
     * Reports a tap on the attitude bar; when no item is bound, the id and type are sent as empty
     * strings.
     */
    private void reportAttitudeClick(String btnId) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("btn_id", btnId);
        properties.put("article_id", this.item != null ? this.item.getId() : "");
        properties.put("article_type", this.item != null ? this.item.getArticletype() : "");
        BossReporter.trackEventWithProps(this.context, "attitude_collection_bar_click", properties);
    }

    /**
     * Binds the single share button to ShareHelper's current channel. Returns false and leaves
     * shareType negative when no channel is available.
     */
    public boolean bindShareType(IconFont shareIcon, View button, TextView label) {
        this.shareType = ShareHelper.getShareType();
        if (this.shareType < 0) {
            return false;
        }
        return bindShareIcon(this.shareType, shareIcon, button, label);
    }

    /**
     * Sets one button's tag, label and icon for a share channel. Channels 4 and 8 use drawables,
     * while 5, 1, 0 and 9 use their own font glyphs and colors. Any other value falls back to the
     * wechat glyph with the color from getShareIconColor(0). Returns false only for a negative
     * type or a null view.
     */
    private boolean bindShareIcon(int shareType, ImageView icon, View button, TextView label) {
        String iconFont;
        if (shareType < 0 || icon == null || button == null || label == null) {
            return false;
        }
        icon.setPadding(0, 0, 0, 0);
        button.setTag(Integer.valueOf(shareType));
        label.setText(ShareHelper.getShareChannelLabel(shareType));

        if (4 == shareType) {
            icon.setImageDrawable(Application.getInstance().getResources().getDrawable(R.drawable.detail_share_friend_circle));
            return true;
        } else if (8 == shareType) {
            icon.setImageDrawable(Application.getInstance().getResources().getDrawable(R.drawable.menu_icon_wework));
            return true;
        } else {
            iconFont = ShareHelper.getShareIconName(R.string.icon_wechat);
            int color = ShareHelper.getShareIconColor(0);
            if (5 == shareType) {
                iconFont = ShareHelper.getShareIconName(R.string.icon_qq);
                color = ShareHelper.getShareIconColor(R.color.share_icon_qq);
            } else if (1 == shareType) {
                iconFont = ShareHelper.getShareIconName(R.string.icon_qzonelinear81);
                color = ShareHelper.getShareIconColor(R.color.share_icon_qzone);
            } else if (0 == shareType) {
                iconFont = ShareHelper.getShareIconName(R.string.icon_weibolinear81);
                color = ShareHelper.getShareIconColor(R.color.share_icon_weibo);
            } else if (9 == shareType) {
                iconFont = ShareHelper.getShareIconName(R.string.icon_picshare81);
                color = ShareHelper.getShareIconColor(R.color.share_icon_long_picture);
            }
            // An IconFont view takes the glyph directly; a plain ImageView gets a drawable
            // rendered by a new IconFont with the same glyph, color and size.
            if (icon instanceof IconFont) {
                IconFont fontIcon = (IconFont) icon;
                fontIcon.setIconCode(iconFont, iconFont);
                fontIcon.setIconColor(color);
                fontIcon.setIconSize(shareIconSize);
            } else {
                icon.setImageDrawable(new IconFont(context).toDrawable(iconFont, color, shareIconSize));
            }
            return true;
        }
    }

    /**
     * Fills the paired share buttons from ShareHelper's channel. Channel 5 or 1 gives 5 and 1;
     * channel 0 or 8 gives 3 plus that channel; anything else gives 3 and 4. Returns true only
     * when both halves bind, and shareType keeps the channel even when binding fails.
     */
    private boolean bindShareIcons(IconFont shareIcon, LinearLayout button, TextView label, ImageView extraShareIcon, LinearLayout timelineShareButton, TextView timelineShareLabel) {
        this.shareType = ShareHelper.getShareType();
        if (this.shareType < 0) {
            return false;
        }
        if (5 == this.shareType || 1 == this.shareType) {
            if (bindShareIcon(5, shareIcon, button, label) && bindShareIcon(1, extraShareIcon, timelineShareButton, timelineShareLabel)) {
                return true;
            }
        } else if (0 == this.shareType || 8 == this.shareType) {
            if (bindShareIcon(3, shareIcon, button, label) && bindShareIcon(this.shareType, extraShareIcon, timelineShareButton, timelineShareLabel)) {
                return true;
            }
        } else if (bindShareIcon(3, shareIcon, button, label) && bindShareIcon(4, extraShareIcon, timelineShareButton, timelineShareLabel)) {
            return true;
        }
        return false;
    }

    private boolean shouldShowLike(Item item) {
        return ItemUtils.isDislikeEnabled(item);
    }

    private boolean isBottomQuickShare(Item item) {
        // Quick share applies only when the remote flag is on and ItemTypes treats the item as a
        // normal article.
        return this.bottomQuickShareEnabled && ItemTypes.isNormalArticle(item);
    }

    private boolean shouldShowShare(Item item) {
        return isBottomQuickShare(item);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, though onCreateItemViewHolder still passes it to the
        // holder.
        return 0;
    }
}
