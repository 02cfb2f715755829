/*
 * Shows the outcome of a two-option poll once the user has voted. It inflates a layout holding two
 * option labels and a TopicPkProgressBar, and setData fills them from TopicPkData. The chosen
 * option's label gets a greyed suffix, and the bar splits at the left option's share of all
 * participants.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class TopicPkResultView extends ConstraintLayout {

    private TopicPkProgressBar progressBar;
    private TextView redResultText;
    private TextView blueResultText;

    public TopicPkResultView(Context context) {
        this(context, null);
    }

    public TopicPkResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicPkResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.topic_pk_result_layout, this, true);
        redResultText = findViewById(R.id.red_result);
        blueResultText = findViewById(R.id.blue_result);

        progressBar = findViewById(R.id.pk_progress);
    }

    /**
     * Does nothing unless there are at least two options. A my_opinion of 1 means the first option
     * was chosen; any other value is treated as the second.
     */
    public void setData(TopicPkInfo.TopicPkData data) {
        if (data.options != null && data.options.length > 1) {
            if (data.my_opinion == 1) {
                // The chosen option counts as at least 1, so the user's own vote always shows.
                // Division by a zero total gives infinity, which the clamp turns into 1. For
                // example, 30 of 120 participants gives 0.25.
                int participants = Math.max(1, data.options[0].number_participants);
                float progress = Math.max(Math.min(1.0f * participants / data.number_participants, 1), 0);
                progressBar.setData(progress, StringUtils.formatNumber(data.options[0].number_participants) + "人",
                        StringUtils.formatNumber(data.options[1].number_participants) + "人");

                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(data.options[0].desc);
                // start and end bracket only the appended suffix, so the span greys that text and
                // leaves the description in its normal colour.
                int start = builder.length();
                builder.append("(已选)");
                int end = builder.length();
                builder.setSpan(new ForegroundColorSpan(0xff989898), start, end, 0);
                redResultText.setText(builder);
                blueResultText.setText(data.options[1].desc);
            } else {
                int participants = Math.max(1, data.options[1].number_participants);
                float progress = Math.max(Math.min(1.0f * participants / data.number_participants, 1), 0);
                // The bar's fraction is the left share, so the second option's share is inverted:
                // 30 of 120 for the second option puts the split at 0.75.
                progressBar.setData(1 - progress, StringUtils.formatNumber(data.options[0].number_participants) + "人",
                        StringUtils.formatNumber(data.options[1].number_participants) + "人");

                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(data.options[1].desc);
                int start = builder.length();
                builder.append("(已选)");
                int end = builder.length();
                builder.setSpan(new ForegroundColorSpan(0xff989898), start, end, 0);
                redResultText.setText(data.options[0].desc);
                blueResultText.setText(builder);
            }
        }
    }
}
