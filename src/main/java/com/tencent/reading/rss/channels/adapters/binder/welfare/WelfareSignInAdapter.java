/*
 * Feeds a list of sign-in day entries into WelfareSignInViewHolder cells inside a seven-column
 * grid. The binder calls setData with the day list plus the current and total day numbers, then
 * notifies the adapter itself. Positions are zero-based while those day numbers are one-based, so
 * position p stands for day p + 1.
 */
package com.tencent.reading.rss.channels.adapters.binder.welfare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.activeinfo.welfare.SignInDetail;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.readingplus.R;

import java.util.List;

public class WelfareSignInAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SignInDetail> signInDetails;
    private WelfareSignInViewHolder.SignInItemClickListener listener;
    private int currentDay;
    private int totalDay;

    public WelfareSignInAdapter(Context context, WelfareSignInViewHolder.SignInItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_welfare_sign_in_item, parent, false);
        return new WelfareSignInViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WelfareSignInViewHolder && isValidPosition(position)) {
            WelfareSignInViewHolder viewHolder = (WelfareSignInViewHolder) holder;
            SignInDetail signInDetail = signInDetails.get(position);
            // Only the current day's cell is clickable, and the cell whose day equals totalDay
            // gets the special style. For example, currentDay 3 makes position 2 clickable.
            viewHolder.bind(signInDetail, currentDay == position + 1, position + 1 == totalDay);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows.
        return CollectionUtils.isEmpty(signInDetails) ? 0 : signInDetails.size();
    }

    /**
     * Does not notify observers, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<SignInDetail> signInDetails, int currentDay, int totalDay) {
        this.signInDetails = signInDetails;
        this.currentDay = currentDay;
        this.totalDay = totalDay;
    }

    private boolean isValidPosition(int position) {
        return !CollectionUtils.isEmpty(signInDetails) && position >= 0 && position < signInDetails.size();
    }
}
