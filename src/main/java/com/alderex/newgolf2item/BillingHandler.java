package com.alderex.newgolf2item;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * Receives the billing results that BillingListenerHub forwards, and opens the Market's checkout.
 */
abstract class BillingHandler {
	private newgolf activity;
	private Handler handler;

	BillingHandler(newgolf activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Opens the Market's checkout screen; called on whatever thread sent the request, so it is
	 * posted to the UI thread.
	 */
	final void launchPurchaseIntent(final PendingIntent pendingIntent, final Intent intent) {
		handler.post(new Runnable() {
			public void run() {
				try {
					activity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
				} catch (IntentSender.SendIntentException e) {
					Log.e("BillingService", "error starting activity", e);
				}
			}
		});
	}

	public abstract void onRequestPurchaseResponse(BillingResponse responseCode);

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String productId);
}
