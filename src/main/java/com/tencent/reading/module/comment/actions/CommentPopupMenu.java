/*
 * Shows a long-press action menu for a comment in a popup window placed near the pressed text.
 * show creates the popup on first use and picks a vertical position from the text's screen
 * location and the touch y. It then highlights the comment's background, fills the shared
 * UpAndTransBar with titles and action codes through buildMenu, and shows the window centred
 * horizontally. Each dismissal of the window calls the callback's dispatchOperation, and dismiss
 * itself is posted through the handler rather than run at once.
 */
package com.tencent.reading.module.comment.actions;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.shareprefrence.CommentPrefs;
import com.tencent.reading.ui.view.UpAndTransBar;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeHelper;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import java.util.ArrayList;

/**
 * Class description: 评论操作菜单
 */
public class CommentPopupMenu {

    /**
     * Created once by ensurePopup and reused for every show, so its width is fixed at nine tenths
     * of the screen width as measured on the first show.
     */
    private PopupWindow popupWindow;

    private Handler handler;

    private Context context;

    private UpAndTransBar transBar;

    private CommentActions callback;

    public CommentPopupMenu(Context context, Handler handler, UpAndTransBar transBar, CommentActions callback) {
        this.context = context;
        this.handler = handler;
        this.transBar = transBar;
        this.callback = callback;
    }

    private void ensurePopup() {
        if (popupWindow != null) {
            return;
        }
        // For example, a 1080 px wide screen gives a 972 px wide menu.
        int width = (DisplayUtils.getScreenWidth() * 9) / 10;
        popupWindow = new CommentPopupWindow(transBar, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        // Dismissal runs on the handler 20 ms after the call; any exception thrown by dismiss is
        // swallowed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }, 20);
    }

    /**
     * 长按评论显示
     */
    public void show(final Comment[] combinedComments, final View contentView, int yAxis, final int which, boolean listMode) {
        ensurePopup();

        // which must be a valid index into combinedComments when show is called.
        Comment comment = combinedComments[which];

        // location stays at 0,0 when the row has no comment_text view, so yOffset is 0 and the
        // touch-based branch below is taken.
        int[] location = new int[2];
        View comment_content = contentView.findViewById(R.id.comment_text);
        if (comment_content != null) {
            comment_content.getLocationOnScreen(location);
        }

        int yOffset = location[1];
        int yTemp = 0;
        // A touch above the text's top places the menu 49 dp above that top; otherwise it sits 61
        // dp (49 + 12) above the touch. At density 3, a text top of 600 px with a touch at 500
        // gives 453, and a touch at 700 gives 700 - 147 - 36 = 517.
        if (yOffset > 0 && yAxis < yOffset) {
            yTemp = yOffset - DisplayUtils.dpToPx(49);
        } else {
            yTemp = yAxis - DisplayUtils.dpToPx(49) - DisplayUtils.dpToPx(12);
        }
        // A position less than 30 dp from the top of the screen cancels the show entirely, as do a
        // negative index and a null comment.
        if (yTemp < DisplayUtils.dpToPx(30) || which < 0 || comment == null) {
            return;
        }

        // Clamps the menu so its top is never lower than the screen height minus 40 dp minus the
        // navigation bar height.
        final int yAxis2 = (yTemp > DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(40)
                - context.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height))
                ? DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(40)
                - context.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height) : yTemp;

        highlight(true, contentView);
        buildMenu(comment, combinedComments, contentView, listMode);
        int xOffset = ((DisplayUtils.getScreenWidth()) / 2)- (popupWindow.getWidth() / 2);
        popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, xOffset, yAxis2);
        // Set after the window is shown and replaced on every show.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.dispatchOperation();
            }
        });
    }

    /**
     * on applies the pressed colour and off applies none_color; each of the two content views is
     * optional and is skipped when absent.
     */
    public void highlight(boolean on, final View contentView) {
        View comment_content = contentView.findViewById(R.id.comment_content);
        View ellipsed_comment_content = contentView.findViewById(R.id.ellipsed_comment_content);
        ThemeHelper.refresh();
        if (comment_content != null) {
            if (on) {
                comment_content.setBackgroundColor(contentView.getContext().getResources().getColor(R.color.comment_text_pressed_color));
            } else {
                comment_content.setBackgroundColor(contentView.getContext().getResources().getColor(R.color.none_color));
            }
        }

        if (ellipsed_comment_content != null) {
            if (on) {
                ellipsed_comment_content.setBackgroundColor(context.getResources().getColor(R.color.comment_text_pressed_color));
            } else {
                ellipsed_comment_content.setBackgroundColor(context.getResources().getColor(R.color.none_color));
            }
        }
    }

    /**
     * Titles and codes are built as parallel lists in display order: delete 11, share 9, copy 7,
     * then complain 5 or already-complained 99. The last element of combinedComments decides
     * share, copy and complaint, while the pressed comment decides delete and the type 2
     * exclusion.
     */
    private void buildMenu(Comment comment, Comment[] combinedComments,
                           View contentView, boolean listMode) {
        if (combinedComments == null || comment == null || combinedComments.length == 0) {
            return;
        }

        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<Integer> codes = new ArrayList<Integer>();

        AccountManager.getInstance().getAccount();
        boolean is_my_comment = CommentHelper.isMyComment(comment);

        // Delete appears only for the user's own comment and only outside list mode.
        if (is_my_comment && !listMode) {
            // 删除，当评论为自己的时候显示
            titles.add("删除");
            codes.add(11);
        }

        // 分享
        Comment topComment = combinedComments[combinedComments.length - 1];
        if (com.tencent.reading.module.comment.CommentActions.isCommentShareEnabled(topComment)) {
            titles.add("分享");
            codes.add(9);
        }

        // 复制
        Comment topCommentC = combinedComments[combinedComments.length - 1];
        if (topCommentC.getCommentShowLayout() != null && !StringUtils.isEmpty(topCommentC.getCommentShowLayout().getText())) {
            titles.add("复制");
            codes.add(7);
        }

        // 投诉
        Comment topCommentD = combinedComments[combinedComments.length - 1];
        // No complaint entry for the user's own comment, for a last comment of type 8 or one that
        // cannot be reported, or when the pressed comment has type 2. The entry turns into code 99
        // when either the isReported flag or CommentPrefs says the comment was already reported.
        if (topCommentD.getCommentType() != 8 && topCommentD.canBeReported() && comment.getCommentType() != 2) {
            if (!is_my_comment) {
                if (!topCommentD.isReported
                        && !CommentPrefs.isReportComment(
                        topCommentD.getCommentID(), topCommentD.getReplyId())) {
                    titles.add("投诉");
                    codes.add(5);
                } else {
                    titles.add("已投诉");
                    codes.add(99);
                }
            }

        }

        // setMenuItems takes an int array, and titles and codes stay aligned index by index.
        int[] intCodes = null;
        intCodes = new int[codes.size()];
        for (int i = 0; i < codes.size(); ++i) {
            intCodes[i] = codes.get(i);
        }
        transBar.setMenuItems(titles.toArray(new String[0]), intCodes);
    }
}
