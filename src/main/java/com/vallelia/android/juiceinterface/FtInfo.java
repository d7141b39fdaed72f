/*
 * Pairs a file's FileInfo with the FileInfo of its thumbnail. Either reference can be null.
 */
package com.vallelia.android.juiceinterface;

public class FtInfo {

    private FileInfo mFile;
    private FileInfo mThumNail;
    
    /**
     * Keeps the two FileInfo references given, not copies.
     */
    public FtInfo(FileInfo file, FileInfo thumNail) {
        super();
        mFile = file;
        mThumNail = thumNail;
    }
    public FileInfo getmFile() {
        return mFile;
    }
    public void setmFile(FileInfo mFile) {
        this.mFile = mFile;
    }
    public FileInfo getmThumNail() {
        return mThumNail;
    }
    public void setmThumNail(FileInfo mThumNail) {
        this.mThumNail = mThumNail;
    }
}
