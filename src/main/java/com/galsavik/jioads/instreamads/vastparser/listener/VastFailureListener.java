/*
 * Callback for VAST outcomes: a parsed request state, or an error together with its log priority,
 * operation type, request id and asset type.
 */
package com.galsavik.jioads.instreamads.vastparser.listener;

import com.galsavik.jioads.adinterfaces.JioAdError;
import com.galsavik.jioads.cdnlogging.CdnLogPriority;
import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState;

public interface VastFailureListener {

    void onParsed(AdRequestState adRequestState);

    void onVastError(JioAdError error, CdnLogPriority logPriority, String operationType, String adRequestId, String assetType);
}
