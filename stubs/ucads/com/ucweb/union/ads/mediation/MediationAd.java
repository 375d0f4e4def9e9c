// Stand-in for the UC Union mediation ad SDK, which no registry serves. There is no ad network
// here: every load fails, reported to the listener on the main thread, so the app shows its house ad.
package com.ucweb.union.ads.mediation;

/** What a listener is told about: the banner view or the interstitial that loaded or failed. */
public interface MediationAd {
}
