// Stand-in for Tencent's build of the Fresco image library (com.tencent.fresco), which no registry serves: the builder of a controller. The controller shows the requested drawable resource in the
// view it is attached to, starts it when it animates and autoplay is on, and tells the listener.
package com.tencent.fresco.drawee.backends.pipeline;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.fresco.drawee.controller.ControllerListener;
import com.tencent.fresco.drawee.interfaces.DraweeController;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {

    private boolean autoPlayAnimations;
    private Object callerContext;
    private ImageRequest imageRequest;
    private ControllerListener controllerListener;
    private DraweeController oldController;

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
        return this;
    }

    public PipelineDraweeControllerBuilder setCallerContext(Object callerContext) {
        this.callerContext = callerContext;
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
        return this;
    }

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        this.oldController = oldController;
        return this;
    }

    public DraweeController build() {
        if (oldController != null) {
            oldController.onDetach();
        }
        return new ResourceController(autoPlayAnimations, callerContext, imageRequest, controllerListener);
    }

    private static final class ResourceController implements DraweeController {
        private static int sNextId;

        private final String id = "controller_" + (sNextId++);
        private final boolean autoPlay;
        private final Object callerContext;
        private final ImageRequest request;
        private final ControllerListener listener;
        private Animatable animatable;

        ResourceController(boolean autoPlay, Object callerContext, ImageRequest request, ControllerListener listener) {
            this.autoPlay = autoPlay;
            this.callerContext = callerContext;
            this.request = request;
            this.listener = listener;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onAttach(ImageView view) {
            if (listener != null) {
                listener.onSubmit(id, callerContext);
            }
            if (request == null) {
                return;
            }
            try {
                view.setImageResource(request.getResourceId());
            } catch (RuntimeException e) {
                if (listener != null) {
                    listener.onFailure(id, e);
                }
                return;
            }
            Drawable drawable = view.getDrawable();
            animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
            if (animatable != null && autoPlay) {
                animatable.start();
            }
            if (listener != null) {
                listener.onFinalImageSet(id, null, animatable);
            }
        }

        @Override
        public void onDetach() {
            if (animatable != null) {
                animatable.stop();
            }
            if (listener != null) {
                listener.onRelease(id);
            }
        }
    }
}
