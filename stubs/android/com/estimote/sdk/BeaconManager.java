/*
 * Stand-in for the Estimote SDK's BeaconManager (not served by any registry; the real one scans a
 * Bluetooth device). It keeps the app's listeners and the regions whose monitoring or ranging is
 * started (until stopped); connect() is ready at once. There is no radio: the phone stand-in makes a beacon
 * appear or leave through the static hook enterRegion, exitRegion and rangeBeacons, which calls
 * the listeners of the live managers for each started region that the beacon matches.
 */
package com.estimote.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	public interface MonitoringListener {
		void onEnteredRegion(Region region, List<Beacon> beacons);

		void onExitedRegion(Region region);
	}

	public interface ServiceReadyCallback {
		void onServiceReady();
	}

	private static final List<BeaconManager> live = new ArrayList<>();

	private final Context context;
	private RangingListener rangingListener;
	private MonitoringListener monitoringListener;
	private final List<Region> monitored = new ArrayList<>();
	private final List<Region> ranged = new ArrayList<>();

	public BeaconManager(Context context) {
		this.context = context.getApplicationContext();
		synchronized (live) {
			// Managers of an earlier application (a previous run in this JVM) hear no more beacons.
			live.removeIf(m -> m.context != this.context);
			live.add(this);
		}
	}

	public void setRangingListener(RangingListener listener) {
		rangingListener = listener;
	}

	public void setMonitoringListener(MonitoringListener listener) {
		monitoringListener = listener;
	}

	public void connect(ServiceReadyCallback callback) {
		// Calls back before connect returns; the SDK calls back later, once its service is bound.
		callback.onServiceReady();
	}

	/** A region started again under the same identifier replaces the earlier one. */
	public void startMonitoring(Region region) {
		start(monitored, region);
	}

	public void startRanging(Region region) {
		start(ranged, region);
	}

	/** Monitoring or ranging stops for the region started under the same identifier. */
	public void stopMonitoring(Region region) {
		stop(monitored, region);
	}

	public void stopRanging(Region region) {
		stop(ranged, region);
	}

	private static void start(List<Region> regions, Region region) {
		synchronized (live) {
			stop(regions, region);
			regions.add(region);
		}
	}

	private static void stop(List<Region> regions, Region region) {
		synchronized (live) {
			regions.removeIf(r -> r.getIdentifier().equals(region.getIdentifier()));
		}
	}

	/** Hook: the beacon comes near; monitoring listeners hear onEnteredRegion for each matching region. */
	public static void enterRegion(Beacon beacon) {
		for (BeaconManager m : managers())
			for (Region r : m.regions(m.monitored))
				if (r.matches(beacon) && m.monitoringListener != null) {
					List<Beacon> beacons = new ArrayList<>();
					beacons.add(beacon);
					m.monitoringListener.onEnteredRegion(r, beacons);
				}
	}

	/** Hook: the beacon goes away; monitoring listeners hear onExitedRegion for each matching region. */
	public static void exitRegion(Beacon beacon) {
		for (BeaconManager m : managers())
			for (Region r : m.regions(m.monitored))
				if (r.matches(beacon) && m.monitoringListener != null)
					m.monitoringListener.onExitedRegion(r);
	}

	/** Hook: one ranging pass; each ranged region hears the given beacons that match it (maybe none). */
	public static void rangeBeacons(List<Beacon> beacons) {
		for (BeaconManager m : managers())
			for (Region r : m.regions(m.ranged)) {
				List<Beacon> found = new ArrayList<>();
				for (Beacon b : beacons)
					if (r.matches(b))
						found.add(b);
				if (m.rangingListener != null)
					m.rangingListener.onBeaconsDiscovered(r, found);
			}
	}

	private static List<BeaconManager> managers() {
		synchronized (live) {
			return new ArrayList<>(live);
		}
	}

	private List<Region> regions(List<Region> regions) {
		synchronized (live) {
			return new ArrayList<>(regions);
		}
	}
}
