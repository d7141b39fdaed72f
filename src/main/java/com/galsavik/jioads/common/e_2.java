package com.galsavik.jioads.common;

import com.galsavik.jioads.adinterfaces.JioAdError;
import com.galsavik.jioads.cdnlogging.CdnLogPriority;

/** Reports an ad error with its severity and where it happened. */
public interface e_2 {
    void h(JioAdError jioAdError, CdnLogPriority errorSeverity, String methodName, String className, String errorDesc);
}
