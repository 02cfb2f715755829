// Stand-in for Tencent's build of the Fresco image library (com.tencent.fresco), which no registry serves: what a drawee view shows and how.
package com.tencent.fresco.drawee.interfaces;

import android.widget.ImageView;

public interface DraweeController {

    void onAttach(ImageView view);

    void onDetach();
}
