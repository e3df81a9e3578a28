package com.torrovia.parser.Passages;

import com.torrovia.parser.notifiche.Notifica;
import java.io.Serializable;

/**
 * <p>One passage of the user through an access point (place, direction, time). It extends Notifica
 * because the passages screen sorts it with a Notifica comparator on getData(), which the parser
 * sets to the passage time.
 */
public class PassaggioT extends Notifica implements Serializable {

	private String locationName = "";
	private String direction = "";
	private String datetime = "";

	public PassaggioT() {
	}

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

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

}
