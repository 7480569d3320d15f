package com.alderex.newgolf2item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Market's RESPONSE_CODE and PURCHASE_STATE_CHANGED broadcasts and passes them to the
 * billing service, whose request queues are shared by all its instances.
 */
public class BillingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		BillingService service = new BillingService();
		service.setContext(context);
		service.handleCommand(intent);
	}
}
