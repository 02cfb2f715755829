/*
 * Shows the detail page for one followed topic. The page reads a FocusTag from the launch intent,
 * either passed directly or built from an article Item, puts the shortened tag name in the title
 * bar, and hosts a SearchResultFragment fed by a FocusTagLoader. A subscribe button shows whether
 * the tag is followed. A tap calls FocusTagManager to follow or unfollow, disables the button
 * while the request runs, rebinds the click action to the new state, and sets an activity result
 * naming the operation and the tag. The activity registers a text-size receiver and a
 * FocusTagManager listener in onCreate and removes both in onDestroy.
 */
package com.tencent.reading.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.channels.adapters.AdapterBroadcastReceiver;
import com.tencent.reading.rss.channels.adapters.TextSizeChangeListener;
import com.tencent.reading.search.fragment.SearchResultFragment;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.loader.FocusTagLoader;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusChangeListener;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.view.NetTipsBar;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.TextTruncate;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FocusTagDetailActivity extends BaseActivity implements TextSizeChangeListener, SearchResultFragment.PageLoadCallback, FocusChangeListener {
    public static final String EXTRA_INFO_KEY_ARTICLE_ID = "ref_article_id";
    public static final String EXTRA_KEY_FOCUS_TAG = "focusTag";
    public static final String EXTRA_KEY_FROM = "from";
    /**
     * A from value that makes initFragment build FocusTagLoader(focusTag, false) with fragment
     * source "focus_tag".
     */
    public static final String VALUE_SEARCH_RESULT = "value_searchResult";

    public static final String EXTRA_KEY_BOSS_PARAMS = "boss_bundle";

    /**
     * Request code used by startActivityForResult; after a successful follow change the caller
     * gets RESULT_OK with "operate" and "name" extras.
     */
    public static final int CODE_FOR_SUB = 1;

    /**
     * Values stored under "operate" in the result intent: OPERATE_ADD after a follow, OPERATE_DEL
     * after an unfollow.
     */
    public static final int OPERATE_ADD = 0;
    public static final int OPERATE_DEL = 1;

    private FocusTag focusTag;
    private String from;
    private String channelId;
    private Item articleItem;
    /**
     * True only when the intent has both article-detail extras; then focusTag comes from the
     * article, and onLoadSuccess reports an article open.
     */
    private boolean isFromArticle;
    /**
     * Referral data for page-visit reporting; bossPageVisit reads it on the first entering visit
     * and then sets it to null.
     */
    private Bundle bossBundle;

    private AdapterBroadcastReceiver broadcastReceiver;

    private NetTipsBar netTipsBar;
    private LinearLayout titleBar;

    private TextView titleText;
    private TextView backButton;
    private SubscribeImageView subscribeImage;

    private SearchResultFragment resultFragment;

    /**
     * Launches with an empty from value, which initFragment treats like any other source apart
     * from VALUE_SEARCH_RESULT and "related".
     */
    public static void startActivity(Context context, FocusTag focusTag, Bundle bossParams) {
        startActivity(context, focusTag, "", bossParams);
    }

    /**
     * Does nothing for a null tag; the cast makes putExtra store the tag as a Parcelable, which
     * getIntentData reads back with getParcelableExtra.
     */
    public static void startActivity(Context context, FocusTag focusTag, String from, Bundle bossParams) {
        if (focusTag == null) {
            return;
        }
        Intent intent = new Intent(context, FocusTagDetailActivity.class);
        intent.putExtra(EXTRA_KEY_FOCUS_TAG, (Parcelable) focusTag);
        intent.putExtra(EXTRA_KEY_FROM, from);
        intent.putExtra(EXTRA_KEY_BOSS_PARAMS, bossParams);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, FocusTag focusTag, Bundle bossParams) {
        startActivityForResult(activity, focusTag, "", bossParams);
    }

    /**
     * Same as startActivity, but the launching activity receives the follow result under
     * CODE_FOR_SUB.
     */
    public static void startActivityForResult(Activity activity, FocusTag focusTag, String from, Bundle bossParams) {
        if (focusTag == null) {
            return;
        }
        Intent intent = new Intent(activity, FocusTagDetailActivity.class);
        intent.putExtra(EXTRA_KEY_FOCUS_TAG, (Parcelable) focusTag);
        intent.putExtra(EXTRA_KEY_FROM, from);
        intent.putExtra(EXTRA_KEY_BOSS_PARAMS, bossParams);
        activity.startActivityForResult(intent, CODE_FOR_SUB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);

        // Order matters here: initViews needs focusTag from getIntentData, initListeners needs the
        // views found by initViews, and initFragment finishes the activity when the tag is
        // invalid.
        getIntentData();
        initViews();
        initListeners();
        registerReceivers();
        initFragment();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so FocusTagManager stops delivering onFocusChange to this
        // activity once it is being destroyed.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected NetTipsBar getNetTipsBar() {
        return netTipsBar;
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.text_title);
        subscribeImage = findViewById(R.id.subscribe_img);

        if (focusTag != null) {
            // The tag name is shortened by TextTruncate with a limit of 6 and then placed into
            // FocusTag.SHOW_NAME_FORMAT.
            titleText.setText(String.format(FocusTag.SHOW_NAME_FORMAT, TextTruncate.truncate(focusTag.getTagName(), 6)));
            updateSubscribeState();
        }
        netTipsBar = findViewById(R.id.net_tips_bar);

        ImmersiveUtils.applyImmersive(titleBar, this, 0);
    }

    /**
     * For a valid tag, the follow state is queried on an io thread and bound on the main thread;
     * the DESTROY binding drops the callback once the activity is destroyed. An invalid tag hides
     * the button with INVISIBLE, so it keeps its layout space.
     */
    private void updateSubscribeState() {
        if (isTagValid()) {
            subscribeImage.setVisibility(View.VISIBLE);
            FocusTagManager.getInstance().isTagFollowed(focusTag)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean subscribed) {
                            bindSubscribeButton(subscribed);
                        }
                    });
        } else {
            subscribeImage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The listener keeps the state it was bound with, so every follow change must rebind to flip
     * the action. For example, when bound with true a tap unfollows, and on success the button is
     * rebound with false so the next tap follows.
     */
    private void bindSubscribeButton(boolean subscribed) {
        subscribeImage.setSubscribedState(subscribed);
        subscribeImage.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (subscribed) {
                    unsubscribeTag();
                } else {
                    subscribeTag();
                }
            }
        });
    }

    private void unsubscribeTag() {
        // Disabled to block repeated taps while the request is pending; doOnTerminate enables it
        // again on completion or error.
        setSubscribeEnabled(false);
        FocusTagManager.getInstance()
                .unfollowTag(focusTag, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        setSubscribeEnabled(true);
                    }
                })
                .subscribe(new Action1<TypedResult<FocusChangeEvent>>() {
                    @Override
                    public void call(TypedResult<FocusChangeEvent> result) {
                        // Only a result of type 1 changes the button and the activity result;
                        // other types leave both as they were.
                        if (result.getType() == 1) {
                            bindSubscribeButton(false);
                            setSubscribeEnabled(true);
                            Intent intent = new Intent();
                            intent.putExtra("operate", FocusTagDetailActivity.OPERATE_DEL);
                            intent.putExtra("name", focusTag.getTagName());
                            // Only sets the result; the caller receives it when this activity
                            // later closes.
                            setResult(Activity.RESULT_OK, intent);
                            FocusTagHelper.clearFocusState();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the button is rebound as followed, the state it had before the
                        // tap.
                        bindSubscribeButton(true);
                        FocusTagHelper.showFocusRemovalFailureTip();
                    }
                });
    }

    private void setSubscribeEnabled(boolean enable) {
        subscribeImage.setEnabled(enable);
    }

    private void subscribeTag() {
        setSubscribeEnabled(false);
        FocusTagManager.getInstance()
                .followTag(focusTag, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        setSubscribeEnabled(true);
                        // After the follow request ends, success or error, the follow state is
                        // queried again, so the button matches FocusTagManager even when the
                        // result type was not 1.
                        updateSubscribeState();
                    }
                })
                .subscribe(new Action1<TypedResult<FocusChangeEvent>>() {
                    @Override
                    public void call(TypedResult<FocusChangeEvent> result) {
                        if (result.getType() == 1) {
                            setSubscribeEnabled(true);
                            bindSubscribeButton(true);
                            Intent intent = new Intent();
                            intent.putExtra("operate", FocusTagDetailActivity.OPERATE_ADD);
                            intent.putExtra("name", focusTag.getTagName());
                            setResult(Activity.RESULT_OK, intent);
                            FocusTagHelper.showFocusTagTipIfNeeded(FocusTagDetailActivity.this);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the button is rebound as not followed, the state before the
                        // tap, and a failure tip is shown.
                        bindSubscribeButton(false);
                        FocusTagHelper.showFocusFailureTip();
                    }
                });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FocusTagDetailActivity.this.quitActivity();
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title scrolls the result list to the top, but only while the
                // fragment is visible.
                if (resultFragment != null && resultFragment.isVisible()) {
                    resultFragment.goToTop();
                }
            }
        });
    }

    /**
     * Article extras win: when both are present, the tag is built from the article's tagname and
     * tagid and from stays null. Otherwise the tag and from are read from the explicit extras. A
     * null article Item leaves focusTag null, which initFragment then rejects.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            bossBundle = intent.getBundleExtra(EXTRA_KEY_BOSS_PARAMS);
            isFromArticle = hasArticleExtras(intent);
            if (isFromArticle) {
                articleItem = intent.getParcelableExtra("com.tencent.reading.detail");
                channelId = intent.getStringExtra("com.tencent_news_detail_chlid");

                if (articleItem != null) {
                    focusTag = new FocusTag(articleItem.tagname, articleItem.tagid);
                }
            } else {
                focusTag = intent.getParcelableExtra(EXTRA_KEY_FOCUS_TAG);
                from = intent.getStringExtra(EXTRA_KEY_FROM);
            }
        }
    }

    private boolean hasArticleExtras(Intent intent) {
        return intent != null && intent.hasExtra("com.tencent.reading.detail") && intent.hasExtra("com.tencent_news_detail_chlid");
    }

    private boolean isTagValid() {
        return focusTag != null && focusTag.isValid();
    }

    /**
     * An invalid or missing tag shows a warning toast and finishes the activity, so resultFragment
     * stays null; listeners that use it check for null.
     */
    private void initFragment() {
        if (!isTagValid()) {
            TipsToaster.getInstance().showWarningAlt("话题不能为空");
            finish();
        } else {
            // The fragment source depends on from: VALUE_SEARCH_RESULT gives "focus_tag" with
            // FocusTagLoader(focusTag, false); "related" gives "related_tag"; any other value,
            // null included, gives "focus_tag" with the one-argument loader. The equals calls are
            // made on the constants, so a null from is handled.
            String fragmentFrom = "focus_tag";
            if (VALUE_SEARCH_RESULT.equals(from)) {
                resultFragment = SearchResultFragment.newInstance(new FocusTagLoader(focusTag, false), "focus_tag");
            } else {
                if ("related".equals(from)) {
                    fragmentFrom = "related_tag";
                }
                resultFragment = SearchResultFragment.newInstance(new FocusTagLoader(focusTag), fragmentFrom);
            }
            resultFragment.setFrom(from);
            resultFragment.setPageLoadCallback(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, resultFragment).commit();
        }
    }

    @Override
    public void onLoadSuccess() {
        // Reports an article open on page-load success, but only when the page was opened from an
        // article.
        if (isFromArticle) {
            BroadcastHelper.reportArticleOpen(getIntent(), channelId, articleItem);
        }
    }

    @Override
    public void onLoadFailure() {
    }

    private void registerReceivers() {
        broadcastReceiver = new AdapterBroadcastReceiver();
        broadcastReceiver.register(this, this);
        // Follow changes made anywhere through FocusTagManager reach onFocusChange while this
        // activity is registered.
        FocusTagManager.getInstance().registerListener(this);
    }

    private void unregisterReceivers() {
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
        }
        FocusTagManager.getInstance().unregisterListener(this);
    }

    @Override
    public void textSizeChange() {
        if (resultFragment != null && resultFragment.isVisible()) {
            resultFragment.refreshResultList();
        }
    }

    @Override
    public void onFocusChange(FocusChangeEvent focusChangeEvent) {
        // Events of type 2 skip the button refresh; every event, whatever its type, is still
        // reported as "sub" or "unsub" with this page's from value.
        if (focusChangeEvent.getType() != 2) {
            //刷新订阅按钮状态
            updateSubscribeState();
        }
        ReportHelper.reportFocusTagActionFrom(this, focusTag, focusChangeEvent.isSubscribed() ? "sub" : "unsub",
                "focus_tag_detail", getFrom());
    }

    private String getFrom() {
        return from;
    }

    @Override
    protected void bossPageVisit(boolean entering) {
        // These empty defaults are sent when leaving the page, or when there is no referral
        // bundle.
        String refArea = "";
        ElementInfoWrapper refElement = null;
        HashMap<String, String> params = null;
        if (bossBundle != null && entering) {
            refArea = bossBundle.getString("boss_ref_area", "");
            refElement = bossBundle.getParcelable("boss_ref_element");
            params = (HashMap<String, String>) bossBundle.getSerializable("boss_extras");
            // Clearing the bundle makes the referral data go only with the first entering visit.
            bossBundle = null;
        }
        // Sends an enter or leave report that uses the tag name as its identity.
        ElementClickReport.create().withStatus(entering).setIdentity("5",
                focusTag.getTagName()).setRefArea(refArea).setRefElement(refElement).withParams(params).send();
    }

    @Override
    public String getBossPageId() {
        return "20";
    }
}
