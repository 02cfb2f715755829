/*
 * Keeps a master list of subscription categories and a displayed subset, and binds each displayed
 * category to a CategoryView with one position marked selected. setAllCategories only stores the
 * master list. updateCategories rebuilds the displayed list from it, dropping MINE categories when
 * the account's user info is not available, and remaps the selected position before redrawing. The
 * list view reads counts, items and positions only from the displayed list.
 */
package com.tencent.reading.subscription.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tencent.reading.subscription.model.MediaCategory;
import com.tencent.reading.subscription.view.CategoryView;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import java.util.ArrayList;

/**
 * 订阅分类适配器
 */
public class CategoryAdapter extends ArrayAdapter {

    // 当前显示的分类项
    private ArrayList<MediaCategory> categories;

    private ArrayList<MediaCategory> allCategories;

    private Context context = null;

    private int selectedPosition = 0;

    /**
     * getView is overridden to build CategoryView rows, so it does not use the resource id 0
     * passed here; ArrayAdapter's own list stays empty and the overrides below serve the data.
     */
    public CategoryAdapter(Context context) {
        super(context, 0);
        this.context = context;
        this.categories = new ArrayList<MediaCategory>();
        this.allCategories = new ArrayList<MediaCategory>();
    }

    /**
     * Copies the entries, so later changes to the caller's list have no effect; nothing new is
     * shown until updateCategories runs.
     */
    public void setAllCategories(ArrayList<MediaCategory> list) {
        allCategories.clear();
        allCategories.addAll(list);
    }

    /**
     * Example: master [A, MINE, B, C] with lastSelected 3 and unavailable user info gives [A, B,
     * C]; MINE sat before index 3, so the selection shifts to 2 and still points at C. With
     * lastSelected 1 (MINE itself) it stays 1 and lands on B. With available user info the list is
     * copied whole and lastSelected is kept as given.
     */
    public void updateCategories(int lastSelected) {
        categories.clear();
        if (!AccountManager.getInstance().getUserInfo().isAvailable()) {
            int mineIndex = -1;
            int size = allCategories.size();
            for (int i = 0; i < size; i++) {
                MediaCategory cat = allCategories.get(i);
                if (cat.getType() != MediaCategory.CatTyte.MINE) {
                    categories.add(cat);
                } else {
                    // 记录"我的"分类的位置
                    mineIndex = i;
                }
            }

            if (mineIndex > -1 && mineIndex < lastSelected) {
                lastSelected--;
            }

            // Clamps to the last row; if no category remains the selection becomes -1 and no row
            // matches it.
            if (lastSelected >= categories.size()) {
                lastSelected = categories.size() - 1;
            }
        } else {
            categories.addAll(allCategories);
        }

        selectedPosition = lastSelected;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new CategoryView(context);
        }
        CategoryView view = (CategoryView) convertView;
        MediaCategory data;
        data = getCategory(position);
        if (data == null) {
            return convertView;
        }

        // The selected flag is written into the model on every bind, so each redraw resets it from
        // selectedPosition.
        if (position == selectedPosition) {
            data.setSelected(true);
        } else {
            data.setSelected(false);
        }
        view.setData(data);
        return convertView;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    public MediaCategory getCategory(int position) {
        return categories.get(position);
    }

    public int indexOfCategory(MediaCategory category) {
        return categories.indexOf(category);
    }

    @Override
    public Object getItem(int i) {
        return getCategory(i);
    }

    /**
     * Casts without a check: an item that is not a MediaCategory throws ClassCastException.
     */
    @Override
    public int getPosition(Object item) {
        return indexOfCategory((MediaCategory) item);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
