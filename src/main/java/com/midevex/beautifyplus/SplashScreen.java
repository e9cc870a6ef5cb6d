/*
 * Splash screen that opens the three shared-preference files and reads the screen size into static
 * fields for later screens, then opens MainActivity. With a connection it starts loading an
 * interstitial ad and a Timer that ticks every 500 ms. Each tick posts a check to the main thread,
 * which shows the ad once it has loaded or moves on after 15 ticks without one. Closing the ad
 * also moves on. Offline, it moves on after two seconds.
 */
package com.midevex.beautifyplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.midevex.beautifyplus.classes.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {

	ConnectionDetector connectionDetector;
	boolean isConnected;
	// ads
	static InterstitialAd interstitialAd;
	/**
	 * Named from the app_name string plus the suffix "Check", nothing, or "Image"; public static
	 * so other screens can read them after this one finishes.
	 */
	public static SharedPreferences checkPrefs, appPrefs, imagePrefs;
	public static int screenWidth, screenHeight;
	static Boolean adClosed = false;
	
	// load ads
	private void loadAd() {
		try {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void goToMainActivity() {

		Intent iGoOn = null;
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			iGoOn = new Intent(SplashScreen.this, MainActivity.class);
		}
		else {
			iGoOn = new Intent(SplashScreen.this, MainActivity.class);
		}
		startActivity(iGoOn);
		SplashScreen.this.finish();
	}

	Timer timer;
	TimerTask timerTask;
	/**
	 * Created with the activity on the main thread. The Timer runs its task on a background
	 * thread, so each tick posts here to touch the ad and start the next activity on the main
	 * thread.
	 */
	final Handler handler = new Handler();
	int tickCount = 0;
	/** Polls every half second: shows the interstitial once it is loaded,
	 * or goes on to the app after 15 ticks without an ad.
	 */
	public void initializeTimerTask() {
		timerTask = new TimerTask() {
			public void run() {
				// Counted before posting. With no initial delay the first tick runs at once, so
				// tick 15 lands about 7 seconds in (0, 0.5, ... 7.0 s) and is the first to pass
				// tickCount > 14.
				tickCount++;
				handler.post(new Runnable() {
					public void run() {
						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
							// Stops ticking once the ad shows so later checks do not show it
							// again; the null check lets a check that was already queued skip a
							// second cancel.
							if(timer!=null)
							{
								timer.cancel();
								timer=null;
								timerTask.cancel();
							}
						} else {
							if (tickCount > 14) {
								Log.e("splash","hello world else if"+tickCount);
								if(timer!=null)
								{
									timer.cancel();
									timer=null;
									timerTask.cancel();
								}
								goToMainActivity();
							}
							else {
								Log.e("splash","hello world else else"+tickCount);
							}
						}


					}
				});
			}
		};
	}

	/**
	 * Empty body so Back cannot leave the splash before it navigates on.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		checkPrefs = getSharedPreferences(getResources().getString(
				R.string.app_name)
				+ "Check", Context.MODE_PRIVATE);
		appPrefs = getSharedPreferences(
				getResources().getString(R.string.app_name),
				Context.MODE_PRIVATE);
		imagePrefs = getSharedPreferences(
				getResources().getString(R.string.app_name) + "Image",
				Context.MODE_PRIVATE);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		try {
			setContentView(R.layout.splash_screen);
			connectionDetector = new ConnectionDetector(SplashScreen.this);
			isConnected = connectionDetector.isConnectingToInternet();

			if (isConnected) {

				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(this.getResources().getString(R.string.Interstitial_Ad_id_entry));
				loadAd();
				startTimer();

				interstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						interstitialAd = null;
						adClosed = true;
						goToMainActivity();

					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}

				});


			}
			else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						goToMainActivity();
					}
				}, 2000);
			}
		}
		catch (Exception e)
		{

		}

	}

	public void startTimer() {
		timer = new Timer();
		initializeTimerTask();
		timer.schedule(timerTask, 0, 500);
	}

}
