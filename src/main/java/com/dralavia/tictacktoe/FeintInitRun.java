/*
 * Forwards leaderboard and achievement calls to OpenFeint through static methods. The constructor
 * must run before InitFeint, since InitFeint hands OpenFeint the activity stored in the shared
 * static field.
 */
package com.dralavia.tictacktoe;

import android.app.Activity;

import openfeint.OpenFeint;

/** The app's bridge to its leaderboard and achievement service, OpenFeint. */
public class FeintInitRun {
	private static Activity activity;
	
	public FeintInitRun(Activity activity) {
		FeintInitRun.activity = activity;
	}
	
	public static void InitFeint() {
		OpenFeint.initialize(activity);
	}
	
	public static void openDashboard() {
		OpenFeint.openDashboard();
	}
	
	public static void submitScore(int score, String leaderboardId) {
		OpenFeint.submitScore(leaderboardId, score);
	}
	
	public static void unlockAchievement(String achievementId) {
		OpenFeint.unlockAchievement(achievementId);
	}
}
