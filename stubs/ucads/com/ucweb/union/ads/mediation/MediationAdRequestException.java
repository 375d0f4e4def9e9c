// Stand-in for the UC Union mediation ad SDK, which no registry serves. There is no ad network
// here: every load fails, reported to the listener on the main thread, so the app shows its house ad.
package com.ucweb.union.ads.mediation;

public class MediationAdRequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public MediationAdRequestException(String message) {
		super(message);
	}
}
