package com.alderex.newgolf2item;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

/**
 * Stand-in for the Market's in-app billing service (v1). It answers CHECK_BILLING_SUPPORTED with
 * OK and every REQUEST_PURCHASE as not paid: the user cancelled in the checkout. Only a test's own
 * call (paid, supported, failNext) changes that. It never answers RESULT_ERROR.
 */
final class MarketStub extends IMarketBillingService.Stub {
	/** Set only by a test: the next purchases are paid. */
	static boolean paid;
	/** Set only by a test: billing is not supported on this device. */
	static boolean unsupported;
	/** Set only by a test: the next request fails as if the Market had died. */
	static boolean failNext;

	private final Context context;
	private long lastRequestId;

	MarketStub(Context context) {
		this.context = context;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) throws RemoteException {
		if (failNext) {
			failNext = false;
			throw new RemoteException("the billing service died");
		}
		Bundle response = new Bundle();
		String packageName = request.getString("PACKAGE_NAME");
		if ("CHECK_BILLING_SUPPORTED".equals(request.getString("BILLING_REQUEST"))) {
			response.putInt("RESPONSE_CODE", unsupported ? 3 : 0);
		} else if ("REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"))) {
			long requestId = ++lastRequestId;
			response.putInt("RESPONSE_CODE", 0);
			response.putLong("REQUEST_ID", requestId);
			response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0,
					new Intent("com.android.vending.billing.CHECKOUT"), PendingIntent.FLAG_IMMUTABLE));
			// what the checkout screen answers, a moment later
			if (paid) {
				context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
						.setPackage(packageName)
						.putExtra("inapp_signed_data", "{\"orders\":[{\"productId\":\"" + request.getString("ITEM_ID")
								+ "\",\"purchaseState\":0}]}"));
			}
			context.sendBroadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").setPackage(packageName)
					.putExtra("request_id", requestId).putExtra("response_code", paid ? 0 : 1));
		}
		return response;
	}
}
