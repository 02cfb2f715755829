package com.tencent.reading.report;

import java.io.Serializable;

public class EventTracker implements Serializable {
    private static final long serialVersionUID = 1L;


}
