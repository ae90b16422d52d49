/*
 * Shows the about layout as a screen of its own, keeping no state and reading nothing from the
 * intent that starts it.
 */
package com.dralavia.tictacktoe;

import android.app.Activity;
import android.os.Bundle;

/** The screen that the menu's More item opens: the app's name and what it is. */
public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
