/*
 * Contract through which a comment list asks its host page for the item, cell listener, readiness,
 * counts, position and touch handling.
 */
package com.tencent.reading.module.comment;

import android.view.View;

import com.tencent.reading.model.pojo.Item;

public interface CommentListHost {

    public Item getItem();

    public CommentBaseController.CellListener getListView();

    public boolean isListReady();

    public int getCommentCount();

    public int getPosition();

    public View.OnTouchListener getTouchListener();


}
