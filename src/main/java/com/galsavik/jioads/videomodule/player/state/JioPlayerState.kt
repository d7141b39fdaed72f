package com.galsavik.jioads.videomodule.player.state

/** Where a player of the ads SDK is: nothing loaded, loading, ready, playing, paused, done or failed. */
enum class JioPlayerState { IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR }
