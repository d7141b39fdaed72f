package com.galsavik.jioads.videomodule.player.callback

/** What a player of the ads SDK reports: its media is ready, has played to the end, or failed. */
interface PlayerCallback {
    fun onPrepared()

    fun onCompletion()

    fun onError(message: String?)
}
