package com.tencent.reading.ui;

public class LivePreViewActivityForCommentImage {
}
