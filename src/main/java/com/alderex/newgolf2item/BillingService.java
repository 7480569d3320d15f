package com.alderex.newgolf2item;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds to the Market's billing service, sends the billing requests, and passes the Market's
 * answers on to the requests and to BillingListenerHub's listener. The connection and the
 * request queues are static, shared by every instance.
 */
public class BillingService extends Service implements ServiceConnection {
	static IMarketBillingService marketService;
	static LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
	static HashMap<Long, BillingRequest> sentRequests = new HashMap<Long, BillingRequest>();

	/** Lets an instance made with new, rather than by the system, use the given context. */
	public void setContext(Context context) {
		attachBaseContext(context);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleCommand(intent);
		return START_NOT_STICKY;
	}

	/**
	 * Handles the Market's RESPONSE_CODE and PURCHASE_STATE_CHANGED broadcasts.
	 */
	public void handleCommand(Intent intent) {
		String action = intent.getAction();
		if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			BillingRequest request = sentRequests.remove(intent.getLongExtra("request_id", -1));
			if (request != null) {
				request.onResponseCode(BillingResponse.fromIndex(intent.getIntExtra("response_code",
						BillingResponse.RESULT_ERROR.ordinal())));
			}
		} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			try {
				JSONArray orders = new JSONObject(intent.getStringExtra("inapp_signed_data"))
						.optJSONArray("orders");
				for (int i = 0; orders != null && i < orders.length(); i++) {
					JSONObject order = orders.getJSONObject(i);
					if (BillingListenerHub.listener != null) {
						BillingListenerHub.listener.onPurchaseStateChange(
								PurchaseState.valueOf(order.getInt("purchaseState")),
								order.getString("productId"));
					}
				}
			} catch (Exception e) {
				Log.e("BillingService", "bad purchase state data", e);
			}
		}
	}

	/**
	 * Binds to the Market's billing service.
	 * 
	 * @return true if the bind has begun
	 */
	public boolean bindToMarketBilling() {
		try {
			Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
			intent.setPackage("com.android.vending");
			return bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			Log.e("BillingService", "security exception: " + e);
		}
		return false;
	}

	/** Drops a binding whose remote side has died, so the next request binds again. */
	static void access$400() {
		marketService = null;
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupportedRequest(this).sendRequest();
	}

	public boolean requestPurchase(String itemId, String developerPayload) {
		return new PurchaseRequest(this, itemId, developerPayload).sendRequest();
	}

	public void unbind() {
		try {
			unbindService(this);
		} catch (IllegalArgumentException e) {
			// not bound
		}
		marketService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		marketService = IMarketBillingService.Stub.asInterface(service);
		// run the requests that waited for the connection
		BillingRequest request;
		while ((request = pendingRequests.peek()) != null) {
			if (request.runRequest()) {
				pendingRequests.remove();
			} else {
				bindToMarketBilling();
				return;
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		marketService = null;
	}
}
