package com.galsavik.jioads.common;

import com.galsavik.jioads.adinterfaces.JioAdError;

/** Reports an ad error with its severity and where it happened. */
public interface e_2 {
    void h(JioAdError jioAdError, com.galsavik.jioads.cdnlogging.c_2 errorSeverity, String methodName, String className, String errorDesc);
}
