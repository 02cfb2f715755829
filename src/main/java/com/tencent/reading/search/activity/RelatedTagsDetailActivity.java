package com.tencent.reading.search.activity;

/**
 * The page of a tag related to the one the user came from. It shows like a focus tag's page; a
 * further search from its "more" rows asks for all the related tags at once.
 */
public class RelatedTagsDetailActivity extends FocusTagDetailActivity {
}
