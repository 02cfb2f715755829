/*
 * Chooses the player controller view for a video item. updateControllerType records whether the
 * item is vertical, and createControllerView builds the matching view from that stored state, so
 * the update has to run first.
 */
package com.tencent.reading.video;

import android.content.Context;

import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerView;
import com.tencent.reading.video.controllerview.smallvideo.controller.SmallVideoControllerView;
import com.tencent.thinker.framework.core.video.VideoBridge;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;

public class VideoControllerFactory implements VideoBridge.ControllerFactory {
    /**
     * -1 means no item has been seen yet; createControllerView returns null in that state.
     */
    protected int controllerType = -1;

    @Override
    public VideoControllerContract.ControllerView createControllerView(Context context, Item item) {
        if (controllerType == 0){
            return new NormalVideoControllerView(context);
        }else if (controllerType == 1){
            return new SmallVideoControllerView(context);
        }
        return null;
    }

    @Override
    public boolean updateControllerType(Item item) {
        if (item == null){
            return false;
        }
        // Vertical items map to 1 and others to 0. The method returns true only when this differs
        // from the stored type, so a null item or a repeat of the same orientation reports no
        // change.
        int newType = VideoItemHelper.isVerticalVideo(item) ? 1 : 0;
        if (controllerType != newType){
            controllerType = newType;
            return true;
        }
        return false;
    }
}
