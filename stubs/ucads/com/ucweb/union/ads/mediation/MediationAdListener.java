// Stand-in for the UC Union mediation ad SDK, which no registry serves. There is no ad network
// here: every load fails, reported to the listener on the main thread, so the app shows its house ad.
package com.ucweb.union.ads.mediation;

public interface MediationAdListener {
	void onAdLoaded(MediationAd ad);

	void onAdError(MediationAd ad, MediationAdError error);

	void onAdOpened(MediationAd ad);

	void onAdClosed(MediationAd ad);

	void onAdClicked(MediationAd ad);
}
