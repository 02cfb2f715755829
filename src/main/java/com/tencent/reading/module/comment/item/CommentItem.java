/*
 * Contract for comment row parts: layout id, view binding, data binding with position, and
 * recycling.
 */
package com.tencent.reading.module.comment.item;

import android.view.View;

import com.tencent.reading.module.comment.model.CommentWrapperImpl;

//评论相关接口
public interface CommentItem {
    View getView();
    int getLayoutId();
    void bindView(View view);
    void bindData(CommentWrapperImpl data,int datapostion);
    void recycle();
}
