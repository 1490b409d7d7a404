package com.fennetix;

import java.util.HashMap;
import java.util.Map;

/**
 * Keep-alive scan rules held by the client: the MAC of each registered car by vin.
 */
public class KeepAliveRulesImpl implements KeepAliveRules {
    public final RuleStore ruleStore = new RuleStore();

    public void clearRules() {
        ruleStore.rules.clear();
    }

    public static class RuleStore {
        /**
         * One MAC per vin: adding a vin again replaces its MAC.
         */
        public final Map<String, String> rules = new HashMap<>();

        public void addRule(String vin, String mac) {
            rules.put(vin, mac);
        }

        public void removeRule(String vin) {
            // Removing an unknown vin does nothing.
            rules.remove(vin);
        }
    }
}
