package com.tencent.thinker.framework.base.floatvideoplayer.view.stubview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.base.floatvideoplayer.FloatVideoPlayerRegistry;

/**
 * A stub view standing for one item's video; it is tracked under the item's id.
 */
public class VideoStub extends TrackableStubView {

    protected Item item;

    public VideoStub(Context context) {
        this(context, null);
    }

    public VideoStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoData(Item item) {
        this.item = item;
        setTrackId(item != null ? item.getId() : null);
    }

    /**
     * Registers the stub with its screen's play session, so a play for its id finds it.
     */
    public void prepare() {
        if (trackManager == null) {
            setTrackManager(FloatVideoPlayerRegistry.getPlaySession(getContext()));
        }
        reportStart();
    }
}
