package com.galsavik.jioads.instreamads.wrapper

/** Why a VAST wrapper chain ended without an inline ad. */
enum class WrapperErrorType { PARSING_ERROR, ERROR_IN_RESPONSE, LOOP_IN_WRAPPER, NETWORK_ERROR }
