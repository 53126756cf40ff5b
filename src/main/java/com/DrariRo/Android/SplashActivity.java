package com.DrariRo.Android;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;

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
		_timer.schedule(new SplashActivity$StartMainTask(this), 1500);
	}
}
