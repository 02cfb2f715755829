package com.tencent.reading.module.rad.model;

import java.io.Serializable;
import java.util.HashMap;

/** Material of a dynamic ad card: the card template id and the values it binds. */
public class CardMaterialInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cardId;
    public HashMap<String, String> mapCardInfo;
}
