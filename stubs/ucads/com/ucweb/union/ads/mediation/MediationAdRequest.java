// Stand-in for the UC Union mediation ad SDK, which no registry serves. There is no ad network
// here: every load fails, reported to the listener on the main thread, so the app shows its house ad.
package com.ucweb.union.ads.mediation;

public class MediationAdRequest {

	private MediationAdRequest() {
	}

	public static MediationAdRequest build(String unitId) throws MediationAdRequestException {
		if (unitId == null || unitId.length() == 0)
			throw new MediationAdRequestException("no ad unit id");
		return new MediationAdRequest();
	}

	/** No ad network here to tell which device tests. */
	public void setTestDeviceId(String id) {
	}
}
