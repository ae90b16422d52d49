/*
 * Robolectric tests that build the real activity, tap its cells, and check the board, turn line,
 * toasts, cell backgrounds, sounds, stored wins, started intents and the CPU's choice of move.
 * Most tests lay down a position with arrange, play with tap and read the result. tap advances the
 * looper by DELEY_MS after its taps so that delayed work has run before anything is checked.
 */
package com.dralavia.tictacktoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class TicTacToeTest {
	private TicTacToe activity;
	private Button[] cells;
	private ShadowSoundPool sounds;
	
	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(TicTacToe.class).setup().get();
		cells = activity.btnEmpty;
		// sounds is a static field of TicTacToe, hence get(null), and its shadow records which
		// sound resources were played.
		Field pool = TicTacToe.class.getDeclaredField("sounds");
		pool.setAccessible(true);
		sounds = shadowOf((SoundPool) pool.get(null));
	}
	
	/** Taps the cells as a finger would, runs the looper past the win highlight, returns the board. */
	private String tap(int... numbers) {
		for (int number : numbers)
			if (cells[number].isEnabled()) cells[number].performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.DELEY_MS));
		StringBuilder board = new StringBuilder();
		for (int i = 1; i <= 9; i++)
			board.append(cells[i].getText().length() == 0 ? "." : cells[i].getText());
		return board.toString();
	}
	
	/** Lays out a board, row by row with "." for a free cell, in a CPU game that doMove plays. */
	private void arrange(String board) {
		activity.newGame();
		for (int i = 1; i <= 9; i++) {
			String mark = board.substring(i - 1, i).replace(".", "");
			cells[i].setText(mark);
			cells[i].setEnabled(mark.isEmpty());
			// Each placed mark advances turn from the 1 that newGame leaves, so "XX.OO...." ends
			// with turn at 5, and filled cells are disabled as in play.
			if (!mark.isEmpty()) activity.turn++;
		}
		activity.randomIndex = 0;
	}
	
	@Test
	public void startsWithAnEmptyBoardAndTheStoredWins() {
		assertEquals(".........", tap());
		for (int i = 1; i <= 9; i++) assertTrue(cells[i].isEnabled());
		assertEquals("Turn: You", activity.whosTurn.getText().toString());
		activity.getSharedPreferences(TicTacToe.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("Score", 7).commit();
		TicTacToe again = Robolectric.buildActivity(TicTacToe.class).setup().get();
		assertEquals("Wins count: 7", ((TextView) again.findViewById(R.id.scores)).getText().toString());
	}
	
	@Test
	public void theCpuAnswersATapWithOneMove() {
		// A single tap on the centre puts X at index 4 of the string, and the CPU's one reply
		// leaves 7 cells free.
		String board = tap(5);
		assertEquals('X', board.charAt(4));
		assertTrue(sounds.wasResourcePlayed(R.raw.x));
		assertEquals(1, board.chars().filter(c -> c == 'O').count());
		assertEquals(7, board.chars().filter(c -> c == '.').count());
		assertEquals("Turn: You", activity.whosTurn.getText().toString());
	}
	
	@Test
	public void aWinAgainstTheCpuIsHighlightedAndStored() {
		// Row 1-2-3 needs only cell 3 while the O's on 4 and 5 are one short, so X wins and the
		// stored count goes from 0 to 1.
		arrange("XX.OO....");
		assertEquals("XXXOO....", tap(3));
		assertEquals("You won", ShadowToast.getTextOfLatestToast());
		for (int cell = 1; cell <= 3; cell++)
			assertEquals(R.drawable.redx, shadowOf(cells[cell].getBackground()).getCreatedFromResId());
		assertTrue(sounds.wasResourcePlayed(R.raw.winning));
		assertEquals(1, activity.getSharedPreferences(TicTacToe.PREFS_NAME, Context.MODE_PRIVATE).getInt("Score", 0));
		assertEquals("Wins count: 1", ((TextView) activity.findViewById(R.id.scores)).getText().toString());
	}
	
	@Test
	public void theCpuTakesItsWinBeforeABlock() {
		// Tapping 2 gives X a threat on 3, but O already holds 4 and 5, so the CPU fills 6 and
		// wins instead of blocking.
		arrange("X..OO...X");
		assertEquals("XX.OOO..X", tap(2));
		assertEquals("CPU has won", ShadowToast.getTextOfLatestToast());
		for (int cell = 4; cell <= 6; cell++)
			assertEquals(R.drawable.redo, shadowOf(cells[cell].getBackground()).getCreatedFromResId());
		assertEquals(0, activity.getSharedPreferences(TicTacToe.PREFS_NAME, Context.MODE_PRIVATE).getInt("Score", 0));
		for (int i = 1; i <= 9; i++) assertFalse(cells[i].isEnabled());
	}
	
	@Test
	public void aFullBoardWithNoLineIsATie() {
		// After X takes 9 the rows read XOX, XOO, OXX, and no row, column or diagonal is uniform,
		// so every cell gets a tie background.
		arrange("XOXXOOOX.");
		tap(9);
		assertEquals("Both players have tied!", ShadowToast.getTextOfLatestToast());
		for (int i = 1; i <= 9; i++) {
			assertEquals(cells[i].getText().equals("X") ? R.drawable.xtie : R.drawable.otie,
					shadowOf(cells[i].getBackground()).getCreatedFromResId());
			assertFalse(cells[i].isEnabled());
		}
	}
	
	@Test
	public void twoPlayersTakeTurnsAndStoreNoScore() {
		shadowOf(activity).clickMenuItem(R.id.mn_player_vs_player);
		// X plays 1, 2 and 9 while O plays 4, 5 and 6, so O completes the middle row with no CPU
		// move in between.
		assertEquals("XX.OOO..X", tap(1, 4, 2, 5, 9, 6));
		assertEquals("Player2(O) has won", ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.getSharedPreferences(TicTacToe.PREFS_NAME, Context.MODE_PRIVATE).getInt("Score", 0));
	}
	
	@Test
	public void newGameClearsTheBoardFromTheButtonAndTheMenu() {
		for (Runnable newGame : new Runnable[] {
				() -> activity.btnNewGame.performClick(),
				() -> shadowOf(activity).clickMenuItem(R.id.mn_new_game)}) {
			// Nine taps try every cell, some already disabled by the CPU or a win, before each way
			// of starting over is checked on the filled board.
			tap(1, 2, 3, 4, 5, 6, 7, 8, 9);
			newGame.run();
			assertEquals(".........", tap());
			for (int i = 1; i <= 9; i++) assertTrue(cells[i].isEnabled());
			assertEquals(1, activity.turn);
		}
	}
	
	@Test
	public void playerVsCpuBringsTheCpuBack() {
		shadowOf(activity).clickMenuItem(R.id.mn_player_vs_player);
		tap(1);
		shadowOf(activity).clickMenuItem(R.id.mn_playerv_vs_cpu);
		assertEquals("Turn: You have", activity.whosTurn.getText().toString());
		assertEquals(1, tap(5).chars().filter(c -> c == 'O').count());
	}
	
	@Test
	public void rateOpensTheMarketPage() {
		shadowOf(activity).clickMenuItem(R.id.mn_rate);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.dralavia.tictacktoe", intent.getDataString());
	}
	
	@Test
	public void moreOpensAboutAndKeepsATwoPlayerGame() {
		shadowOf(activity).clickMenuItem(R.id.mn_player_vs_player);
		tap(1);
		shadowOf(activity).clickMenuItem(R.id.mn_more);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(About.class.getName(), intent.getComponent().getClassName());
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		String text = ShadowView.innerText(about.findViewById(android.R.id.content));
		assertTrue(text, text.contains("TicTacToe") && text.contains("tic-tac-toe game"));
		// The game is still two-player after About opens, so the second tap puts O on cell 2 and
		// no CPU reply follows.
		assertEquals("XO.......", tap(2));
	}
	
	@Test
	public void winsReachTheLeaderboardAndUnlockAchievements() {
		// 49 stored wins plus the win below make the 50 that the dashboard toast shows.
		activity.getSharedPreferences(TicTacToe.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("Score", 49).commit();
		arrange("XX.OO....");
		tap(3);
		shadowOf(activity).clickMenuItem(R.id.mn_lead);
		assertEquals("Leaderboard 1038307: 50\nAchievements: 1453132", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void cpuWinsBeforeItBlocksAndPlaysOnlyFreeCells() {
		arrange("OOX.O...X");
		assertEquals(8, CPU.doMove(cells[1], cells[2], cells[3], 
				cells[4], cells[5], cells[6], cells[7], cells[8], cells[9]));
		arrange("XX.O.....");
		assertEquals(3, CPU.doMove(cells[1], cells[2], cells[3], 
				cells[4], cells[5], cells[6], cells[7], cells[8], cells[9]));
		// X and O hold one mark apiece in any line, so neither search finds a cell and 0 comes
		// back.
		arrange("X...O....");
		assertEquals(0, CPU.doMove(cells[1], cells[2], cells[3], 
				cells[4], cells[5], cells[6], cells[7], cells[8], cells[9]));
		assertFalse(CPU.doRandomMove(cells[1]));
		assertTrue(CPU.doRandomMove(cells[2]));
	}
	
	@Test
	public void everyLineWinsEvenOnAFullBoardAndEmptyLinesDoNot() {
		// On the fresh board, three blank cells in a line must not count as a win.
		activity.checkWin();
		assertFalse(activity.win);
		for (String line : new String[] {"XXX......", "...XXX...", "......XXX", "X..X..X..",
				".X..X..X.", "..X..X..X", "X...X...X", "..X.X.X.."}) {
			arrange(line);
			activity.checkWin();
			assertTrue(line, activity.win);
		}
		// Tapping 9 fills the last cell and completes the diagonal 1-5-9, so a win is announced
		// rather than a tie.
		arrange("XOXOXOOX.");
		tap(9);
		assertEquals("You won", ShadowToast.getTextOfLatestToast());
	}
}
