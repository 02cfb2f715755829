package com.tencent.reading.module.webdetails.render;

import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The article page made from the asset templates: head, text, images by their markers, remarks and folding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class ArticleTemplateTest {

    private static Item item() {
        Item item = new Item();
        item.setId("A1");
        item.setArticletype("0");
        item.setTitle("Storm warning");
        return item;
    }

    private static SimpleNewsDetail detail(String json) throws Exception {
        return NewsDetailLoader.getInstance().parseSimpleNews(json);
    }

    @Test
    public void imagesReplaceTheirMarkersAndOtherMarkersStay() throws Exception {
        SimpleNewsDetail detail = detail("{\"ret\":0,\"id\":\"A1\",\"content\":{\"text\":\"<p>Wind.</p><!--IMG_0--><!--VIDEO_9-->\"},"
                + "\"attribute\":{\"IMG_0\":{\"url\":\"http://img.example/a.jpg\",\"width\":\"640\",\"height\":\"480\"}},"
                + "\"remarks\":\"Editor: Li\"}");
        ArticleTemplate template = new ArticleTemplate();
        String html = template.render(item(), detail, "news", null);

        assertTrue(html, html.contains("<p>Wind.</p>"));
        assertTrue(html, html.contains("src=\"http://img.example/a.jpg?" + ArticleTemplate.IMAGE_URL_MARKER + "IMG_0\""));
        assertTrue(html, html.contains("<!--VIDEO_9-->"));
        assertTrue(html, html.contains("Editor: Li"));
        assertEquals("http://img.example/a.jpg", template.getImageUrl("IMG_0"));
        assertEquals(1, template.getImageUrls().size());
        assertFalse(html, html.contains("read_more"));
    }

    @Test
    public void bracesInTheTextShowAsWritten() throws Exception {
        SimpleNewsDetail detail = detail("{\"ret\":0,\"id\":\"A1\",\"text\":\"<p>Write {{name}}, {} or {x}.</p><!--IMG_0-->\","
                + "\"attribute\":{\"IMG_0\":{\"url\":\"http://img.example/a.jpg\",\"width\":\"640\",\"height\":\"480\"}}}");
        String html = new ArticleTemplate().render(item(), detail, null, null);

        assertTrue(html, html.contains("<p>Write {{name}}, {} or {x}.</p>"));
        assertTrue(html, html.contains("src=\"http://img.example/a.jpg?" + ArticleTemplate.IMAGE_URL_MARKER + "IMG_0\""));
    }

    @Test
    public void aFoldedArticleShowsReadMoreUntilExpanded() throws Exception {
        SimpleNewsDetail detail = detail("{\"ret\":0,\"id\":\"A1\",\"text\":\"<p>Long text.</p>\"}");
        ArticleTemplate template = new ArticleTemplate();
        template.setFolded(true);
        assertTrue(template.render(item(), detail, null, null).contains("read_more"));
        assertTrue(template.canShowMoreBtn(item(), detail));

        template.setExpanded(true);
        String html = template.render(item(), detail, null, null);
        assertFalse(html, html.contains("read_more"));
        assertTrue(html, html.contains("<p>Long text.</p>"));
    }
}
