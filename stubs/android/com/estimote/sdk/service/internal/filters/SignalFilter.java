/*
 * Stand-in for the Estimote SDK (not served by any registry): the interface of a filter that
 * smooths a beacon's signal strength (RSSI) reading by reading, as PredictiveVarianceFilter does.
 */
package com.estimote.sdk.service.internal.filters;

public interface SignalFilter {

	/** Returns the filtered RSSI for a new reading taken at currentTimeMillis. */
	int filter(int rssi, long currentTimeMillis);
}
