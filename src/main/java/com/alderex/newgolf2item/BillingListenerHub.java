/*
 * Holds one static BillingHandler and relays billing callbacks to it. setListener and
 * clearListener replace it under the class lock. Each forward method reads it without locking and
 * drops the call when it is null.
 */
package com.alderex.newgolf2item;

import android.app.PendingIntent;
import android.content.Intent;

/** Static bridge from BillingService callbacks to the active handler. */
public class BillingListenerHub {
	static BillingHandler listener = null;

	public static synchronized void clearListener() {
		BillingListenerHub.listener = null;
	}

	/**
	 * The pending intent and the original intent are passed to the handler unchanged, for it to
	 * launch.
	 */
	public static void forwardIntent(PendingIntent intent, Intent originalIntent) {
		if (BillingListenerHub.listener != null) {
			BillingListenerHub.listener.launchPurchaseIntent(intent, originalIntent);
		}
	}

	public static synchronized void setListener(BillingHandler listener) {
		BillingListenerHub.listener = listener;
	}

	public static void forwardResponseCode(BillingResponse responseCode) {
		if (BillingListenerHub.listener != null) {
			BillingListenerHub.listener.onRequestPurchaseResponse(responseCode);
		}
	}

	public static void forwardSupported(boolean supported) {
		if (BillingListenerHub.listener != null) {
			BillingListenerHub.listener.onBillingSupported(supported);
		}
	}
}
