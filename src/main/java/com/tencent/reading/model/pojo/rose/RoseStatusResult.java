package com.tencent.reading.model.pojo.rose;

import java.io.Serializable;

public class RoseStatusResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
