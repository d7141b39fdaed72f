package com.galsavik.jioads.common

/** A step of the SDK run once something is done (e.g. once a click is handled). */
interface CommonListener : Runnable
