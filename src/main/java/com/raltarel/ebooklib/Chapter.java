/*
 * Tracks one chapter's file and its download state. A system download id is kept only while the
 * state is downloading. markIfCompleted asks the download manager whether that download has
 * finished.
 */
package com.raltarel.ebooklib;

import android.app.DownloadManager;
import android.database.Cursor;

public class Chapter {
	public enum DownloadStatus {
		downloaded,		//file downloaded on storage
		downloading,	//download is in progress
		not_downloaded	//file not downloaded
	}
	
	private DownloadStatus downloadStatus;	
	private String filename;
	private long downloadId = 0;
	
	public Chapter(String file, DownloadStatus state){
		setFilename(file);
		setDownloadStatus(state);
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public DownloadStatus getDownloadStatus() {
		return downloadStatus;
	}
	/**
	 * Any state other than downloading sets the id back to 0, so an old id cannot be queried
	 * later. Moving to downloading keeps the id, which callers set first.
	 */
	public void setDownloadStatus(DownloadStatus downloadStatus) {
		if (downloadStatus != DownloadStatus.downloading)
			setDownloadId(0);
		this.downloadStatus = downloadStatus;
	}
	
	/**
	 * Does nothing unless downloading. It reads the status column of the first row matching the id
	 * and marks the chapter downloaded only on success. Any other status leaves it downloading,
	 * and the cursor is closed either way.
	 */
	public void markIfCompleted(DownloadManager dm) {
		if (getDownloadStatus() == Chapter.DownloadStatus.downloading){
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(getDownloadId());
			Cursor c = dm.query(query);
			if (c.moveToFirst()) {
			  int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
			  if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) 
				  setDownloadStatus(DownloadStatus.downloaded);
			}
			c.close();
		}
	}
	public long getDownloadId() {
		return downloadId;
	}
	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}
}
