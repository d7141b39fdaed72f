/*
 * Holds one DTMF key character and a reserved int. Both are set by the constructor and changed
 * through setters.
 */
package com.vallelia.android.juiceinterface;

public class DtmfKeyParams {
    private char mDtmfKey;
    private int mReserved;
    
    /**
     * The key is stored as a char with no check, so any character is accepted, not only digits,
     * '*' or '#'.
     */
    public DtmfKeyParams(char dtmfKey, int reserved) {
        super();
        mDtmfKey = dtmfKey;
        mReserved = reserved;

    }

    public char getmDtmfKey() {
        return mDtmfKey;
    }

    public void setmDtmfKey(char mDtmfKey) {
        this.mDtmfKey = mDtmfKey;
    }

    public int getmReserved() {
        return mReserved;
    }

    public void setmReserved(int mReserved) {
        this.mReserved = mReserved;
    }

}
