/*
 * A plain stand-in for the OpenFeint leaderboard and achievement service, which can't be had here.
 * For the run it keeps each leaderboard's best submitted score and the achievements unlocked, logs
 * each call, and its dashboard is a Toast of what it holds.
 */
package openfeint;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class OpenFeint {
	private static final String TAG = "OpenFeint";
	private static final Map<String, Long> bestScores = new TreeMap<>();
	private static final Set<String> achievements = new TreeSet<>();
	private static Context context;
	
	public static void initialize(Context pContext) {
		Log.i(TAG, "initialize");
		context = pContext.getApplicationContext();
	}
	
	public static void submitScore(String leaderboardId, long score) {
		Log.i(TAG, "submitScore " + score + " to " + leaderboardId);
		bestScores.merge(leaderboardId, score, Math::max);
	}
	
	public static void unlockAchievement(String achievementId) {
		Log.i(TAG, "unlockAchievement " + achievementId);
		achievements.add(achievementId);
	}
	
	public static void openDashboard() {
		Log.i(TAG, "openDashboard");
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Long> entry : bestScores.entrySet())
			text.append("Leaderboard ").append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
		text.append("Achievements: ").append(achievements.isEmpty() ? "none" : String.join(", ", achievements));
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
