/*
 * Process-wide cache of compiled Mustache templates read from the app assets at "tpl/<name>.tpl".
 * getTemplate compiles a template on its first request and reuses it afterwards. preload compiles
 * a fixed list of five templates ahead of time. Templates are compiled with HTML escaping turned
 * off, and missing variables render as empty strings. A template that fails to load is not cached,
 * so each later request tries again and returns null if it fails again.
 */
package com.tencent.reading.module.webdetails.render;

import com.tencent.reading.utils.AppGlobals;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.ConcurrentHashMap;

public class MustacheTemplateCache {
    private final String factoryName = "MustacheFactory";
    private final ConcurrentHashMap<String, com.samskivert.mustache.Template> templateCache = new ConcurrentHashMap<>();
    private String[] preloadNames = {"image", "video", "fullTemplate", "head", "tail"};

    private MustacheTemplateCache() {
    }

    public static MustacheTemplateCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns null when the name is not cached and cannot be loaded.
     */
    public com.samskivert.mustache.Template getTemplate(String name) {
        if (templateCache.containsKey(name)) {
            return templateCache.get(name);
        } else {
            com.samskivert.mustache.Template templateObj = loadTemplate(name);
            if (templateObj != null) {
                templateCache.put(name, templateObj);
            }
            return templateCache.get(name);
        }
    }

    private com.samskivert.mustache.Template loadTemplate(String name) {
        Reader reader = null;
        // Any error, including a missing asset, is printed and yields null; the reader is closed
        // in finally either way.
        try {
            InputStream asset = AppGlobals.getApplication().getAssets().open("tpl/" + name + ".tpl");
            reader = new InputStreamReader(asset);
            return com.samskivert.mustache.Mustache.compiler().escapeHTML(false).defaultValue("").compile(reader);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and the cache is created at
     * that point.
     */
    private static final class InstanceHolder {
        private static MustacheTemplateCache instance = new MustacheTemplateCache();
    }


    public void preload() {
        try {
            if (preloadNames.length > 0) {
                for (String templateName : preloadNames) {
                    // Names already cached by an earlier getTemplate or preload are skipped, and
                    // failed loads are left uncached.
                    if (!templateCache.containsKey(templateName)) {
                        com.samskivert.mustache.Template templateObj = loadTemplate(templateName);
                        if (templateObj != null) {
                            templateCache.put(templateName, templateObj);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
