/*
 * Shows the info layout as a static screen, with no state or logic of its own.
 */
package com.raltarel.ebooklib;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

public class InfoActivity extends SherlockActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
}
