package com.elrolix.guard.sdk.bean;

import java.util.List;

/**
 * The conf endpoint's answer, parsed by Gson: the ad sources whose material is pushed.
 */
public class GuardConfInfo {

    private List<Rule> rules;

    /**
     * Gson fills this with an ArrayList, so callers may add rules. Null when the answer has none.
     */
    public List<Rule> getRules() {
        return rules;
    }

    public static class Rule {
        private int adsource_id;

        public int getAdsource_id() {
            return adsource_id;
        }

        public void setAdsource_id(int adsource_id) {
            this.adsource_id = adsource_id;
        }
    }
}
