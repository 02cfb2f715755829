/*
 * Renders a horizontal section header row for a game list: a title plus an optional right-side
 * button that opens a web detail page. setData drives everything: it collapses the row on null
 * data, applies padding from the data, and wires the button only when a url exists. Clicking the
 * button reports a game action when sharing is flagged, then routes to the custom web detail page
 * with the url wrapped in an Item.
 */
package com.tencent.reading.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.reading.game.util.BossReportUtil;
import com.tencent.reading.game.model.DividerInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.GroupTitleView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

public class DividerItemView extends LinearLayout {

    private GroupTitleView titleView;
    private View rightButton;
    private DividerInfo data;

    public DividerItemView(Context context) {
        this(context, null);
    }

    public DividerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The row itself is neither clickable nor enabled, so only the inner button reacts to taps.
     * findViews must run after inflation because it reads the inflated children.
     */
    private void initView(Context context) {
        setId(R.id.game_divider_view);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(false);
        setEnabled(false);
        inflate(context, R.layout.view_game_divider, this);
        findViews();
    }

    private void findViews() {
        titleView = (GroupTitleView) findViewById(R.id.group_title_view);
        rightButton = findViewById(R.id.right_btn);
    }

    /**
     * Null hides the row and leaves the previously stored data field untouched.
     */
    public void setData(final DividerInfo info) {
        if (null == info) {
            setVisibility(GONE);
            return;
        }
        this.data = info;
        setVisibility(VISIBLE);

        titleView.setText(info.getTitle());

        // A positive padding replaces the top padding in pixels. Zero or less keeps the
        // current top padding.
        int paddingTop = getPaddingTop();
        if (info.getPaddingTop() > 0) {
            paddingTop = info.getPaddingTop();
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.game_card_side_margin);
        // Side padding comes from the shared card margin dimension and bottom padding is forced to
        // zero, whatever the view had before.
        setPadding(margin, paddingTop, margin, 0);
        // The button shows only when there is a url to open. Otherwise it is hidden, so a
        // recycled row never keeps the old listener visible.
        if (!TextUtils.isEmpty(info.getUrl())) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    openDetailWeb(info.getUrl(), info.isSupportShare());
                }
            });
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * supportShare only decides whether the action report is sent; the detail request is built the
     * same way in both cases.
     */
    private void openDetailWeb(String url, boolean supportShare) {
        if (supportShare) {
            BossReportUtil.reportGameAction(9, null);
        }
        Item item = new Item();
        item.setUrl(url);
        Router.buildRequestFromString(getContext(), "/detail/web/item/custom")
                .withParcelable("com.tencent.reading.detail", item)
                .withBoolean("is_share_support", false)
                .start();
    }
}
