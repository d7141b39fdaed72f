package com.galsavik.jioads.instreamads.vastparser.listener;

/** Told when an ad break should resume the content. */
public interface c_2 {
    void b();
}
