/*
 * Builds the name and content Layouts for PK comment rows through one shared instance. prepare
 * reloads widths, colors and text size from application resources. It then takes the last comment
 * of each array and stores on it a one-line name layout, a two-line content layout and the
 * content's line count. The user's text-scale setting is read inside createLayout, when each
 * layout is built.
 */
package com.tencent.reading.module.comment.layout;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutBuilder;
import com.tencent.reading.ui.componment.textlayoutbuilder.span.DefaultTextSpanHandler;
import com.tencent.reading.ui.view.CommentContentView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.List;

public class PkCommentLayoutBuilder implements LayoutListProcessor<Comment[]> {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile PkCommentLayoutBuilder instance;
    /**
     * An unscaled size in pixels; createLayout applies the text scale.
     */
    private float textSizePx;
    private int contentWidthPx;
    private int nameWidthPx;
    private int nameColor;
    private int contentTextColor;
    private float scaledTextSize;

    private PkCommentLayoutBuilder() {
    }

    public static PkCommentLayoutBuilder getInstance() {
        if (instance == null) {
            synchronized (PkCommentLayoutBuilder.class) {
                if (instance == null) {
                    instance = new PkCommentLayoutBuilder();
                }
            }
        }
        return instance;
    }

    @Override
    public void prepare(List<Comment[]> commentItems, Context context) {
        // These fields are shared by every call, so they are refreshed before the loop that reads
        // them.
        computeWidths();
        loadColors();
        loadSizes();
        for (Comment[] commentArr : commentItems) {
            // Only the last comment in each array is laid out.
            buildNameLayout(commentArr[commentArr.length - 1]);
            buildContentLayout(commentArr[commentArr.length - 1]);
        }
    }

    private void computeWidths() {
        // The content width is the screen width less the dp24 offset and a further 10 px; the name
        // width is 60dp less than that.
        contentWidthPx = DisplayUtils.getScreenWidth() - Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp24) - 10;
        nameWidthPx = contentWidthPx - DisplayUtils.dp(60);
    }

    private void loadColors() {
        contentTextColor = Application.getInstance().getResources().getColor(R.color.pk_comment_content_text_color);
        nameColor = Application.getInstance().getResources().getColor(R.color.pk_comment_name_color);
    }

    private void loadSizes() {
        textSizePx = (float) Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp14);
        scaledTextSize = ((float) Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp14)) * SettingManager.getInstance().getTextScale();
    }

    private void buildNameLayout(Comment comment) {
        comment.setUserNameLayout(createLayout(comment.getNick(), nameWidthPx, textSizePx, nameColor, 1));
    }

    private void buildContentLayout(Comment comment) {
        Layout contentLayout = createLayout(comment.getReplyContent(), contentWidthPx, textSizePx, contentTextColor, 2);
        // Stores the line count of the built layout, which was built with a limit of two lines.
        comment.setOrigLineCount(contentLayout.getLineCount());
        comment.setPkShowLayout(contentLayout);
    }

    private Layout createLayout(CharSequence content, int maxWidth, float textSize, int color, int maxLines) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(content);
        TextLayoutBuilder layoutBuilder = new TextLayoutBuilder();
        layoutBuilder.setIncludePad(true);
        layoutBuilder.setAntiAlias(true);
        layoutBuilder.setMaxWidth(maxWidth, 2);
        layoutBuilder.setSpanHandler(new DefaultTextSpanHandler());
        layoutBuilder.setTextColor(color);
        layoutBuilder.setMaxLines(maxLines);
        // The size is scaled at build time; a 42 px size with a scale of 1.2 gives 50.
        layoutBuilder.setTextSize((int) (SettingManager.getInstance().getTextScale() * textSize));
        layoutBuilder.setLineSpacing((float) CommentContentView.lineSpacing);
        layoutBuilder.setText(text);
        return layoutBuilder.build();
    }
}
