/*
 * Stand-in for the Google consent SDK (com.google.ads.consent), which no registry here serves: it
 * keeps the status the app sets; the location is unknown, so it reports "in the EEA or unknown";
 * it lists no ad providers.
 */
package com.google.ads.consent;

public interface AdProvider {
    String getName();

    String getPrivacyPolicyUrlString();
}
