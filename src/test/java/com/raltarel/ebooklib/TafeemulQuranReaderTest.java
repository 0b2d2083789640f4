/*
 * Drives TafeemulQuranReader through Robolectric to check the chapter list, downloads through the
 * shadow DownloadManager, opening stored PDFs, the viewer-requirement dialog, storage broadcasts,
 * menu items and deletion. The static helpers are shared with TafseerIbneQasserReaderTest. Each
 * helper idles the main looper so that posted work and list layout finish before views are read.
 * Chapter files live in a folder under external storage, and DataFactory's cached provider is
 * cleared before each test so that chapter statuses are computed against that test's storage.
 */
package com.raltarel.ebooklib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.raltarel.ebooklib.data.DataFactory;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TafeemulQuranReaderTest {
	/**
	 * This is the first chapter's file name, and also its remote name, which is appended to the
	 * download base URL.
	 */
	static final String FATIHA = "001_Surah_Al-Fatiha.pdf";
	/**
	 * This must match the folder that getTargetFileName builds paths under, as DataProviderTest
	 * checks, or stored files would not count as downloaded.
	 */
	final File folder = new File(Environment.getExternalStorageDirectory(), "TafemulQuranFiles");

	/** A new process: DataFactory's provider and its chapters are made anew, under this test's storage. */
	@Before
	public void newProcess() throws Exception {
		// The field is read by reflection, and set takes a null target because the field is
		// static; the null value makes the next DataFactory.instance call build a provider again.
		Field provider = DataFactory.class.getDeclaredField("mInstance");
		provider.setAccessible(true);
		provider.set(null, null);
	}

	/**
	 * Idling after the click lets dialog handlers and the activity starts they post run before any
	 * assertion.
	 */
	static void click(View view) {
		view.performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Registers a made-up activity class under pkg that answers ACTION_VIEW for application/pdf,
	 * so the reader's viewer lookup finds that package.
	 */
	static void installViewer(String pkg) throws Exception {
		ComponentName viewer = new ComponentName(pkg, pkg + ".Viewer");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataType("application/pdf");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	/**
	 * setup runs create, start, postCreate, resume and visible, so the list, the menu and any
	 * startup dialog exist when this returns.
	 */
	static <T extends EBookReader> T start(Class<T> launcher) {
		return Robolectric.buildActivity(launcher).setup().get();
	}

	/**
	 * Only laid-out children exist, so the position is offset by the first visible one; for
	 * example, position 0 with first visible 0 gives child 0. A row scrolled out of view gives
	 * null, and the caller's findViewById then throws.
	 */
	static View row(EBookReader reader, int position) {
		shadowOf(getMainLooper()).idle();
		ListView list = reader.getListView();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(EBookReader reader, int position, int id) {
		return ((TextView) row(reader, position).findViewById(id)).getText().toString();
	}

	static void tap(EBookReader reader, int position) {
		// This calls the item-click listener directly with the row view, passing the position as
		// both position and id, without going through touch handling.
		reader.getListView().performItemClick(row(reader, position), position, position);
		shadowOf(getMainLooper()).idle();
	}

	File storeFatiha() throws Exception {
		folder.mkdirs();
		File file = new File(folder, FATIHA);
		// The file is created empty, since only its existence is checked, and assertTrue fails if
		// the file is already there.
		assertTrue(file.createNewFile());
		return file;
	}

	@Test
	public void listsTheChapters() {
		EBookReader reader = start(TafeemulQuranReader.class);
		// The adapter holds all 66 chapters, the same count DataProviderTest gets from the
		// provider.
		assertEquals(66, reader.getListAdapter().getCount());
		assertEquals("001 Fatiha", text(reader, 0, R.id.textView1));
		assertEquals("الفاتحة", text(reader, 0, R.id.textView2));
	}

	@Test
	public void tapDownloadsAChapterNotOnStorage() {
		EBookReader reader = start(TafeemulQuranReader.class);
		tap(reader, 0);
		ShadowDownloadManager manager = shadowOf(EBookReader.downloadManager);
		// Exactly one request is queued: a single tap on a chapter missing from storage enqueues
		// once.
		assertEquals(1, manager.getRequestCount());
		DownloadManager.Request request = manager.getRequest(0);
		// The expected URL is the base folder plus the raw file name, with the spaces in the base
		// already encoded as %20.
		assertEquals(Uri.parse("http://quranurdu.com/Tafheem-ul-Quran%20by%20Syed%20Moududi_eBook/" + FATIHA),
				shadowOf(request).getUri());
		assertEquals(Uri.fromFile(new File(folder, FATIHA)), shadowOf(request).getDestination());
		// Once the chapter is marked downloading, the row text gains a Downloading suffix after
		// three spaces.
		assertEquals("001 Fatiha   Downloading...", text(reader, 0, R.id.textView1));
	}

	@Test
	public void storageThatCantBeWrittenShowsTheToast() throws Exception {
		// A plain file sits where the folder should be, so the download destination folder cannot
		// be made. The reader must then show the write-error toast and leave the row without the
		// Downloading suffix.
		assertTrue(folder.createNewFile());
		EBookReader reader = start(TafeemulQuranReader.class);
		tap(reader, 0);
		assertEquals(reader.getString(R.string.storage_write_error), ShadowToast.getTextOfLatestToast());
		assertEquals("001 Fatiha", text(reader, 0, R.id.textView1));
	}

	@Test
	public void completionMarksOnlySuccessfulDownloads() {
		EBookReader reader = start(TafeemulQuranReader.class);
		tap(reader, 0);
		tap(reader, 1);
		// The requests are read back in tap order, and only the first is set to succeed. The
		// broadcast below names id 0 alone, so chapter 1 is expected to stay downloading even
		// though its request failed.
		shadowOf(shadowOf(EBookReader.downloadManager).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		shadowOf(shadowOf(EBookReader.downloadManager).getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
		reader.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		// Broadcasts are delivered on the main looper, so it is idled before the statuses are
		// checked.
		shadowOf(getMainLooper()).idle();
		assertEquals(Chapter.DownloadStatus.downloaded, ((Chapter) reader.getListAdapter().getItem(0)).getDownloadStatus());
		assertEquals(Chapter.DownloadStatus.downloading, ((Chapter) reader.getListAdapter().getItem(1)).getDownloadStatus());
		assertEquals("001 Fatiha", text(reader, 0, R.id.textView1));
	}

	@Test
	public void tapOpensAStoredChapterInEbookdroidWhenInstalled() throws Exception {
		File file = storeFatiha();
		installViewer("org.ebookdroid");
		EBookReader reader = start(TafeemulQuranReader.class);
		assertEquals("001 Fatiha \u2714", text(reader, 0, R.id.textView1));
		tap(reader, 0);
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// read once.
		Intent intent = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(file), intent.getData());
		assertEquals("application/pdf", intent.getType());
		// With the preferred viewer package installed, the intent names that package explicitly.
		assertEquals("org.ebookdroid", intent.getComponent().getPackageName());
	}

	@Test
	public void tapOpensAStoredChapterInAnyViewerOtherwise() throws Exception {
		storeFatiha();
		installViewer("com.example.pdf");
		EBookReader reader = start(TafeemulQuranReader.class);
		tap(reader, 0);
		Intent intent = shadowOf(reader).getNextStartedActivity();
		assertEquals("application/pdf", intent.getType());
		// When only another viewer is present, no component is set and the system picks the
		// handler.
		assertNull(intent.getComponent());
	}

	@Test
	public void withoutEbookdroidTheDialogOffersIt() {
		EBookReader reader = start(TafeemulQuranReader.class);
		// With the preferred viewer missing, the requirement dialog shows during startup. Its
		// positive button opens the store page for that package and leaves the reader running.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(reader.getString(R.string.dlg_title_requirement), shadowOf(dialog).getTitle().toString());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Uri.parse("market://details?id=org.ebookdroid"), shadowOf(reader).getNextStartedActivity().getData());
		assertFalse(reader.isFinishing());
	}

	@Test
	public void noClosesOnlyWhenNoViewerIsInstalled() throws Exception {
		EBookReader reader = start(TafeemulQuranReader.class);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		// With no PDF viewer at all, the negative button finishes the reader.
		assertTrue(reader.isFinishing());
		installViewer("com.example.pdf");
		// A new activity is started so that the dialog is shown again, this time with a viewer
		// present, and then the negative button leaves the reader open.
		reader = start(TafeemulQuranReader.class);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(reader.isFinishing());
	}

	@Test
	public void appsByUsOpensTheStoreSearch() {
		EBookReader reader = start(TafeemulQuranReader.class);
		click(reader.findViewById(R.id.appsByUs));
		Intent intent = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The whole data string is compared, so the order of the query parameters matters.
		assertEquals("https://play.google.com/store/search?q=ebooks-publisher.example&c=apps&hl=en_GB",
				intent.getDataString());
	}

	@Test
	public void storageChangesRefreshTheListUntilDestroyed() throws Exception {
		File file = storeFatiha();
		// The controller is kept so the activity can be destroyed later and its receivers checked.
		ActivityController<TafeemulQuranReader> controller = Robolectric.buildActivity(TafeemulQuranReader.class).setup();
		EBookReader reader = controller.get();
		assertEquals("001 Fatiha \u2714", text(reader, 0, R.id.textView1));
		file.delete();
		// Both the file and the state change here: the receiver only redraws the list, so the tick
		// goes because the file is gone, while the toast comes from the unmounted state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The data is a file: URI, which the storage watcher's filter requires in order to match.
		Intent removed = new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(Environment.getExternalStorageDirectory()));
		reader.sendBroadcast(removed);
		// text idles the looper first, which delivers the broadcast before the row is read.
		assertEquals("001 Fatiha", text(reader, 0, R.id.textView1));
		assertEquals(reader.getString(R.string.storage_write_error), ShadowToast.getTextOfLatestToast());
		controller.destroy();
		// After destroy, neither the storage receiver nor the download-complete receiver is still
		// registered.
		assertFalse(shadowOf(reader.getApplication()).hasReceiverForIntent(removed));
		assertFalse(shadowOf(reader.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
	}

	@Test
	public void menuItemsOpenInfoAndDownloads() {
		EBookReader reader = start(TafeemulQuranReader.class);
		// The looper is idled before searching the decor view, so the action bar items have been
		// created.
		shadowOf(getMainLooper()).idle();
		View actionBar = reader.getWindow().getDecorView();
		click(actionBar.findViewById(R.id.info));
		Intent info = shadowOf(reader).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		click(actionBar.findViewById(R.id.downloads));
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(reader).getNextStartedActivity().getAction());
		// The captured info intent is replayed into a real InfoActivity to check that the first
		// content view shows the info string.
		InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		assertEquals(screen.getString(R.string.info), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void deleteAsksAndRemovesTheStoredChapterOnYes() throws Exception {
		File file = storeFatiha();
		EBookReader reader = start(TafeemulQuranReader.class);
		// The delete control is hidden on a chapter that is not stored.
		assertEquals(View.GONE, row(reader, 1).findViewById(R.id.delete).getVisibility());
		click(row(reader, 0).findViewById(R.id.delete));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(reader.getString(R.string.dlg_title), shadowOf(dialog).getTitle().toString());
		// The negative button keeps both the file and its tick; the second round, with the
		// positive button, deletes the file and removes the tick.
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(file.exists());
		assertEquals("001 Fatiha \u2714", text(reader, 0, R.id.textView1));
		click(row(reader, 0).findViewById(R.id.delete));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(file.exists());
		assertEquals("001 Fatiha", text(reader, 0, R.id.textView1));
	}
}
