// Stand-in for the TradPlus ad mediation SDK (outside code, not served): the mediation's config, here only the
// waterfall entry an adapter was chosen by: its ad source id and whether it is an exchange (adx) source.
package com.tradplus.ads.base.network.response;

public class ConfigResponse {

    public static class WaterfallBean {
        private final String id;
        private final int is_adx;

        public WaterfallBean(String id, int is_adx) {
            this.id = id;
            this.is_adx = is_adx;
        }

        public String getId() {
            return id;
        }

        public int getIs_adx() {
            return is_adx;
        }
    }
}
