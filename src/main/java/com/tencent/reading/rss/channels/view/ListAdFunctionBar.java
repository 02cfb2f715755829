/*
 * Fills the function row under a list ad: a first tag whose content the FeedListView decides, a
 * channel-name tag, the ad's action button and a dislike icon. setTag1 records whether the first
 * tag shows. setChannelName reads that record to decide whether to hide the whole tag area when
 * the channel name is empty, so setTag1 is expected to run first for each item. Several interface
 * methods are empty or return fixed values, and subclasses can swap both the layout and the view
 * lookup.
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
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.ui.AdActionBar;
import com.tencent.reading.rss.feedlist.view.FeedListView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/**
 * 列表页广告功能栏view.<br>
 * 包括标签、频道名、广告操作按钮、不感兴趣.
 */
public class ListAdFunctionBar extends RelativeLayout implements AdFunctionBarView {
    private Context context;
    private LinearLayout tag1Wrapper;
    private IconFont tag1Icon;
    private TextView tag1Text;
    private LinearLayout tag3Wrapper;
    private TextView tag3Text;
    private IconFont dislikeIcon;
    private AdActionBar actionBar;

    /**
     * The result of the last setTag1 call; it stays false until setTag1 has run.
     */
    private boolean tag1Shown;

    public ListAdFunctionBar(Context context) {
        super(context);
        init(context);
    }

    public ListAdFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListAdFunctionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ListAdFunctionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // getLayoutResId and bindViews are called from the constructor, so a subclass override
        // runs before that subclass's own field initializers.
        LayoutInflater.from(this.context).inflate(getLayoutResId(), this, true);
        bindViews();
    }


    protected void bindViews() {
        tag1Wrapper = (LinearLayout) findViewById(R.id.wrapper_tag1);
        tag1Icon = (IconFont) findViewById(R.id.tag1_icon);
        tag1Text = (TextView) findViewById(R.id.tag1_text);
        tag3Wrapper = (LinearLayout) findViewById(R.id.wrapper_tag3);
        tag3Text = (TextView) findViewById(R.id.tag3_text);
        dislikeIcon = (IconFont) findViewById(R.id.list_dislike);
        actionBar = (AdActionBar) findViewById(R.id.func_btn);
    }

    public void bindAd(Item ad, int pos, String channelKey, AdReportEvents.AdTouchListener adLandingPageListener, int autoClearType) {
        // Passes the ad, its list position, the channel key, the landing-page touch listener and
        // the clear type straight to the action bar.
        actionBar.bindData(ad, pos, channelKey, adLandingPageListener, autoClearType);
    }

    @Override
    public void setTag1(FeedListView parent) {
        // Returns early when the inflated layout has no tag1 wrapper.
        if (tag1Wrapper == null) {
            return;
        }
        // bindTag1 fills the icon and text and reports whether the tag should show. When it should
        // not, the text is cleared so a recycled view shows nothing stale.
        if (parent.bindTag1(tag1Icon, tag1Text)) {
            tag1Shown = true;
            tag1Wrapper.setVisibility(VISIBLE);
            applyRightMargin(tag1Wrapper);
        } else {
            tag1Shown = false;
            tag1Text.setText("");
            tag1Wrapper.setVisibility(GONE);
        }
    }

    @Override
    public void setTag2(FeedListView parent) {
    }

    @Override
    public void setTime(String timeStr) {
    }

    @Override
    public void setChannelName(String channelName) {
        if (tag3Wrapper == null) {
            return;
        }
        // Example: "Sports" shows tag3 with that text, while null or "" clears and hides it; if
        // tag1 is not shown either, both tags end up hidden.
        if (!StringUtils.isEmpty((CharSequence) channelName)) {
            tag3Wrapper.setVisibility(VISIBLE);
            // Both branches set the right margin on tag1's wrapper, not on tag3's.
            applyRightMargin(tag1Wrapper);
            tag3Text.setText(channelName);
        } else {
            tag3Text.setText("");
            tag3Wrapper.setVisibility(GONE);
            applyRightMargin(tag1Wrapper);
            if (!tag1Shown) {
                hideTagViews();
            }
        }
    }

    public String getChannelName() {
        // Returns "" when the layout has no tag3 text view.
        return tag3Text != null && tag3Text.getText() != null ? tag3Text.getText().toString() : "";
    }

    private void applyRightMargin(View view) {
        if (view == null)
            return;
        // The cast requires the view's parent to give it LinearLayout params. The margin comes
        // from the dp10 dimension and takes effect on the next layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp10);
    }

    @Override
    public boolean bindCardAd(RssCatListItem item, int pos, int anInt) {
        return false;
    }

    @Override
    public void hideTags() {
        hideTagViews();
    }

    @Override
    public TextView getTimeTextView() {
        return null;
    }

    @Override
    public void setCommentOrLiveCount(String kanDianCount, String commentCount) {
    }

    @Override
    public View getDislikeView() {
        return dislikeIcon;
    }

    private void hideTagViews() {
        if (tag1Wrapper != null) {
            tag1Wrapper.setVisibility(GONE);
        }
        if (tag3Wrapper != null) {
            tag3Wrapper.setVisibility(GONE);
        }
    }

    public void hideTag3() {
        if (tag3Wrapper != null) {
            tag3Wrapper.setVisibility(GONE);
        }
    }

    /**
     * Subclasses may return a different layout; any id missing from it leaves the matching field
     * null.
     */
    protected int getLayoutResId() {
        return R.layout.layout_list_ad_function_bar;
    }


}
