package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class IdsAndItemsFooter implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean dataOk;
    public String footerDesc;
    public Item footerItem;
    public Item viewMoreItem;

    public boolean isDataOk() {
        return this.dataOk;
    }

}
