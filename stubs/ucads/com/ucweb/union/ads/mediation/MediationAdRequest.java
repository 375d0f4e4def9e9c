// Stand-in for the UC Union mediation ad SDK, which no registry serves. There is no ad network
// here: every load fails, reported to the listener on the main thread, so the app shows its house ad.
package com.ucweb.union.ads.mediation;

import android.os.Handler;
import android.os.Looper;

public class MediationAdRequest {
	final String unitId;
	String testDeviceId;

	private MediationAdRequest(String unitId) {
		this.unitId = unitId;
	}

	public static MediationAdRequest build(String unitId) throws MediationAdRequestException {
		if (unitId == null || unitId.length() == 0)
			throw new MediationAdRequestException("no ad unit id");
		return new MediationAdRequest(unitId);
	}

	public void setTestDeviceId(String id) {
		testDeviceId = id;
	}

	/** No ad network answers: the load fails, told to the listener on the main thread. */
	static void fail(final MediationAd ad, final Listened listened) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				MediationAdListener listener = listened.listener();
				if (listener != null)
					listener.onAdError(ad, new MediationAdError("no ad network"));
			}
		});
	}

	interface Listened {
		MediationAdListener listener();
	}
}
