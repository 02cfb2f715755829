/*
 * Binds the header row of a comment section from the first comment in the wrapper's group: it
 * shows that comment's title, or its nick when the title is empty, and an agree count when three
 * checks pass. Views are looked up once in initViews; each bindData lets the superclass bind first
 * and then calls bindHotOrNew. The spacer view is hidden in detail mode and at position zero, and
 * shown everywhere else.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class CommentGroupSectionView extends CommentViewHolder{
    public TextView     hotOrNew,hotOrNewNum;
    public LinearLayout titleLayout;
    /**
     * Used without a null check in bindHotOrNew, so the layout must contain R.id.block.
     */
    public View         block;

    public CommentGroupSectionView(Context context, int commentListType, int mode) {
        super(context, commentListType, mode);
    }

    @Override
    protected void initViews() {
        initViews(itemView);
    }

    protected void initViews(View view) {
        secondaryLayout = (ViewGroup) view.findViewById(R.id.secondary_layout);
        hotOrNew = (TextView) view.findViewById(R.id.hot_or_new);
        hotOrNewNum = (TextView) view.findViewById(R.id.hot_or_new_num);
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        block = view.findViewById(R.id.block);
    }

    @Override
    public void bindData(CommentWrapperImpl data,int datapostion) {
        super.bindData(data, datapostion);
        bindHotOrNew(data);
    }


    /**
     * Returns early on a null wrapper or a null group. Element zero is read without a length
     * check, so a non-null group must hold at least one comment.
     */
    protected void bindHotOrNew(CommentWrapperImpl data) {
        if (data == null) {
            return;
        }
        Comment[] group = data.getComment();
        if (group == null)
            return;
        if (hotOrNew != null) {
            if (group[0].getTitle().length() > 0) {
                hotOrNew.setText(group[0].getTitle());
            } else {
                hotOrNew.setText(group[0].getNick());
            }

            if (data.isCommentDetailMode()) {
                hotOrNew.setTextColor(0xFF686868);
            }
        }

        if (hotOrNewNum != null) {
            // Cleared first so a count from an earlier bind does not stay when the checks below
            // fail. Example: "12" with showTitleNum set shows 12, while "0", or any value with
            // showTitleNum unset, leaves it empty.
            hotOrNewNum.setText("");
            // A count that is non-empty but not numeric leaves the count empty.
            try {
                if (group[0].getAgreeCount().length() > 0
                        && Integer.parseInt(group[0].getAgreeCount()) > 0
                        && data.isShowTitleNum()) {
                    hotOrNewNum.setText(group[0].getAgreeCount());
                }
            } catch (NumberFormatException e) {
                hotOrNewNum.setText("");
            }
        }
        group[0].getModule_icon();
        try {
            Color.parseColor(StringUtils.safeString(group[0].getFont_color()));
        } catch (Exception e) {
            String fallbackColor = colorForType(group[0]);
            if (fallbackColor.length() > 0) {
                Color.parseColor(fallbackColor);
            }
        }
        // position is the superclass's field. Both branches set the visibility, so a reused view
        // never keeps the state from an earlier bind.
        if(data.isCommentDetailMode() || position==0){
            block.setVisibility(View.GONE);
        }else{
            block.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps the comment's uin to a hex color: for example "hot" gives #fe4c1f and "nearby" gives
     * #5cbb12. A null comment gives #000000 and an unknown uin gives the empty string, which the
     * caller checks before parsing.
     */
    protected String colorForType(Comment data) {
        if (data == null) {
            return "#000000";
        }
        return data.getUin().equals("new") ? "#ff8500" : data.getUin()
                .equals("hot") ? "#fe4c1f" : data.getUin()
                .equals("friends") ? "#0091d1" : data.getUin()
                .equals("newslocalte") ? "#12bb7d" : data.getUin()
                .equals("nearby") ? "#5cbb12" : data.getUin()
                .equals("hotpic") ? "#9577e8" : "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_list_group_section_item;
    }
}
