package com.tencent.reading.subscription.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.reading.subscription.fragment.OnAllItemsDeletedListener;
import com.tencent.reading.subscription.fragment.SubscriptionEmptyFragment;
import com.tencent.reading.subscription.fragment.SubscriptionListFragment;
import com.tencent.reading.subscription.model.Subscribable;
import com.tencent.reading.subscription.model.SubscriptionUtils;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

import java.util.List;

/**
 * 我的关注: the media and topics the user follows, or the empty page when there are none. When
 * the last item is unfollowed on the list, the empty page replaces it.
 */
public class MyAttentionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("我的关注");
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
        OnAllItemsDeletedListener allDeletedListener = new OnAllItemsDeletedListener() {
            @Override
            public void onAllItemsDeleted() {
                if (!isFinishing()) {
                    showFragment(new SubscriptionEmptyFragment());
                }
            }
        };
        if (savedInstanceState == null) {
            List<Subscribable> subscribables = new SubscriptionUtils().getSubscriptions();
            if (subscribables == null || subscribables.isEmpty()) {
                showFragment(new SubscriptionEmptyFragment());
            } else {
                SubscriptionListFragment listFragment = SubscriptionListFragment.newInstance(subscribables);
                listFragment.setListener(allDeletedListener);
                showFragment(listFragment);
            }
        } else {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.my_attention_container);
            if (restored instanceof SubscriptionListFragment) {
                ((SubscriptionListFragment) restored).setListener(allDeletedListener);
            }
        }
    }

    /**
     * Back from another page (添加话题 among them), the list shows what is followed now.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.my_attention_container);
        if (shown instanceof SubscriptionListFragment) {
            ((SubscriptionListFragment) shown).setSubscribables(new SubscriptionUtils().getSubscriptions());
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.my_attention_container, fragment)
                .commitAllowingStateLoss();
    }
}
