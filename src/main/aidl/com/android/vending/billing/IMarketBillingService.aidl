package com.android.vending.billing;

import android.os.Bundle;

interface IMarketBillingService {
    /** Sends a billing request to the Market; the response carries RESPONSE_CODE. */
    Bundle sendBillingRequest(in Bundle bundle);
}
