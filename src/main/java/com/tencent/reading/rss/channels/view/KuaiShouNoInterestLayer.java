/*
 * Shows a "not interested" overlay for a short-video item on top of a parent view that the caller
 * supplies, and only when a remote switch allows it. The RelativeLayout itself just holds the
 * inflated content view. show() sizes that view to the parent's measured size, moves it out of any
 * earlier parent into the new one, and records the item and source. A tap on the text or icon
 * hands the item to the NoInterestListener, reports it and removes the overlay; a tap elsewhere on
 * the overlay only removes it.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class KuaiShouNoInterestLayer extends RelativeLayout implements View.OnClickListener {

    /**
     * 不感兴趣点击回调
     */
    private NoInterestListener listener;
    /**
     * The item handed to the listener on a tap; show sets it and hide clears it.
     */
    protected Item currentItem;
    private String source;       // 来源

    /**
     * The parent that currently holds contentView, or null while hidden, so that the next show or
     * hide detaches the view from the right parent.
     */
    protected ViewGroup parentGroup;
    protected View contentView;
    protected TextView noInterestText;
    protected IconFont noInterestIcon;

    public KuaiShouNoInterestLayer(Context context) {
        this(context, null);
    }

    public KuaiShouNoInterestLayer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public KuaiShouNoInterestLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context);
    }

    private void setUp(Context context) {
        inflateViews(context);
        bindClickListeners();
    }

    private void inflateViews(Context context) {
        // Inflated with no root, so contentView is not a child of this layout and has no layout
        // params until resize supplies them.
        contentView = View.inflate(context, R.layout.xiaoshipin_no_interest_tips_layer, null);
        noInterestText = (TextView) contentView.findViewById(R.id.xsp_no_interest_tv);
        noInterestIcon = (IconFont) contentView.findViewById(R.id.xsp_no_interest_ic);
    }

    private void bindClickListeners() {
        // The background gets the listener too, so a tap outside the text and icon falls to the
        // default branch and only hides the overlay.
        contentView.setOnClickListener(this);
        noInterestText.setOnClickListener(this);
        noInterestIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xsp_no_interest_tv:
            case R.id.xsp_no_interest_ic:
                // The listener and the report both read currentItem, so they must run before hide
                // sets it to null.
                listener.onNoInterest(currentItem);
                ItemActionReporter.reportVideoStart(currentItem, source);
                hide();
                break;
            default:
                hide();
        }
    }

    public void setNoInterestListener(NoInterestListener listener) {
        this.listener = listener;
    }

    /**
     * 调整大小
     *
     * @param heightSpec 高度
     * @param widthSpec  宽度
     */
    private void resize(int heightSpec, int widthSpec) {
        // Existing params are reused after the first show; on the first call RelativeLayout params
        // are created here and then carried into addView in show.
        ViewGroup.LayoutParams cLayoutParams = contentView.getLayoutParams();
        if (cLayoutParams == null) {
            cLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cLayoutParams.width = widthSpec;
        cLayoutParams.height = heightSpec;
        contentView.setLayoutParams(cLayoutParams);
    }

    protected void styleViews() {
        // Reapplied on every show: the dislike glyph in opaque white at 54dp and the text at 16sp.
        // Subclasses can override this.
        noInterestIcon.setIconFont(getResources().getString(R.string.icon_dislike), 0xffffffff, DisplayUtils.dp2px(54));
        noInterestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * @param parent   承载浮层的父控件
     * @param position 位置
     * @param item     对应数据
     * @param source   来源
     */
    public void show(ViewGroup parent, int position, Item item, String source) {
        // 小视频不感兴趣开关关闭时不显示
        if (!RemoteConfigHelper.getInstance().getRemoteConfig().getiIsSmallVideoDislikeOpen()) {
            return;
        }
        noInterestText.setTag(position);
        noInterestIcon.setTag(position);
        // Height goes first to match resize's parameter order; a parent that has not been measured
        // yet gives 0 for both sizes.
        resize(parent.getMeasuredHeight(), parent.getMeasuredWidth());
        styleViews();
        // A view can have only one parent, so it is detached from the previous one before being
        // added here; addView would otherwise throw.
        if (parentGroup != null) {
            parentGroup.removeView(contentView);
        }
        parent.addView(contentView);
        parentGroup = parent;
        currentItem = item;
        this.source = source;
    }

    public void hide() {
        if (parentGroup != null) {
            parentGroup.removeView(contentView);
        }
        // source is left as it is and the next show overwrites it.
        parentGroup = null;
        currentItem = null;
    }

    protected int getPosition() {
        return -1;
    }

    /**
     * Callback that is told which item the user dismissed as uninteresting.
     */
    public static interface NoInterestListener {
        /**
         * @param item 取消数据
         */
        public void onNoInterest(Item item);

    }

}
