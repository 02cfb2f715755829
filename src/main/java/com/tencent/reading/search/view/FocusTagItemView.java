/*
 * Renders one focus tag in search results as a row with its name, follower count and a follow
 * toggle. setData binds a tag, asks FocusTagManager on an io thread whether it is followed, and
 * paints the count and toggle on the main thread. updateSubscribeButton rewires the toggle so a
 * tap calls subscribe or unsubscribe. Those call the manager and, on a type 1 result, flip the
 * toggle and step the count through updateSubCount. bindEvents also listens on the event bus and
 * re-queries the state, so follow changes made elsewhere reach the row. The fields focusTag,
 * subscribed and subCount are shared by all these paths.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.report.ClickReporter;
import com.tencent.reading.report.DetailReportBuilder;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.search.activity.FocusTagDetailActivity;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.search.helper.SearchReporter;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FocusTagItemView extends FrameLayout {
    private final Context context;
    private FocusTag focusTag;
    /**
     * Follow state last painted by updateSubscribeButton; the bus listener compares fresh results
     * against it so that changes already shown are skipped.
     */
    private boolean subscribed = false;
    private TextView tagNameView;
    private SubscribeImageView toggleButton;
    private TextView searchTagInfo;
    /**
     * Follower count as a string copied from the bound tag; updateSubCount steps it and writes it
     * back to the tag, so rebinding the same tag object keeps the adjusted number.
     */
    private String subCount;
    private View headerDivider;
    private View footerDivider;
    private View dividerLine;

    public FocusTagItemView(Context context) {
        this(context, null);
    }

    public FocusTagItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so every instance inflates its layout and starts
     * its bus subscription exactly once.
     */
    public FocusTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindEvents();
    }

    private void initViews() {
        // Inflating with this as the root adds the layout's children to this frame, which is why
        // the findViewById calls below resolve.
        inflate(context, R.layout.view_focus_tag_item, this);
        tagNameView = findViewById(R.id.tag_name);
        toggleButton = findViewById(R.id.toggle_btn);
        searchTagInfo = findViewById(R.id.search_tag_info);
        headerDivider = findViewById(R.id.focus_tag_header_divider);
        footerDivider = findViewById(R.id.focus_tag_footer_divider);
        dividerLine = findViewById(R.id.divider_line);

        // Defaults before any tag is bound are: footer divider shown, header divider and thin line
        // hidden. setData then applies the tag's own flags.
        headerDivider.setVisibility(GONE);
        footerDivider.setVisibility(VISIBLE);
        dividerLine.setVisibility(GONE);

        ViewUtils.setDimen(toggleButton, R.dimen.search_normal_spacing);
        ClickReporter.reportTagItemInit(context);
    }

    private void bindEvents() {
        // 监听Tag订阅状态变化
        EventBus.getInstance().observe(FocusChangeEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .filter(new Func1<FocusChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(FocusChangeEvent focusChangeEvent) {
                        // Events of type 0 are dropped; any other type triggers a fresh lookup of
                        // the follow state.
                        return focusChangeEvent.getType() != 0;
                    }
                })
                .observeOn(Schedulers.io())
                // 查询Tag最新的订阅状态
                .flatMap(new Func1<FocusChangeEvent, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(FocusChangeEvent focusChangeEvent) {
                        // Queries whatever tag is bound when the event arrives, so a recycled row
                        // checks its current tag, not one it showed earlier.
                        return FocusTagManager.getInstance().isTagFollowed(focusTag);
                    }
                })
                // 如果订阅状态发生了变化则更新UI
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean subscribed) {
                        // Passes only a state that differs from what the row shows. If this row
                        // already painted the change itself, the event is dropped and the count is
                        // not stepped a second time.
                        return FocusTagItemView.this.subscribed != subscribed;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean subscribed) {
                        // Back on the main thread, flips the toggle and moves the count by one in
                        // the same direction.
                        updateSubscribeButton(subscribed);
                        updateSubCount(subscribed);
                    }
                });
    }

    public void setHeaderDividerVisible(boolean visible) {
        if (visible) {
            headerDivider.setVisibility(VISIBLE);
        } else {
            headerDivider.setVisibility(GONE);
        }
    }

    /**
     * The footer divider and the thin divider line are kept mutually exclusive, so exactly one of
     * them is visible after this call.
     */
    public void setFooterDividerVisible(boolean visible) {
        if (visible) {
            footerDivider.setVisibility(VISIBLE);
            dividerLine.setVisibility(GONE);
        } else {
            footerDivider.setVisibility(GONE);
            dividerLine.setVisibility(VISIBLE);
        }
    }

    public void setData(final FocusTag tag, final SearchStatsParams statsParams, SearchKeywordHighlighter keywordHighlighter, final int position) {
        // A null tag returns early, leaving the row bound to whatever it showed before.
        if (tag == null) {
            return;
        }
        // Stored before the asynchronous query so the callback below can tell whether the row has
        // since been rebound.
        focusTag = tag;
        if (!TextUtils.isEmpty(tag.getTagName())) {
            tagNameView.setText(focusTag.getTagName().trim());
        }

        // Final size in pixels is the font14 dimension times the user's text scale, e.g. 42 px ×
        // 1.2 = 50.4 px. It is applied in COMPLEX_UNIT_PX so it is not scaled by density a second
        // time.
        float textSize = (getContext().getResources().getDimensionPixelSize(R.dimen.font14) * SettingManager.getInstance().getTextScale());
        tagNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        subCount = focusTag.getSubCount();

        // The query is bound to this view's lifecycle, so a result that arrives after detach is
        // never delivered.
        querySubscribeState().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean subscribed) {
                // Reference check: if setData was called with another tag before this result came
                // back, the stale result is ignored.
                if (tag != focusTag) {
                    return;
                }
                // The count is shown only when it is numeric and non-zero. The stored count is
                // shown as it is.
                if (!StringUtils.isEmpty(subCount) && StringUtils.isNumeric(subCount) && !"0".equals(subCount)) {
                    searchTagInfo.setText(String.format(context.getString(R.string.sub_count_format), StringUtils.addToCount(subCount, 0L)));
                    searchTagInfo.setVisibility(VISIBLE);
                } else {
                    searchTagInfo.setVisibility(GONE);
                }
                // Also records the state in subscribed and sets which action the toggle runs on
                // the next tap.
                updateSubscribeButton(subscribed);
            }
        });
        setHeaderDividerVisible(focusTag.isHead());
        setFooterDividerVisible(focusTag.isShowFooterDivider());
        // Each bind replaces the row's click listener with one that captures this call's stats
        // params and position.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statsParams != null) {
                    statsParams.setPosition(position);
                    // A missing tag id is reported as an empty string rather than null.
                    SearchReporter.report(statsParams, tag.getTagId() != null ? tag.getTagId() : "", "talk");
                }

                ReportHelper.reportFocusTagEnter(context, focusTag, "search_result");
                ClickReporter.reportTagItemClick(context);
                // The bundle passes the reference area, the tag element and an extras map to the
                // detail screen alongside the tag itself.
                Bundle bundle = new Bundle();
                bundle.putString("boss_ref_area", "aggregate");
                bundle.putParcelable("boss_ref_element", BossCommentParams.forTag(tag.getTagName(), "0"));
                HashMap<String, String> bossExtras = new HashMap<>();
                bossExtras.put("match_type", "exact");
                bundle.putSerializable("boss_extras", bossExtras);
                FocusTagDetailActivity.startActivity(context, focusTag, "value_searchResult", bundle);
            }
        });
    }

    /**
     * Steps the count by one toward the new state, but only when the stored count is a numeric
     * string; otherwise nothing changes and the label is left alone. A parsed value below zero
     * starts from 0, and the result never goes under 0. For example, "5" with subscribed true
     * gives "6", while "0" with subscribed false gives -1, which is stored as "0".
     */
    private void updateSubCount(Boolean subscribed) {
        if (!StringUtils.isEmpty(subCount) && StringUtils.isNumeric(subCount)) {
            long count = Math.max(Long.parseLong(subCount), 0);
            if (subscribed) {
                count++;
            } else {
                count--;
            }
            if (count >= 0) {
                subCount = count + "";
            } else {
                subCount = "0";
            }
            // Writes the new count back to the tag so it survives rebinding the same tag object.
            focusTag.setSubCount(subCount);
            // A count of "0" hides the label, matching the rule setData uses.
            if (!StringUtils.isEmpty(subCount) && !"0".equals(subCount)) {
                searchTagInfo.setText(String.format(context.getString(R.string.sub_count_format), StringUtils.formatCount(subCount)));
                searchTagInfo.setVisibility(VISIBLE);
            } else {
                searchTagInfo.setVisibility(GONE);
            }
        }
    }

    /**
     * Runs the follow lookup on an io thread, delivers on the main thread and ends the stream when
     * the view detaches. Nothing happens until a caller subscribes.
     */
    private Observable<Boolean> querySubscribeState() {
        return FocusTagManager.getInstance().isTagFollowed(focusTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(this));
    }

    /**
     * Sets the toggle's look and swaps its listener so the next tap runs the opposite action. It
     * then stores the state in subscribed, which the bus filter reads.
     */
    private void updateSubscribeButton(boolean subscribed) {
        ClickReporter.reportSubscribeButtonUpdate(context);
        toggleButton.setSubscribedState(subscribed);
        if (subscribed) {
            toggleButton.setSubscribeClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    unsubscribe();
                }
            });
            this.subscribed = true;
        } else {
            toggleButton.setSubscribeClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    subscribe();
                }
            });
            this.subscribed = false;
        }
    }

    private void setToggleEnabled(boolean enabled) {
        toggleButton.setEnabled(enabled);
    }

    private void subscribe() {
        // Nothing happens when no tag is bound or the tag has no name.
        if (focusTag != null && !TextUtils.isEmpty(focusTag.getTagName())) {
            ElementAreaReport.create()
                    .setArea("aggregate")
                    .setAction(BossCommonParams.of("1"))
                    .setElement(BossCommentParams.forTag(focusTag.getTagName(), "0"))
                    .withParam("match_type", "exact")
                    .send();

            ClickReporter.reportSubscribeClick(context);

            // The toggle is disabled and shows loading while the request runs; doOnTerminate below
            // re-enables it on completion or error.
            setToggleEnabled(false);
            toggleButton.setLoadingState(true);
            DetailReportBuilder.of(context)
                    .setPage("search_result")
                    .setEvent("subscribe_click")
                    .build()
                    .report();

            // Results are observed on the main thread and dropped once the view detaches.
            FocusTagManager.getInstance().followTag(focusTag, 0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(this))
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            // 恢复按钮可用
                            setToggleEnabled(true);
                        }
                    })
                    .subscribe(new RxSubscriber<TypedResult<FocusChangeEvent>>() {
                        // A fresh flag for each request, since every tap creates a new subscriber.
                        boolean resultReceived = false;

                        @Override
                        public void onNext(TypedResult<FocusChangeEvent> focusChangeEventTypedResult) {
                            onResult(focusChangeEventTypedResult);
                        }

                        public void onResult(TypedResult<FocusChangeEvent> focusChangeEventTypedResult) {
                            // Only a result of type 1 changes the UI and shows the tip.
                            // resultReceived records that a type 1 result raised the count, and
                            // onError rolls the count back only in that case.
                            if (focusChangeEventTypedResult.getType() == 1) {
                                updateSubscribeButton(true);
                                updateSubCount(true);
                                // Re-enables the toggle as soon as the follow succeeds, without
                                // waiting for the stream to terminate.
                                setToggleEnabled(true);
                                TipsToaster.getInstance().showDefault(context.getResources().getString(R.string.focus_tag_tip));
                                resultReceived = true;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the toggle returns to the unfollowed state, whatever it
                            // showed before.
                            updateSubscribeButton(false);
                            if (resultReceived) {
                                updateSubCount(false);
                            }
                            FocusTagHelper.showFocusFailureTip();

                        }
                    });
        }
    }


    /**
     * Mirror of subscribe(). On type 1 the toggle and count switch to unfollowed. On error the
     * button goes back to followed, and the count is restored only if a type 1 result had
     * already lowered it.
     */
    private void unsubscribe() {
        // Disables the toggle for the duration of the request; doOnTerminate below turns it back
        // on.
        setToggleEnabled(false);
        toggleButton.setLoadingState(false);
        DetailReportBuilder.of(context)
                .setPage("search_result")
                .setEvent("unsubscribe_click")
                .build()
                .report();

        ElementAreaReport.create()
                .setArea("aggregate")
                .setAction(BossCommonParams.of("2"))
                .setElement(BossCommentParams.forTag(focusTag.getTagName(), "0"))
                .withParam("match_type", "exact")
                .send();
        ClickReporter.reportUnsubscribeClick(context);
        FocusTagManager.getInstance().unfollowTag(focusTag, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(this))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // 恢复按钮可用
                        setToggleEnabled(true);
                    }
                })
                .subscribe(new RxSubscriber<TypedResult<FocusChangeEvent>>() {
                    // A fresh flag for each request, since every tap creates a new subscriber.
                    boolean resultReceived = false;

                    @Override
                    public void onNext(TypedResult<FocusChangeEvent> focusChangeEventTypedResult) {
                        onResult(focusChangeEventTypedResult);
                    }

                    public void onResult(TypedResult<FocusChangeEvent> focusChangeEventTypedResult) {
                        if (focusChangeEventTypedResult.getType() == 1) {
                            updateSubscribeButton(false);
                            updateSubCount(false);
                            setToggleEnabled(true);
                            resultReceived = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateSubscribeButton(true);
                        if (resultReceived) {
                            updateSubCount(true);
                        }
                        FocusTagHelper.showFocusRemovalFailureTip();
                        setToggleEnabled(true);
                    }
                });
    }
}
