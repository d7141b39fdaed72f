/*
 * Holds one IMS address as a type code, a URI string and a display name; JuiceRemoveParticipant
 * and conference participant lists use it.
 */
package com.vallelia.android.juiceinterface;

public class JioImsUri {

    public static final int IMS_URI_NONE = 0x0;
    public static final int IMS_SIP_URI = 0x1;
    public static final int IMS_SIPS_URI = 0x2;
    public static final int IMS_TEL_URI = 0x3;
    public static final int IMS_URN = 0x4;

    int uriType;
    String uri;
    String dispName;

    public JioImsUri(int uriType, String uri, String dispName) {
        this.uriType = uriType;
        this.uri = uri;
        this.dispName = dispName;
    }

    /**
     * Leaves uriType at 0, which equals IMS_URI_NONE, and both strings null until the setters are
     * called.
     */
    public JioImsUri() {

    }

    public String getDispName() {
        return dispName;
    }

    public String getUri() {
        return uri;
    }

    public int getUriType() {
        return uriType;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUriType(int uriType) {
        this.uriType = uriType;
    }
}
