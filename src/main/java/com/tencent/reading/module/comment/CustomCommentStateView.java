/*
 * Shows a comment-state panel: an image plus wording for an empty, disabled or failed comment
 * list, using one of two layouts. The constructors read a layout style and an initial status from
 * XML attributes, inflate the matching layout, cache its image, text and two dividers, and apply
 * the status. setStatus can switch the state later, and setDividerWeight splits the space between
 * the top and bottom dividers.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.res.ReadingStyleables;
import com.tencent.readingplus.R;

public class CustomCommentStateView extends FrameLayout {

    private int layoutStyle;
    private int status;
    private ImageView sofaImage;
    private TextView wordingText;
    private View topDivider;
    private View bottomDivider;

    /**
     * Passes null attrs, so the layout style and status both come from their defaults.
     */
    public CustomCommentStateView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomCommentStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCommentStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ReadingStyleables.CustomCommentStateView);
        // Both default to 0. Style 0 picks the original layout and any other value picks the newer
        // one; status 0 shows the empty state.
        layoutStyle = ta.getInt(1, 0);
        status = ta.getInt(0, 0);
        ta.recycle();
        if (layoutStyle == 0) {
            LayoutInflater.from(context).inflate(R.layout.custom_comment_state_view_layout, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.custom_comment_state_view_layout_new, this, true);
        }
        sofaImage = (ImageView) findViewById(R.id.sofa);
        wordingText = (TextView) findViewById(R.id.comment_empty_wording);
        topDivider = findViewById(R.id.top_divider);
        bottomDivider =findViewById(R.id.bottom_divider);
        setStatus(status);
    }

    public void setStatus(int status) {
        // Values other than 0, 1 and 2 change nothing, and this method never updates the status
        // field.
        switch (status) {
            case 0:
                showEmpty();
                break;

            case 1:
                showForbid();
                break;

            case 2:
                showError();
                break;
        }
    }

    private void showEmpty() {
        sofaImage.setImageResource(R.drawable.empty_comment);
        wordingText.setText(R.string.comment_empty_new);
    }

    private void showForbid() {
        sofaImage.setImageResource(R.drawable.comment_forbid);
        wordingText.setText(R.string.comment_forbid);
    }

    private void showError() {
        sofaImage.setImageResource(R.drawable.comment_error);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String contents = getResources().getString(R.string.comment_error);
        builder.append(contents);
        int color = getResources().getColor(R.color.comment_error_retry_text_color);
        ForegroundColorSpan clickTextSpan = new ForegroundColorSpan(color);
        // Colours the last two characters of the error string with the retry colour; for a
        // 10-character string, the span covers offsets 8 to 10.
        builder.setSpan(clickTextSpan, builder.length() - 2, builder.length(), 0);
        wordingText.setText(builder);
    }

    /**
     * 设置分割线权重
     * @param value 0~1
     */
    public void setDividerWeight(float value){
        // Clamps the value to [0, 1] and gives the remainder to the bottom divider, so the two
        // weights always sum to 1: 0.3 gives 0.3/0.7, and 1.5 gives 1/0. Both dividers need
        // LinearLayout params for the casts to succeed.
        value=Math.max(0.f,Math.min(1.f,value));
        LinearLayout.LayoutParams topP= (LinearLayout.LayoutParams) topDivider.getLayoutParams();
        topP.weight=value;
        topDivider.setLayoutParams(topP);

        LinearLayout.LayoutParams bottomP= (LinearLayout.LayoutParams) bottomDivider.getLayoutParams();
        bottomP.weight=1-value;
        bottomDivider.setLayoutParams(bottomP);
    }

}
