/*
 * Stand-in for the Estimote SDK (not served by any registry; the real one reads a Bluetooth
 * device). A beacon as the app sees it: proximity UUID, major and minor. The phone stand-in makes
 * them and hands them to BeaconManager's hook.
 */
package com.estimote.sdk;

import java.util.UUID;

public class Beacon {

	private final UUID proximityUUID;
	private final int major;
	private final int minor;

	public Beacon(UUID proximityUUID, int major, int minor) {
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
	}

	public UUID getProximityUUID() {
		return proximityUUID;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}
}
