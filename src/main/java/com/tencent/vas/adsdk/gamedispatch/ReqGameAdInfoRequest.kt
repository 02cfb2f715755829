/*
 * Wraps one game-ad lookup: request() passes the stored ReqGameInfo to
 * GameDispatchRepository.fetchGameInfo and applies the base class's transformer, yielding
 * GameAdsComData.
 */
package com.tencent.vas.adsdk.gamedispatch

import com.tencent.vas.adsdk.game.GameAdsComData
import com.tencent.vas.adsdk.repository.BaseRepository
import com.tencent.vas.adsdk.repository.gamedispatch.GameDispatchRepository

public class ReqGameAdInfoRequest(reqBody: ReqGameInfo) : BaseRepository<GameAdsComData>() {
    private val reqBody: ReqGameInfo = reqBody
    private val repository = GameDispatchRepository()

    override fun request() = this.repository.fetchGameInfo(this.reqBody).compose(transformer)
}
