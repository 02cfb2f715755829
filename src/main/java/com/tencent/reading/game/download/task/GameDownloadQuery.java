/*
 * Download request event for the given download client, fixed to the "kb_game" tag and marked with
 * GameDownloadType.
 */
package com.tencent.reading.game.download.task;

import com.tencent.reading.module.download.event.DownloadRequest;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

public class GameDownloadQuery extends DownloadRequest implements GameDownloadType {
    public GameDownloadQuery(TMAssistantDownloadClient client) {
        super(client, "kb_game");
    }
}
