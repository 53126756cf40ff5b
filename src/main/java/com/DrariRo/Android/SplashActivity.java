package com.DrariRo.Android;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.CallbackRunnable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Launcher screen: shows the logo, then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

	private final Timer _timer = new Timer();
	/**
	 * Set to MainActivity by StartMainTask when it fires.
	 */
	public final Intent in = new Intent();
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The same 1500 ms pause that the launcher screen shows its splash for.
		_timer.schedule(new StartMainTask(this), 1500);
	}

	/**
	 * Scheduled by onCreate: opens MainActivity and closes the splash on the UI thread (CallbackRunnable case 4).
	 */
	public static final class StartMainTask extends TimerTask {
		public final SplashActivity activity;

		public StartMainTask(SplashActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			activity.runOnUiThread(new CallbackRunnable(4, this));
		}
	}
}
