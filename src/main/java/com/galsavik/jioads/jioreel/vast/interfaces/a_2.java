package com.galsavik.jioads.jioreel.vast.interfaces;

import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState;

/** Receives a parsed VAST model, or null when parsing failed. */
public interface a_2 {
    void b(AdRequestState vastModel);
}
