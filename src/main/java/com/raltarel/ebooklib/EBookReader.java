/*
 * Lists chapters from the data provider that getDataProvider returns. A click opens a stored PDF
 * or starts a download through the shared download manager. A completion broadcast then rechecks
 * every downloading chapter and redraws the list. A delete button, after confirmation, removes the
 * stored file. At startup the activity checks for PDF viewers and, if needed, offers to install
 * one.
 */
package com.raltarel.ebooklib;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raltarel.ebooklib.data.DataProvider;

import java.io.File;
import java.util.List;

public class EBookReader extends SherlockListActivity 
			implements View.OnClickListener {
	/**
	 * Static, so it is fetched once from the application context and shared by every instance of
	 * this activity.
	 */
	static DownloadManager downloadManager;
	long enqueue;
	ExternalStorageUtil exUtil;
	DataProvider dataProvider;
	BroadcastReceiver receiver;
	public interface OnActionInterface {
		void doAction(Object object);
		void onNo();
	}
	
	ChaterAdapter adapter;
	
	protected DataProvider getDataProvider() {
		return null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		
		// Must come before the adapter is built, because the chapter array comes from this
		// provider.
		dataProvider = getDataProvider();
		
		if (downloadManager == null)
			downloadManager = (DownloadManager) getApplicationContext()
					.getSystemService(Context.DOWNLOAD_SERVICE);
		
		adapter = new ChaterAdapter(this, 
				R.layout.chapter_item, dataProvider.getChapters());
		setListAdapter(adapter);
		
		// The download id in the broadcast is read but not used for matching.
		// findCompletedDownload queries every chapter still marked downloading, so one completion
		// can update several rows.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE
						.equals(action)) {
					long downloadId = intent.getLongExtra(
							DownloadManager.EXTRA_DOWNLOAD_ID, 0);
					findCompletedDownload(downloadId);
					adapter.notifyDataSetChanged();					
				}
			}
		};
		// Registered here and unregistered in onDestroy. These two calls must stay paired across
		// the lifecycle.
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		
		performInstallationCheck();
		
		exUtil = new ExternalStorageUtil(this);
		exUtil.startWatchingExternalStorage();
		
		// Opens a store search page in whatever app handles ACTION_VIEW for that web address.
		findViewById(R.id.appsByUs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("https://play.google.com/store/search?q=ebooks-publisher.example&c=apps&hl=en_GB"));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		exUtil.stopWatchingExternalStorage();
		unregisterReceiver(receiver);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.reader, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the info and downloads items and returns true. Other items go to the superclass.
		if (item.getItemId() == R.id.info)
			onShowInfo();
		else if (item.getItemId() == R.id.downloads)
			onDownloadShow();
		else
			return super.onOptionsItemSelected(item);
		return true;
	}
	
	protected void onShowInfo() {
		startActivity(new Intent(this, InfoActivity.class));
	}
	
	protected void onDownloadShow(){
		Intent i = new Intent();
		i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
		startActivity(i);
	}
	
	@Override
	protected void onListItemClick(ListView l, 
			View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Chapter chapter = adapter.getItem(position);
		String filename = chapter.getFilename();		
		
		// A file present on storage is opened only if its chapter is not marked downloading. A
		// missing file is enqueued, its id is stored, and the row is redrawn. If the provider
		// rethrows IllegalStateException from setting the destination, only a toast is shown.
		if (dataProvider.doesFileExist(filename)) {
			if (chapter.getDownloadStatus() != Chapter.DownloadStatus.downloading)
				openFile(filename);
		} else {
			try {
				chapter.setDownloadId(dataProvider.downloadFile(downloadManager, filename));
				chapter.setDownloadStatus(Chapter.DownloadStatus.downloading);
				adapter.notifyDataSetChanged();
			} catch (IllegalStateException e) {
				Toast.makeText(this, R.string.storage_write_error, 
						Toast.LENGTH_LONG).show();
			}
		}		
	}	
	
	
	/**
	 * Builds a view intent for the stored file as application/pdf. If an org.ebookdroid activity
	 * can handle it, that component is set explicitly. Otherwise the intent starts without a
	 * component, so the system picks the handler.
	 */
	private void openFile(String filename){
		Uri path = Uri.fromFile(
				new File(dataProvider.getTargetFileName(filename)));
		Intent pdfIntent =  new Intent(Intent.ACTION_VIEW);
		pdfIntent.setDataAndType(path, "application/pdf");
		pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		PackageManager pm  = getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(
				pdfIntent, PackageManager.GET_META_DATA);
		
		if (apps != null) {
		   boolean started  = false;
		   for (ResolveInfo ri:apps) {
		      if ("org.ebookdroid".equals(ri.activityInfo.packageName)){
		         pdfIntent.setComponent(new ComponentName(
		        		 ri.activityInfo.packageName, ri.activityInfo.name));
		         startActivity(pdfIntent);
		         started = true;
		      }
		   }
		   if (!started){
		      startActivity(pdfIntent);
		   }
		}
	}
	
	/**
	 * Runs on the receiver's callback. It walks all adapter rows and leaves each status change to
	 * Chapter.markIfCompleted.
	 */
	private void findCompletedDownload(long downloadId){
		for (int i =0 ; i < adapter.getCount(); i++){
			Chapter chapter = adapter.getItem(i);
			if (chapter.getDownloadStatus() == Chapter.DownloadStatus.downloading)
				chapter.markIfCompleted(downloadManager);
		}
	}

	@Override
	public void onClick(View v) {
		// The delete button's tag is the Chapter that getView set on it. Yes deletes the file,
		// resets the chapter to not_downloaded and redraws. No does nothing.
		showDialog(R.string.dlg_title, R.string.dlg_message, 
				new OnActionInterface(){
			@Override
			public void doAction(Object object) {
				Chapter c = (Chapter)object;
				dataProvider.deleteFile(c.getFilename());
				c.setDownloadStatus(Chapter.DownloadStatus.not_downloaded);
				adapter.notifyDataSetChanged();
				
			}
			@Override
			public void onNo() {
			}
			
		}, v.getTag());
	}
	
	
	
	
	/**
	 * Yes calls doAction with the given object and No calls onNo, each then dismissing the dialog.
	 * The builder is set cancelable, but setCancelable(false) on the created dialog is applied
	 * last. So back cannot dismiss it, and one of the two buttons must be pressed.
	 */
	public void showDialog(int title, int message, 
			final OnActionInterface onActionInterface, final Object object) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setCancelable(true);
	    builder.setTitle(title);
	    builder.setMessage(message);
	    builder.setInverseBackgroundForced(true);
	    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	            onActionInterface.doAction(object);
	            dialog.dismiss();
	        }
	      });
	    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	          onActionInterface.onNo();
	          dialog.dismiss();
	        }
	      });
	    
	    AlertDialog alert = builder.create();
	    alert.setCancelable(false);
	    alert.show();
	}
	
	public class ChaterAdapter extends ArrayAdapter<Chapter> {

		public ChaterAdapter(Context context, int resource, Chapter[] objects) {
			super(context, resource, objects);
		}
		
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			Chapter chapter = getItem(position);
			String filename = chapter.getFilename();
			if (v==null) {
				v = getLayoutInflater().inflate(R.layout.chapter_item, null);
			}
			//set display properties according to status of file
			((TextView)v.findViewById(R.id.textView1))
				.setText(DataProvider.getNameOnly(filename));
			boolean stored = dataProvider.doesFileExist(filename);
			if (stored) 
				((TextView)v.findViewById(R.id.textView1))
					.setText(DataProvider.getNameOnly(filename) + " " + "\u2714");
			((TextView)v.findViewById(R.id.textView2))
				.setText(dataProvider.getName(position));
			View delete = v.findViewById(R.id.delete);
			delete.setTag(chapter);
			delete.setOnClickListener(EBookReader.this);
			delete.setVisibility(stored ? View.VISIBLE : View.GONE);
			if (chapter.getDownloadStatus() == Chapter.DownloadStatus.downloading) {
				((TextView)v.findViewById(R.id.textView1))
					.setText(DataProvider.getNameOnly(filename) + "   Downloading...");
			}
			return v;
		}
	}
	
	/**
	 * Counts activities that can view application/pdf and looks for org.ebookdroid among them.
	 * When it is missing, the dialog's yes opens its market page. No closes this activity only
	 * when no PDF viewer at all was found. The count is copied to a final local so the anonymous
	 * handler can read it.
	 */
	private void performInstallationCheck() {
		Intent pdfIntent =  new Intent(Intent.ACTION_VIEW);
		pdfIntent.setType("application/pdf");
		pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		PackageManager pm  = getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(
				pdfIntent, PackageManager.GET_META_DATA);
		
		int installed = 0 ;
		boolean ebookdroid = false;
		if (apps != null) {
			installed = apps.size();
			for (ResolveInfo info:apps) {
				if ("org.ebookdroid".equals(info.activityInfo.packageName))
					ebookdroid = true;
			}
		}
		final int installedApps = installed;
		
		if (!ebookdroid) {
		    showDialog(R.string.dlg_title_requirement, R.string.dlg_message_download,
		    		new OnActionInterface(){
						@Override
						public void doAction(Object object) {
							startActivity(new Intent(
									Intent.ACTION_VIEW, Uri.parse("market://details?id=org.ebookdroid")));
						}
						@Override
						public void onNo() {
							if (installedApps == 0)
								finish();	
						}
			}, null);
		}
	}
	
}
