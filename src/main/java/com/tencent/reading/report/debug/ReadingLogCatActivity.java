/*
 * Shows the duration log collected by DurationLogger as a text list and keeps it current while the
 * screen is open. Each DurationLogEvent posted on the EventBus reloads the list; the right title
 * button clears both the logger's entries and the notifier's history, and the left one leaves. The
 * static foreground flag is set in onResume and cleared in onPause, and DurationNotifier reads it
 * to skip notifications while this screen is visible. onResume also removes any duration
 * notification already shown.
 */
package com.tencent.reading.report.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Displays the collected page duration log.
 */

public class ReadingLogCatActivity extends BaseActivity {

    /**
     * Static so DurationNotifier can read it without a reference to this activity.
     */
    private static boolean inForeground;
    private TitleBar titleBar;
    private PullToRefreshFrameLayout refreshLayout;
    private PullRefreshListView logListView;
    private LogAdapter logAdapter;
    private DurationNotifier notifier;
    private Subscription logSubscription;

    public static boolean isInForeground() {
        return inForeground;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logcat);
        // initViews must run first, because bindListeners uses the titleBar it finds.
        initViews();
        bindListeners();
        // onResume uses this notifier, which works because onResume always runs after onCreate.
        notifier = new DurationNotifier(this);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.debug_title);
        refreshLayout = (PullToRefreshFrameLayout) findViewById(R.id.list_content);
        logListView = refreshLayout.getPullToRefreshListView();
        logAdapter = new LogAdapter(this);
        logListView.setAdapter(logAdapter);
        // The list is loaded once before subscribing; entries added after that arrive through the
        // bus event.
        refreshLogList();
        subscribeDurationEvents();
        ImmersiveUtils.applyImmersive(titleBar, this, 0);
    }

    private void bindListeners() {
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
        titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the logger's entries and, through it, the notifier's history and count,
                // then reloads the now empty list.
                DurationLogger.getInstance().clearEntries();
                refreshLogList();
            }
        });
    }

    private void refreshLogList() {
        // Each refresh reloads the logger's whole list rather than appending the newest entry.
        List<DurationEntry> items = DurationLogger.getInstance().getEntries();
        logAdapter.setItems(items);
        logAdapter.notifyDataSetChanged();
    }

    private void subscribeDurationEvents() {
        // The subscription is kept so onDestroy can end it; otherwise the bus would go on
        // refreshing a destroyed activity.
        logSubscription = EventBus.getInstance()
                .observe(DurationLogEvent.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object event) {
                        onEvent((DurationLogEvent) event);
                    }

                    public void onEvent(DurationLogEvent event) {
                        refreshLogList();
                    }
                });
    }

    private void unsubscribeEvents() {
        if (logSubscription != null && !logSubscription.isUnsubscribed()) {
            logSubscription.unsubscribe();
            logSubscription = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        notifier.cancelNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the base class tears the activity down, so no refresh runs against
        // released views.
        unsubscribeEvents();
        super.onDestroy();
    }

    private class LogAdapter extends PullRefreshListAdapter<DurationEntry> {

        public LogAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DurationEntry entry = getItem(position);
            // A plain TextView with 30 px side padding is made only when there is no view to
            // reuse; a reused view just gets the new entry's text.
            if (convertView == null) {
                convertView = new TextView(context);
                ((TextView) convertView).setPadding(30, 0, 30, 0);
            }
            if (convertView != null) {
                ((TextView) convertView).setText(entry.getText());
            }
            return convertView;
        }

        @Override
        public void onItemVisible(int index, int childNum) {

        }
    }
}
