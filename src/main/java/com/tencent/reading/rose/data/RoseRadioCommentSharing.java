package com.tencent.reading.rose.data;

import java.io.Serializable;

/**
 * A rose radio comment being shared; the share pages carry it with the rest of the share data.
 */
public class RoseRadioCommentSharing implements Serializable {

    private static final long serialVersionUID = 1L;
}
