/*
 * Billing request that synchronously asks the market service whether in-app billing is supported.
 * It reports the answer through BillingListenerHub.forwardSupported.
 */
package com.alderex.newgolf2item;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The request to check whether the device supports in-app billing V1.
 */
final class CheckBillingSupportedRequest extends BillingRequest {
	private BillingService billingService;

	public CheckBillingSupportedRequest(BillingService service) {
		super(service, -1);
		this.billingService = service;
	}

	@Override
	protected final long execute() throws RemoteException {
		Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		int responseCode = response.getInt("RESPONSE_CODE");
		// The answer is true only when the RESPONSE_CODE integer equals RESULT_OK's ordinal, so
		// any other code reports false.
		BillingListenerHub.forwardSupported(responseCode == BillingResponse.RESULT_OK
				.ordinal());
		// Returning -1 keeps runRequest from storing this request in sentRequests, because only
		// non-negative ids are stored.
		return BillingConstants.unknownRequestId;
	}

}
