/*
 * A RelativeLayout that inflates the layout chosen by getResId into itself from each constructor,
 * then looks up the name-and-icon view and the follow view by id. Subclasses change the layout by
 * overriding getResId, which runs while the superclass constructor is still executing. The other
 * methods read from or act on those two child views, so the layout must contain
 * media_name_icon_view for any method other than setHeadIconInfo and ellipsizeTitle to work.
 */
package com.tencent.reading.mediacenter.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadNameIconView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class UserCenterMediaHeadView extends RelativeLayout {
    protected Context mContext;
    protected HeadNameIconView mMediaHeadView;
    protected SubscribeImageAndBgView mFocusImageView;

    public UserCenterMediaHeadView(Context context) {
        super(context);
        init(context);
    }

    public UserCenterMediaHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserCenterMediaHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the child views exist once construction is done.
     */
    private void init(Context context) {
        this.mContext = context;
        initViews();
    }

    protected void initViews() {
        // With attachToRoot set to true, inflate adds the layout under this view and returns this
        // view, so the lookups search this view's own subtree. An id missing from the layout
        // leaves its field null.
        View inf = LayoutInflater.from(mContext).inflate(getResId(), this, true);
        mMediaHeadView = inf.findViewById(R.id.media_name_icon_view);
        mFocusImageView = inf.findViewById(R.id.media_focus_view);
    }

    /**
     * Does nothing when the name-and-icon view was not found.
     */
    public void setHeadIconInfo(HeadIconUrlBuilder.HeadUrlInfo headIconInfo) {
        if (mMediaHeadView!=null) {
            mMediaHeadView.setUrlInfo(headIconInfo);
        }
    }

    public View getAsyncImageView() {
        return mMediaHeadView.getHeadView();
    }

    /**
     * Shortens the title to fit 97 dp, measured with the name view's paint, and ends it with an
     * ellipsis. Any exception, for example a missing name view, returns the title unchanged.
     */
    public String ellipsizeTitle(String title) {
        try {
            title = (String) TextUtils.ellipsize(title, mMediaHeadView.getUserNameView().getPaint(),
                    DisplayUtils.dipToPx(97),
                    TextUtils.TruncateAt.END);
        } catch (Exception e) {

        }
        return title;
    }

    public TextView getTitleView() {
        return mMediaHeadView.getUserNameView();
    }

    public SubscribeImageAndBgView getPersionFocusImageView() {
        return mFocusImageView;
    }

    public void setAsyncImageViewOnClickListener(OnClickListener onClickListener) {
        mMediaHeadView.getHeadView().setOnClickListener(onClickListener);
    }

    /**
     * Checks only the head view for null; the name-and-icon view itself must exist.
     */
    public void performHeadClick() {
        if (mMediaHeadView.getHeadView()!=null) {
            mMediaHeadView.getHeadView().performClick();
        }
    }

    protected int getResId() {
        return R.layout.user_center_media_head_view;
    }
}
