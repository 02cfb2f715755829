/*
 * Shows the comment list of a live page with two sub-tabs, latest (tabType 0) and hot (tabType 1),
 * on top of the list, adapter and data source kept by RoseContentView. On the "rose_ch_comments"
 * channel each page change builds a header holding a count line, the two tab buttons and a red
 * dot, plus an empty footer that leads back to the latest tab. Tab clicks store tabType, pass it
 * to the data source, restyle both buttons for the current themeMode and send a tracking event.
 * The load-state, empty-state and footer methods then pick what goes under the list: the built-in
 * load-more foot, a hot-tab footer inviting a switch to latest, the empty footer, or a full empty
 * layout that opens the publish dialog. The adapter must exist before createDataSource reads its
 * data type, and the header buttons must exist before bindTabListeners can attach to them.
 */
package com.tencent.reading.rose.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rose.source.RoseCommentDataSource;
import com.tencent.reading.rose.data.RoseCommentAdapter;
import com.tencent.reading.rose.data.RoseDataManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.CommonEmptyAndErrorView;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.Properties;

public class RoseCommentContentView extends RoseContentView<RoseCommentDataSource> {
    private TextView gotoCommentTips;
    private LinearLayout footTextWrapper;
    private ImageView emptyImage;
    /**
     * Inflated again on every page change on the comments channel; the count, button and red-dot
     * fields point into whichever header instance is current.
     */
    private View headerView = null;

    /**
     * Inflated once, lazily, by initFooterView and then reused; it is attached only on the hot tab
     * when no reload button is wanted.
     */
    private View footerView = null;

    private TextView footerTextView = null;

    private RelativeLayout commentCountTips = null;

    private TextView commentCountText = null;

    private TextView hotCommentButton = null;

    private TextView newCommentButton = null;

    private View redDot = null;

    /**
     * Rebuilt on each page change on the comments channel and attached as a list footer when the
     * hot tab has nothing to show.
     */
    private View emptyFooterView;
    /**
     * Assigned in bindTabListeners; until then it is null, so an empty layout shown earlier gets a
     * null click listener.
     */
    private OnClickListener writeClickListener;
    private View emptyTextNotice;

    // 0: latest comments tab, 1: hot comments tab
    private byte tabType = 0;

    public RoseCommentContentView(Context context) {
        super(context);
    }

    public RoseCommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoseCommentContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onPageChanged(int pageIndex) {
        // The old header is removed before initHeaderView overwrites the field, because once the
        // reference is replaced the old view can no longer be taken off the list.
        super.onPageChanged(pageIndex);
        if (this.headerView != null) {
            this.listView.removeHeaderView(this.headerView);
        }
        initHeaderView();
        initEmptyFooterView();
        if (this.headerView != null) {
            this.listView.addHeaderView(this.headerView);
        }
        // The bottom tips view comes from the base class and may be absent; when present, its text
        // is set to a fixed message.
        if (this.bottomTipsView != null) {
            bottomTipsView.setText("暂不支持发言");
        }
    }

    /**
     * Acts only when the channel id is "rose_ch_comments"; on any other channel the header fields
     * keep their earlier values, which start as null.
     */
    private void initHeaderView() {
        if ("rose_ch_comments".equals(this.channel.getChlid())) {
            this.headerView = LayoutInflater.from(this.context).inflate(R.layout.view_rose_listview_expr_header, (ViewGroup) null);
            View inflate = this.headerView;
            if (inflate != null) {
                inflate.setVisibility(View.VISIBLE);
                this.commentCountTips = (RelativeLayout) this.headerView.findViewById(R.id.rose_comment_count_tips);
                this.commentCountText = (TextView) this.headerView.findViewById(R.id.rose_comment_count);
                this.hotCommentButton = (TextView) this.headerView.findViewById(R.id.rose_hot_comment_btn);
                this.newCommentButton = (TextView) this.headerView.findViewById(R.id.rose_new_comment_btn);
                this.redDot = this.headerView.findViewById(R.id.red_dot);
            }
        }
    }

