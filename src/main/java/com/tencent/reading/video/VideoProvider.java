/*
 * Supplies the video framework's bridge with app-side services: register installs a new instance
 * as VideoBridge.spi, error text comes from VideoUtil, controllers come from a factory, and native
 * library loading comes from the VideoSoManager singleton.
 */
package com.tencent.reading.video;

import com.tencent.reading.ui.view.player.VideoUtil;
import com.tencent.thinker.framework.core.video.VideoBridge;
import com.tencent.thumbplayer.api.ITPModuleLoader;

public class VideoProvider implements VideoBridge.VideoBridgeSpi {
    /**
     * Created on the first getControllerFactory call and reused afterwards, so the controller type
     * it stores persists across calls on this provider.
     */
    private VideoBridge.ControllerFactory controllerFactory;

    public static void register() {
        // Each call replaces the installed provider with a fresh one, discarding any factory the
        // previous instance created.
        VideoBridge.spi = new VideoProvider();
    }

    @Override
    public String getErrorMessageForSubCode(int subCode, int e) {
        return VideoUtil.getErrorMessageForSubCode(subCode, e);
    }

    @Override
    public VideoBridge.ControllerFactory getControllerFactory() {
        if (controllerFactory == null){
            controllerFactory = new VideoControllerFactory();
        }
        return controllerFactory;
    }

    @Override
    public ITPModuleLoader getModuleLoader() {
        // Delegates to the shared VideoSoManager loader, so the provider and the manager hand out
        // the same loader instance.
        return VideoSoManager.getInstance().getModuleLoader();
    }

    @Override
    public String getEncryptedKey() {
        // Returns a fixed constant; this method and getEncryptedIv below return the same string on
        // every call.
        return "hJtqgxo/AnkvUqwk3qDurLId82nubABxwcuPdKoFEMmDbupQT68kZEQd4RuE/NZNwEc6RNf5oErkgZ6qjYyFzOaPqiZAPC1Deuft4B/ScKd9VhEEqsFc/JwexOLVRdpQG5UVpsKdje7Ct7XhBRzrtCDF15HsViiJ8nmJPnYpdhsaJlNojtrW0HFhFs4HP418mv7TOGZssWEPCL/kffKt1QEHJ1OAVHuj1dMcCyHvd3wU3xIBSk8IE8DYozlP9ChTv/1qjyXvCJYtlOYJGsTPJproViTpiLhDiKqyVR/STY1naFWE1h3rZ8lGRmoqsdFZMpoLqTxGWu37xNxmiTB8Iw==";
    }

    @Override
    public String getEncryptedIv() {
        return "ez9w8da5tCnh2AGDdq88vpzLiL0TqBLSvaL/ZeWXRgJyIVTdFJawgHsFcKNgLxL6Uz6iAjmNhHFr40iq1XNmigpDyVKS42eQN3RQdW61Jbb78kMqYqqGkYO//tDDTWZwJEJVP8Kbcp7Kg0J1a2U5S6sU9neEP6d1Auh4jyuF5brxSltIeLtDRMLbhqOJ+gxpUbFZSzSOpcca63O0pvMdskDCZJgpbdew4VtbyyEQxXIeuRGdWDWqY7o+WCMMP9dwtPpQHHe6bK/Da5IsMH+L0QUW5CwPl8wg8AaJ/dcJkjtsSGN8BTS+qMXAP5K1o8heC9uafJIg4rL7okPynmudS2e0dAMOv/2/EphTpmRjY+aHUoyTYzAKr02WItlwqJt07u0DiXbSxjdtxOkksJ6Q91uKKBKBzHOTKaXMX+gEcSbw7SXY580UaH4bqwU8CZeICoXgzNW8iyXx2EFFDdnKYTXUM08or0G27DXeucWoE82r37TT8EQdHF3UAJsQxU0N";
    }

}
