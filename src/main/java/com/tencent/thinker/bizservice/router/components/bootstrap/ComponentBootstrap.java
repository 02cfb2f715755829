package com.tencent.thinker.bizservice.router.components.bootstrap;

import com.tencent.thinker.bizservice.router.Router;

/**
 * Loads the Init class of every business module, which registers the module's routes. Each class
 * loads once, so calling init again registers nothing new.
 */
public final class ComponentBootstrap {

    private static final String MODULES = "bizservice.bizbus;"
            + "bizmodule.news.normal;bizmodule.news.web;bizmodule.image;bizmodule.weibo;bizmodule.viola;"
            + "bizmodule.qa;bizmodule.video;bizmodule.user;bizmodule.search;bizmodule.mini.app;"
            + "bizmodule.diagnose;bizmodule.debughelper;bizmodule.redirect";

    private ComponentBootstrap() {
    }

    public static void init() {
        Router.initModules(null, MODULES);
    }
}
