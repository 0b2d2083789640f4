package com.raltarel.ebooklib.data;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import com.raltarel.ebooklib.Chapter;

import java.io.File;

public class DataProvider {
	
	/**
	 * This is built during base construction, so a subclass's getAppFolderName runs before the
	 * subclass's own fields are set and must not rely on them.
	 */
	private final String EXTERNAL_STORAGE = 
		Environment.getExternalStorageDirectory().toString() + 
				"/" + getAppFolderName() + "/";
	
	protected Chapter[] chapters;
	
	/**
	 * Gets the name of the folder for
	 * storage of files
	 */
	public String getAppFolderName() {
		return null;
	}
	/**
	 * Gets the url from where to download the file
	 */
	public String getAppUrlPrefix(){
		return null;
	}
	/**
	 * Gets the urdu or any titlename for the index
	 * for of the file
	 */
	public String getName(int index){
		return null;
	}
	/**
	 * Gets chapter list array
	 */
	public Chapter[] getChapters(){
		return null;
	}
	
	/**
	 * Never yields downloading; only whether the file exists decides.
	 */
	protected Chapter.DownloadStatus 
		getFileStatus(String fileName){
		if (doesFileExist(fileName))
			return Chapter.DownloadStatus.downloaded;
		else
			return Chapter.DownloadStatus.not_downloaded;
	}
	
	public long downloadFile(DownloadManager dm, String fileName) 
			throws IllegalStateException{
		String link = getFileURL(fileName);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
		request.setDescription("Downloading... " + fileName);
		request.setTitle("File Download");
		try {
			// This is the same folder getTargetFileName builds, so doesFileExist finds the
			// finished file.
			request.setDestinationInExternalPublicDir(
					"/" + getAppFolderName(), fileName);
			return dm.enqueue(request);
		} catch (IllegalStateException e){
			e.printStackTrace();
			throw e;
		}
	}
	
	public String getFileURL(String fileName){
		// No separator is added: prefix "books/" plus "a.pdf" gives "books/a.pdf".
		return getAppUrlPrefix() + fileName;
	}
	
	public String[] getStringNameArray(String[] inputArray){
		String[] strArray = new String[inputArray.length];
		for (int i = 0; i < inputArray.length; i++)
			strArray[i] = getNameOnly(inputArray[i]);					
		return strArray;
	}
	
	/**
	 * returns the string with ".pdf" removed, "_Surah_Al-" replaced by ' ' and '_' replaced by ' '
	 */
	public static String getNameOnly(final String fullname) {
		// Example: "01_Surah_Al-Fatiha.pdf" becomes "01 Fatiha".
		String filename = fullname;
		filename = filename.replaceAll(".pdf", "");
		filename = filename.replaceAll("_Surah_Al-", " ");
		filename = filename.replaceAll("_", " ");
		return filename;
	}
	
	public boolean doesFileExist(String fileName){
		return new File(getTargetFileName(fileName)).exists();
	}

	public String getTargetFileName(final String fileName) {
		return EXTERNAL_STORAGE + fileName;
	}
	public void deleteFile(String fileName){
		// Missing files are skipped, and the delete result is ignored.
		if (doesFileExist(fileName))
			new File(getTargetFileName(fileName)).delete();
	}
}
