package com.galsavik.jioads.jioreel.ssai

import android.content.Context

/** An SSAI stream's ad session: the context it runs in and its ad unit. */
class SsaiAdSession(val context: Context, val adUnitId: String?)
