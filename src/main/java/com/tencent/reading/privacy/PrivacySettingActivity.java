/*
 * Privacy settings screen: permission rows send the user to the system permission settings,
 * description lines open the privacy policy page, a logout row appears only for an available
 * signed-in user, and a row toggles personal recommendations. onCreate inflates the layout,
 * initViews finds and styles the views and sets their initial states, and bindEvents wires the
 * title back button and an account-event subscription. The recommendation label is refreshed right
 * after enabling and again from the onSetSwitchFalse listener callback.
 */
package com.tencent.reading.privacy;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.utils.ActivityHelper;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.functions.Action1;

public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener, PersonalPrivacyController.SwitchOffListener {

    private TitleBar titleBar;

    private TextView locationDesc;
    private TextView cameraDesc;
    private TextView speakerDesc;
    private TextView phoneDesc;
    private TextView storageDesc;
    private TextView recommendDesc;

    private PrivacySettingItemView recommendItem;
    private View logoutView;
    /**
     * Shared prefix looked up in every description so only the text after it is colored.
     */
    private String descPrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        // initViews must run before bindEvents, which uses titleBar and, through events,
        // logoutView.
        initViews();
        bindEvents();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.privacy_setting_title);
        titleBar.getTitleTextView().setTextColor(Color.parseColor("#303030"));
        // The title size is applied in pixels from a dimension resource, so it is not scaled again
        // as sp.
        titleBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.font18));

        View locationItem = findViewById(R.id.privacy_setting_location);
        locationItem.setOnClickListener(this);

        View cameraItem = findViewById(R.id.privacy_setting_camera);
        cameraItem.setOnClickListener(this);

        View speakerItem = findViewById(R.id.privacy_setting_speaker);
        speakerItem.setOnClickListener(this);

        View phoneItem = findViewById(R.id.privacy_setting_phone);
        phoneItem.setOnClickListener(this);

        View storageItem = findViewById(R.id.privacy_setting_storage);
        storageItem.setOnClickListener(this);

        recommendItem = (PrivacySettingItemView) findViewById(R.id.privacy_setting_recommend);
        recommendItem.setOnClickListener(this);
        // Needs recommendItem assigned just above; sets its right-hand status label from the
        // current recommendation setting.
        refreshRecommendState();

        logoutView = findViewById(R.id.privacy_setting_logout);
        logoutView.setOnClickListener(this);
        // Called only after logoutView is found, since it sets that view's visibility.
        refreshLogoutVisibility();

        locationDesc = (TextView) findViewById(R.id.privacy_setting_location_desc);
        cameraDesc = (TextView) findViewById(R.id.privacy_setting_camera_desc);
        speakerDesc = (TextView) findViewById(R.id.privacy_setting_speaker_desc);
        phoneDesc = (TextView) findViewById(R.id.privacy_setting_phone_desc);
        storageDesc = (TextView) findViewById(R.id.privacy_setting_storage_desc);
        recommendDesc = (TextView) findViewById(R.id.privacy_setting_recommend_desc);

        locationDesc.setOnClickListener(this);
        cameraDesc.setOnClickListener(this);
        speakerDesc.setOnClickListener(this);
        phoneDesc.setOnClickListener(this);
        storageDesc.setOnClickListener(this);
        storageDesc.setOnClickListener(this);
        recommendDesc.setOnClickListener(this);

        // Each description is colored from the end of this prefix to its end; the recommendation
        // line uses the same prefix.
        descPrefix = getString(R.string.privacy_setting_desc_prefix);
        String desc = getString(R.string.privacy_setting_desc_location);
        highlightDesc(descPrefix, desc, locationDesc);
        desc = getString(R.string.privacy_setting_desc_camera);
        highlightDesc(descPrefix, desc, cameraDesc);
        desc = getString(R.string.privacy_setting_desc_speaker);
        highlightDesc(descPrefix, desc, speakerDesc);
        desc = getString(R.string.privacy_setting_desc_phone);
        highlightDesc(descPrefix, desc, phoneDesc);
        desc = getString(R.string.privacy_setting_desc_storage);
        highlightDesc(descPrefix, desc, storageDesc);
        highlightDesc(descPrefix, getString(R.string.privacy_setting_recommend), recommendDesc);

        ImmersiveUtils.applyImmersive(titleBar, this, 0);
    }

    private void refreshLogoutVisibility() {
        UserInfo info = AccountManager.getInstance().getUserInfo();
        // Shown only with a non-null user whose isAvailable is true; otherwise removed from layout
        // with GONE.
        boolean visible = info != null && info.isAvailable();
        logoutView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void refreshRecommendState() {
        // Reads the controller singleton each time so the label matches the current setting.
        PersonalPrivacyController instance = PersonalPrivacyController.Companion.getInstance();
        String status;
        // "allowed" / "forbidden"
        status = instance.isPersonalRecommendEnabled() ? "\u5df2\u5141\u8bb8" : "\u5df2\u7981\u6b62";
        recommendItem.setRightDesc(status);
    }

    private void bindEvents() {
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
        // bindUntilEvent ends the subscription when the activity is destroyed, so no callbacks
        // arrive after that.
        EventBus.getInstance().observe(AccountEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent event) {
                        onAccountEvent(event);
                    }

                    public void onAccountEvent(AccountEvent event) {
                        // Only event type 3 triggers a refresh; all other account events are
                        // ignored.
                        if (event.mEventType == 3) {
                            refreshLogoutVisibility();
                        }
                    }
                });
    }

    /**
     * Builds a span over the description: text up to and including the prefix keeps the view
     * color, the rest uses the link color; EXCLUSIVE_INCLUSIVE makes text appended at the end
     * inherit the color.
     */
    private void highlightDesc(String prefix, String desc, TextView descView) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(desc);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.privacy_setting_text_link)),
                getPrefixEnd(prefix, desc), desc.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        descView.setText(spannableStringBuilder);
    }

    /**
     * Returns the index just past the first occurrence of prefix; for example prefix "Read " at
     * index 0 in "Read our policy" gives 5, so coloring starts at "our". Empty prefix or desc
     * gives 0, so the whole text is colored.
     */
    private int getPrefixEnd(String prefix, String desc) {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(desc)) {
            return 0;
        }
        int prefixIndex = desc.indexOf(prefix);
        int prefixEnd = prefixIndex + prefix.length();
        if (prefixEnd > desc.length()) { return 0; }
        return prefixEnd;
    }

    @Override
    public void onClick(View v) {
        // Permission rows share one destination, the permission settings opened by ActivityHelper;
        // description texts share the privacy policy page.
        switch (v.getId()) {
            case R.id.privacy_setting_location:
            case R.id.privacy_setting_camera:
            case R.id.privacy_setting_speaker:
            case R.id.privacy_setting_phone:
            case R.id.privacy_setting_storage:
                openPermissionSettings();
                break;
            case R.id.privacy_setting_location_desc:
            case R.id.privacy_setting_camera_desc:
            case R.id.privacy_setting_speaker_desc:
            case R.id.privacy_setting_phone_desc:
            case R.id.privacy_setting_recommend_desc:
            case R.id.privacy_setting_storage_desc:
                openPrivacyPolicy();
                break;
            case R.id.privacy_setting_logout:
                // Routes to the logout page through the router.
                Router.buildRequestFromString(AppGlobals.getApplication(), "https://app.example/view/proto#/logout")
                        .navigate();
                break;
            case R.id.privacy_setting_recommend:
                // Turning off is delegated to PersonalRecommendOffCallback.show and does not
                // refresh here; onSetSwitchFalse refreshes the label. Turning on sets the flag
                // directly with no prompt and refreshes at once.
                if (PersonalPrivacyController.Companion.getInstance().isPersonalRecommendEnabled()) {
                    PersonalPrivacyController.PersonalRecommendOffCallback.Companion.show(this);
                } else {
                    PersonalPrivacyController.Companion.getInstance().setPersonalRecommendEnabled(true);
                    refreshRecommendState();
                }
                break;
            default:
                break;
        }
    }

    private void openPrivacyPolicy() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        String url = "https://privacy.example/";
        // A non-empty policy address from the remote config overrides the built-in default; a null
        // config or empty value keeps the default.
        if (remoteConfig != null && !TextUtils.isEmpty(remoteConfig.getSecretUrl())) {
            url = remoteConfig.getSecretUrl();
        }
        // The click is reported before navigating, with an empty value for its link parameter.
        ElementAreaReport.create()
                .setCommonParams(BossCommonParams.create())
                .setArea("popup_privacy")
                .withParams(BossCommentParams.build("h5_link", ""))
                .send();
        // Opens the in-app web page with sharing turned off and the privacy agreement string as
        // its title.
        Router.buildRequestFromString(this, "/detail/web/item/custom")
                .withString("com.tencent.reading.url", url)
                .withBoolean("is_share_support", false)
                .withString("com.tencent.reading.newsdetail", getResources().getString(R.string.privacy_agreement_title))
                .navigate();
    }

    private void openPermissionSettings() {
        ActivityHelper.openPermissionSettings(this);
    }

    @Override
    public void onSetSwitchFalse() {
        refreshRecommendState();
    }

    @Override
    public String getBossPageId() {
        return "65";
    }
}
