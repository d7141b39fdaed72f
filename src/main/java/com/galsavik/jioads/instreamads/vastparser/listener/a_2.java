package com.galsavik.jioads.instreamads.vastparser.listener;

/** Told when an ad's view is done with. */
public interface a_2 {
    void a();
}
