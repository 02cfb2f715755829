package com.tencent.thinker.basecomponent.widget.sliding;

/**
 * A handle the mask behind a sliding page holds while it shows a copy of the page below; a video
 * in that page stops while copied and resumes for the same handle only.
 */
public interface VideoHandle {

    interface CloneHost {

        /**
         * @return true when the copy should show the video's cover rather than its frame
         */
        boolean stopCloneVideo(VideoHandle videoHandle);

        void resumeCloneVideo(VideoHandle videoHandle);
    }
}
