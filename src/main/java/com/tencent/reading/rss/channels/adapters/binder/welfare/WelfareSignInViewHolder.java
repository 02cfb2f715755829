/*
 * Holds one day cell of the sign-in grid: an icon and a title. bind sets the icon background from
 * the day's sign-in status and stores whether the cell is the current day. Taps on the icon reach
 * the listener, passing the whole cell view, only while that flag is set.
 */
package com.tencent.reading.rss.channels.adapters.binder.welfare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.activeinfo.welfare.SignInDetail;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

public class WelfareSignInViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView;

    private final SignInItemClickListener itemListener;
    /**
     * Set by bind and false until then, so an unbound or non-current cell ignores taps.
     */
    private boolean clickable;

    public WelfareSignInViewHolder(View itemView, SignInItemClickListener listener) {
        super(itemView);
        // Runs before itemListener is assigned. This still works because the click handler reads
        // itemListener only when tapped.
        bindViews();
        this.itemListener = listener;
    }

    private void bindViews() {
        iconView = (ImageView) itemView.findViewById(R.id.welfare_sign_in_iv);
        titleView = (TextView) itemView.findViewById(R.id.welfare_sign_in_tv);
        setClickListener();
    }

    private void setClickListener() {
        iconView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (itemListener != null && clickable) {
                    itemListener.onItemClick(itemView);
                }
            }
        });
    }

    public void bind(SignInDetail signInDetail, boolean clickable, boolean isLatest) {
        // A null day leaves the previous binding in place.
        if (signInDetail == null) {
            return;
        }
        this.clickable = clickable;
        titleView.setText(signInDetail.mSignTitle);
        // For unsigned days, the totalDay cell takes the special image before clickability is
        // checked. Other unsigned days show the normal or can't-sign image depending on clickable.
        // Status values other than 0 or 1 leave the background unchanged.
        if (signInDetail.mSignInStatus == 0) {
            iconView.setBackgroundResource(isLatest ? R.drawable.welfare_un_sign_in_special_status : (clickable ? R.drawable.welfare_un_sign_in_normal_status : R.drawable.welfare_can_not_sign_in_normal_status));
        } else if (signInDetail.mSignInStatus == 1) {
            iconView.setBackgroundResource(R.drawable.welfare_sign_in_normal_status);
        }
    }

    public interface SignInItemClickListener {
        void onItemClick(View view);
    }
}
