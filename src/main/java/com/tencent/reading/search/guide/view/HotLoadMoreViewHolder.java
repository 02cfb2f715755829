/*
 * Drives the footer row that loads another page of hot search words. A tap first checks the
 * network: when offline it shows a toast and leaves the row unchanged. When online it calls
 * OnLoadMoreListener, switches the row to its loading look and sends an area click report. The row
 * stays disabled in the loading state until the owner calls updateState or applyState with whether
 * more data remains.
 */
package com.tencent.reading.search.guide.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.search.guide.fragment.SearchGuidePresenter;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

public class HotLoadMoreViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar loadingProgress;
    public TextView loadMoreText;
    public IconFont arrowIcon;

    private final OnLoadMoreListener listener;

    public HotLoadMoreViewHolder(View itemView, OnLoadMoreListener listener) {
        super(itemView);
        this.listener = listener;
        bindViews();
    }

    private void bindViews() {
        loadingProgress = (ProgressBar) itemView.findViewById(R.id.search_guide_hot_load_progress);
        loadMoreText = (TextView) itemView.findViewById(R.id.search_guide_hot_load_more_tv);
        arrowIcon = (IconFont) itemView.findViewById(R.id.search_guide_hot_load_more_ic);
        setClickListener();
    }

    public void showLoading() {
        // Disabling the item view stops taps from reaching the click listener, so no second
        // request starts while one is running.
        itemView.setEnabled(false);
        loadingProgress.setVisibility(View.VISIBLE);
        arrowIcon.setVisibility(View.GONE);
        loadMoreText.setText(SearchGuidePresenter.LOADING_TEXT);
    }

    /**
     * Only delegates to applyState. Both entry points leave the row in the same state.
     */
    public void updateState(boolean hasMore) {
        applyState(hasMore);
    }

    public void applyState(boolean hasMore) {
        // With hasMore true, the row shows the load-more text and the arrow and is enabled. With
        // false, it shows the all-shown text, hides the arrow and stays disabled, so further taps
        // do nothing.
        loadingProgress.setVisibility(View.GONE);
        loadMoreText.setText(hasMore ? SearchGuidePresenter.LOAD_MORE_TEXT : SearchGuidePresenter.ALL_SHOWN_TEXT);
        arrowIcon.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        itemView.setEnabled(hasMore);
    }

    private void setClickListener() {
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // When offline, the listener is not called and the row is not put into its loading
                // state, so the user can tap again once connected.
                if (!NetStatusReceiver.isNetworkAvailable()) {
                    TipsToaster.getInstance().showPlain(Application.getInstance().getString(R.string.string_http_data_nonet));
                } else if (listener != null) {
                    // The owner's callback runs before showLoading. A result applied synchronously
                    // inside the callback would therefore be replaced by the loading state, so the
                    // result has to be applied afterwards.
                    listener.onLoadMoreClick(v);
                    showLoading();
                    ElementAreaReport.create()
                            .setArea("search_hot")
                            .setElement(BossCommonParams.commonParams())
                            .withParams(BossCommentParams.commentParams("view_more_hot", ""))
                            .send();
                }
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMoreClick(View v);
    }
}
