/*
 * Builds a list row whose subtitle joins the item's channel-name text, an optional space, a fixed
 * answer prefix and the first answer description, each in its own color. The subtitle view is
 * found once in onViewCreated and reused by every bindItem call, so bindSubtitle relies on
 * onViewCreated having run first.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tencent.reading.model.pojo.AnswerContent;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class AnswerListBinder extends NewsRssTextBinder {

    // 回答前缀
    private final String answerPrefix = "回答:";

    private TextView subtitle;

    // 字体颜色
    private int textColor = Color.parseColor("#000000");
    // 回答内容颜色
    private int highlightColor;

    public AnswerListBinder(Context context) {
        super(context);
        // Resolved once at construction from the application's resources and applied to the answer
        // text on every bind.
        highlightColor = Application.getInstance().getResources().getColor(R.color.c2);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Cached here; bindSubtitle writes the colored text into this view.
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        bindSubtitle(item);
    }

    private void bindSubtitle(Item item) {
        final String answerContent = item.getChlname();
        // A VIP marker counts only when vip_type is non-empty and not "0"; in that case a single
        // space separates the name from the prefix.
        boolean hasVipIcon = !StringUtils.isEmpty(item.vip_type) && !"0".equals(item.vip_type);
        String blank = hasVipIcon ? " " : "";
        SpannableStringBuilder spStr = new SpannableStringBuilder();
        spStr.append(answerContent);
        spStr.append(blank);
        spStr.append(answerPrefix);
        spStr.append(getAnswerDesc(item));

        // 设置高亮
        spStr.setSpan(new ForegroundColorSpan(textColor), 0, answerContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Example: name "Tom" (3 chars) with a VIP marker gives spans [0,3) for the name and [4,7)
        // for the 3-char prefix, both in textColor; the space at index 3 gets no span.
        spStr.setSpan(new ForegroundColorSpan(textColor), answerContent.length() + blank.length(),
                answerContent.length() + blank.length() + answerPrefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The highlight runs from the end of the prefix to the end of the text; when the
        // description is empty, this span is zero-length.
        spStr.setSpan(new ForegroundColorSpan(highlightColor), answerContent.length() + blank.length() + answerPrefix.length(),
                spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        subtitle.setText(spStr);
    }

    private String getAnswerDesc(Item item) {
        // Returns the desc of the first non-null entry marked as answer content, or "" if there is
        // none, in which case the subtitle ends with the prefix.
        AnswerContent[] contents = item.getContent();
        if (contents.length > 0) {
            for (AnswerContent content : contents) {
                if (content != null && content.isAnswerContent()) {
                    return content.getDesc();
                }
            }
        }
        return "";
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 46;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_list_answer;
    }
}
