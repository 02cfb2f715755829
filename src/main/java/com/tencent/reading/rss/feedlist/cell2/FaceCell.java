/*
 * Declares a cell that supplies a badge icon, a map of face dimensions by key, and an array of
 * face keys.
 */
package com.tencent.reading.rss.feedlist.cell2;

import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.thinker.imagelib.FaceDimen;

import java.util.Map;

public interface FaceCell<Data> extends Cell<Data> {
    CellIconView getBadgeView();

    Map<String, FaceDimen> getFaces();

    String[] getFaceKeys();
}
