/*
 * Renders a two-option topic poll card and handles voting. Before a vote, setData shows the two
 * option buttons; after one, it hides them and passes the data to TopicPkResultView. A click votes
 * at once when logged in, or opens the login dialog and waits for a login event. handleVote then
 * raises the counts locally, redraws and posts the choice to the server. Each server reply is
 * broadcast as a PkUpdateEvent, which every attached card subscribes to, so other cards for the
 * same topic copy the new counts and redraw.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.network.HttpTaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PkOpinionResult;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FontManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.observer.SettingManager;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TopicPkView extends ConstraintLayout implements View.OnClickListener {

    private TopicPkResultView resultView;
    private ImageView pkIcon;
    private TextView titleText;
    private TextView leftText;
    private TextView rightText;
    private TextView countText;
    private TextView descText;
    private View forwardButton;
    private View bottomDivider;

    private View leftBorder;
    private View rightBorder;

    /**
     * The poll currently shown, held by reference from setData and changed in place both by voting
     * and by update events.
     */
    private TopicPkInfo.TopicPkData pkData;
    private Context context;
    private Item item;

    private final String fakeHeadUrl = "fake_head_url";

    /**
     * Broadcast after a vote reply; receivers match on topicId and copy the counts out of data.
     */
    public static class PkUpdateEvent extends BaseEvent {
        public String topicId;
        public TopicPkInfo.TopicPkData data;
    }

    public TopicPkView(Context context) {
        this(context, null);
    }

    public TopicPkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicPkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.topic_pk_view_layout, this, true);
        titleText = findViewById(R.id.pk_title);
        countText = findViewById(R.id.pk_count);
        leftText = findViewById(R.id.left_text);
        rightText = findViewById(R.id.right_text);

        forwardButton = findViewById(R.id.pk_forward);
        bottomDivider = findViewById(R.id.bottom_divider);

        resultView = findViewById(R.id.pk_result);

        pkIcon = findViewById(R.id.pk_icon);
        ViewCompat.setElevation(pkIcon, DisplayUtils.dp(1));

        leftBorder = findViewById(R.id.left_border);
        rightBorder = findViewById(R.id.right_border);

        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        descText = findViewById(R.id.pk_desc);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The subscription lasts only while the view is attached, since bindView ends it on
        // detach. Events are handled on the main thread because handling them redraws views.
        EventBus.getInstance().observe(PkUpdateEvent.class).compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override public void call(Object o) {
                this.handlePkUpdate((PkUpdateEvent) o);
            }

            public void handlePkUpdate(PkUpdateEvent event) {
                // The reference check skips the card that posted the event, whose pkData is the
                // event's data object. An event without a topicId, as posted when the reply had no
                // data, is ignored.
                if (pkData != null && !StringUtils.isEmpty(event.topicId) && event.topicId.equals(pkData.id) &&
                        pkData != event.data) {
                    pkData.my_opinion = event.data.my_opinion;
                    pkData.number_participants = event.data.number_participants;

                    try {
                        // Loops over this card's options. If the event has fewer options or null
                        // entries, the exception stops the copy after the options already done,
                        // and setData still runs.
                        for (int i = 0; i < pkData.options.length; ++i) {
                            pkData.options[i].number_participants = event.data.options[i].number_participants;
                            pkData.options[i].recent_users = event.data.options[i].recent_users;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    setData(pkData, item);
                }
            }
        });
    }

    private void waitForLogin(final View view) {
        // take(1) means only the next account event is considered. If that event is not type 1,
        // the vote is dropped and the subscription ends.
        EventBus.getInstance().observe(AccountEvent.class).take(1).compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override public void call(Object o) {
                this.handleLoginEvent((AccountEvent) o);
            }

            public void handleLoginEvent(AccountEvent loginEvent) {
                if (loginEvent != null && loginEvent.mEventType == 1) {
                    // The clicked view is kept so that handleVote can tell which option was chosen
                    // once login completes.
                    handleVote(view);
                }
            }
        });
    }

    public void setData(TopicPkInfo.TopicPkData data, Item item) {
        this.item = item;
        this.pkData = data;
        if (pkData != null) {
            int opinion = pkData.my_opinion;

            // Resets the title size on every call to sp 16 times the user's text scale, which
            // overrides any earlier setTitleTextSize.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.sp(16) * SettingManager.getInstance().getTextScale());

            // An empty title leaves whatever text the view already had.
            if (!StringUtils.isEmpty(data.title)) {
                titleText.setText(data.title);
            }

            if (opinion != 0) {
                // Once the user has voted, the total is at least 1, matching the floor
                // TopicPkResultView applies to the chosen option.
                data.number_participants = Math.max(1, data.number_participants);
            }

            countText.setText("已有" + StringUtils.formatNumber(data.number_participants) + "人参与");

            if (opinion == 0) {
                // unvoted.
                leftText.setVisibility(VISIBLE);
                rightText.setVisibility(VISIBLE);
                pkIcon.setVisibility(VISIBLE);
                resultView.setVisibility(GONE);

                // With fewer than two options, the buttons keep their previous labels.
                if (data.options != null && data.options.length > 1) {
                    leftText.setText(data.options[0].desc);
                    rightText.setText(data.options[1].desc);
                }
            } else {
                // voted.
                leftText.setVisibility(GONE);
                rightText.setVisibility(GONE);
                pkIcon.setVisibility(GONE);
                resultView.setVisibility(VISIBLE);

                resultView.setData(data);
            }

            if (!TextUtils.isEmpty(pkData.desc)) {
                descText.setVisibility(VISIBLE);
                descText.setText(pkData.desc);
            } else {
                descText.setVisibility(GONE);
            }
        }
    }

    /**
     * With pkData null, update events and vote clicks are ignored until setData is called again.
     */
    public void clearData() {
        pkData = null;
    }

    @Override public void onClick(View view) {
        // When not logged in, the login dialog opens and the vote is deferred to waitForLogin
        // instead of being cast now.
        if (!AccountManager.isLoggedIn()) {
            Intent intent = new Intent(context, LoginFloatDialogActivity.class);
            intent.putExtra("com.tencent.reading.login_from", 12);
            intent.putExtra("wording1", "登录参与话题PK");
            context.startActivity(intent);

            waitForLogin(view);
        } else {
            handleVote(view);
        }

        if (pkData != null) {
            // Sent after the vote attempt, so a logged-in user's first vote already shows in the
            // opinion flag as 1. The action is 1 for the left button and 0 otherwise. The comment
            // flag is 1 when result is non-empty or hasComment is set.
            ElementAreaReport.create().setArea("topic_pk").setAction(BossCommonParams.create(view.getId() == R.id.left_text ? "1" : "0"))
                    .setCommentParams(BossCommentParams.create(pkData.my_opinion == 0 ? "0" : "1", pkData.result != null && pkData
                            .result.size() > 0 || pkData.hasComment ? "1" : "0", "" + pkData.number_participants)).send();
        }
    }

    public void hideForwardButton() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        forwardButton.setVisibility(INVISIBLE);
    }

    public void setTitleTextSize(int size) {
        if (titleText != null) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void showBottomDivider() {
        bottomDivider.setVisibility(VISIBLE);
    }

    public void setBorderMargin(int margin) {
        // The cast requires both borders to be direct children of a ConstraintLayout. Setting the
        // params back triggers a new layout.
        LayoutParams params = (LayoutParams) leftBorder.getLayoutParams();
        params.leftMargin = margin;
        leftBorder.setLayoutParams(params);

        params = (LayoutParams) rightBorder.getLayoutParams();
        params.rightMargin = margin;
        rightBorder.setLayoutParams(params);
    }

    private void handleVote(View view) {
        // A user votes only once: a nonzero my_opinion ends here, and so does a missing network.
        if (pkData != null && pkData.my_opinion == 0) {
            if (!NetStatusReceiver.isNetworkAvailable()) {
                TipsToaster.getInstance().showPlain("网络未连接");
                return;
            }

            if (view.getId() == R.id.left_text) {
                // Optimistic update, blocked when the total is negative. The total and the chosen
                // option's count rise by one, and my_opinion becomes 1 for left or 2 for right,
                // before the request is sent. setData then switches the card to the result view.
                if (pkData != null && pkData.options != null && pkData.options.length > 1 && pkData.number_participants >= 0) {
                    pkData.number_participants += 1;
                    pkData.my_opinion = 1;
                    pkData.options[0].number_participants += 1;

                    setData(pkData, item);

                    // The comment id is empty; the option's server id identifies the choice.
                    submitOpinion(pkData.id, "", pkData.options[0].id);
                }
            } else if (view.getId() == R.id.right_text) {
                if (pkData != null && pkData.options != null && pkData.options.length > 1 && pkData.number_participants >= 0) {
                    pkData.number_participants += 1;
                    pkData.my_opinion = 2;
                    pkData.options[1].number_participants += 1;

                    setData(pkData, item);

                    submitOpinion(pkData.id, "", pkData.options[1].id);
                }
            }

            if (countText != null) {
                countText.setText("已有" + StringUtils.formatNumber(pkData.number_participants) + "人参与");
            }
        }
    }

    private void submitOpinion(String pkId, String commentId, int option) {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // No request is made without user info. The uid sent is the guest info's coral uid, or an
        // empty string when there is no guest info.
        if (userInfo != null) {
            HttpRequest request = NewsApiRequests.getInstance()
                    .buildPostPkOpinionRequest(pkId, option, commentId, userInfo.getGuestInfo() != null ? userInfo.getGuestInfo().getCoral_uid
                            () : "");
            HttpTaskExecutor.execute(request, new HttpCallback() {
                @Override public void onHttpRecvOK(HttpRequest request, Object msg) {
                    if (msg != null) {
                        PkOpinionResult result = (PkOpinionResult) msg;
                        // Result code 1102 with a message shows that message in a centred toast,
                        // then takes my_opinion from the server's data, if any, and redraws. This only
                        // happens while attached, because the toast is inflated from the card's
                        // context.
                        if (result.ret == 1102 && !StringUtils.isEmpty(result.msg) && TopicPkView.this.isAttachedToWindow()) {
                            try {
                                View toastView = LayoutInflater.from(context).inflate(R.layout.view_tips, null, true);
                                toastView.findViewById(R.id.view_tips_layout).setBackgroundResource(R.drawable.tips_toast_bg);
                                TextView msgView = (TextView) toastView.findViewById(R.id.tips_msg);
                                msgView.setTypeface(FontManager.getInstance().getTypeface());
                                ImageView icon = (ImageView) toastView.findViewById(R.id.tips_icon);
                                icon.setVisibility(GONE);
                                msgView.setText(result.msg);

                                Toast toast = new Toast(context);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setView(toastView);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (result.data != null) {
                                pkData.my_opinion = result.data.my_opinion;
                                setData(pkData, item);
                            }
                        }

                        // Posted for every non-null reply and carries this card's pkData, so other
                        // cards for the topic pick up the new counts.
                        PkUpdateEvent updateEvent = new PkUpdateEvent();
                        updateEvent.data = pkData;
                        if (result.data != null) {
                            updateEvent.topicId = result.data.id;
                        }
                        EventBus.getInstance().post(updateEvent);

                        // The item's read history is updated on each non-null reply.
                        ReadHistoryHelper.updateReadHistory(item);
                    }
                }

                // Errors and cancellation do nothing, so the locally raised counts and the chosen
                // option stay on screen.
                @Override
                public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String msg) {
                }

                @Override public void onHttpRecvCancelled(HttpRequest request) {

                }
            });
        }
    }
}
