/*
 * Pure conversions for the audio player's time labels and seek bar, with no shared state.
 */
package common.app.util;

/**
 * Converts between milliseconds, the "m:ss" / "h:mm:ss" labels and the seek bar's percent.
 */
public class TimeFormatter {

	/**
	 * 3,725,000 ms gives 1 h, 2 min and 5 s, so "1:02:05"; 65,000 ms gives "1:05".
	 */
	public String formatTime(long milliseconds) {
		long hours = milliseconds / 3600000;
		long minutes = (milliseconds % 3600000) / 60000;
		long seconds = (milliseconds % 60000) / 1000;
		if (hours > 0)
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		return String.format("%d:%02d", minutes, seconds);
	}

	public int getProgressPercentage(long currentDuration, long totalDuration) {
		if (totalDuration <= 0)
			return 0;
		// Multiplying before dividing keeps precision: 30,000 ms of 120,000 ms gives 25.
		return (int) (currentDuration * 100 / totalDuration);
	}

	public int progressToTimer(int progress, int totalDuration) {
		// Widening to long before multiplying avoids int overflow: progress 50 of 7,200,000 ms
		// gives 3,600,000.
		return (int) ((long) progress * totalDuration / 100);
	}
}
