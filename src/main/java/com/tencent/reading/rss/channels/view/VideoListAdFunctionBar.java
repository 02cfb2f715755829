/*
 * A bottom bar for video-list ads that shows a tag row, an ad action button and a share button.
 * Every constructor calls setup, which inflates the layout from getLayoutResId and then runs
 * initViews to find the child views and wire the share button. Callers bind the tags with setTag1
 * before setChannelName, because setChannelName reads the tag1Visible flag that setTag1 leaves
 * behind. Most of the other interface methods are no-ops or return null or false.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.ui.AdActionBar;
import com.tencent.reading.rss.feedlist.view.FeedListView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class VideoListAdFunctionBar extends RelativeLayout implements AdFunctionBarView {
    private TextView tag3Text;
    private Context context;
    private LinearLayout tag1Wrapper;
    private IconFont tag1Icon;
    private TextView tag1Text;
    private AdActionBar mActionBar;
    private VideoChannelListItemView.ShareClickListener shareClickListener;
    private View moreButton;
    private LinearLayout tag3Wrapper;
    private boolean tag1Visible;

    public VideoListAdFunctionBar(Context context) {
        super(context);
        setup(context);
    }

    public VideoListAdFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public VideoListAdFunctionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public VideoListAdFunctionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    /**
     * This runs inside the super constructor chain, so subclass overrides of getLayoutResId and
     * initViews run before the subclass's own field initializers.
     */
    private void setup(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(getLayoutResId(), this, true);
        initViews();
    }

    protected int getLayoutResId() {
        return R.layout.layout_video_list_ad_function_bar;
    }

    protected void initViews() {
        this.tag1Wrapper = (LinearLayout) findViewById(R.id.wrapper_tag1);
        this.tag1Icon = (IconFont) findViewById(R.id.tag1_icon);
        this.tag1Text = (TextView) findViewById(R.id.tag1_text);
        this.tag3Wrapper = (LinearLayout) findViewById(R.id.wrapper_tag3);
        this.tag3Text = (TextView) findViewById(R.id.tag3_text);
        this.mActionBar = (AdActionBar) findViewById(R.id.func_btn);
        this.moreButton = findViewById(R.id.more);
        // Taps are forwarded with the "function_bar_normal" source string, and are dropped when no
        // share listener has been set.
        this.moreButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (VideoListAdFunctionBar.this.shareClickListener != null) {
                    VideoListAdFunctionBar.this.shareClickListener.onShareClick(v, "function_bar_normal");
                }
            }
        });
    }

    /**
     * mActionBar comes from the inflated layout, so this must be called after construction has
     * completed; all arguments are passed through unchanged.
     */
    public void bindActionBar(Item item, int channelId, String channelName, AdReportEvents.AdTouchListener adTouchListener, int itemIndex) {
        this.mActionBar.bindData(item, channelId, channelName, adTouchListener, itemIndex);
    }

    /**
     * tag1Visible records whether bindTag1 succeeded; setChannelName reads it.
     */
    @Override
    public void setTag1(FeedListView adExpose) {
        // Subclass layouts that lack the tag1 wrapper skip tag binding entirely, which leaves
        // tag1Visible unchanged.
        if (this.tag1Wrapper == null) {
            return;
        }
        // bindTag1 fills the icon and text itself, and its boolean result decides whether the
        // wrapper is shown.
        if (adExpose.bindTag1(this.tag1Icon, this.tag1Text)) {
            this.tag1Visible = true;
            this.tag1Wrapper.setVisibility(View.VISIBLE);
            applyTagMargin(this.tag1Wrapper);
            return;
        }
        // The text is cleared as well as hidden, so that a recycled bar does not keep the previous
        // item's tag.
        this.tag1Visible = false;
        this.tag1Text.setText("");
        this.tag1Wrapper.setVisibility(View.GONE);
    }

    @Override
    public void setTag2(FeedListView adExpose) {
    }

    /**
     * An empty or null name hides the channel tag, and a non-empty name shows it. In both cases
     * tag1's right margin is reset to dp10.
     */
    @Override
    public void setChannelName(String channelName) {
        if (this.tag3Wrapper != null) {
            if (StringUtils.isEmpty((CharSequence) channelName)) {
                this.tag3Text.setText("");
                this.tag3Wrapper.setVisibility(View.GONE);
                applyTagMargin(this.tag1Wrapper);
                // With neither tag1 nor a channel name there is nothing to show, so both wrappers
                // are hidden.
                if (!this.tag1Visible) {
                    hideAllTags();
                    return;
                }
                return;
            }
            this.tag3Wrapper.setVisibility(View.VISIBLE);
            applyTagMargin(this.tag1Wrapper);
            this.tag3Text.setText(channelName);
        }
    }

    /**
     * Returns "" when the text view or its text is missing, so callers never receive null.
     */
    public String getChannelName() {
        return (this.tag3Text == null || this.tag3Text.getText() == null) ? "" : this.tag3Text.getText().toString();
    }

    /**
     * The cast assumes that the view's parent is a LinearLayout; the right margin is set to the
     * dp10 dimension in pixels.
     */
    private void applyTagMargin(View mView) {
        if (mView != null) {
            ((LinearLayout.LayoutParams) mView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.dp10);
        }
    }

    private void hideAllTags() {
        if (this.tag1Wrapper != null) {
            this.tag1Wrapper.setVisibility(View.GONE);
        }
        if (this.tag3Wrapper != null) {
            this.tag3Wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * The time, comment count, card ad and dislike hooks do nothing for this bar: bindCardAd
     * always reports false, and the two getters always return null.
     */
    @Override
    public void setTime(String time) {
    }

    @Override
    public void setCommentOrLiveCount(String itemId, String storeKey) {
    }

    @Override
    public boolean bindCardAd(RssCatListItem ItemModel, int start, int end) {
        return false;
    }

    @Override
    public TextView getTimeTextView() {
        return null;
    }

    @Override
    public View getDislikeView() {
        return null;
    }

    @Override
    public void hideTags() {
        hideAllTags();
    }

    /**
     * Only the channel tag is hidden, and tag1Visible is left as it was.
     */
    public void hideChannelName() {
        if (this.tag3Wrapper != null) {
            this.tag3Wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is read when the more button is tapped, so setting it later or to null takes
     * effect on the next tap.
     */
    public void setOnShareClickListener(VideoChannelListItemView.ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }
}
