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
 * A custom vertical cell with one entry: icon, title and description.
 */
public class VerticalOneIconView extends LinearLayout {
    private final CellPresenter presenter;
    private final LinearLayout[] entries = new LinearLayout[1];

    public VerticalOneIconView(Context context, CellPresenter presenter) {
        super(context);
        this.presenter = presenter;
        setOrientation(HORIZONTAL);
        for (int i = 0; i < entries.length; i++) {
            entries[i] = addEntry(i);
        }
    }

    public void setData(String iconUrl, String title, String desc) {
        bind(entries[0], iconUrl, title, desc);
    }

    /**
     * One icon with its title and description below it; a click goes to the presenter.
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
        TextView desc = new TextView(getContext());
        desc.setTextColor(getResources().getColor(R.color.vertical_cell_desc));
        entry.addView(desc);
        entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntryClick(index);
            }
        });
        addView(entry, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return entry;
    }

    private void bind(LinearLayout entry, String iconUrl, String title, String desc) {
        ImageView icon = (ImageView) entry.getChildAt(0);
        if (iconUrl != null && iconUrl.length() > 0) {
            Glide.with(getContext()).load(iconUrl).into(icon);
        }
        ((TextView) entry.getChildAt(1)).setText(title);
        ((TextView) entry.getChildAt(2)).setText(desc);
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
