package com.tencent.reading.plugin.customvertical.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter;
import com.tencent.readingplus.R;

/**
 * A custom vertical cell with three entries side by side: icon and title.
 */
public class VerticalThreeIconView extends LinearLayout {
    private final CellPresenter presenter;
    private final LinearLayout[] entries = new LinearLayout[3];

    public VerticalThreeIconView(Context context, CellPresenter presenter) {
        super(context);
        this.presenter = presenter;
        setOrientation(HORIZONTAL);
        for (int i = 0; i < entries.length; i++) {
            entries[i] = addEntry(i);
        }
    }

    public void setData(String iconUrl1, String title1, String iconUrl2, String title2, String iconUrl3, String title3) {
        bind(entries[0], iconUrl1, title1);
        bind(entries[1], iconUrl2, title2);
        bind(entries[2], iconUrl3, title3);
    }

    /**
     * One icon with its title below it; a click goes to the presenter.
     */
    private LinearLayout addEntry(final int index) {
        LinearLayout entry = new LinearLayout(getContext());
        entry.setOrientation(VERTICAL);
        entry.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        int size = getResources().getDimensionPixelSize(R.dimen.vertical_cell_icon_size);
        entry.addView(icon, new LayoutParams(size, size));
        TextView title = new TextView(getContext());
        title.setTextColor(getResources().getColor(R.color.vertical_cell_title));
        entry.addView(title);
        entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntryClick(index);
            }
        });
        addView(entry, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return entry;
    }

    private void bind(LinearLayout entry, String iconUrl, String title) {
        ImageView icon = (ImageView) entry.getChildAt(0);
        if (iconUrl != null && iconUrl.length() > 0) {
            Glide.with(getContext()).load(iconUrl).into(icon);
        }
        ((TextView) entry.getChildAt(1)).setText(title);
    }

    private void onEntryClick(int index) {
        if (presenter == null) {
            return;
        }
        if (index == 0) {
            presenter.onFirstIconClick();
        } else if (index == 1) {
            presenter.onSecondIconClick();
        } else {
            presenter.onThirdIconClick();
        }
    }
}
