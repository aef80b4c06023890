/*
 * Keeps one looping alarm sound in a static MediaPlayer that other screens can reach. Each start
 * releases any earlier player first, so repeated rings never leave two players running.
 */
package com.solrofen.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * Started by AlarmManager at an alarm's time: plays the device's default alarm sound until the
 * home screen stops mediaPlayer.
 */
public class AlarmService extends Service {
	public static MediaPlayer mediaPlayer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		// The system does not recreate the service if it is killed; the next scheduled ring starts
		// it again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
