package com.galsavik.jioads.cdnlogging

/** Which kinds of SDK error the server asked to have logged ("csl"/"sev" of the master config). */
class CdnLogInfo {
    var allErrorsEnabled: Boolean = false
    var mediaErrorEnabled: Boolean = false
    var apiErrorEnabled: Boolean = false
    var impressionErrorEnabled: Boolean = false
}
