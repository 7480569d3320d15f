/*
 * Sends a purchase request for one item and passes the returned purchase intent to the registered
 * handler through BillingListenerHub. Later response codes are relayed to the handler the same
 * way.
 */
package com.alderex.newgolf2item;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * The REQUEST_PURCHASE request.
 */
final class PurchaseRequest extends BillingRequest {
	private BillingService service;
	private String developerPayload;
	private String itemId;

	public PurchaseRequest(BillingService service, String itemId,
						   String developerPayload) {
		super(service, -1);
		this.service = service;
		this.itemId = itemId;
		this.developerPayload = developerPayload;
	}

	@Override
	protected final long execute() throws RemoteException {
		Bundle request = makeRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", itemId);
		if (developerPayload != null) {
			request.putString(
					"DEVELOPER_PAYLOAD",
					developerPayload);
		}
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		PendingIntent pendingIntent = (PendingIntent) response
				.getParcelable("PURCHASE_INTENT");
		// Without a PURCHASE_INTENT the request returns -1, so runRequest does not track it in
		// sentRequests.
		if (pendingIntent == null) {
			Log.e("BillingService", "Error with requestPurchase");
			return BillingConstants.unknownRequestId;
		} else {
			Intent intent = new Intent();
			// A new empty Intent is sent along with the pending intent. If no listener is
			// registered the intent is dropped, but the request id is still returned.
			BillingListenerHub.forwardIntent(pendingIntent, intent);
			return response.getLong(
					"REQUEST_ID",
					BillingConstants.unknownRequestId);
		}
	}

	@Override
	protected final void onResponseCode(BillingResponse responseCode) {
		BillingListenerHub.forwardResponseCode(responseCode);
	}
}
