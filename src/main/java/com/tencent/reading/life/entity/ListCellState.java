/*
 * Plain holder for one list cell's grid position, span count, view type, bound Item, item view and
 * badge view.
 */
package com.tencent.reading.life.entity;

import android.view.View;

import com.tencent.reading.model.pojo.Item;

public class ListCellState {
    public int position;
    public int rowIndex;
    public int columnIndex;
    public int spanCount;
    public int viewType;
    public Item item;
    public View itemView;
    public View badgeView;
}
