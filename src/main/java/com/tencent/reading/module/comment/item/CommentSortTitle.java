/*
 * Renders the header row that switches the comment list between hot order and date order. bindData
 * sets the initial tab state from the last comment's type, takes the section-change listener from
 * the wrapper and attaches one shared click listener to both tabs. A click recolors both tabs,
 * disables the active one, notifies the listener through onSortChanged and reports the chosen
 * order. recycle drops the listener reference until the next bind.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.CommentBaseController.CellListener;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.readingplus.R;

/**
 * comment list 排序分界线
 */
public class CommentSortTitle extends CommentViewHolder {

    private TextView hotTab;
    private TextView dateTab;
    private TextView divider;

    private CellListener sectionChangeListener;
    private View.OnClickListener tabClickListener;

    public CommentSortTitle(Context context, int listType, int listMode, CellListener sectionChangeListener) {
        super(context, listType, listMode);
        this.sectionChangeListener = sectionChangeListener;
        // One listener per holder serves both tabs by switching on the clicked view's id. It reads
        // sectionChangeListener at click time, so the value bindData stores is the one that gets
        // called.
        this.tabClickListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.by_date:
                        hotTab.setTextColor(Color.GRAY);
                        // The chosen tab turns the opaque accent color 0xffe94220 and stops being
                        // clickable, so tapping the order already in effect does nothing. The
                        // other tab turns gray and becomes clickable.
                        dateTab.setTextColor(0xffe94220);
                        hotTab.setClickable(true);
                        dateTab.setClickable(false);
                        if (CommentSortTitle.this.sectionChangeListener != null) {
                            // false requests date order; the hot branch below passes true.
                            // Reporting runs even when no listener is set.
                            CommentSortTitle.this.sectionChangeListener.onSortChanged(false);
                        }
                        ReportHelper.reportCommentSort("new");
                        break;
                    case R.id.by_redu:
                        hotTab.setTextColor(0xffe94220);
                        dateTab.setTextColor(Color.GRAY);
                        hotTab.setClickable(false);
                        dateTab.setClickable(true);
                        if (CommentSortTitle.this.sectionChangeListener != null) {
                            CommentSortTitle.this.sectionChangeListener.onSortChanged(true);
                        }
                        ReportHelper.reportCommentSort("hot");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void initViews() {
        this.hotTab = itemView.findViewById(R.id.by_redu);
        this.dateTab = itemView.findViewById(R.id.by_date);
        this.divider = itemView.findViewById(R.id.divider);
        // Both tabs get a 10dp touch padding, converted to pixels for the screen density.
        ViewUtils.setTouchPadding(this.hotTab, (DisplayUtils.dp2px(10)));
        ViewUtils.setTouchPadding(this.dateTab,(DisplayUtils.dp2px(10)));
    }

    @Override
    public void bindData(CommentWrapperImpl comment, int position) {
        super.bindData(comment, position);
        Comment c = comment.getLast1Comment();
        if (c != null) {
            // Comment type -1 marks hot order as current and -2 marks date order. Any other value,
            // or a null last comment, leaves the tab colors and clickability as the previous bind
            // set them.
            if (c.getCommentType() == -1) {
                hotTab.setTextColor(0xffe94220);
                dateTab.setTextColor(Color.GRAY);
                hotTab.setClickable(false);
                dateTab.setClickable(true);
            } else if (c.getCommentType() == -2) {
                hotTab.setTextColor(Color.GRAY);
                dateTab.setTextColor(0xffe94220);
                hotTab.setClickable(true);
                dateTab.setClickable(false);
            }
        }
        // The listener is replaced on every bind and may be null; the click handler checks for
        // null before calling it.
        this.sectionChangeListener = comment.getSectionChangeListener();
        this.hotTab.setOnClickListener(this.tabClickListener);
        this.dateTab.setOnClickListener(this.tabClickListener);
    }

    @Override
    public void recycle() {
        // Only the listener is cleared and the tab click listeners stay attached. A click before
        // the next bind still recolors the tabs and reports, but notifies no one.
        this.sectionChangeListener = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_sort_title;
    }
}
