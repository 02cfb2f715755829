package com.tencent.reading.model.pojo.rss;

import java.io.Serializable;
import java.util.List;

public class RssCatList implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<RssCatListCat> cats;
    public List<RssRecommItem> recomm;

    public List<RssCatListCat> getCats() {
        return this.cats;
    }

    public List<RssRecommItem> getRecomm() {
        return this.recomm;
    }

}
