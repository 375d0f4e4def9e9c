// Stand-in for the UC Union mediation ad SDK, which no registry serves. There is no ad network
// here: every load fails, reported to the listener on the main thread, so the app shows its house ad.
package com.ucweb.union.ads.mediation;

import android.content.Context;

public class MediationInterstitial implements MediationAd {
	private MediationAdListener listener;

	public MediationInterstitial(Context context) {
	}

	public void setAdListener(MediationAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(MediationAdRequest request) {
		MediationAdRequest.fail(this, new MediationAdRequest.Listened() {
			@Override
			public MediationAdListener listener() {
				return listener;
			}
		});
	}

	/** An interstitial that never loaded shows nothing. */
	public void show() {
	}
}
