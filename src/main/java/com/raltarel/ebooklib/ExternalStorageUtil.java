/*
 * Watches external-storage mount, unmount and removal broadcasts for an EBookReader. On each one
 * it shows a toast if storage is not mounted, then redraws the reader's list. The start and stop
 * calls must be paired, because unregistering a receiver that was never registered throws.
 */
package com.raltarel.ebooklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.Toast;

public class ExternalStorageUtil {
	private final EBookReader reader;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The check reads the current storage state rather than the intent's action, so a
			// mount broadcast that arrives while storage is still unusable also shows the warning.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				Toast.makeText(reader, R.string.storage_write_error,
						Toast.LENGTH_LONG).show();
			reader.adapter.notifyDataSetChanged();
		}
	};

	public ExternalStorageUtil(EBookReader reader) {
		this.reader = reader;
	}

	public void startWatchingExternalStorage() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: URI for the mount point, so without this scheme the
		// filter would match none of them.
		filter.addDataScheme("file");
		reader.registerReceiver(receiver, filter);
	}

	public void stopWatchingExternalStorage() {
		reader.unregisterReceiver(receiver);
	}
}
