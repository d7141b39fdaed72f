/*
 * Models an ad error as a mutable object holding a code, a title and a description, and lists the
 * known error kinds, each pairing a short code with a default message. Instances come from the
 * companion factories. One factory takes a raw code string and leaves title and description null.
 * The others copy an enum entry: the code comes from the entry, the title from the constant's name
 * and the description from its message. Each call builds a new object, so callers never share an
 * instance.
 */
package com.galsavik.jioads.adinterfaces

class JioAdError {

    /**
     * Code and title are assigned only by the factories of this module (the companion's and
     * JioAdErrorFactory), so they stay fixed once the error is returned.
     */
    var errorCode: String? = null
        internal set
    var errorTitle: String? = null
        internal set
    /**
     * Unlike code and title, the description can be overwritten after creation (the SDK's Java
     * helpers set it too), so it may differ from the type's errorMessage.
     */
    var errorDescription: String? = null
    /**
     * Starts at 0, and none of the factories here assign it, so it stays 0 unless other code in
     * the module sets it.
     */
    internal var requestBlockedTime: Int = 0

    /**
     * Every constant has its own code string. Declaration order does not follow code order: m137
     * and m138 come after s110. So neither ordinal nor position gives a code's numeric order.
     */
    enum class JioAdErrorType(val errorCode: String, val errorMessage: String) {
        ERROR_FETCHING_ADVID("m101", "Error while fetching advid"),
        ERROR_FETCHING_UID("m102", "Error while fetching UID"),
        ERROR_FETCHING_VAST_META_DATA("m103", "Error fetching vast meta data"),
        ERROR_NOFILL("m104", "No Fill"),
        ERROR_INTERNET_NOT_AVAILABLE("m105", "Internet is not available"),
        ERROR_TIMEOUT("m106", "Timeout while fetching ad"),
        ERROR_MISMATCH_AD_TYPE("m107", "Wrong UX type"),
        ERROR_NETWORK_ERROR("m108", "Network Error"),
        ERROR_MANDATORY_PARAM_MISSING("m109", "Mandatory parameters missing"),
        ERROR_RENDITION_ERROR("m110", "Ad rendition error"),
        ERROR_PARSING("m111", "Parsing error"),
        ERROR_UNKNOWN("m112", "Unknown error"),
        ERROR_AD_DOWNLOADING("m113", "Error while downloading ad"),
        ERROR_AD_SPOT_DOES_NOT_EXIST("m114", "Ad spot does not exist"),
        ERROR_REQUEST_BLOCKED("m115", "AD request not allowed"),
        ERROR_ADSPOT_NOT_LINKED("m116", "Adspot is not linked to app/webiste"),
        ERROR_INVALID_RESTRICTED_ORIGIN_REQUEST("m117", "Request from Invalid/restricted origin"),
        ERROR_UA_INVALID("m118", "UA is Invalid/doesn't exist"),
        ERROR_OS_INVALID("m119", "OS is Invalid/doesn't exist"),
        ERROR_FETCHING_ADVID_OR_UID("m120", "Error while fetching advid or uid"),
        ERROR_ADPOD_TIMEOUT("m121", "AdPod Timeout error"),
        ERROR_RESTRICTED_API("m122", "Restricted api, please contact your account manager for more details"),
        ERROR_PLAYER_PREPARATION_FAILED("m123", "Player preparation failed"),
        ERROR_DAILY_IMPRESSION_LIMIT_REACHED("m124", "User daily impression limit reached"),
        ERROR_LIFETIME_IMPRESSION_LIMIT_REACHED("m125", "user lifetime impression limit reached"),
        ERROR_DAILY_CLICK_LIMIT_REACHED("m126", "user click daily limit reached"),
        ERROR_LIFETIME_CLICK_LIMIT_REACHED("m127", "user click lifetime limit reached"),
        ERROR_DAILY_VIEW_LIMIT_REACHED("m128", "user completed view daily limit reached"),
        ERROR_LIFETIME_VIEW_LIMIT_REACHED("m129", "user completed view lifetime limit reached"),
        ERROR_MINUTE_IMPRESSION_LIMIT_REACHED("m130", "user minute wise impression limit reached"),
        ERROR_HOUR_IMPRESSION_LIMIT_REACHED("m131", "user hourly impression limit reached"),
        ERROR_MINUTE_CLICK_LIMIT_REACHED("m132", "user click minute wise limit reached"),
        ERROR_HOUR_CLICK_LIMIT_REACHED("m133", "user click hourly limit reached"),
        ERROR_MINUTE_VIEW_LIMIT_REACHED("m134", "user completed view minute wise limit reached"),
        ERROR_HOUR_VIEW_LIMIT_REACHED("m135", "user completed view hourly limit reached"),
        ERROR_INVALID_AD_REQUEST_PARAMETERS("m136", "Invalid Ad Request Parameters"),
        ERROR_STREAM_URL_EMPTY("s101","Stream view url cannot be empty"),
        ERROR_VOD_HEADERS_NULL("s102","Headers cannot be null for VOD stream type"),
        ERROR_VOD_HEADERS_MARKERS_EMPTY("s103","Headers markers cannot be empty"),
        ERROR_VOD_HEADERS_CONTENT_EMPTY("s104","Headers content URL cannot be empty"),
        MALFORMED_URL("s105","Malformed URL Observed:"),
        SOCKET_TIMEOUT("s106","Socket Timeout while network call"),
        CONNECTION_REFUSED("s107","Unable to connect while network call."),
        PEER_UNVERIFIED("s108","SSLPeerUnverifiedException while network call."),
        IO_ERROR("s109","IOException while network call."),
        UNKNOWN_ERROR("s110","Unknown exception while network call."),
        ERROR_CACHE_AD("m137", "Error while caching ad"),
        ERROR_IN_AD_CLICK("m138", "Error while handling ad click"),
        SPOT_AD("s111", "Error while detecting server-side ad");

        /** The constant's name, as create() puts it in a JioAdError. */
        val errorTitle: String get() = name

        /**
         * Mirrors errorMessage for symmetry with JioAdError's fields; for example,
         * ERROR_NOFILL.errorDescription is "No Fill".
         */
        val errorDescription: String get() = errorMessage
    }

    companion object {
        @JvmStatic
        fun getJioAdError(errorCode: String): JioAdError {
            val jioAdError = JioAdError()
            jioAdError.errorCode = errorCode
            return jioAdError
        }

        @JvmStatic
        fun getJioAdError(type: JioAdErrorType): JioAdError {
            return create(type)
        }

        @JvmStatic
        fun createError(jioAdErrorType: JioAdErrorType): JioAdError = create(jioAdErrorType)

        fun create(jioAdErrorType: JioAdErrorType): JioAdError {
            // The apply block can assign errorCode and errorTitle because their internal setters
            // are visible inside this class's companion.
            return JioAdError().apply {
                errorCode = jioAdErrorType.errorCode
                errorTitle = jioAdErrorType.name
                errorDescription = jioAdErrorType.errorMessage
            }
        }
    }
}
