/*
 * Describes one file: its name, size, content type, URL and validity. FtInfo uses it for both the
 * file and its thumbnail.
 */
package com.vallelia.android.juiceinterface;

public class FileInfo {
    
    private String mFileName; 
    /**
     * A boxed Long, so a size can be absent (null). Unboxing it without a check throws
     * NullPointerException.
     */
    private Long mSize;
    private String mContentType;
    private String mUrl;
    private String mValidity;
    
    /**
     * Stores all five values as given. No field is derived or checked.
     */
    public FileInfo(String fileName, Long size, String contentType, String url,
            String validity) {
        super();
        mFileName = fileName;
        mSize = size;
        mContentType = contentType;
        mUrl = url;
        mValidity = validity;
    }
    
    public String getmFileName() {
        return mFileName;
    }
    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }
    public Long getmSize() {
        return mSize;
    }
    public void setmSize(Long mSize) {
        this.mSize = mSize;
    }
    public String getmContentType() {
        return mContentType;
    }
    public void setmContentType(String mContentType) {
        this.mContentType = mContentType;
    }
    public String getmUrl() {
        return mUrl;
    }
    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
    public String getmValidity() {
        return mValidity;
    }
    public void setmValidity(String mValidity) {
        this.mValidity = mValidity;
    }

}
