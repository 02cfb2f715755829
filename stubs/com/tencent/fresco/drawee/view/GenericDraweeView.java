// Stand-in for Tencent's build of the Fresco image library (com.tencent.fresco), which no registry serves: an ImageView whose content comes from a controller.
package com.tencent.fresco.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.fresco.drawee.interfaces.DraweeController;

public class GenericDraweeView extends ImageView {

    private DraweeController controller;

    public GenericDraweeView(Context context) {
        super(context);
    }

    public GenericDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        if (this.controller != null && this.controller != controller) {
            this.controller.onDetach();
        }
        this.controller = controller;
        if (controller != null) {
            controller.onAttach(this);
        }
    }
}
