package com.tencent.reading.broadcast;

public class CommentDeletionReceiver {
}
