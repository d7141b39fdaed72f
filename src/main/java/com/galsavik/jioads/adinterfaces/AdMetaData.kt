package com.galsavik.jioads.adinterfaces

import com.galsavik.jioads.instreamads.vastparser.model.CtaUrl

/** Ad metadata that a VAST Linear's AdParameters carries (JSON). */
class AdMetaData {
    /** The call-to-action of an ad: its primary CTA and a secondary CTA with its tracker. */
    class AdParams(
        var ctaUrl: CtaUrl? = null,
        var secondaryCtaUrl: String? = null,
        var secondaryCtaUrlTracker: String? = null,
        var ctaText: String? = null
    )
}
