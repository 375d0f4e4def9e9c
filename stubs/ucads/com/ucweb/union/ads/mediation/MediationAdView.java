// Stand-in for the UC Union mediation ad SDK, which no registry serves. There is no ad network
// here: every load fails, reported to the listener on the main thread, so the app shows its house ad.
package com.ucweb.union.ads.mediation;

import android.content.Context;
import android.view.View;

public class MediationAdView extends View implements MediationAd {
	private final AdSlot slot = new AdSlot();

	public MediationAdView(Context context) {
		super(context);
	}

	public void setAdListener(MediationAdListener listener) {
		slot.listener = listener;
	}

	public void loadAd(MediationAdRequest request) {
		slot.load(this);
	}

	/** Nothing ever loads, so there is nothing to show. */
	public void show() {
	}
}
