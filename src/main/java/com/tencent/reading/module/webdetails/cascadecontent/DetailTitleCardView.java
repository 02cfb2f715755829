/*
 * Fills the header strip above an article's body with a time line, an optional flag label, a
 * comment count, a special-comment marker and a push-feedback button. The constructor chain
 * inflates the layout and caches child views through initViews, which subclasses override to swap
 * the layout. bindItem is the main entry point. It sets each part's visibility from the item's
 * article type and flag, writes the time text and fills the comment count. It then decides on the
 * push-feedback button, which depends on setLaunchFrom having been called first.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.comment.format.CommentCountFormatter;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.reading.module.comment.viewpool.ViewTypeProvider;
import com.tencent.reading.push.feedback.DetailPushFeedbackView;
import com.tencent.reading.push.feedback.PushFeedbackConfig;
import com.tencent.reading.push.feedback.PushFeedbackReporter;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.List;

public class DetailTitleCardView extends FrameLayout implements ViewTypeProvider {

    protected TextView timeView;
    protected TextView commentCountView;
    protected TextView originalView;
    protected TextView pushFeedbackView;
    private ViewGroup  flagWrapper;

    private IconFont superCommentIcon;
    private TextView superCommentText;
    private IconFont askIcon;

    /**
     * Compared with "push" by isPushLaunch; it must be set before bindItem, because the
     * push-feedback decision is made at the end of binding, and null counts as not a push launch.
     */
    private String launchFrom;

    public DetailTitleCardView(Context context) {
        this(context, null);
    }

    public DetailTitleCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews is overridable and runs inside this constructor, before any subclass
        // constructor body, so overrides must not rely on state that subclass constructors set.
        initViews(context);
    }

    protected void initViews(Context context) {
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // lookups below search that subtree.
        LayoutInflater.from(context).inflate(R.layout.detail_title_card_view, this, true);
        timeView = (TextView) findViewById(R.id.time);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        originalView = (TextView) findViewById(R.id.original);
        flagWrapper = (ViewGroup) findViewById(R.id.flag_wrapper);
        askIcon = (IconFont) findViewById(R.id.ask_icon);
        superCommentIcon = (IconFont) findViewById(R.id.super_comment_icon);
        superCommentText = (TextView) findViewById(R.id.super_comment_text);
        // pushFeedbackView is null-checked before each use below, so a layout may omit that id;
        // the other views are used unchecked and must exist in the layout.
        pushFeedbackView = (TextView) findViewById(R.id.media_card_push_feedback);
    }

    /**
     * 设置评论条数
     */
    public void setCommentCount(int commentCount) {
        // Zero and negative counts hide the view instead of showing them; for example, 1234
        // reaches the formatter as the string "1234".
        if (commentCount > 0) {
            commentCountView.setText(CommentCountFormatter.format(commentCount + ""));
            commentCountView.setVisibility(View.VISIBLE);
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }



    public void bindItem(final Item item, SimpleNewsDetail newsDetail) {
        // Article type "334" hides the flag row and the special-comment marker and skips the time
        // and comment count, which keep whatever they showed before; it still reaches the
        // push-feedback step at the end.
        if ("334".equals(item.getArticletype())) {
            flagWrapper.setVisibility(View.GONE);
            superCommentIcon.setVisibility(View.GONE);
            superCommentText.setVisibility(View.GONE);
        } else {
            flagWrapper.setVisibility(View.VISIBLE);
            boolean isEprPost = "88".equals(item.getArticletype());
            // For type "88", applyFlagLabel is short-circuited, so such items never show a flag
            // label and originalView's text is left untouched.
            boolean hasFlag = !isEprPost && applyFlagLabel(item);
            String author = "";
            String prefix = "";
            if (isEprPost){
                // The author falls back from a non-empty source, to a non-null channel name, then
                // to a fixed default when still empty; for example, source "" and a null channel
                // name give the default.
                if (item.getSource() != null && !"".equals(item.getSource())){
                    author = item.getSource();
                }else if (item.getChlname() != null){
                    author = item.getChlname();
                }
                if (StringUtils.isEmpty(author)){
                    author = "企鹅问答";
                }
                prefix = " " + author;
            }

            String time = ItemTypes.formatTime(item);
            // originalView and askIcon are never both visible: the flag label takes precedence,
            // and the ask icon appears only for type "88" when there is no flag.
            if (hasFlag) {
                askIcon.setVisibility(View.GONE);
                originalView.setVisibility(View.VISIBLE);
                time = prefix + " · " + time;
            } else {
                originalView.setVisibility(View.GONE);
                if (isEprPost){
                    time =  prefix + " · " + time;
                    askIcon.setVisibility(View.VISIBLE);
                } else {
                    askIcon.setVisibility(View.GONE);
                }
            }
            timeView.setText(time);
            updateCommentCount(item);
        }
        // This step runs for every article type once the row is filled; newsDetail and item are
        // dereferenced without a null check.
        showPushFeedback(newsDetail.pushFeedback, item.id);
    }

    protected void showPushFeedback(final List<PushFeedbackConfig> configList, final String articleId) {
        // The button shows only for a push launch with at least one config; in every other case it
        // is hidden, so an earlier bind's button does not linger.
        if (isPushLaunch() && hasPushFeedbackConfigs(configList)) {
            if (pushFeedbackView != null) {
                showPushFeedbackButton();
                PushFeedbackReporter.reportShow(articleId);
            }
            bindPushFeedbackClick(configList, articleId);
        } else {
            if (pushFeedbackView!= null) {
                pushFeedbackView.setVisibility(View.GONE);
            }
        }
    }

    protected void bindPushFeedbackClick(final List<PushFeedbackConfig> configList, final String articleId) {
        if (pushFeedbackView == null) {
            return;
        }
        // Resizes the button through DisplayUtils to 15dp converted to pixels, before wiring the
        // click.
        DisplayUtils.setViewSize(pushFeedbackView, DisplayUtils.dp2px(15));
        pushFeedbackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback popup anchored to the button with the same configs and
                // article id; once the user picks an entry, the button is faded.
                DetailPushFeedbackView.show(getContext(), pushFeedbackView, configList, articleId,
                        new DetailPushFeedbackView.FeedbackSelectListener() {
                            @Override
                            public void onFeedbackSelected() {
                                fadePushFeedbackButton();
                            }
                        });
            }
        });
    }

    protected void showPushFeedbackButton() {
        pushFeedbackView.setVisibility(View.VISIBLE);
        // Resets the text and color, undoing an earlier fade; clickability that the fade turned
        // off returns when bindPushFeedbackClick calls setOnClickListener, which marks a view
        // clickable.
        pushFeedbackView.setText(getContext().getString(R.string.push_feedback_show));
        pushFeedbackView.setTextColor(getContext().getResources().getColor(R.color.push_feedback_show));
    }

    private void fadePushFeedbackButton() {
        if (pushFeedbackView != null) {
            pushFeedbackView.setText(getContext().getString(R.string.push_feedback_fade));
            pushFeedbackView.setTextColor(getContext().getResources().getColor(R.color.c2));
            // Only clickability is turned off; the click listener stays attached.
            pushFeedbackView.setClickable(false);
        }
    }

    protected boolean hasPushFeedbackConfigs(List<PushFeedbackConfig> configList) {
        return (configList != null && configList.size() > 0);
    }

    protected boolean isPushLaunch() {
        return TextUtils.equals("push", launchFrom);
    }

    /**
     * Flags "16", "17" and "18" set originalView's text and return true; any other flag, null
     * included, leaves the text unchanged and returns false, and callers then hide the view.
     */
    protected boolean applyFlagLabel(Item item) {
        String flag = item.getFlag();
        boolean applyFlag = true;
        if ("16".equals(flag)) {
            originalView.setText("原创");
        } else if ("17".equals(flag)) {
            originalView.setText("首发");
        } else if ("18".equals(flag)) {
            originalView.setText("独家");
        } else {
            applyFlag = false;
        }
        return applyFlag;
    }

    protected void updateCommentCount(Item item) {
        // A null note count becomes 0, and other strings go through StringUtils.toInt; the same
        // rule as setCommentCount then applies, so only counts above zero are shown.
        int commentCount = item.getNotecount() == null ? 0 : StringUtils.toInt(item.getNotecount());

        if (commentCount > 0) {
            //设置评论条数
            commentCountView.setText(CommentCountFormatter.format(commentCount + ""));
            commentCountView.setVisibility(View.VISIBLE);
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Called separately from bindItem; a later bindItem for type "334" hides both views again,
     * while other types leave them as set here.
     */
    public void setSuperCommentVisible(boolean visible) {
        if (visible) {
            superCommentIcon.setVisibility(View.VISIBLE);
            superCommentText.setVisibility(View.VISIBLE);
        } else {
            superCommentIcon.setVisibility(View.GONE);
            superCommentText.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewType getViewType() {
        return ViewType.DETAIL_TITLE_MEDIA_VIEW;
    }

    public String getLaunchFrom() {
        return launchFrom;
    }

    /**
     * Must be called before bindItem for the push-feedback button to appear; see isPushLaunch.
     */
    public void setLaunchFrom(String launchFrom) {
        this.launchFrom = launchFrom;
    }
}
