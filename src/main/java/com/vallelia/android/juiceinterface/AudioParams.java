/*
 * Holds the parameters of an audio codec: octet alignment, mode set, mode-change settings,
 * redundancy and packet times. Seven of them come from the constructor. maxptime has only a
 * setter.
 */
package com.vallelia.android.juiceinterface;

public class AudioParams {
    /**
     * A boxed Boolean, so it can be null as well as true or false. Callers that unbox it must
     * check for null first.
     */
    private Boolean octetalign;
    private String modeset;
    private short modechange;
    private short maxred;
    private short ptime;
    private short modechngr;
    private short modechpr;
    /**
     * Not set by the constructor, so it stays 0 until setMaxptime is called.
     */
    private short maxptime; 
    
    /**
     * The arguments after modeset are all shorts. Passing int literals from a variable needs a
     * cast, for example (short) 20 for ptime.
     */
    public AudioParams(Boolean octetalign, String modeset, short modechange, short maxred,
            short ptime, short modechngr, short modechpr) {
        super();
        this.octetalign = octetalign;
        this.modeset = modeset;
        this.modechange = modechange;
        this.maxred = maxred;
        this.ptime = ptime;
        this.modechngr = modechngr;
        this.modechpr = modechpr;
    }
    
    public Boolean getOctetalign() {
        return octetalign;
    }
    public void setOctetalign(Boolean octetalign) {
        this.octetalign = octetalign;
    }
    public String getModeset() {
        return modeset;
    }
    public void setModeset(String modeset) {
        this.modeset = modeset;
    }
    public short getModechange() {
        return modechange;
    }
    public void setModechange(short modechange) {
        this.modechange = modechange;
    }
    public short getMaxred() {
        return maxred;
    }
    public void setMaxred(short maxred) {
        this.maxred = maxred;
    }
    public short getPtime() {
        return ptime;
    }
    public void setPtime(short ptime) {
        this.ptime = ptime;
    }
    public short getModechngr() {
        return modechngr;
    }
    public void setModechngr(short modechngr) {
        this.modechngr = modechngr;
    }
    public short getModechpr() {
        return modechpr;
    }
    public void setModechpr(short modechpr) {
        this.modechpr = modechpr;
    }
    public short getMaxptime() {
        return maxptime;
    }
    public void setMaxptime(short maxptime) {
        this.maxptime = maxptime;
    }
    
}
