/*
 * Launches the activity and replays the scripted actions, letting the looper run for one step
 * after each. After every step it prints a text board with dots for free cells, the turn line, the
 * wins count, the latest toast and any activity started. At the end it draws the window into a
 * PNG.
 */
package com.dralavia.tictacktoe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: TicTacToe as Android starts it, in Robolectric, playing the comma-separated
 * actions of the system property "actions". A cell number 1 to 9 taps that cell; an R.id name
 * presses that button or menu item. Left out of the default test run; run it by name:
 * mvn -q test -Dtest=Start -Dactions=5,mn_player_vs_player,1,2,4,5,7
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		TicTacToe activity = Robolectric.buildActivity(TicTacToe.class).setup().get();
		print(activity, "start");
		// With the property unset, the default "" splits to one empty token, which the next line
		// skips, so only the start position and the screen image are produced.
		for (String action : System.getProperty("actions", "").split(",")) {
			if (action.isEmpty()) continue;
			if (action.matches("[1-9]")) {
				Button cell = activity.btnEmpty[Integer.parseInt(action)];
				// A disabled cell ignores the tap, as on a phone.
				if (cell.isEnabled()) cell.performClick();
			} else {
				// An unknown name makes getField throw and ends the run; any known id other than
				// btn_new is sent as a menu click.
				int id = R.id.class.getField(action).getInt(null);
				if (id == R.id.btn_new) activity.btnNewGame.performClick();
				else shadowOf(activity).clickMenuItem(id);
			}
			// Advancing the main looper by DELEY_MS lets tasks posted with that delay run, so the
			// printed board shows their effect.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.DELEY_MS));
			print(activity, action);
		}
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode on the
		// class is what lets draw render into it.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the directory the test runs in, and the stream fails if target
		// does not exist there.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + file.getAbsolutePath());
	}
	
	private static void print(TicTacToe activity, String action) {
		StringBuilder text = new StringBuilder("> " + action + "\n");
		for (int i = 1; i <= 9; i++) {
			CharSequence mark = activity.btnEmpty[i].getText();
			// A newline after every third cell prints the board as three rows, such as X.O then
			// .X. then ..O.
			text.append(mark.length() == 0 ? "." : mark).append(i % 3 == 0 ? "\n" : "");
		}
		text.append(activity.whosTurn.getText()).append('\n');
		text.append(((TextView) activity.findViewById(R.id.scores)).getText()).append('\n');
		// The latest toast stays until another is shown, so one toast repeats in the output of
		// later steps.
		text.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		// getNextStartedActivity takes the intent off the queue, so each started screen is printed
		// only once.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) text.append("Started: ").append(started.toUri(0)).append('\n');
		System.out.print(text);
	}
}
