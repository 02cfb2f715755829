/*
 * Binds a live-broadcast list item and drives its reserve button. bindFunctionBar first turns a
 * scheduled live whose start time has passed into a running one, then picks a status strategy,
 * liveStatusHelper, and its liveTextFormatter from the item's live status. With these it fills the
 * title, tags, cover and the online-count or start-time text. bindClickActions reads those same
 * two fields, so it depends on bindFunctionBar having run for the same item. A reserve tap starts
 * a spinning Animator, which is stored as the reserve icon's view tag, and sends a LiveTask. The
 * task's callback uses the item id stored as the reserve container's tag to check that the row
 * still shows that item before stopping the spinner. It then updates the reservation flag and
 * refreshes the adapter.
 */
package com.tencent.reading.rss.channels.adapters.binder.image;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rose.data.RoseConstants;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.live.ItemStateHolder;
import com.tencent.reading.rss.channels.live.LiveTask;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.LiveSubActivity;
import com.tencent.reading.ui.iconfont.IconFontView;
import com.tencent.reading.ui.span.CenteredImageSpan;
import com.tencent.reading.ui.view.AbsLiveActivity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.callback.ResultCallback;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.RxBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LiveNormalBinder extends LiveItemBinder {
    /**
     * Right margin placed after each tag view in the tag row.
     */
    protected static final int TAG_SPACING = DisplayUtils.dp(5);
    protected View liveIcon;

    public LiveNormalBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    protected void bindFunctionBar(Item item, int i) {
        // Items without an id are skipped entirely; the status strategy and formatter keep
        // whatever values they held from an earlier bind.
        if (item == null || item.getId() == null) {
            return;
        }
        LiveVideoInfo live_info = item.getLive_info();
        String articletype = item.getArticletype();
        String zhibo_vid = item.getZhibo_vid();
        // Start time arrives in seconds and is compared against the wall clock in milliseconds.
        long millis = toMillis(live_info.getStart_time());
        long currentTimeMillis = System.currentTimeMillis();
        // A scheduled live whose start time has passed is treated as running
        if (live_info.getLive_status() == 10 && millis <= currentTimeMillis) {
            // The status is written back to the item's live info, so the change persists on the
            // model, not just in this view.
            live_info.setLive_status(2);
        }
        // The strategy is chosen after the status fix above, so a started live gets the
        // running-state strategy and text formatter.
        this.liveStatusHelper = RssItemUtils.createViewStrategy(live_info.getLive_status());
        this.liveTextFormatter = this.liveStatusHelper.getTextFormatter();
        // True when the user has already reserved this live; it decides the look passed to
        // renderState at the end.
        boolean z = live_info.getIs_orderLive() == 1;
        // When the match type is 1, the video icon, title, tag title and cover are left for a
        // subclass to bind.
        if (live_info.getMatch_type() != 1) {
            // 0 and 8 are View.VISIBLE and View.GONE. The icon is hidden only for article type
            // "102" that has no live video id.
            this.videoIcon.setVisibility(shouldShowVideoIcon(articletype, zhibo_vid) ? 0 : 8);
            if (this.titleText != null) {
                this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * SettingManager.getInstance().getTextScale());
                this.titleText.setText(item.getTitle());
                if (ChannelItemUtils.hasTagTitle(item)) {
                    this.tagText.setVisibility(View.VISIBLE);
                    this.tagIcon.setVisibility(View.VISIBLE);
                    this.tagText.setText(item.getTag_title_content());
                } else {
                    this.tagText.setVisibility(View.GONE);
                    this.tagIcon.setVisibility(View.GONE);
                }
            }
            if (this.coverView != null) {
                loadCoverImage(this.coverView, item);
            }
        }
        // Inside a live activity, the live icon is hidden for the first position and shown for
        // every other position.
        if (this.liveIcon != null && (this.liveIcon.getContext() instanceof AbsLiveActivity)) {
            if (i == 0) {
                this.liveIcon.setVisibility(View.GONE);
            } else {
                this.liveIcon.setVisibility(View.VISIBLE);
            }
        }
        String[] itemTags = RssItemUtils.getItemTags(item);
        // Tags show only when the adapter enables them (ChannelListAdapter mirrors its tag flag
        // into showImage) and the item has at least one.
        boolean z2 = getChannelAdapter().showImage && itemTags != null && itemTags.length > 0;
        this.tagLayout.setVisibility(z2 ? 0 : 8);
        if (z2) {
            bindTags(this.tagLayout, itemTags, live_info.tag_can_click == 1);
        }
        // Online text takes priority and gets the small people icon. Otherwise the formatted start
        // time is shown with its drawables cleared, so a recycled row does not keep the icon. If
        // both texts are empty, the time view is hidden.
        String statusText = this.liveTextFormatter.getOnlineText(live_info);
        if (!TextUtils.isEmpty(statusText)) {
            this.timeText.setCompoundDrawablesWithIntrinsicBounds(this.timeText.getContext().getResources().getDrawable(R.drawable.list_icon_smallpeople), (Drawable) null, (Drawable) null, (Drawable) null);
            this.timeText.setText(statusText);
            this.timeText.setVisibility(View.VISIBLE);
        } else {
            String startTimeText = this.liveTextFormatter.formatTime(live_info.getStart_time());
            if (!TextUtils.isEmpty(startTimeText)) {
                this.timeText.setText(startTimeText);
                this.timeText.setVisibility(View.VISIBLE);
                this.timeText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
            } else {
                this.timeText.setVisibility(View.GONE);
            }
        }
        HomeScreenShortcut.ensureShortcut(this.context);
        // This runs last. It receives tagText and tagIcon after they were set above, so any change
        // it makes to them takes effect over the earlier settings.
        this.liveTextFormatter.renderState(Boolean.valueOf(z), this.leftStateText, this.tagText, this.tagIcon, this.coverLayer, this.reserveContainer);
    }

    /**
     * Returns null under the same condition that makes shouldShowVideoIcon false. Otherwise it
     * builds a centered video-icon span once, sized to the drawable's intrinsic bounds, and caches
     * it in the liveTypeIcon field for every later bind.
     */
    protected ImageSpan getLiveTypeIcon(String str, String str2) {
        if ("102".equals(str) && TextUtils.isEmpty(str2)) {
            return null;
        }
        if (this.liveTypeIcon == null) {
            Drawable drawable = this.context.getResources().getDrawable(R.drawable.zhibo_icon_vedio);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.liveTypeIcon = new CenteredImageSpan(drawable);
        }
        return this.liveTypeIcon;
    }

    /**
     * For example, ("102", "") gives false, ("102", "v1") gives true, and ("101", null) gives
     * true.
     */
    public static boolean shouldShowVideoIcon(String str, String str2) {
        return !"102".equals(str) || !TextUtils.isEmpty(str2);
    }

    /**
     * Uses the item's cover URL when there is one; otherwise it shows the placeholder resource and
     * clears the pending image target.
     */
    protected void loadCoverImage(SingleImageView singleImageView, Item item) {
        String coverImageUrl = RssItemUtils.getCoverImageUrl(item);
        if (!TextUtils.isEmpty(coverImageUrl)) {
            singleImageView.setImage(coverImageUrl);
        } else {
            singleImageView.imageView.loadResource(Integer.valueOf(RoseConstants.getPlaceholderRes())).clearTarget();
        }
    }

    /**
     * Shows at most two tags and reuses existing child views by index. Children past the shown
     * count are hidden. For example, with three tags and three children, children 0 and 1 get tags
     * and child 2 is hidden. With one tag and two children, child 1 is hidden.
     */
    private void bindTags(LinearLayout linearLayout, String[] strArr, boolean z) {
        int min = Math.min(strArr.length, 2);
        int i = 0;
        while (i < min) {
            String str = strArr[i];
            TextView textView = linearLayout.getChildAt(i) != null ? (TextView) linearLayout.getChildAt(i) : (TextView) View.inflate(this.context, R.layout.news_list_time_live_type_text, null);
            // The click listener is attached only when a view is first created. So the
            // tag-can-click value of that first bind decides whether a reused view responds to
            // clicks.
            if (linearLayout.getChildAt(i) == null) {
                SafeClickListener safeClickListener = new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // The tag string is read from the view at click time, so a reused view
                        // opens the tag set by its latest bind.
                        if (view.getTag() instanceof String) {
                            String str2 = (String) view.getTag();
                            if (!StringUtils.isEmpty((CharSequence) str2)) {
                                LiveNormalBinder.this.openLiveSubPage(str2);
                                PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                                if (!StringUtils.isEmpty((CharSequence) LiveNormalBinder.this.getChannelServerId())) {
                                    propertiesSafeWrapper.put("pageId", LiveNormalBinder.this.getChannelServerId());
                                }
                                propertiesSafeWrapper.put("tag_name", str2);
                                BossReporter.trackEventWithProps(LiveNormalBinder.this.context, "boss_live_cell_tag_clicked", propertiesSafeWrapper);
                            }
                        }
                    }
                };
                safeClickListener.setInterval(1500);
                if (!z) {
                    safeClickListener = null;
                }
                textView.setOnClickListener(safeClickListener);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(str);
            // The view tag carries the tag text that the click listener opens and reports.
            textView.setTag(str);
            // Only a freshly inflated view has no parent. It is added once, 24dp tall with
            // TAG_SPACING on its right.
            if (textView.getParent() == null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.context.getResources().getDimensionPixelSize(R.dimen.dp24));
                layoutParams.setMargins(0, 0, TAG_SPACING, 0);
                linearLayout.addView(textView, layoutParams);
            }
            i++;
        }
        while (i < linearLayout.getChildCount()) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
            i++;
        }
    }

    /**
     * The cast requires the binder's context to be an Activity.
     */
    private void openLiveSubPage(String str) {
        Intent intent = new Intent(this.context, LiveSubActivity.class);
        intent.putExtra("key_live_sub_tag", str);
        ((Activity) this.context).startActivityForResult(intent, 203);
    }

    @Override
    protected void bindClickActions(Item item, int i, View view) {
        if (item == null) {
            return;
        }
        String id = item.getId();
        if (id == null) {
            return;
        }
        LiveVideoInfo live_info = item.getLive_info();
        final boolean z = live_info.getIs_orderLive() == 1;
        final View view2 = this.reserveContainer;
        // The item id is stored as the container's tag. The result callback compares this tag with
        // the id it returns, to tell whether the row was rebound to another item in the meantime.
        view2.setTag(id);
        final IconFontView iconFontView = this.reserveIcon;
        final IconFontView iconFontView2 = this.loadingIcon;
        Object tag = iconFontView.getTag();
        // A spinner left over from an earlier bind is stopped. Its tag is cleared first so
        // toggleReserve does not treat the icon as busy.
        Animator animator = (tag == null || !(tag instanceof Animator)) ? null : (Animator) tag;
        if (animator != null) {
            iconFontView.setTag(null);
            animator.end();
        }
        // Restores the reserve and loading icons for the current reservation state before any
        // click.
        setScoreText(iconFontView, iconFontView2, item, this.liveTextFormatter, z);
        this.coverLayer.setVisibility(View.VISIBLE);
        final LiveVideoInfo liveVideoInfo = live_info;
        final String str = id;
        final Item item2 = item;
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onResult(String... strArr) {
                String str2;
                // The result array must hold at least four entries: whether the live was reserved,
                // the result code (Integer.MIN_VALUE if it cannot be parsed), and the item id.
                Boolean parseBoolean = Boolean.parseBoolean(strArr[0]);
                Integer valueOf = Integer.valueOf(StringUtils.parseIntOrDefault(strArr[1], Integer.MIN_VALUE));
                String valueOf2 = String.valueOf(strArr[2]);
                Boolean parseBoolean2 = Boolean.parseBoolean(strArr[3]);
                Object tag2 = view2.getTag();
                if (tag2 == null || !(tag2 instanceof String)) {
                    str2 = null;
                } else {
                    str2 = tag2.toString();
                }
                // The spinner is stopped only if the row still shows the item that made the
                // request.
                if (valueOf2.equals(str2)) {
                    Object tag3 = iconFontView.getTag();
                    Animator animator2 = (tag3 == null || !(tag3 instanceof Animator)) ? null : (Animator) tag3;
                    if (animator2 != null) {
                        // The listener is added before end() so it runs. It restores the icons and
                        // fades the cover layer back in after the spinner stops.
                        animator2.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationRepeat(Animator animator3) {
                            }

                            @Override
                            public void onAnimationStart(Animator animator3) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator3) {
                                LiveNormalBinder.this.setScoreText(iconFontView, iconFontView2, item2, LiveNormalBinder.this.liveTextFormatter, z);
                                RssItemUtils.animateFadeIn(LiveNormalBinder.this.coverLayer);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator3) {
                                LiveNormalBinder.this.setScoreText(iconFontView, iconFontView2, item2, LiveNormalBinder.this.liveTextFormatter, z);
                                RssItemUtils.animateFadeIn(LiveNormalBinder.this.coverLayer);
                            }
                        });
                        iconFontView.setTag(null);
                        iconFontView.setVisibility(View.GONE);
                        animator2.end();
                    }
                }
                // Expired token: ask the user to log in again and retry
                if (valueOf.intValue() == -1) {
                    // The task is rebuilt with this same callback so that the retry after login
                    // reports back here. Source code 58 goes to the login screen.
                    TipsToaster.getInstance().showDislikeNoCheck(LiveNormalBinder.this.context.getString(R.string.string_token_out_of_date));
                    LiveTask<Boolean> createLiveTask = LiveNormalBinder.this.liveStatusHelper.createLiveTask(LiveNormalBinder.this.getChannelAdapter().getChannel().getServerId(), str, item2.getRoseLiveID(), this);
                    if (createLiveTask != null) {
                        LiveNormalBinder.this.requestLogin(iconFontView, createLiveTask, z, 58);
                        return;
                    }
                    return;
                }
                if (valueOf.intValue() != 0) {
                    // The failure message depends on whether the request was a cancellation
                    // (already reserved) or a new reservation.
                    TipsToaster.getInstance().showDislikeNoCheck(LiveNormalBinder.this.context.getString(parseBoolean.booleanValue() ? R.string.rss_item_live_message_fail_reserved : R.string.rss_item_live_message_fail));
                    return;
                }
                if (!parseBoolean.booleanValue()) {
                    // A success toast is shown only when reserving, not when cancelling.
                    TipsToaster.getInstance().showSelectedNoCheck(LiveNormalBinder.this.context.getString(R.string.rss_item_live_message_suc));
                }
                // Flips the flag: reserved (true) becomes 0, and not reserved becomes 1. The
                // adapter is then notified so every row rebinds with the new state.
                liveVideoInfo.setIs_orderLive(!parseBoolean.booleanValue() ? 1 : 0);
                if (LiveNormalBinder.this.getChannelAdapter().stateListener != null) {
                    LiveNormalBinder.this.getChannelAdapter().stateListener.onLiveStatusChanged(item2);
                }
                LiveNormalBinder.this.getChannelAdapter().notifyDataSetChanged();
            }
        };
        // A null task means this status has no reserve action, so the container is made
        // non-clickable.
        final LiveTask<Boolean> createLiveTask = this.liveStatusHelper.createLiveTask(getChannelAdapter().getChannel().getServerId(), id, item.getRoseLiveID(), callback);
        if (createLiveTask != null) {
            SafeClickListener safeClickListener = new SafeClickListener() {
                @Override
                public void onSafeClick(View view3) {
                    PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                    propertiesSafeWrapper.put("id", item2.getId());
                    if (!StringUtils.isEmpty((CharSequence) LiveNormalBinder.this.getChannelServerId())) {
                        propertiesSafeWrapper.put("pageId", LiveNormalBinder.this.getChannelServerId());
                    }
                    // toReserve is 1 when the tap reserves and 0 when it cancels.
                    propertiesSafeWrapper.put("toReserve", !z ? 1 : 0);
                    BossReporter.trackEventWithProps(LiveNormalBinder.this.context, "boss_live_cell_reserve_clicked", propertiesSafeWrapper);
                    // A logged-in user reserves at once. Otherwise the reserve waits for the next
                    // login event.
                    if (AccountManager.getInstance().getAccountInfo().isAvailable()) {
                        LiveNormalBinder.this.toggleReserve(iconFontView, createLiveTask, z, false);
                    } else {
                        LiveNormalBinder.this.requestLogin(iconFontView, createLiveTask, z, 58);
                    }
                }
            };
            safeClickListener.setInterval(800);
            view2.setOnClickListener(safeClickListener);
            return;
        }
        this.reserveContainer.setClickable(false);
    }

    /**
     * Sets the glyph and color of the reserve icon from the holder's primary pair, and of the
     * loading icon from its secondary pair. A null pair hides the matching icon.
     */
    private void setScoreText(IconFontView iconFontView, IconFontView iconFontView2, Item item, ItemStateHolder<Boolean, String> itemStateHolder, boolean z) {
        Pair<Integer, Integer> primaryStyle = itemStateHolder.getPrimaryPair(new String[]{""});
        if (primaryStyle == null) {
            iconFontView.setVisibility(View.GONE);
        } else {
            iconFontView.setVisibility(View.VISIBLE);
            iconFontView.setText(primaryStyle.first.intValue());
            iconFontView.setTextColor(primaryStyle.second.intValue());
        }
        Pair<Integer, Integer> secondaryStyle = itemStateHolder.getSecondaryPair(new String[]{""});
        if (secondaryStyle == null) {
            iconFontView2.setVisibility(View.GONE);
            return;
        }
        iconFontView2.setVisibility(View.VISIBLE);
        iconFontView2.setText(secondaryStyle.first.intValue());
        iconFontView2.setTextColor(secondaryStyle.second.intValue());
    }

    /**
     * The subscription is made before the login screen opens, so the login event is not missed.
     * take(1) handles exactly one AccountEvent: type 1 sends the reserve with the after-login flag
     * true, types 2 and 5 show the failure toast, and any other type is consumed without action.
     */
    private void requestLogin(final IconFontView iconFontView, final LiveTask<Boolean> liveTask, final boolean z, int i) {
        Action1<AccountEvent> action1 = new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                int i2 = accountEvent.mEventType;
                if (i2 != 1) {
                    if (i2 == 2 || i2 == 5) {
                        TipsToaster.getInstance().showDislikeNoCheck(LiveNormalBinder.this.context.getString(R.string.rss_item_live_message_fail));
                        return;
                    }
                    return;
                }
                LiveNormalBinder.this.toggleReserve(iconFontView, liveTask, z, true);
            }
        };
        RxBus.getInstance().toObservable(AccountEvent.class).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(action1);
        LoginFloatDialogActivity.startLoginActivity(this.context, false, i);
    }

    /**
     * A running spinner in the icon's tag means a request is already in flight, so repeated taps
     * send nothing. Otherwise it starts the spinner, hides the cover layer and sends the reserve
     * with the current state and the after-login flag.
     */
    private void toggleReserve(IconFontView iconFontView, LiveTask<Boolean> liveTask, boolean z, boolean z2) {
        Object tag = iconFontView.getTag();
        if ((tag != null && (tag instanceof Animator) ? (Animator) tag : null) != null) {
            return;
        }
        iconFontView.setTag(createLoadingAnimator(iconFontView, z));
        this.coverLayer.setVisibility(View.GONE);
        liveTask.reserve(Boolean.valueOf(z), Boolean.valueOf(z2));
    }

    private Animator createLoadingAnimator(IconFontView iconFontView, boolean z) {
        iconFontView.setText(R.string.icon_kbbtnloading);
        // White is used when not yet reserved; the other color is used when the live is already
        // reserved.
        iconFontView.setTextColor(Color.parseColor(z ? "#ea2e2b" : "#ffffff"));
        iconFontView.setVisibility(View.VISIBLE);
        // One full turn every 1200 ms, repeated forever in restart mode, until end() is called.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(iconFontView, "rotation", 0.0f, 360.0f);
        ofFloat.setDuration(1200L);
        ofFloat.setRepeatCount(ObjectAnimator.INFINITE);
        ofFloat.setRepeatMode(1);
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        ofFloat.start();
        return ofFloat;
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 1;
    }

    /**
     * Seconds to milliseconds; for example, 90 gives 90000.
     */
    private long toMillis(long j) {
        return 1000 * j;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_live_normal;
    }
}
