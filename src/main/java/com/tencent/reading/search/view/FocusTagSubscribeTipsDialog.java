/*
 * Shows a tip dialog whose content is an animated image loaded through Fresco from a drawable
 * resource. The controller is built with autoplay off and a loop count of one, and hands its
 * events to a listener built from this dialog, while a show listener gets the dialog and the
 * drawee view, so starting the animation is left to those listeners. Tapping the root dismisses
 * the dialog; taps on the content reach onClick too but fall into the default branch and do
 * nothing.
 */
package com.tencent.reading.search.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.drawee.view.GenericDraweeView;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;
import com.tencent.readingplus.R;

public class FocusTagSubscribeTipsDialog extends Dialog implements View.OnClickListener {
    Animatable tipAnimation;
    private int tipsType;

    public FocusTagSubscribeTipsDialog(Context context, int i) {
        super(context, R.style.Common_Dialog);
        this.tipsType = i;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView,
        // because window features cannot be requested once content is set.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_focus_tag_first_tips);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.root).setOnClickListener(this);
        // Registering a click listener makes the content view clickable, so it consumes its own
        // taps and they never fall through to the root, which would dismiss the dialog.
        findViewById(R.id.content).setOnClickListener(this);
        GenericDraweeView genericDraweeView = (GenericDraweeView) findViewById(R.id.tip_anim_gif);
        // setOldController passes the view's current controller so Fresco can reuse it rather than
        // always building from scratch.
        genericDraweeView.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(false).setCallerContext(null).setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.tips_pic_guanzhu).setAnimateLoopCount(1).build()).setControllerListener(new FocusTagTipsControllerListener(this)).setOldController(genericDraweeView.getController()).build());
        setOnShowListener(new FocusTagTipsShowListener(this, genericDraweeView));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root:
                dismiss();
                return;
            default:
                return;
        }
    }
}
