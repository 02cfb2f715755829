package com.tencent.reading.comment.view;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small round avatars of users who liked a comment, overlapping one another, followed
 * by a label such as "123人赞过".
 */
public class MultiHeadIconsBar extends LinearLayout {

    private static final int ICON_SIZE_DP = 20;
    private static final int TEXT_COLOR = 0xFF999999;

    private final LinearLayout iconContainer;
    private final TextView label;

    public MultiHeadIconsBar(Context context) {
        this(context, null);
    }

    public MultiHeadIconsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconContainer = new LinearLayout(context);
        iconContainer.setOrientation(HORIZONTAL);
        addView(iconContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(TEXT_COLOR);
        label.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(6);
        addView(label, lp);
    }

    /**
     * Shows at most maxCount avatars of users, each overlapping the previous one by overlap px,
     * then text. paddingLeft and paddingTop are set as the bar's own padding.
     */
    public void showUpUsers(String text, int maxCount, List<GuestInfo> users, int paddingLeft, int paddingTop, int overlap) {
        showUpUsersWithMe(text, maxCount, users, paddingLeft, paddingTop, overlap, false);
    }

    /**
     * As showUpUsers; with withMe the logged-in user's avatar comes first (once), since the user
     * has just liked the comment.
     */
    public void showUpUsersWithMe(String text, int maxCount, List<GuestInfo> users, int paddingLeft, int paddingTop,
                                  int overlap, boolean withMe) {
        setPadding(paddingLeft, paddingTop, getPaddingRight(), getPaddingBottom());
        List<String> urls = new ArrayList<>();
        String myHead = withMe ? myHeadUrl() : null;
        if (!TextUtils.isEmpty(myHead)) {
            urls.add(myHead);
        }
        if (users != null) {
            for (GuestInfo user : users) {
                if (urls.size() >= maxCount) {
                    break;
                }
                String url = user == null ? null : user.getHead_url();
                if (!TextUtils.isEmpty(url) && !url.equals(myHead)) {
                    urls.add(url);
                }
            }
        }
        bindIcons(urls, overlap);
        label.setText(text);
    }

    private void bindIcons(List<String> urls, int overlap) {
        iconContainer.removeAllViews();
        int size = dp(ICON_SIZE_DP);
        for (int i = 0; i < urls.size(); i++) {
            AsyncImageView icon = new AsyncImageView(getContext());
            icon.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            icon.setClipToOutline(true);
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) {
                lp.leftMargin = -overlap;
            }
            iconContainer.addView(icon, lp);
            icon.setUrl(urls.get(i)).load();
        }
        iconContainer.setVisibility(urls.isEmpty() ? GONE : VISIBLE);
    }

    private static String myHeadUrl() {
        UserInfo user = AccountCenter.AccountManager.getInstance().getUserInfo();
        GuestInfo guest = user != null && user.isAvailable() ? user.getGuestInfo() : null;
        return guest == null ? null : guest.getHead_url();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
