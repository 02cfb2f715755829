/*
 * Contract for a list that can jump to a row at a pixel offset, and can show, hide or set the
 * state of a placeholder header view.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.view.View;

public interface CascadeListView {

    View getPlaceholderHeader();

    void setListSelectionFromTop(int selection, int y);

    void setPlaceholderState(int placeholderState, boolean cacheMode, View placeholderHeader);

    void setPlaceholderVisible(boolean visible, View placeholderHeader);
}
