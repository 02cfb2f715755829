package com.tencent.reading.ui;

/**
 * The live picture preview opened from the pictures of a comment.
 */
public class LivePreViewActivityForCommentImage extends LivePreViewActivity {
}
