/*
 * Empty marker interface implemented by the game download request, state and progress events.
 */
package com.tencent.reading.game.download.task;

public interface GameDownloadType {
}
