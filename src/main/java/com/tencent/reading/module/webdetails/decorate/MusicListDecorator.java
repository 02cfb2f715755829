/*
 * For each track in the "musicList" entry of the data map, stores the key and an album image
 * source. One resolver image id is drawn per track, in list order. decorate runs from the
 * constructor after the resolver and key are set.
 */
package com.tencent.reading.module.webdetails.decorate;

import com.tencent.reading.model.pojo.QQMusic;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;

import java.util.HashMap;
import java.util.List;

/**
 * QQ 音乐模板
 *
 */
public class MusicListDecorator extends TemplateLambda {

    private ArticleTemplate resolver;
    private String key;

    public MusicListDecorator(String templateName, Object data, ArticleTemplate resolver, String key) {
        super(templateName, data);
        this.resolver = resolver;
        this.key = key;
        decorate();
    }

    @Override
    protected void decorate() {
        HashMap<Object, Object> mapData = (HashMap<Object, Object>) data;
        List<QQMusic> list = (List<QQMusic>) mapData.get("musicList");
        int length = list.size();
        for (int i = 0; i < length; i++) {
            QQMusic music = list.get(i);
            music.key = key;
            String id = resolver.nextImageId();
            music.imgSrc = resolver.getImageSrc(id, music.getAlbumpic());
        }
    }
}
