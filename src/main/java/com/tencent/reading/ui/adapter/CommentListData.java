package com.tencent.reading.ui.adapter;

public class CommentListData {
}
