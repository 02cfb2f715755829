package com.tencent.reading.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * The channels whose lists fold when the detail page is pulled on to them.
 */
public class PullChannelConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<String> foldList;
}
