/*
 * Shows or hides a tip row in a feed cell depending on whether the bound cell is enabled. The row
 * is inflated from a view stub only once and then reused. findViews captures the stub. On the
 * first enabled bind, onBindItem inflates the row, then fills the label and tints the text, icon
 * and both side lines with the cell's count value used as a color. A disabled cell sets the row to
 * GONE and passes -1 to updateLayout; a shown row passes 1.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.rss.feedlist.cell2.MetaCell;
import com.tencent.readingplus.R;

public class JustWatchViewBinder<ItemData extends MetaCell<?>> extends BaseViewBinder<ItemData> {
    /**
     * This field and the view fields below stay null until the stub is first inflated; later binds
     * reuse these references instead of inflating again.
     */
    protected ConstraintLayout layout;
    protected View lineLeft;
    protected View lineRight;
    protected TextView tipText;
    protected IconFont icon;
    /**
     * Set in findViews. A ViewStub can be inflated only once, which is why onBindItem checks that
     * layout is null before inflating.
     */
    private ViewStub viewStub;

    public JustWatchViewBinder(Context context) {
        super(context);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public View createView(Context context) {
        return null;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public int getLayoutId() {
        return R.layout.layout_just_watch_view_binder;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void findViews() {
        this.viewStub = (ViewStub) getRootLayout().findViewById(R.id.view_stub_just_watch_view_binder);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void bindChildViews() {
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public void configureSkin() {
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void onBindItem(ItemData itemData) {
        if (itemData.isEnabled()) {
            // The layout is inflated lazily from the stub the first time it is needed
            if (this.layout == null) {
                // inflate replaces the stub in its parent with the inflated view and returns that
                // view.
                this.layout = (ConstraintLayout) this.viewStub.inflate();
                ConstraintLayout constraintLayout2 = this.layout;
                if (constraintLayout2 != null) {
                    this.tipText = (TextView) constraintLayout2.findViewById(R.id.just_watch_from_clipboard_text);
                    this.icon = (IconFont) this.layout.findViewById(R.id.just_watch_from_clipboard_icon);
                    this.lineLeft = this.layout.findViewById(R.id.just_watch_from_clipboard_line_left);
                    this.lineRight = this.layout.findViewById(R.id.just_watch_from_clipboard_line_right);
                }
            }
            ConstraintLayout constraintLayout3 = this.layout;
            if (constraintLayout3 != null) {
                constraintLayout3.setVisibility(View.VISIBLE);
                // Passes 1 once the row is visible, the counterpart of the -1 passed when it is
                // hidden below.
                updateLayout(this.layout, this.layout, 1);
                this.tipText.setText(itemData.getLabel());
                // The count value is used directly as an ARGB color for the two lines, the text
                // and the icon.
                int count = itemData.getCount();
                // The left line fades right-to-left and the right line left-to-right, so the solid
                // ends of the two lines face each other.
                applyGradient(GradientDrawable.Orientation.RIGHT_LEFT, this.lineLeft, count);
                applyGradient(GradientDrawable.Orientation.LEFT_RIGHT, this.lineRight, count);
                this.tipText.setTextColor(count);
                this.icon.setIconColor(count);
                return;
            }
            // If no layout was produced, the bind does nothing.
            return;
        }
        // Disabled branch: when the stub was never inflated there is nothing to hide.
        ConstraintLayout constraintLayout = this.layout;
        if (constraintLayout != null) {
            constraintLayout.setVisibility(View.GONE);
            updateLayout(constraintLayout, constraintLayout, -1);
        }
    }

    // Fades the line's gradient background from the given color to transparent
    private void applyGradient(GradientDrawable.Orientation orientation, View view, int color) {
        // Only GradientDrawable backgrounds are recolored; any other background is left as it is.
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            // Two color stops: the given color, then 0, which as an ARGB int is fully transparent.
            int[] colors = {color, 0};
            // setColors(int[]) exists from API 16, so lower levels keep the drawable's existing
            // colors and orientation.
            if (Build.VERSION.SDK_INT >= 16) {
                gradientDrawable.setColors(colors);
                gradientDrawable.setOrientation(orientation);
            }
        }
    }
}
