/*
 * Callback told when parsing starts, and again with the parsed request state.
 */
package com.galsavik.jioads.instreamads.vastparser.listener;

import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState;

public interface VastParseListener {

    void onStart();

    void onParsed(AdRequestState adRequestState);
}
