/*
 * Shows one of the user's subscriptions, a media channel or a focus tag, as a named row with an
 * optional delete button. setData stores the item and its type code. That code picks both the
 * label in getShowName and the manager call in unsubscribe: 0 is treated as RssCatListItem, 1 as
 * FocusTag, and any other code does nothing. enterFrom is fixed at construction and only selects
 * the source string sent with unsubscribe reports. highlightTemporarily recolors the label for one
 * second, and onDetachedFromWindow cancels the pending restore.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.model.Subscribable;
import com.tencent.reading.utils.ApiLevelUtils;
import com.tencent.readingplus.R;

public class MySubListItemView extends FrameLayout {
    private TextView nameView;
    private ImageView deleteButton;

    private Subscribable subscribable;
    private int subscriptionType;

    public interface OnDeletionListener {}

    private OnDeletionListener onDeletionListener;
    private boolean deleteVisible = false;
    private String showName;
    private Runnable restoreRunnable;
    private int enterFrom = -1; //1表示我的订阅流，0表示搜索导读页

    /**
     * enterFrom has no default value, so every constructor requires it.
     */
    public MySubListItemView(Context context, int enterFrom) {
        this(context, null, enterFrom);
    }

    public MySubListItemView(Context context, AttributeSet attrs, int enterFrom) {
        this(context, attrs, 0, enterFrom);
    }

    public MySubListItemView(Context context, AttributeSet attrs, int defStyleAttr, int enterFrom) {
        super(context, attrs, defStyleAttr);
        this.enterFrom = enterFrom;
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_my_sub_item, this);

        nameView = findViewById(R.id.sub_name);
        deleteButton = findViewById(R.id.del_btn);
    }

    public void setData(Subscribable subscribable) {
        if (subscribable == null) {
            return;
        }
        this.subscribable = subscribable;
        subscriptionType = this.subscribable.getSubscriptionType();
        showName = getShowName();
        if (TextUtils.isEmpty(showName)) {
            // An empty or null name hides the whole row; a type code other than 0 or 1 always
            // yields an empty name and so a hidden row.
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            nameView.setText(showName);
        }
    }

    /**
     * Maps enterFrom to a report label; any value other than 0 or 1, including the default -1,
     * gives "unknown".
     */
    private String getEnterFromForReport(){
        String enterFromString = "unknown";
        if(enterFrom == 1){
            enterFromString = "my_sub_flow";
        }else if(enterFrom == 0){
            enterFromString = "search_guide_page";
        }
        return enterFromString;
    }

    private String getShowName() {
        String showName = "";
        switch (subscriptionType) {
            case 0:
                // Casts by type code, so an item whose code does not match its class throws
                // ClassCastException.
                showName = ((RssCatListItem) subscribable).getChlname();
                break;
            case 1:
                showName = ((FocusTag) subscribable).getTagName();
                break;
            default:
                break;
        }
        return showName;
    }

    public void setDeleteButtonVisible(boolean visible) {
        deleteVisible = visible;
        if (visible) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Acts on the item and type from the last setData. Each branch calls the matching manager and
     * then reports the action with the source label.
     */
    public void unsubscribe() {
        switch (subscriptionType) {
            case 0:
                RssMediaManager.getInstance().subscribeItems((RssCatListItem) subscribable, 3, false);
                ReportHelper.reportMediaSubscribe(getContext(), (RssCatListItem) subscribable, "unsub", getEnterFromForReport());
                break;
            case 1:
                FocusTagManager.getInstance().unfollowTagNow((FocusTag) subscribable, 3, true, false);
                ReportHelper.reportFocusTagAction(getContext(), (FocusTag) subscribable, "unsub", getEnterFromForReport());
                break;
            default:
                break;
        }
    }

    public void setOnDeletionListener(OnDeletionListener onDeletionListener) {
        this.onDeletionListener = onDeletionListener;
    }

    public Subscribable getSubscribable() {
        return subscribable;
    }

    public void highlightTemporarily() {
        // Saves the current colors and background so the delayed runnable can put them back.
        final ColorStateList textColors = nameView.getTextColors();
        final Drawable background = nameView.getBackground();
        nameView.setTextColor(getResources().getColor(R.color.my_sub_focus_tag_item_text_color_highlight));
        nameView.setBackgroundResource(R.drawable.my_sub_focus_tag_item_bg_highlight_selector);
        // Built on the first call and reused by later calls.
        if (restoreRunnable == null) {
            restoreRunnable = new Runnable() {
                @Override
                public void run() {
                    nameView.setTextColor(textColors);
                    // Uses setBackground where the API level supports it, and the older
                    // setBackgroundDrawable otherwise.
                    if (ApiLevelUtils.supportsSetBackground()) {
                        nameView.setBackground(background);
                    } else {
                        nameView.setBackgroundDrawable(background);
                    }

                }
            };
        }
        // The restore runs 1000 ms later on the label's message queue.
        nameView.postDelayed(restoreRunnable, 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending restore so it does not run after the view has left the window.
        nameView.removeCallbacks(restoreRunnable);
        super.onDetachedFromWindow();
    }
}
