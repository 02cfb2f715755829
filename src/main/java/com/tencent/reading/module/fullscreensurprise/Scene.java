package com.tencent.reading.module.fullscreensurprise;

/**
 * Where a full-screen surprise is asked for, e.g. FullScreenSurpriseManager.SurpriseScene.SPLASH.
 */
public class Scene {

    public final String name;

    public Scene(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Scene{" + name + "}";
    }
}
