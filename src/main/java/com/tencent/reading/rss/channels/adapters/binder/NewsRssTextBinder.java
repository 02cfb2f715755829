/*
 * Binds a text-only feed item into a list row. onViewCreated looks up the title, dislike, divider,
 * function bar and stub views once. Each bindItem then fills the title, the expression tags, the
 * channel name or card ad, the comment count and the time, and shows or hides a comment preview
 * that is inflated only when first needed. Field flagType is shared between applyExpression, which
 * resets it, and applySecondExpression, which appends to it, so bindTitleAndFlags must call them
 * in that order. getPaddingMode chooses whether the title view gets left padding or left and right
 * margins; this is applied at view creation and again on each item change.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.articlehistory.ArticleHistoryActivity;
import com.tencent.reading.comment.view.GodCommentPreView;
import com.tencent.reading.debug.channellist.DebugItemTypes;
import com.tencent.reading.favorites.FavoritesListActivity;
import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.support.ExpressionTagHelper;
import com.tencent.reading.rss.channels.view.AdFunctionBarView;
import com.tencent.reading.search.activity.QaSearchActivity;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

@Deprecated
public class NewsRssTextBinder extends BaseChannelListItemBinder {

    /**
     * Inflated from godCommentStub on the first bind that needs it and reused after that; it stays
     * null until then.
     */
    protected GodCommentPreView godCommentView;
    protected ViewStub godCommentStub;
    /**
     * Tag types bound for the current item, joined by "_" when both tags show, and copied onto the
     * item through setFlagType.
     */
    public String flagType;
    /** The divider before the time in the function bar; null when the layout has none. */
    public View timeDivider;
    protected float fontScale;

    public NewsRssTextBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        // textLayoutView must be assigned before updatePaddingByMode, because getTitleView2
        // returns it; if it were still null the padding step would do nothing.
        textLayoutView = (TextLayoutView) itemView.findViewById(R.id.list_title_text);
        // 根据样式调整标题边距
        updatePaddingByMode();
        dislikeView = itemView.findViewById(R.id.list_dislike);
        if (dislikeView != null)
            dislikeView.setContentDescription("不感兴趣");
        marginView = itemView.findViewById(R.id.rss_divider);
        updateMargins();
        tipsStub = (ViewStub) itemView.findViewById(R.id.stick_btn);
        functionBar = (AdFunctionBarView) itemView.findViewById(R.id.function_bar);
        timeDivider = itemView.findViewById(R.id.time_divider);

        // The dislike view inside the function bar becomes the touch target, and it gets the large
        // margin when the adapter's visible flag is set; setupTouchListener runs afterwards so
        // that it sees this target.
        if (functionBar != null) {
            touchTargetView = functionBar.getDislikeView();
            int leftMargin = SMALL_MARGIN;
            if (getChannelAdapter().visible && touchTargetView != null) {
                DisplayUtils.setDislikeMargin(touchTargetView, LARGE_MARGIN);
            }
        }
        setupTouchListener();
        // Only the stub is looked up here; bindItem inflates it later.
        godCommentStub = (ViewStub) itemView.findViewById(R.id.list_god_comment);
    }

    @Override
    protected void onPrepareBind() {
        // Reset before every bind; subclasses replace this value with their own section index.
        sectionIndex = 0;
    }

    @Override
    public void bindItem(Item item, int position) {
        boolean showGodComment = true;
        super.bindItem(item, position);
        // When the id is null or empty, only the base binding runs and none of the views below are
        // touched.
        if (item != null && item.getId() != null && !item.getId().equals("")) {
            updateBottomView(item.isRssHead(), item.isRssSecond());
            checkQnaChannel();
            bindTitleAndFlags(item);
            updateDislikeView(item, itemView, this.position, touchTargetView);
            // The preview shows when the item qualifies or the debug setting forces it.
            if (! (shouldShowGodComment(item) || DebugItemTypes.isGodCommentVisible(item))) {
                showGodComment = false;
            }
            if (showGodComment) {
                // The first time, the stub is inflated; later binds reuse the view. If both the
                // view and the stub are null, nothing is shown.
                if (godCommentView == null && godCommentStub != null) {
                    godCommentView = (GodCommentPreView) godCommentStub.inflate();
                    godCommentView.setVisibility(View.VISIBLE);
                    godCommentView.bind(item, 3, position);
                } else if (godCommentView != null) {
                    godCommentView.setVisibility(View.VISIBLE);
                    godCommentView.bind(item, 3, position);
                }
            } else if (godCommentView != null) {
                // A hidden preview takes no space.
                godCommentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: two entries, hasGodComment 1 and type 3 give true; the same item with type 1 gives
     * false. getGodCommentInfo must not return null.
     */
    private boolean shouldShowGodComment(Item item) {
        return item.getGodCommentInfo().length > 0
                && item.hasGodComment > 0
                && (item.godCommentType == 2 || item.godCommentType == 3);
    }

    /**
     * 设置频道名称
     */
    protected void updateChannelName(Item item) {
        // The checks run in order. The "kb_news_young1" channel clears the name and returns. Ad
        // items use their source name only for the special show type and otherwise get an empty
        // name with no fallback. Other items pick a name and then fall back as shown below.
        if (functionBar != null) {
            String chlName = "";
            if ("kb_news_young1".equals(getChannelAdapter().getChannel().getServerId())) {
                functionBar.setChannelName(null);
                return;
            } else if (RadUtils.isRadItem(item)) {
                chlName = "";
                if (RadUtils.isSpecialShowType(item)) {
                    if (!TextUtils.isEmpty(item.getSrcName())) {
                        chlName = item.getSrcName();
                    } else {
                        chlName = "";
                    }
                }
            } else {
                // rssType "0" or "10", an empty chlname, or a special pic/article item all go
                // through resolveChannelName with an empty default, and it may still return "".
                if ("0".equals(item.getRssType()) || "10".equals(item.getRssType())
                        || StringUtils.isEmpty((CharSequence) item.getChlname())
                        || ChannelItemTypes.isSpecialPicShow(item)
                        || ChannelItemTypes.isSpecialArticle(item)) {
                    chlName = resolveChannelName(item, "");
                } else if ((context instanceof FavoritesListActivity)
                        && "334".equals(item.getArticletype())) {
                    // Applies to favorites entries whose article type is "334": the original
                    // nickname is used, or a fixed label when that is empty.
                    if (StringUtils.isEmpty((CharSequence) item.orig_nick)) {
                        chlName = "企鹅问答";
                    } else {
                        chlName = item.orig_nick;
                    }
                } else {
                    chlName = item.getChlname();
                }
                // Example: the name resolves to "" and the source is "X", so "X" is shown; if the
                // source is empty as well, a fixed label is used.
                if (TextUtils.isEmpty(chlName)) {
                    if (!TextUtils.isEmpty(item.getSource())) {
                        chlName = item.getSource();
                    } else {
                        chlName = "看点快报";
                    }
                }
            }
            functionBar.setChannelName(chlName);
        }
    }

    /**
     * 绑定卡片（true 已绑定 // false 未绑定）
     */
    private boolean bindCard(Item item) {
        // Returns true only when the function bar accepted the card ad; bindTitleAndFlags then
        // skips the channel name and hides the tags.
        if (functionBar != null) {
            return functionBar.bindCardAd(item.getCard(), getIndex(), 0);
        }
        return false;
    }

    /**
     * 应用第一个角标
     *
     * @return 是否显示第一个角标
     */
    public boolean applyExpression(Item item) {

        // The sticky tips are hidden for a live status of 3 on a manually stuck header item.
        // getLive_info must not be null whenever the rose status is not "3", because the second
        // check reads it.
        if (("3".equals(item.getRoseLiveStatus())
                || 3 == item.getLive_info().getLive_status())
                && stickyTipsView != null
                && item.isInManualStickHeader()) {
            stickyTipsView.setVisibility(View.GONE);
        }

        RssExpressionInfo info = item.getRssExpressionInfo();
        // The tag is bound before the title check. With no titled expression this returns false
        // and flagType stays empty, so no earlier item's type is carried over.
        flagType = "";
        // The tag is bound from getExpressionInfo, but the title check reads the raw expression
        // info, so the method returns true only when the raw info has a title and the tag was
        // bound.
        boolean flag = ExpressionTagHelper.bindTag1(functionBar, getExpressionInfo(item), item);
        if (info != null && !StringUtils.isEmpty((CharSequence) info.getTitle())) {
            flagType = info.getType();
            if (!flag) {
                flagType = "";
            }
            item.setFlagType(flagType);
            return flag;
        }
        return false;
    }

    protected void applySecondExpression(Item item) {
        // Example: flagType "a" and a bound second tag of type "b" give "a_b"; when flagType is
        // empty the result is "b"; when the tag is not bound, flagType and the item stay
        // unchanged.
        RssExpressionInfo info = item.getRssExpressionInfo2();
        boolean flag = ExpressionTagHelper.bindTag2(functionBar, info, item);
        if (info != null && !StringUtils.isEmpty((CharSequence) info.getTitle())) {
            String type = info.getType();
            if (flag) {
                if (!StringUtils.isEmpty((CharSequence) flagType)) {
                    flagType += "_";
                    flagType += type;
                } else {
                    flagType = type;
                }
                item.setFlagType(flagType);
            }
        }
    }

    protected RssExpressionInfo getExpressionInfo(Item item) {
        return ChannelItemUtils.getExpressionInfo(item, enabled);
    }

    private void checkQnaChannel() {
        // In the "kb_news_qna" channel the name and time are cleared before bindTitleAndFlags
        // runs; any exception here is printed and swallowed, so binding continues.
        try {
            if (channelAdapter.getChannel() != null && !TextUtils.isEmpty(channelAdapter.getChannel().getServerId())
                    && channelAdapter.getChannel().getServerId().equals("kb_news_qna")) {
                clearChannelInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除频道名和时间
     */
    protected void clearChannelInfo() {
        // A null name and an empty time are what the function bar receives for a cleared row.
        if (functionBar != null) {
            functionBar.setChannelName(null);
        }
        if (functionBar != null) {
            functionBar.setTime("");
        }
    }

    /**
     * 标题内容
     */
    protected void bindTitleAndFlags(Item item) {
        if (item != null) {
            if (item.getId() != null) {
                // The title is bound first, then the card. The first expression must come before
                // the second, because the second appends to flagType. The channel name is set only
                // when no card was bound.
                ChannelItemUtils.bindTitleLayout(textLayoutView, item, sectionIndex);
                boolean hasCard = bindCard(item);
                applyExpression(item);
                applySecondExpression(item);
                if (!hasCard) {
                    updateChannelName(item);
                } else if (functionBar != null) {
                    functionBar.hideTags();
                }
                updateCommentCount(item);
                updateTime(item);
            }
        }
    }

    /**
     * 评论数
     */
    protected void updateCommentCount(Item item) {
        if (item != null && functionBar != null) {
            String count = item.getNotecount();
            String userName = "";
            // Section index 142 blanks the count. Example: a video item whose live info reports
            // 120 online shows "120" with the "人" unit; any other item shows its note count with
            // the "评论" unit.
            if (getSectionIndex() == 142) {
                count = "";
            } else if (isVideoType(item)) {
                LiveVideoInfo video = item.getLive_info();
                if (video != null) {
                    // When live info is missing, a video item keeps its note count but still uses
                    // the "人" unit.
                    count = String.valueOf(video.getOnline_total());
                }
                userName = "人";
            } else {
                userName = "评论";
            }
            functionBar.setCommentOrLiveCount(count, userName);
        }
    }

    @Override
    public void onItemUpdated(Item item) {
        updateCommentCount(item);
        // Forces a relayout, because a new count text can change the function bar's width.
        if (functionBar instanceof View) {
            ((View) functionBar).forceLayout();
        }
    }

    /**
     * 发布时间
     */
    protected void updateTime(Item item) {
        if (functionBar == null) {
            return;
        }
        ListAdapterBase adapter = getChannelAdapter();
        // The time is left unchanged when there is no adapter.
        if (adapter != null) {
            functionBar.setTime(ExpressionTagHelper.formatTime(item, adapter.getChannel()));
        }
    }

    @Override
    public TextView getTitleView() {
        // Returns the time text view of the function bar, not the title layout; it is null when
        // the layout has no function bar.
        if (functionBar != null) {
            return functionBar.getTimeTextView();
        }
        return null;
    }

    private String resolveChannelName(Item item, String channelName) {
        // Only special articles can change the name. In the article history screen, a non-empty
        // chlname with neither expression gives the original nickname or a fixed label; in the Q&A
        // search screen it is always the fixed label. In every other case the passed-in default
        // comes back.
        if (ChannelItemTypes.isSpecialArticle(item)) {
            if (!StringUtils.isEmpty((CharSequence) item.getChlname())
                    && (context instanceof ArticleHistoryActivity)
                    && item.getRssExpressionInfo() == null
                    && item.getRssExpressionInfo2() == null) {
                if (!StringUtils.isEmpty((CharSequence) item.orig_nick)) {
                    channelName = item.orig_nick;
                } else {
                    channelName = "企鹅问答";
                }
            } else if (context instanceof QaSearchActivity) {
                channelName = "企鹅问答";
            }
        }
        return channelName;
    }

    private void clearTouchDelegate(View targetView) {
        if (targetView == null) {
            return;
        }
        // Sets the left and right margins to the list padding dimension; subclasses can skip a
        // side through the two hooks. Layout params without margins are left alone.
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int margin = Math.round(SkinManager.getInstance().getDimension(R.dimen.cy_list_item_padding_left));
            if (shouldApplyLeftMargin()) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = margin;
            }
            if (shouldApplyRightMargin()) {
                ((ViewGroup.MarginLayoutParams) params).rightMargin = margin;
            }
            // The params must be set back on the view for the new margins to take effect.
            targetView.setLayoutParams(params);
        }
    }

    protected boolean shouldApplyRightMargin() {
        return true;
    }

    protected boolean shouldApplyLeftMargin() {
        return true;
    }

    protected View getTitleView2() {
        return textLayoutView;
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
        // Reapplies the padding mode and the video flag when the item changes without a full
        // rebind.
        updatePaddingByMode();
        updateVideoFlag(item);
    }

    /**
     * 根据样式调整标题边距
     */
    protected void updatePaddingByMode() {
        // Mode 1 pads the title on the left, mode 0 sets its margins, and any other value changes
        // nothing.
        if (getPaddingMode() == 1) {
            setLeftPadding(getTitleView2());
        } else if (getPaddingMode() == 0) {
            clearTouchDelegate(getTitleView2());
        }
    }

    protected void setLeftPadding(View view) {
        if (view != null) {
            int padding = Math.round(SkinManager.getInstance().getDimension(R.dimen.cy_list_item_padding_left));
            // Only the left padding changes; the top, right and bottom values are kept.
            view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    @Override
    protected void onLayoutChanged(Item item) {
        super.onLayoutChanged(item);
        // Live status changes are forwarded only when the adapter has a state listener.
        if (getChannelAdapter() != null && getChannelAdapter().stateListener != null) {
            getChannelAdapter().stateListener.onLiveStatusChanged(item);
        }
    }

    @Override
    public void onDataPartChanged(DataPart part) {
        // ALL rebinds with the stored positions, FUNCTION_BAR refreshes only the count, and any
        // other part is ignored.
        if (item == null) {
            return;
        }
        if (part == DataPart.ALL) {
            bindItemWithPositions(item, subPosition, position, extraPosition);
        } else if (part == DataPart.FUNCTION_BAR) {
            updateCommentCount(item);
        }
    }

    public AdFunctionBarView getFunctionBar() {
        return functionBar;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_text;
    }

    /**
     * The default 0 sends updatePaddingByMode down the margin path.
     */
    protected int getPaddingMode() {
        return 0;
    }
}
