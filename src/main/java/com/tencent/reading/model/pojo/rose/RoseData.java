package com.tencent.reading.model.pojo.rose;

import java.io.Serializable;

/**
 * What a live (rose) comment carries besides its text: its type ("16" for one taken from a
 * special, whose author is in the attachment), the nick to show and the attachment.
 */
public class RoseData implements Serializable {
    private static final long serialVersionUID = 1L;
    public RoseDataAttachment attachment;
    public String nick;
    public String type;

    public RoseDataAttachment getAttachment() {
        return this.attachment;
    }

    public String getNick() {
        return this.nick;
    }

    public String getType() {
        return this.type;
    }
}
