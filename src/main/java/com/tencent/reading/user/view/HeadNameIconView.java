/*
 * Extends the avatar view with a user-name label placed beside the avatar in a
 * ConstraintLayout-based layout. The name's color and size and the avatar's right margin are read
 * from their own styled attributes, after the parent's attributes and before the views are
 * inflated. Instead of widening the measured width, this view positions the marks with left
 * margins, adding a small gap when a mark sticks out. updateIconMargins runs last in setUrlInfo,
 * after all visibility has been settled.
 */
package com.tencent.reading.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class HeadNameIconView extends HeadIconView {
    /**
     * An extra offset added to a mark's left margin when the width is not fixed, so the mark sits
     * slightly beyond the avatar's edge.
     */
    private static final int NAME_ICON_GAP = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp3);

    // user name view
    private TextView nameView;

    // 头像右边界与 name 的间隔大小
    private int nameRightMargin;

    private int nameTextSize;

    private int nameTextColor;

    public HeadNameIconView(Context context) {
        this(context, null);
    }

    public HeadNameIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadNameIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * By the time this runs, the parent constructor has already called readAttributes, so
     * nameTextColor and nameTextSize are set before applyNameStyle uses them.
     */
    @Override
    protected void initViews(Context context) {
        super.initViews(context);

        nameView = (TextView) findViewById(R.id.user_name);
        applyNameStyle();
    }

    private void applyNameStyle() {
        nameView.setTextColor(nameTextColor);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
    }

    /**
     * The cast requires head_name_icon_container to place the avatar directly in a
     * ConstraintLayout.
     */
    @Override
    protected void applyHeadSize() {
        super.applyHeadSize();

        ((ConstraintLayout.LayoutParams) headImage.getLayoutParams()).rightMargin = nameRightMargin;
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);

        TypedArray a = null;
        try {
            // Indices refer to ReadingStyleables.HeadNameIconView: 0 is the avatar's right margin,
            // 1 the name color and 2 the name size.
            a = context.obtainStyledAttributes(attrs, ReadingStyleables.HeadNameIconView);
            nameTextSize = a.getDimensionPixelSize(
                    2, getResources().getDimensionPixelSize(R.dimen.font12));

            nameTextColor = a.getColor(1,
                    this.getResources().getColor(R.color.icon_font_color_grey));

            nameRightMargin = a.getDimensionPixelOffset(
                    0, getResources().getDimensionPixelOffset(R.dimen.dp8));
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    @Override
    public void setUrlInfo(HeadIconUrlBuilder.HeadUrlInfo headUrlInfo) {
        // Without an avatar, the avatar, custom mark and second mark are hidden, but
        // setFlexIconUrl and updateQiehaoIcon run afterwards and can make marks visible again.
        if (headUrlInfo.hasHead) {
            headImage.setVisibility(View.VISIBLE);
            flexIcon.setVisibility(isFlexIconVisible() ? View.VISIBLE : View.GONE);
            loadHeadImage(headUrlInfo.headUrl, headUrlInfo.defaultRes, headUrlInfo.backgroundRes, headUrlInfo.priority);
        } else {
            headImage.setVisibility(View.GONE);
            flexIcon.setVisibility(View.GONE);
            qiehaoIcon.setVisibility(View.GONE);
        }
        updateQiehaoIcon(headUrlInfo.authorityBg != 0, headUrlInfo.authorityBg);
        updateQiehaoIcon(headUrlInfo.qiehao, headUrlInfo.qiehaoBg);
        setUserName(headUrlInfo.userName);
        setFlexIconUrl(headUrlInfo.flexUrl);
        // Margins are computed last because they depend on the final visibility of the custom and
        // side marks.
        updateIconMargins();
    }

    private void updateIconMargins() {
        // Each mark is aligned to the avatar's right edge. For example, with iconSize 40px and
        // flexIconSize 26px the margin is 14px, plus NAME_ICON_GAP when the view is not
        // fixed-width and the custom mark is showing.
        int flexIconMargin = iconSize - flexIconSize;
        int badgeIconMargin = iconSize - badgeSize;

        if (!fixedWidth) {
            if (isFlexIconVisible()) {
                flexIconMargin += NAME_ICON_GAP;
            } else if (hasSideIcon()) {
                badgeIconMargin += NAME_ICON_GAP;
            }
        }

        ((ConstraintLayout.LayoutParams) vIcon.getLayoutParams()).leftMargin = badgeIconMargin;
        ((ConstraintLayout.LayoutParams) qiehaoIcon.getLayoutParams()).leftMargin = badgeIconMargin;
        ((ConstraintLayout.LayoutParams) flexIcon.getLayoutParams()).leftMargin = flexIconMargin;
    }

    public void setUserName(String userName) {
        // An empty or null name hides the label instead of showing blank text.
        if (!StringUtils.isEmpty((CharSequence) userName)) {
            nameView.setText(userName);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }
    }

    public TextView getUserNameView() {
        return nameView;
    }

    public AsyncImageBroderView getHeadView() {
        return headImage;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.head_name_icon_container;
    }

    /**
     * Leaves the width spec unchanged: this layout handles the mark overhang with the margins set
     * in updateIconMargins.
     */
    @Override
    protected int adjustWidthSpec(int widthMeasureSpec) {
        return widthMeasureSpec;
    }
}
