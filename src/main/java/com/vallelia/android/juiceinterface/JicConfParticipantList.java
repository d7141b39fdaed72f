/*
 * Holds conference participants as a Vector of JioImsUri, as onParticipantListUpdate delivers
 * them; the vector passed in is stored directly.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class JicConfParticipantList {

    Vector<JioImsUri> vJicContactUris;

    public JicConfParticipantList(Vector<JioImsUri> vJicContactUris) {
        this.vJicContactUris = vJicContactUris;
    }

    public Vector<JioImsUri> getvJicContactUris() {
        return vJicContactUris;
    }

    public void setvJicContactUris(Vector<JioImsUri> vJicContactUris) {
        this.vJicContactUris = vJicContactUris;
    }
}
