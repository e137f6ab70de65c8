// Stand-in for OkGo 3.x (com.lzy.okgo): Progress, a snapshot of how much of an upload has been written.
package com.lzy.okgo.model;

public class Progress {
    /** Bytes of the request body written so far. */
    public long currentSize;
    /** Length of the whole request body, or -1 if unknown. */
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
