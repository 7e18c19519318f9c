package com.android.billingclient.api;

/** Stand-in for Google Play Billing's BillingConfigResponseListener (see BillingClient). */
public interface BillingConfigResponseListener {
    void onBillingConfigResponse(BillingResult result, BillingConfig config);
}
