/*
 * Picks the CPU's reply by scanning every line of the board for two equal marks and a free third
 * cell. It looks for its own O pair first and only then for an X pair to block. doRandomMove only
 * tests whether a given cell is still free.
 */
package com.dralavia.tictacktoe;

import android.widget.Button;

/**
 * The CPU's moves. The CPU plays O, and the cells are numbered 1 to 9 row by row; the lines are
 * those of the game whose cells they are, TicTacToe.winCombo.
 */
public class CPU {
	/**
	 * Returns the cell that completes a line of two O's, else the cell that blocks a line of two
	 * X's, else 0 when neither exists.
	 */
	public static int doMove(Button b1, Button b2, Button b3, Button b4, Button b5,
			Button b6, Button b7, Button b8, Button b9) {
		Button[] cells = {null, b1, b2, b3, b4, b5, b6, b7, b8, b9};
		// The cast means the buttons must belong to a TicTacToe activity, and the lines hold cell
		// numbers that index cells directly, so slot 0 is never read.
		int[][] lines = ((TicTacToe) b1.getContext()).winCombo;
		int cell = thirdOfLine(lines, cells, "O");
		return cell != 0 ? cell : thirdOfLine(lines, cells, "X");
	}
	
	/** A random cell may be played when it holds no mark. */
	public static boolean doRandomMove(Button b) {
		return b.getText().toString().equals("");
	}
	
	/** The free cell of the first line whose other two cells hold mark, or 0. */
	private static int thirdOfLine(int[][] lines, Button[] cells, String mark) {
		for (int[] line : lines) {
			int marks = 0;
			int free = 0;
			for (int i : line) {
				String text = cells[i].getText().toString();
				if (text.equals(mark)) marks++;
				else if (text.equals("")) free = i;
			}
			// free stays 0 when the third cell holds the other mark, so O,O,X is passed over while
			// O,O,empty in cells 1,2,3 returns 3.
			if (marks == 2 && free != 0) return free;
		}
		return 0;
	}
}
