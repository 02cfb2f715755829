package com.tencent.thinker.framework.core.video.definition;

import com.tencent.reading.utils.AppGlobals;

/**
 * Remembers the definition the user last chose, for the next videos.
 */
public class DefinitionSettings {

    private static final String SP_NAME = "sp_video_definition";

    public static void onDefinitionChanged(String definition) {
        AppGlobals.getApplication().getSharedPreferences(SP_NAME, 0).edit().putString("definition", definition).apply();
    }

    /**
     * The definition last chosen, "auto" when none was.
     */
    public static String getDefinition() {
        return AppGlobals.getApplication().getSharedPreferences(SP_NAME, 0).getString("definition", "auto");
    }
}
