/*
 * Progress event for one game download. It carries url, save path and received versus total length
 * under the "kb_game" tag.
 */
package com.tencent.reading.game.download.task;

import com.tencent.reading.module.download.event.DownloadProgress;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

public class GameFileDownload extends DownloadProgress implements GameDownloadType {
    public GameFileDownload(TMAssistantDownloadClient client, String url, String savePath, long receivedLength, long totalLength) {
        super(client, "kb_game", url, savePath, receivedLength, totalLength);
    }
}
