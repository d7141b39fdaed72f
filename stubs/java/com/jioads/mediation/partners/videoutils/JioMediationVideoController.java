package com.jioads.mediation.partners.videoutils;

/**
 * Plain stand-in (Google mediation adapter's video controller): counts the progress updates it is
 * asked to post.
 */
public class JioMediationVideoController {
    public int updates;

    public static void a(JioMediationVideoController controller) {
        controller.updates++;
    }
}
