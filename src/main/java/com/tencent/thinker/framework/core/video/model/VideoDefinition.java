package com.tencent.thinker.framework.core.video.model;

/**
 * One definition a video comes in: its key (e.g. "hd"), the definition value the player takes
 * and the name shown for it.
 */
public class VideoDefinition {

    public String videoId;

    public String definitionKey;

    public String definition;

    public String definitionName;

    /**
     * The stream address of this definition.
     */
    public String url;
}
