/*
 * Stand-in for the Estimote SDK (not served by any registry; a device). A region to monitor or
 * range: an identifier and a proximity UUID, with a major and minor where null means any.
 */
package com.estimote.sdk;

import java.util.UUID;

public class Region {

	private final String identifier;
	private final UUID proximityUUID;
	private final Integer major;
	private final Integer minor;

	public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
		this.identifier = identifier;
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
	}

	public String getIdentifier() {
		return identifier;
	}

	/** True when the beacon has this region's UUID and its major and minor where they are set. */
	boolean matches(Beacon beacon) {
		// Null UUID throws here; the SDK matches any.
		return proximityUUID.equals(beacon.getProximityUUID())
				&& (major == null || major == beacon.getMajor())
				&& (minor == null || minor == beacon.getMinor());
	}
}
