/*
 * Callbacks a download reports through: the start with its total length, then progress, then
 * failure text.
 */
package com.dorrivik.baselibrary.http.download;

public interface DownloadListener {
        void onProgress(int currentLength);
        void onStartDownload(long length);
        void onFail(final String errorInfo);
}
