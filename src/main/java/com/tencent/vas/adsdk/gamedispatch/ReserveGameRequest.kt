/*
 * Sends one fixed game reservation: request() passes the game id, app id and ad tag to
 * GameDispatchRepository.reserve and applies the base class's transformer, giving a Boolean
 * stream.
 */
package com.tencent.vas.adsdk.gamedispatch

import com.tencent.vas.adsdk.repository.BaseRepository
import com.tencent.vas.adsdk.repository.gamedispatch.GameDispatchRepository

public class ReserveGameRequest(game_id: String, appid: String, adtag: String) : BaseRepository<Boolean>() {
    private val adTag: String = adtag
    private val appId: String = appid
    private val gameId: String = game_id
    private val repository = GameDispatchRepository()

    override fun request() = this.repository.reserve(this.gameId, this.appId, this.adTag).compose(transformer)
}
