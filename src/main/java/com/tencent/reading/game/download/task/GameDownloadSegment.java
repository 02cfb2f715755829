/*
 * State event for one game download. It passes the client, url, save path, state code and error
 * code and message to DownloadState under the "kb_game" tag.
 */
package com.tencent.reading.game.download.task;

import com.tencent.reading.module.download.event.DownloadState;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

public class GameDownloadSegment extends DownloadState implements GameDownloadType {
    public GameDownloadSegment(TMAssistantDownloadClient client, String url, String savePath, int state, int errorCode, String errorMessage) {
        super(client, "kb_game", url, savePath, state, errorCode, errorMessage);
    }
}
