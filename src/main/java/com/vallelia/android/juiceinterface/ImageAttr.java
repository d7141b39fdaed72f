/*
 * Holds a payload type with two lists of resolutions, one for sending and one for receiving, each
 * entry a Pair of Short values.
 */
package com.vallelia.android.juiceinterface;

import android.util.Pair;

import java.util.Vector;

public class ImageAttr {
    private int payloadType;

    /**
     * Package-private, so same-package code can read or replace these vectors without the setters;
     * the constructor and setters keep the caller's vector itself, so later changes made through
     * that reference show here too.
     */
    Vector<Pair<Short, Short>> sendRes;
    Vector<Pair<Short, Short>> recvRes;

    public ImageAttr(int payloadType,
                     Vector<Pair<Short, Short>> sendRes,
                     Vector<Pair<Short, Short>> recvRes) {
        this.payloadType = payloadType;
        this.sendRes = sendRes;
        this.recvRes = recvRes;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public Vector<Pair<Short, Short>> getRecvRes() {
        return recvRes;
    }

    public Vector<Pair<Short, Short>> getSendRes() {
        return sendRes;
    }

    public void setPayloadType(int payloadType) {
        this.payloadType = payloadType;
    }

    public void setRecvRes(Vector<Pair<Short, Short>> recvRes) {
        this.recvRes = recvRes;
    }

    public void setSendRes(Vector<Pair<Short, Short>> sendRes) {
        this.sendRes = sendRes;
    }
}
