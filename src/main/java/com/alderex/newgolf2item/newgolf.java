package com.alderex.newgolf2item;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import net.belvevo.belvevoAdnet.parser.AdResponseParser;
import net.belvevo.belvevoAdnet.sdk.model.AdInfo;
import net.belvevo.belvevoAdnet.util.AdnetUtil;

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
	FrameLayout root;
	// the ad shown over the game view, and the next one, fetched and not yet shown
	TextView adView;
	private volatile AdInfo readyAd;
	// the purchase that processPendingState runs, and its outcome for takeResult
	private String productId;
	private String payload;
	private int waitTicks;
	private int result = -99;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		handler = new Handler();
		GameView.japanese = Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
		GameView.hasKeyboard = getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
		view = new GameView(this);
		view.game = this;
		root = new FrameLayout(this);
		root.addView(view);
		setContentView(root);
		billingService = new BillingService();
		billingService.setContext(this);
		BillingListenerHub.setListener(new NewGolfBillingObserver(this, handler));
		billingService.checkBillingSupported();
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
		BillingListenerHub.clearListener();
		billingService.unbind();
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

	/**
	 * Shows the ad that prepareAdView made ready, if there is one. The game calls it on every tick
	 * of its menu screens; it only posts to the UI thread.
	 */
	void postAndWait() {
		final AdInfo ad = readyAd;
		if (ad != null) {
			readyAd = null;
			handler.post(new Runnable() {
				public void run() {
					showAd(ad);
				}
			});
		}
	}

	/**
	 * Hides the ad and fetches the next one from the ad server, off the UI and game threads; the
	 * game calls it on its play screens while it is locked.
	 */
	void prepareAdView(int kind) {
		handler.post(new Runnable() {
			public void run() {
				if (adView != null)
					adView.setVisibility(View.GONE);
			}
		});
		new Thread() {
			public void run() {
				AdInfo ad = AdResponseParser.parseAdResponse(AdnetUtil.buildAdUrl(newgolf.this, null));
				if (ad != null && ad.getAdHtml() != null)
					readyAd = ad;
			}
		}.start();
	}

	private void showAd(final AdInfo ad) {
		if (adView == null) {
			adView = new TextView(this);
			adView.setBackgroundColor(0xFFFFFFFF);
			adView.setTextColor(0xFF000000);
			root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			AdnetUtil.showPermissionWarning(this, root);
		}
		adView.setText(Html.fromHtml(ad.getAdHtml()));
		// a tap opens the ad's page in the browser
		adView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = ad.getBrowserOpenUrl() != null ? ad.getBrowserOpenUrl()
						: ad.getConvUrls().isEmpty() ? null : ad.getConvUrls().get(0);
				if (url != null)
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		adView.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs the purchase started by beginPurchase, one step per game tick, while activeState is
	 * set: support check (phase 2 when answered), purchase request, the Market's answer (phase 7)
	 * and, for a bought item, its purchase state. The Market's checkout may take a while; with no
	 * answer in about a minute the purchase ends with nothing to report.
	 */
	void processPendingState() {
		waitTicks++;
		if (phase == 2) {
			if (stopCode == 1) {
				phase = 3;
				handler.post(new Runnable() {
					public void run() {
						billingService.requestPurchase(productId, payload);
					}
				});
				return;
			}
			endPurchase(-98);
		} else if (phase == 7) {
			if (stopCode == 2) {
				endPurchase(-97);
			} else if (stopCode != 1) {
				endPurchase(-98);
			} else if (billingStatus == 1) {
				endPurchase(0);
			} else if (billingStatus == 0) {
				endPurchase(-97);
			}
		}
		if (activeState != 0 && waitTicks > 900) {
			endPurchase(-99);
		}
	}

	private void endPurchase(int code) {
		result = code;
		activeState = 0;
	}

	/** Starts the purchase of productId; the game thread then waits for it in processPendingState. */
	void beginPurchase(String payload, String productId) {
		this.payload = payload;
		this.productId = productId;
		waitTicks = 0;
		phase = 1;
		stopCode = 0;
		errorCode = 0;
		billingStatus = -1;
		result = -99;
		activeState = 1;
		handler.post(new Runnable() {
			public void run() {
				billingService.checkBillingSupported();
			}
		});
	}

	/** The last purchase's result, once: 0 bought, -97 cancelled, -98 error, -99 nothing to report. */
	int takeResult() {
		int code = result;
		result = -99;
		return code;
	}
}
