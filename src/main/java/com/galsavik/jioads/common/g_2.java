package com.galsavik.jioads.common;

import java.util.List;

/** Receives a list of ads. */
public interface g_2 {
    void i(List<?> list);
}
