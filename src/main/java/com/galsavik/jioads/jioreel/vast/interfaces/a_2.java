package com.galsavik.jioads.jioreel.vast.interfaces;

import com.galsavik.jioads.instreamads.vastparser.model.m_2;

/** Receives a parsed VAST model, or null when parsing failed. */
public interface a_2 {
    void b(m_2 vastModel);
}
