/*
 * Four public int fields, all zeroed by the constructor and read or written directly, with no
 * accessors.
 */
package com.vallelia.android.juiceinterface;

public class CVOInfo {
    public int padding;
    public int camera;
    public int flip;
    public int rotation;
    
    public CVOInfo() {
        padding = 0;
        camera = 0;
        flip = 0;
        rotation = 0;
    }
    

}
