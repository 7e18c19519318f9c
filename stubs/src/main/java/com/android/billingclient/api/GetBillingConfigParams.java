package com.android.billingclient.api;

/** Stand-in for Google Play Billing's GetBillingConfigParams (see BillingClient). */
public class GetBillingConfigParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final GetBillingConfigParams params = new GetBillingConfigParams();

        public GetBillingConfigParams build() {
            return params;
        }
    }
}
