/*
 * Translates low-level player error codes into the codes the upper layer defines, with one table
 * for the core player and one for the media player; any code not listed is returned unchanged.
 */
package com.tencent.thinker.framework.core.video.player.errorcode

object ErrorCodeMapper {

    /**
     * 将底层错误码，转换为上层定义的错误码
     */
    fun mapErrorCode(code: Int): Int {
        return when (code) {
            200 -> 701
            201 -> 702
            1000 -> 10002
            106 -> 3
            else -> code
        }
    }

    /**
     * 将底层错误码，转换为上层定义的错误码
     * 媒体播放器的错误码
     */
    fun mapMediaErrorCode(code: Int): Int {
        return when (code) {
            21 -> 701
            22 -> 702
            // Two source codes map to one result here, so 23 and 24 both return 3 and the caller
            // cannot tell them apart.
            23, 24 -> 3
            31 -> 10002
            else -> code
        }
    }
}
