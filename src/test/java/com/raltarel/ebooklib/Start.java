/*
 * Loads the named EBookReader subclass by reflection and runs its full Robolectric lifecycle with
 * storage reported as mounted. It then prints the title, both text views of every adapter row and
 * any dialog still showing. Rows are inflated straight from the adapter instead of being read from
 * the laid-out ListView, so every row prints, including ones a real screen would scroll past.
 */
package com.raltarel.ebooklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts a launcher activity in the host (Robolectric) and prints what its screen shows: mvn test -Dtest=Start -Dlauncher=NAME */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String launcher = System.getProperty("launcher", "TafeemulQuranReader");
		EBookReader reader = Robolectric.buildActivity(
				Class.forName("com.raltarel.ebooklib." + launcher).asSubclass(EBookReader.class)).setup().get();
		System.out.println("== " + reader.getTitle());
		ListAdapter adapter = reader.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, reader.getListView());
			System.out.println(((TextView) row.findViewById(R.id.textView1)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.textView2)).getText());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
	}
}
