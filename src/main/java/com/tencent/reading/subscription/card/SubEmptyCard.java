/*
 * Fills the placeholder row shown for an empty subscription list. Each bind refreshes the account
 * state, then shows either the data's title for a logged-in user or a login prompt. For a
 * logged-out user the prompt comes with an action that opens the login dialog activity.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.subscription.data.SubscriptionData;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

public class SubEmptyCard extends AbstractItemAdapter<SubscriptionData, SubEmptyCard.SubEmptyHolder> {

    public SubEmptyCard(int bindingCondition) {
        super(R.layout.item_sub_empty_card);
    }

    @Override
    protected SubEmptyHolder newHolder(Context context, ViewGroup parent, View itemView, SubscriptionData data, int position) {
        return new SubEmptyHolder(itemView);
    }

    @Override
    protected void bindHolder(final Context context, ViewGroup parent, SubEmptyHolder holder, SubscriptionData data, int position) {
        // Refreshed first so isLoggedIn reflects a login or logout that happened since the
        // previous bind.
        AccountManager.refreshAccount();
        if (AccountManager.isLoggedIn()) {
            // data must be non-null on this path, since its title is read without a check.
            holder.tipsView.setText(data.title);
            // A listener left on the action by an earlier logged-out bind stays attached, but the
            // view cannot be tapped while it is GONE.
            holder.discoverView.setVisibility(View.GONE);
        } else {
            holder.tipsView.setText(context.getString(R.string.tips_sub_empty_login));
            holder.discoverView.setVisibility(View.VISIBLE);
            holder.discoverView.setText(context.getString(R.string.login_guide_action));
            holder.discoverView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // The listener captures the bind-time context and uses it to start the login
                    // activity.
                    LoginFloatDialogActivity.startLoginActivity(context, false, 55);
                }
            });
        }
    }

    static class SubEmptyHolder extends BaseCardHolder {

        private TextView discoverView;
        private TextView tipsView;

        public SubEmptyHolder(View itemView) {
            super(itemView);
            discoverView = itemView.findViewById(R.id.discover_tv);
            tipsView = itemView.findViewById(R.id.tips_tv);
            // A do-nothing listener until a logged-out bind replaces it.
            discoverView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                }
            });
        }
    }
}
