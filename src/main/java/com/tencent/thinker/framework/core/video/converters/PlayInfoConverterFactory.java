/*
 * Picks the converter for a play-info type: 1 gets CdnPlayInfoConverter, and every other value
 * gets a new PrefsEditor.
 */
package com.tencent.thinker.framework.core.video.converters;

public class PlayInfoConverterFactory {
    public static BasePlayInfoConverter forType(int type) {
        if (type != 1) {
            return type != 2 ? type != 3 ? new PrefsEditor() : new PrefsEditor() : new PrefsEditor();
        }
        return new CdnPlayInfoConverter();
    }
}
