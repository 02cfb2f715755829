/*
 * Event that reports the result of one picture upload. It holds the request info the upload
 * belongs to, the picture's index and the upload result. All three are fixed at construction and
 * read through getters. No receiver class is set.
 */
package com.tencent.reading.rss.event;

import com.tencent.reading.model.pojo.comment.UploadPicResult;
import com.tencent.reading.module.comment.answer.AnswerPublisher.UploadRequestInfo;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 上传图片的Event
 */

public class UploadPicEvent extends BaseEvent {
    private UploadRequestInfo callback;
    private int index;
    private UploadPicResult result;

    public UploadPicEvent(UploadRequestInfo callback, int index, UploadPicResult result) {
        super();
        this.callback = callback;
        this.index = index;
        this.result = result;
    }

    public int getIndex() {
        return index;
    }

    public UploadPicResult getResult() {
        return result;
    }

    public UploadRequestInfo getCallback() {
        return callback;
    }


}
