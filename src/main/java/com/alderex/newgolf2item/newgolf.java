package com.alderex.newgolf2item;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import java.util.Locale;

/**
 * The activity: shows the GameView, forwards the lifecycle to it, and holds the billing state
 * that the game thread reads.
 */
public class newgolf extends Activity {
	// 1 while a dialog is up; the game thread's tick does nothing until a listener clears it
	static int dialogShowing;
	// nonzero while a purchase runs: tick then only calls processPendingState
	static int activeState;
	static int busyState;
	// -1 unlocks and a positive value locks the game when the title menu is entered; 0 leaves it
	static int resultCode;
	static int purchaseFlag;
	// billing progress, set by NewGolfBillingObserver
	static int phase;
	static int stopCode;
	static int errorCode;
	static int billingStatus = -1;
	static int pending;
	static int purchaseCount;
	static String[] purchaseIds = new String[100];
	static PurchaseState[] purchaseStates = new PurchaseState[100];
	static long startTime;
	static long lastCheckTime;
	static Context appContext;

	Handler handler;
	BillingService billingService;
	GameView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		handler = new Handler();
		GameView.japanese = Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
		GameView.hasKeyboard = getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
		view = new GameView(this);
		view.game = this;
		setContentView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
	}

	@Override
	protected void onDestroy() {
		// the game loop ends without finishing the activity again
		view.needsRedraw = true;
		view.finished3 = true;
		super.onDestroy();
	}

	static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Reads the time of the last billing check, kept across restarts. */
	static void loadTimestamps() {
		SharedPreferences prefs = appContext.getSharedPreferences("billing", Context.MODE_PRIVATE);
		startTime = prefs.getLong("startTime", 0L);
		lastCheckTime = prefs.getLong("lastCheckTime", 0L);
	}

	static void saveTimestamps() {
		appContext.getSharedPreferences("billing", Context.MODE_PRIVATE).edit()
				.putLong("startTime", startTime).putLong("lastCheckTime", lastCheckTime).commit();
	}

	/** Hides the ad. */
	void postAndWait() {
	}

	/** Shows an ad over the game view. */
	void prepareAdView(int kind) {
	}

	/** Runs the purchase started by beginPurchase, one step per game tick. */
	void processPendingState() {
	}

	void beginPurchase(String payload, String productId) {
	}

	/** The purchase's result: 0 bought, -97 cancelled, -98 error, -99 nothing to report. */
	int takeResult() {
		return -99;
	}
}
