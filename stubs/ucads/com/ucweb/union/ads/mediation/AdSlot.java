// Stand-in for the UC Union mediation ad SDK, which no registry serves. There is no ad network
// here: every load fails, reported to the listener on the main thread, so the app shows its house ad.
package com.ucweb.union.ads.mediation;

import android.os.Handler;
import android.os.Looper;

/** The listener of a banner or an interstitial, and its load, which no ad network answers. */
class AdSlot {
	MediationAdListener listener;

	/** Told on the main thread, to the listener set by then. */
	void load(final MediationAd ad) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdError(ad, new MediationAdError("no ad network"));
			}
		});
	}
}
