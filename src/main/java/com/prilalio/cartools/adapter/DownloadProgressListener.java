package com.prilalio.cartools.adapter;

import java.util.List;

/** Hears the progress of file downloads, each named by its file name. */
public interface DownloadProgressListener {

    void setFileSize(String fileName, int total);

    void onDownloadProgress(String fileName, int progress);

    void setDownloadStatus(String fileName, int status);

    void onDeleteDownload(List<String> list);
}
