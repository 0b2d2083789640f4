// Stand-in for the host, not app code: Robolectric's DownloadManager.Request shadow refuses a
// non-standard public folder at SDK 29 and up; this one does what the framework does for an app
// that keeps legacy external storage: the folder under external storage, made when missing.
package com.raltarel.ebooklib.stubs;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@Implements(DownloadManager.Request.class)
public class ShadowLegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
	@RealObject private DownloadManager.Request request;

	@Override
	@Implementation
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		File file = new File(Environment.getExternalStorageDirectory(), dirType);
		if (file.exists() ? !file.isDirectory() : !file.mkdirs())
			throw new IllegalStateException("Unable to create directory: " + file.getAbsolutePath());
		setDestinationFromBase(file, subPath);
		return request;
	}
}
