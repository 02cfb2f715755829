package com.tencent.reading.module.webdetails.cascadecontent;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.RumorInfo;
import com.tencent.readingplus.R;

import java.util.List;

public class RumorReferenceViewHolder extends BaseCascadeViewHolder {

    private final ViewGroup referenceHolder;
    private final TextView referenceTitle;
    private final TextView copyrights;

    public RumorReferenceViewHolder(View itemView) {
        super(itemView);
        referenceTitle = (TextView) itemView.findViewById(R.id.rumor_reference_title);
        referenceHolder = (ViewGroup) itemView.findViewById(R.id.layout_detail_rumor_reference_holder);
        copyrights = (TextView) itemView.findViewById(R.id.rumor_copyrights);
    }

    public void bind(RumorInfo rumorInfo) {
        boolean isEmpty = true;
        // A null list hides the title and rows. An empty non-null list still shows the title and
        // counts as content.
        List<String> references = rumorInfo.validReference();
        if (references != null) {
            if (TextUtils.isEmpty(rumorInfo.reference.title)) {
                // A built-in title is used when the reference title is empty.
                referenceTitle.setText("参考文献");
            } else {
                referenceTitle.setText(rumorInfo.reference.title);
            }

            int index = 0;
            for (; index < references.size(); index++) {
                // Every child of the holder is treated as a TextView, since this method adds only
                // TextViews. Existing rows are reused by index.
                TextView textView = (TextView) referenceHolder.getChildAt(index);
                if (textView == null) {
                    textView = (TextView) View.inflate(itemView.getContext(), R.layout.layout_detail_rumor_reference_item, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each new row gets a top margin of the dp15 dimension, converted to pixels.
                    params.topMargin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp15);
                    referenceHolder.addView(textView, params);
                }
                textView.setText(references.get(index));
                textView.setVisibility(View.VISIBLE);
            }
            // Extra rows are hidden but never removed. If the last bind showed 3 references and
            // this one shows 1, rows 1 and 2 become GONE.
            for (; index < referenceHolder.getChildCount(); index++) {
                referenceHolder.getChildAt(index).setVisibility(View.GONE);
            }
            referenceHolder.setVisibility(View.VISIBLE);
            referenceTitle.setVisibility(View.VISIBLE);
            isEmpty = false;
        } else {
            referenceHolder.setVisibility(View.GONE);
            referenceTitle.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(rumorInfo.copyrights)) {
            copyrights.setVisibility(View.GONE);
        } else {
            copyrights.setText(rumorInfo.copyrights);
            copyrights.setVisibility(View.VISIBLE);
            isEmpty = false;
        }

        if (isEmpty) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

    }
}
