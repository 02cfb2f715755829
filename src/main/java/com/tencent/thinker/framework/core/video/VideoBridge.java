package com.tencent.thinker.framework.core.video;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;
import com.tencent.thumbplayer.api.ITPModuleLoader;

/**
 * Where the app plugs its video parts into the player framework: error texts, the controller
 * views, the player SDK's library loader and keys. The app installs its provider in {@link #spi}.
 */
public class VideoBridge {

    /**
     * Builds the controller view for an item.
     */
    public interface ControllerFactory {

        VideoControllerContract.ControllerView createControllerView(Context context, Item item);

        /**
         * Picks the controller type the item needs.
         *
         * @return true when it differs from the type used so far, so a new controller is needed
         */
        boolean updateControllerType(Item item);
    }

    public interface VideoBridgeSpi {

        String getErrorMessageForSubCode(int subCode, int extra);

        ControllerFactory getControllerFactory();

        ITPModuleLoader getModuleLoader();

        String getEncryptedKey();

        String getEncryptedIv();
    }

    public static volatile VideoBridgeSpi spi;
}
