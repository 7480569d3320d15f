package com.alderex.newgolf2item;

import android.os.Handler;

final class NewGolfBillingObserver extends BillingHandler {
	private newgolf activity;

	public NewGolfBillingObserver(newgolf activity, Handler handler) {
		super(activity, handler);
		this.activity = activity;
	}

	/**
	 * Called when an in-app billing purchase state changes.
	 * 
	 * @param purchaseState the new purchase state
	 * @param productId a string identifier of the purchased product
	 */
	@Override
	public final void onPurchaseStateChange(PurchaseState purchaseState, String productId) {
		newgolf.purchaseIds[newgolf.purchaseCount] = productId;
		newgolf.purchaseStates[newgolf.purchaseCount] = purchaseState;
		newgolf.purchaseCount += 1;
		if (purchaseState == PurchaseState.PURCHASED) {
			newgolf.errorCode = 0;
			if (newgolf.billingStatus == -1) {
				newgolf.billingStatus = 1;
			}
		} else if (purchaseState == PurchaseState.CANCELED) {
			newgolf.errorCode = 1;
			if (newgolf.billingStatus == -1) {
				newgolf.billingStatus = 0;
			}
		}
	}

	/**
	 * Called when Android Market responds to a REQUEST_PURCHASE request.
	 * 
	 * @param responseCode the response code for the REQUEST_PURCHASE request
	 */
	@Override
	public final void onRequestPurchaseResponse(BillingResponse responseCode) {
		newgolf.errorCode = 0;
		if (responseCode == BillingResponse.RESULT_OK) {
			newgolf.errorCode = -1;
			newgolf.stopCode = 1;
		} else if (responseCode == BillingResponse.RESULT_USER_CANCELED) {
			newgolf.errorCode = 1;
			newgolf.stopCode = 2;
			newgolf.loadTimestamps();
			newgolf.lastCheckTime = (newgolf.startTime = System
					.currentTimeMillis());
			newgolf.saveTimestamps();
		} else if ((responseCode == BillingResponse.RESULT_ERROR) && (newgolf.isOnline(newgolf.appContext))) {
			newgolf.loadTimestamps();
			newgolf.startTime = System.currentTimeMillis();
			// treat the error as success once a day has passed since the last check
			if (newgolf.lastCheckTime + 86400000L <= newgolf.startTime) {
				newgolf.errorCode = -1;
				newgolf.stopCode = 1;
			} else {
				newgolf.saveTimestamps();
				newgolf.stopCode = 4;
				if (activity.billingService != null) {
					activity.billingService.unbind();
				}
			}
		} else {
			newgolf.stopCode = 3;
			if (activity.billingService != null) {
				activity.billingService.unbind();
			}
		}
		newgolf.phase = 7;
	}

	/**
	 * Called with the result of the CHECK_BILLING_SUPPORTED request.
	 * 
	 * @param supported true if in-app billing is supported
	 */
	@Override
	public final void onBillingSupported(boolean supported) {
		if (supported) {
			newgolf.phase = 2;
			newgolf.stopCode = 1;
			newgolf.pending = 0;
		} else {
			newgolf.stopCode = -1;
			newgolf.phase = 2;
			newgolf.stopCode = 3;
			newgolf.pending = 1;
		}
	}
}
