package com.alderex.newgolf2item;

/**
 * Contains constants used by Android Market Application Billing.
 */
public final class BillingConstants {
	/**
	 * This is the default value for an unknown request ID.
	 */
	public static long unknownRequestId = -1;

}
