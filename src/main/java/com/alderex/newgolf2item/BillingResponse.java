package com.alderex.newgolf2item;

/**
 * The Market's response codes; each constant's ordinal is the code on the wire.
 */
public enum BillingResponse {
	RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

	/** Maps a wire code to its constant; an unknown code is RESULT_ERROR. */
	public static BillingResponse fromIndex(int index) {
		BillingResponse[] values = values();
		if (index < 0 || index >= values.length) {
			return RESULT_ERROR;
		}
		return values[index];
	}
}
