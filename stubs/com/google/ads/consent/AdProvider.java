/*
 * Stand-in for the Google consent SDK (com.google.ads.consent), which no registry here serves: it
 * keeps the status the app sets; the location is unknown, so it reports "in the EEA or unknown";
 * it lists no ad providers.
 */
package com.google.ads.consent;

public class AdProvider {
    private final String name;
    private final String privacyPolicyUrl;

    public AdProvider(String name, String privacyPolicyUrl) {
        this.name = name;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrivacyPolicyUrlString() {
        return privacyPolicyUrl;
    }
}
