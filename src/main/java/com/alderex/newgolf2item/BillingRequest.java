package com.alderex.newgolf2item;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * A base class used for making a billing request.
 */
abstract class BillingRequest {
	private final int requestCode;
	private long requestId;
	private BillingService service;

	/**
	 * @param service the calling context
	 * @param requestCode a identifier used to track this request
	 */
	public BillingRequest(BillingService service, int requestCode) {
		this.service = service;
		this.requestCode = requestCode;
	}

	/**
	 * Looks up the response code contained in the response bundle.
	 */
	protected static void checkResponseCode(Bundle response) {
		BillingResponse.fromIndex(
				response.getInt("RESPONSE_CODE"));
	}

	/**
	 * Executes this {@code BillingRequest}. If successful, the request has been
	 * sent to the server but a response has not yet been received.
	 * 
	 * @return the request ID, or a negative value if there is none
	 * @throws RemoteException an interprocess exception while running the
	 *             request
	 */
	protected abstract long execute() throws RemoteException;

	/**
	 * @return a {@code Bundle} containing the common request parameters for
	 *         this request
	 */
	protected final Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}

	/**
	 * Called when a remote exception occurs while running the request.
	 * 
	 * @param e the exception
	 */
	protected void onRemoteError(RemoteException e) {
		Log.w("BillingService", "remote billing service crashed");
		BillingService.access$400();
	}

	/**
	 * Called with the response code for this request.
	 */
	protected void onResponseCode(BillingResponse responseCode) {

	}

	public final int getRequestCode() {
		return requestCode;
	}

	/**
	 * Runs this request if Android Market is available, or adds it to a queue
	 * if not.
	 * 
	 * @return true if the request was run or queued
	 */
	public final boolean sendRequest() {
		boolean successful = runRequest();
		if (!successful) {
			if (service.bindToMarketBilling()) {
				BillingService.pendingRequests.add(this);
				successful = true;
			}
		}
		return successful;
	}

	/**
	 * Runs the request through the connected billing service and remembers it
	 * by its request ID.
	 * 
	 * @return true if the request was sent
	 */
	public final boolean runRequest() {
		if (BillingService.marketService != null) {
			try {
				requestId = execute();
				if (requestId >= 0) {
					BillingService.sentRequests.put(requestId, this);
				}
				return true;
			} catch (RemoteException e) {
				onRemoteError(e);
			}
		}
		return false;
	}

}
