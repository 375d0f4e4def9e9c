// Stand-in for the UC Union mediation ad SDK, which no registry serves. There is no ad network
// here: every load fails, reported to the listener on the main thread, so the app shows its house ad.
package com.ucweb.union.ads.mediation;

public class MediationAdError {
	private final String message;

	public MediationAdError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