    /**
     * Also limited to the comments channel; it looks up the notice, its tips text and the image
     * that onTabSwitched restyles for the dark theme.
     */
    private void initEmptyFooterView() {
        if ("rose_ch_comments".equals(this.channel.getChlid())) {
            this.emptyFooterView = LayoutInflater.from(this.context).inflate(R.layout.rose_hot_comment_empty, (ViewGroup) null);
            View view = this.emptyFooterView;
            if (view != null) {
                this.emptyTextNotice = view.findViewById(R.id.empty_text_notice);
                gotoCommentTips = (TextView) emptyTextNotice.findViewById(R.id.goto_comment_tips);
                emptyImage = (ImageView) emptyFooterView.findViewById(R.id.empty_img);
                // Tapping the empty notice on the hot tab moves back to the latest tab. It relies
                // on newCommentButton and hotCommentButton having been found in a header built on
                // the same channel.
                emptyTextNotice.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoseCommentContentView.this.tabType = 0;
                        dataSource.setTabType(tabType);
                        RoseCommentContentView.this.newCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_active_bg);
                        RoseCommentContentView.this.newCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_channel_bar_active_text_color));
                        // A themeMode of 0 selects the light resources and every other value
                        // selects the dark ones, the same split used by the other button handlers.
                        if (themeMode == 0) {
                            RoseCommentContentView.this.hotCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_inactive_bg);
                            RoseCommentContentView.this.hotCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_comment_sub_channel_text_inactive_color));
                        } else {
                            RoseCommentContentView.this.hotCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_inactive_bg_black);
                            RoseCommentContentView.this.hotCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_comment_sub_channel_text_inactive_color_black));
                        }
                        Properties prop = new PropertiesSafeWrapper();
                        prop.put("from", "hot_btn");
                        // Without a rose object the event records empty strings for both ids
                        // rather than skipping the report.
                        prop.put("roseId", RoseCommentContentView.this.rose != null ? RoseCommentContentView.this.rose.getRoseLiveID() : "");
                        prop.put("idStr", RoseCommentContentView.this.rose != null ? RoseCommentContentView.this.rose.getId() : "");
                        BossReporter.trackEventWithProps(RoseCommentContentView.this.context, "boss_rose_hot_tab_click", prop);
                    }
                });
                if (this.themeMode == 0) {
                }
            }
        }
    }

    @Override
    protected void createAdapter() {
        // The base config's forbid_common_comment_good flag is passed straight to the adapter when
        // it is built.
        this.adapter = new RoseCommentAdapter(this.context, this.listView, super.config.forbid_common_comment_good);
    }

    @Override
    protected void bindTabListeners() {
        // Listeners attach only to buttons that already exist at this moment; a header built later
        // gets no click handling from this call.
        super.bindTabListeners();
        TextView textView = this.hotCommentButton;
        if (textView != null) {
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tabType is written first so the field and the data source agree before any
                    // restyling or reporting happens.
                    RoseCommentContentView.this.tabType = 1;
                    RoseCommentContentView.this.dataSource.setTabType(RoseCommentContentView.this.tabType);
                    if (RoseCommentContentView.this.themeMode == 0) {
                        RoseCommentContentView.this.newCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_inactive_bg);
                        RoseCommentContentView.this.newCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_comment_num_text_color));
                    } else {
                        RoseCommentContentView.this.newCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_inactive_bg_black);
                        RoseCommentContentView.this.newCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_comment_sub_channel_text_inactive_color_black));
                    }
                    RoseCommentContentView.this.hotCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_active_bg);
                    RoseCommentContentView.this.hotCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_channel_bar_active_text_color));
                    Properties prop = new PropertiesSafeWrapper();
                    prop.put("from", "hot_tab");
                    prop.put("roseId", RoseCommentContentView.this.rose != null ? RoseCommentContentView.this.rose.getRoseLiveID() : "");
                    prop.put("idStr", RoseCommentContentView.this.rose != null ? RoseCommentContentView.this.rose.getId() : "");
                    BossReporter.trackEventWithProps(RoseCommentContentView.this.context, "boss_rose_hot_tab_click", prop);
                }
            });
        }
        TextView textView2 = this.newCommentButton;
        if (textView2 != null) {
            textView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isRedDotShown;
                    RoseCommentContentView.this.tabType = 0;
                    // The red dot state is read before the tab changes, so the badge is dismissed
                    // only when it was actually visible.
                    if (RoseCommentContentView.this.redDot == null || RoseCommentContentView.this.redDot.getVisibility() != View.VISIBLE) {
                        isRedDotShown = false;
                    } else {
                        isRedDotShown = true;
                    }
                    // The data source is told the new tab only after the red-dot state has been
                    // read, so the badge check reflects the state before the click.
                    RoseCommentContentView.this.dataSource.setTabType(RoseCommentContentView.this.tabType);
                    RoseCommentContentView.this.newCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_active_bg);
                    RoseCommentContentView.this.newCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_channel_bar_active_text_color));
                    if (themeMode == 0) {
                        RoseCommentContentView.this.hotCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_inactive_bg);
                        RoseCommentContentView.this.hotCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_comment_num_text_color));
                    } else {
                        RoseCommentContentView.this.hotCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_inactive_bg_black);
                        RoseCommentContentView.this.hotCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_comment_sub_channel_text_inactive_color_black));
                    }
                    if (isRedDotShown) {
                        RoseCommentContentView.this.dismissNewBadge(false);
                    }
                    Properties prop = new PropertiesSafeWrapper();
                    prop.put("from", "new_tab");
                    prop.put("roseId", RoseCommentContentView.this.rose != null ? RoseCommentContentView.this.rose.getRoseLiveID() : "");
                    prop.put("idStr", RoseCommentContentView.this.rose != null ? RoseCommentContentView.this.rose.getId() : "");
                    BossReporter.trackEventWithProps(RoseCommentContentView.this.context, "boss_rose_new_tab_click", prop);
                }
            });
        }
        // Opens the publish dialog through the extras of an otherwise empty Intent: the channel
        // id, the rose object and a flag marking the rose detail page.
        this.writeClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("com.tencent.reading.write.channel", RoseCommentContentView.this.channelId);
                // The cast throws ClassCastException if the rose object is not Parcelable at
                // runtime.
                intent.putExtra("com.tencent.reading.write", (Parcelable) RoseCommentContentView.this.rose);
                intent.putExtra("com.tencent.reading.write.isRoseDetail", true);
                PublishDialogFragment.openPublishDialog(RoseCommentContentView.this.context, intent.getExtras());
            }
        };
        // Hands the data source to the adapter, so createDataSource must already have run by the
        // time tab listeners are bound.
        getAdapter().setDataSource(this.dataSource);
    }

    @Override
    protected void createDataSource() {
        // The adapter's data type is read here, so createAdapter must run first; the base
        // createDataSource is called only after the field is set.
        this.dataSource = new RoseCommentDataSource(this.context, this.channel, this.rose, this.channelId, this.sourceName, this.dataMode, this.adapter.getDataType());
        super.createDataSource();
    }

    @Override
    public void setRedDotVisible(boolean visibility) {
        if (this.redDot == null) {
            return;
        }
        // A hidden dot takes no space in the header. Without a header this does
        // nothing.
        this.redDot.setVisibility(visibility ? 0 : 8);
    }

    @Override
    public void hideRedDotIfNewTab() {
        // On the hot tab the dot stays as it is, so a pending badge survives until the user is
        // back on the latest tab.
        if (this.redDot != null && this.tabType == 0) {
            this.redDot.setVisibility(View.GONE);
        }
    }

    public boolean isNewTab() {
        return this.tabType == 0;
    }

    /**
     * Does nothing without a header. On the latest tab, num 250 shows the count tip filled with
     * StringUtils.formatCount(250), while num 99 shows the plain latest text. The hot tab always
     * shows its fixed text and ignores num.
     */
    public void updateCommentCount(int num) {
        if (this.commentCountTips != null && this.commentCountText != null) {
            this.commentCountTips.setVisibility(View.VISIBLE);
            if (this.tabType == 0) {
                if (num >= 100) {
                    this.commentCountText.setText(String.format(Application.getInstance().getResources().getString(R.string.rose_comment_count_tip), StringUtils.formatCount(num)));
                } else {
                    this.commentCountText.setText(Application.getInstance().getResources().getString(R.string.rose_comment_new_txt));
                }
            } else {
                this.commentCountText.setText(Application.getInstance().getResources().getString(R.string.rose_comment_hot_txt));
            }
        }
    }

    /**
     * hasMore only decides the second argument of setFootViewAddMore. Both custom footers are
     * removed first, so a repeated call never attaches either of them twice.
     */
    public void updateEmptyState(boolean hasMore) {
        if (hasMore) {
            this.listView.setFootViewAddMore(true, true, false);
        } else {
            this.listView.setFootViewAddMore(true, false, false);
        }
        if (this.footerView != null) {
            this.listView.removeFooterView(this.footerView);
        }
        if (this.emptyFooterView != null) {
            this.listView.removeFooterView(this.emptyFooterView);
        }
        // Any adapter item wins over the tab checks, so the empty footer appears on the hot tab
        // only when the adapter count is 0.
        if (this.adapter.getCount() > 0) {
            this.emptyView.setEmptyState(0);
        } else if (1 == this.tabType) {
            this.emptyView.setEmptyState(0);
            this.listView.getFootView().setVisibility(View.GONE);
            this.listView.addFooterView(this.emptyFooterView);
        } else if (this.themeMode == 1) {
            showEmptyLayout(1, R.drawable.default_empty_image_black, R.string.rose_comment_goto_comment, this.writeClickListener, 0);
        } else {
            showEmptyLayout(1, R.drawable.default_empty_image, R.string.rose_comment_goto_comment, this.writeClickListener, 0);
        }
    }

    /**
     * Hides the built-in load-more foot, switches the empty view to the given state, and brings
     * its layout to the front so it draws over the list. When the layout is a
     * CommonEmptyAndErrorView, the icon gets the dp286 by dp137 dimensions and a fixed image and
     * tips text.
     */
    private void showEmptyLayout(int emptyState, int iconResId, int tipsResId, OnClickListener onClickListener, int backgroundColor) {
        this.emptyView.setEmptyStatic(true);
        this.emptyView.setEmptyState(emptyState);
        this.listView.getFootView().setVisibility(View.GONE);
        View emptyLayout = this.emptyView.getEmptyLayout();
        if (emptyLayout instanceof CommonEmptyAndErrorView) {
            ImageView imageIcon = (ImageView) emptyLayout.findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = imageIcon.getLayoutParams();
            layoutParams.width = this.context.getResources().getDimensionPixelSize(R.dimen.dp286);
            layoutParams.height = this.context.getResources().getDimensionPixelSize(R.dimen.dp137);
            imageIcon.setImageResource(R.drawable.empty_comment);
            ((CommonEmptyAndErrorView) emptyLayout).setTips("来都来了，说几句吧！");
        }
        emptyLayout.setOnClickListener(onClickListener);
        // A background color of 0 is fully transparent, which is what every caller in this class
        // passes.
        emptyLayout.setBackgroundColor(backgroundColor);
        emptyLayout.bringToFront();
    }

    public RoseCommentAdapter getAdapter() {
        return (RoseCommentAdapter) this.adapter;
    }

    /**
     * Makes the built-in foot visible and removes both custom footers before choosing again. A
     * reload request shows the add-more foot on either tab. On the hot tab without a reload
     * request, the hot footer replaces the built-in foot; on the latest tab the plain foot
     * remains.
     */
    public void updateFooter(boolean showReloadButton, int count) {
        this.listView.getFootView().setVisibility(View.VISIBLE);
        if (this.footerView != null) {
            this.listView.removeFooterView(this.footerView);
        }
        if (this.emptyFooterView != null) {
            this.listView.removeFooterView(this.emptyFooterView);
        }
        if (showReloadButton) {
            this.listView.setFootViewAddMore(true, true, false);
        } else if (1 == this.tabType) {
            this.listView.setFootViewAddMore(true, false, false);
            initFooterView();
            if (this.footerTextView != null) {
                // The count must be strictly greater than 100: 150 shows the highlighted count,
                // while 100 shows the text without a number.
                if (count > 100) {
                    String countStr = StringUtils.formatCount(count);
                    String format = String.format(Application.getInstance().getResources().getString(R.string.rose_comment_new_footer_btn), countStr);
                    SpannableStringBuilder builder = new SpannableStringBuilder(format);
                    // The colored span runs from index 8 to 8 plus the length of the formatted
                    // count, so it covers the number only if the string resource puts the
                    // placeholder at offset 8; the final argument holds the span flags.
                    builder.setSpan(new ForegroundColorSpan(Application.getInstance().getResources().getColor(R.color.general_link_text_color)), 8, countStr.length() + 8, 34);
                    this.footerTextView.setText(builder);
                } else {
                    this.footerTextView.setText(Application.getInstance().getResources().getString(R.string.rose_comment_footer_btn_without_count));
                }
            }
            // The built-in foot is hidden so the custom footer is the only thing shown below the
            // list.
            this.listView.getFootView().setVisibility(View.GONE);
            this.listView.addFooterView(this.footerView);
        } else {
            this.listView.setFootViewAddMore(true, false, false);
        }
    }

    /**
     * Inflates the footer only once, but looks up the wrapper on every call. The click listener is
     * attached only the first time the text view is found, so repeated calls never stack
     * listeners.
     */
    private void initFooterView() {
        if (this.footerView == null) {
            this.footerView = LayoutInflater.from(this.context).inflate(R.layout.view_rose_listview_expr_footer, (ViewGroup) null);
        }
        if (this.footerView != null) {
            this.footTextWrapper = (LinearLayout) this.footerView.findViewById(R.id.rose_comment_foot_text_wrapper);
            if (this.footerTextView == null) {
                this.footerTextView = (TextView) this.footerView.findViewById(R.id.rose_hot_footer_txt);
                this.footerTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoseCommentContentView.this.tabType = 0;
                        dataSource.setTabType(tabType);
                        RoseCommentContentView.this.newCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_active_bg);
                        RoseCommentContentView.this.newCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_channel_bar_active_text_color));
                        if (themeMode == 0) {
                            RoseCommentContentView.this.hotCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_inactive_bg);
                            RoseCommentContentView.this.hotCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_comment_num_text_color));
                        } else {
                            RoseCommentContentView.this.hotCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_inactive_bg_black);
                            RoseCommentContentView.this.hotCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_comment_sub_channel_text_inactive_color_black));
                        }
                        // The buttons are restyled here before the base class's tab switch runs;
                        // tabType and the data source were already updated above.
                        RoseCommentContentView.this.switchToNewTab();
                    }
                });
            }
            // Only the dark theme is styled in code; in the light theme the footer keeps the look
            // from its layout file.
            if (this.themeMode == 1) {
                this.footTextWrapper.setBackgroundResource(R.drawable.rose_comment_exp_footer_bg_black);
                this.footerTextView.setTextColor(this.context.getResources().getColor(R.color.rose_hot_footer_txt_color_black));
                Drawable drawable = this.context.getResources().getDrawable(R.drawable.detail_icon_jiantou);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so its
                // intrinsic size is set first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                this.footerTextView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    @Override
    public void onLoadStateChanged(int state, boolean showMoreButton) {
        if (state == 0) {
            if (this.tabType == 0) {
                this.listView.removeFooterView(this.emptyFooterView);
                if (this.themeMode == 1) {
                    showEmptyLayout(1, R.drawable.default_empty_image_black, R.string.rose_comment_goto_comment, this.writeClickListener, 0);
                } else {
                    showEmptyLayout(1, R.drawable.default_empty_image, R.string.rose_comment_goto_comment, this.writeClickListener, 0);
                }
            } else if (this.tabType == 1) {
                this.emptyView.setEmptyState(0);
                this.listView.getFootView().setVisibility(View.GONE);
                if (this.footerView != null) {
                    this.listView.removeFooterView(this.footerView);
                }
                // Removing the empty footer right before adding it keeps a repeated state 0 from
                // attaching it twice.
                this.listView.removeFooterView(this.emptyFooterView);
                this.listView.addFooterView(this.emptyFooterView);
            }
        } else if (state == 1) {
            this.emptyView.setEmptyState(0);
        } else if (state == 3) {
            this.emptyView.setEmptyState(0);
            if (this.tabType == 0) {
                this.listView.removeFooterView(this.emptyFooterView);
                if (showMoreButton) {
                    // On the latest tab, showMoreButton decides whether the foot offers more
                    // loading. The hot tab instead hides the foot entirely.
                    this.listView.setFootViewAddMore(true, true, false);
                } else {
                    this.listView.setFootViewAddMore(true, false, false);
                }
            } else if (this.tabType == 1) {
                this.listView.removeFooterView(this.emptyFooterView);
                this.listView.setFootVisibility(false);
            }
        }
        super.onLoadStateChanged(state, showMoreButton);
    }

    /**
     * Only switches between VISIBLE and GONE, so a header left INVISIBLE elsewhere stays that way;
     * the emptiness test is the adapter's isCommentListEmpty, not getCount.
     */
    public void updateHeaderVisibility() {
        if (this.headerView != null) {
            if (((RoseCommentAdapter) this.adapter).isCommentListEmpty()) {
                if (this.headerView.getVisibility() == View.VISIBLE) {
                    this.headerView.setVisibility(View.GONE);
                }
            } else if (this.headerView.getVisibility() == View.GONE) {
                this.headerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean canRefresh(long interval) {
        if (this.listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        return this.dataSource.canRefresh(interval);
    }

    @Override
    public boolean canLoadMore() {
        return isNewTab();
    }

    @Override
    public void refreshData() {
        if (this.adapter != null) {
            RoseDataManager.getInstance().requestComments(getAdapter().getPrimaryData(), 1, !StringUtils.isEmpty(this.rose.getZhibo_vid()));
            RoseDataManager.getInstance().requestComments(getAdapter().getSecondaryData(), 1, !StringUtils.isEmpty(this.rose.getZhibo_vid()));
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabSwitched(int lastIndex) {
        super.onTabSwitched(lastIndex);
        if (!(this.newCommentButton == null || this.hotCommentButton == null)) {
            this.newCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_active_bg);
            this.newCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_channel_bar_active_text_color));
            if (this.themeMode == 0) {
                this.hotCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_inactive_bg);
                this.hotCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_comment_num_text_color));
            } else {
                this.hotCommentButton.setBackgroundResource(R.drawable.rose_comment_btn_inactive_bg_black);
                this.hotCommentButton.setTextColor(Application.getInstance().getResources().getColor(R.color.rose_comment_sub_channel_text_inactive_color_black));
            }
        }
        if (this.themeMode == 1) {
            if (this.emptyTextNotice != null) {
                this.emptyTextNotice.setBackgroundResource(R.drawable.rose_goto_up_comment_bg_black);
                this.gotoCommentTips.setTextColor(this.context.getResources().getColor(R.color.default_page_rose_goto_up_font_color_black));
                this.emptyImage.setImageResource(R.drawable.default_empty_image_black);
            }
            // The empty view's tips color is set for the dark theme even when no empty footer was
            // built.
            this.emptyView.setTipsColor(this.context.getResources().getColor(R.color.rose_comment_empty_tips_text_color));
        }
    }
}
