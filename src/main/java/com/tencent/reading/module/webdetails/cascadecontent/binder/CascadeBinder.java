package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;

import java.util.List;

/**
 * Binds one row type of a detail page's related-content list to its view.
 */
public interface CascadeBinder {
    void setView(View view);

    void setRecyclerView(RecyclerView recyclerView);

    /**
     * Shows item at position in the row; the detail is the article's, list is the whole related
     * list.
     */
    void bindData(Item item, SimpleNewsDetail detail, int position, int count, View.OnClickListener onClickListener, List<Item> list);

    View getItemView();

    void unbind();
}
