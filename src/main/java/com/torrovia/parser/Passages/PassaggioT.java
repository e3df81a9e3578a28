package com.torrovia.parser.Passages;

import com.torrovia.parser.notifiche.Notifica;

/**
 * <p>One passage of the user through an access point (place, direction, time). It extends Notifica
 * because the passages screen sorts it with a Notifica comparator on getData(): the passage time
 * is kept there.
 */
public class PassaggioT extends Notifica {

	private String locationName = "";
	private String direction = "";

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	/** The passage time, "yyyy-MM-dd HH:mm:ss". */
	public String getDatetime() {
		// Same value as getData(). There is no separate datetime field, so setData is what sets
		// the passage time.
		return getData();
	}
}
