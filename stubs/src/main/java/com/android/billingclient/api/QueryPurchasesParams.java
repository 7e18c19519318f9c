package com.android.billingclient.api;

/** Stand-in for Google Play Billing's QueryPurchasesParams (see BillingClient). */
public class QueryPurchasesParams {
    private String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductType() {
        return productType;
    }

    public static class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * The stub checks nothing, whereas the library throws when no product type is set.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
