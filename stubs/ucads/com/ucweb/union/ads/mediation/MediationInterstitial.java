// Stand-in for the UC Union mediation ad SDK, which no registry serves. There is no ad network
// here: every load fails, reported to the listener on the main thread, so the app shows its house ad.
package com.ucweb.union.ads.mediation;

import android.content.Context;

public class MediationInterstitial implements MediationAd {
	private final AdSlot slot = new AdSlot();

	public MediationInterstitial(Context context) {
	}

	public void setAdListener(MediationAdListener listener) {
		slot.listener = listener;
	}

	public void loadAd(MediationAdRequest request) {
		slot.load(this);
	}

	/** An interstitial that never loaded shows nothing. */
	public void show() {
	}
}
