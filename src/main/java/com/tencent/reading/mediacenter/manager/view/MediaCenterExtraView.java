/*
 * Variant of MediaExtraView that inflates a newer extra-info layout, applies a number font to the
 * count and shows the count's unit as an icon-font glyph.
 */
package com.tencent.reading.mediacenter.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class MediaCenterExtraView extends MediaExtraView {

    /**
     * Set in inflateLayout; this layout assigns neither iconView nor dividerView, so the inherited
     * divider setter has no effect here.
     */
    private IconFont unitIconView;

    public MediaCenterExtraView(Context context) {
        super(context);
        // init is auto invoked by super views
    }

    public MediaCenterExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init is auto invoked by super views
    }

    public MediaCenterExtraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init is auto invoked by super views
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.media_center_extra_info_new_container, this);
        titleView = (TextView) findViewById(R.id.extra_title);
        countView = (TextView) findViewById(R.id.extra_count);
        NumberTypefaceHelper.applyNumberFont(countView);
        unitIconView = (IconFont) findViewById(R.id.extra_count_unit);
    }

    @Override
    public void setUnit(String unit) {
        // An empty unit hides the glyph; otherwise the same code is passed as both arguments to
        // the icon view.
        if (StringUtils.isEmpty((CharSequence) unit)) {
            unitIconView.setVisibility(GONE);
        } else {
            unitIconView.setIconCode(unit, unit);
            unitIconView.setVisibility(VISIBLE);
        }

    }
}
