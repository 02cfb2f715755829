/*
 * Declares a cell whose title text goes into a settable Layout, with its line counts, height and
 * layout parameters.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.text.Layout;

import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;

public interface TitleLayoutCell<Data> extends Cell<Data> {
    int getTitleLines();

    int getTitleMaxLines();

    int getTitleHeight();

    Layout getLayout();

    ListTitleTextLayoutParam getTitleParam();

    void setLayout(Layout layout);

    String getTitleText();
}
