/*
 * Reads DownloadManager rows by download id for DownService, closing each cursor in a finally
 * block. queryStatus returns the status column, or -1 when no row matches. queryProgress returns
 * an array of bytes downloaded, total size and status.
 */
package com.alvazo.npclib.www.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

public class DownloadQuery {

    private DownloadManager downloadManager;
    private final static Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    @SuppressLint("NewApi")
    public DownloadQuery(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @SuppressLint("NewApi")
    private int queryColumn(long downloadId, String columnId) {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = this.downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(columnId));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The defaults {-1, -1, 0} remain when the id has no row, e.g. after the download was removed.
     * A status of 0 is not a DownloadManager status, so isDownloadActive reports it as inactive.
     * The total reads -1 until the size is known.
     */
    @SuppressLint("NewApi")
    public int[] queryProgress(long downloadId) {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                bytesAndStatus[0] = cursor.getInt(cursor
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = cursor.getInt(cursor
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }

    //查询下载状态
    public int queryStatus(long downloadId) {
        return queryColumn(downloadId, DownloadManager.COLUMN_STATUS);
    }
}
