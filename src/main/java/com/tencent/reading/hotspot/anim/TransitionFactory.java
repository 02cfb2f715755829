package com.tencent.reading.hotspot.anim;

import android.view.Gravity;

import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionSet;
import com.transitionseverywhere.Slide;

/**
 * Builds the transitions the hot spot cards step their items with.
 */
public class TransitionFactory {

    public static final int TYPE_FADE = 0;
    public static final int TYPE_BOUNDS = 1;
    /** New rows slide in from the bottom while the old ones fade. */
    public static final int TYPE_SLIDE_UP = 2;

    public Transition create(int type) {
        switch (type) {
            case TYPE_BOUNDS:
                return new ChangeBounds();
            case TYPE_SLIDE_UP:
                TransitionSet set = new TransitionSet();
                set.addTransition(new Slide(Gravity.BOTTOM).setMode(Slide.MODE_IN));
                set.addTransition(new Fade(Fade.OUT));
                return set;
            case TYPE_FADE:
            default:
                return new Fade();
        }
    }
}
