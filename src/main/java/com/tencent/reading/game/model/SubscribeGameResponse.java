package com.tencent.reading.game.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The server's answer to a game subscription: ret 0 on success, and for each game id "true" when
 * the user is subscribed to it.
 */
public class SubscribeGameResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public int ret = -1;
    public HashMap<String, String> data;
}
