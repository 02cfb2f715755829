package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.RssCatListItem;
import java.io.Serializable;

public class SecondLevelMediaList implements Serializable {
    private static final long serialVersionUID = 1L;
    public int hasMore;
    public RssCatListItem[] medialist;
    public String[] secondLevelMedias;
    public String title;
    public int type;

    public String[] getSecondLevelMedias() {
        return this.secondLevelMedias == null ? new String[0] : this.secondLevelMedias;
    }

}
