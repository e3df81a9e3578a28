/*
 * Holds one event parsed from the login feed, or a header grouping meetings or notifications, as a
 * serializable bean. LoginParser builds it from an evento element's attributes through the
 * five-argument constructor and the setters, then writes it to the device inside the saved Login,
 * so its fields are part of that stored copy.
 */
package info.parser.login;

import com.torrovia.parser.Meeting.Meeting;
import com.torrovia.parser.notifiche.Notifica;
import java.io.Serializable;
import java.util.List;

/**
 * <p>One event of the event list (login) or the header of a group of meetings or notifications.
 * Text fields start as ""; the two lists stay null until set.
 */
public class Evento implements Serializable {

	/**
	 * Text fields default to "" so a freshly built Evento returns empty text, not null; a parsed
	 * one holds each attribute value as read.
	 */
	private String title = "";
	private String date = "";
	private String location = "";
	private String icon = "";
	private String code = "";
	private String description = "";
	private String urllink = "";
	private String header = "";
	private String startdate = "";
	private String enddate = "";
	/**
	 * Read from the attribute attendee_id, spelled with an underscore unlike the field.
	 */
	private String attendeeId = "";
	private List<Meeting> meetings;
	private List<Notifica> notifiche;

	public Evento() {
	}

	/**
	 * All five arguments are Strings, so calls must keep the order title, date, location, icon,
	 * code; a swap still compiles and silently misplaces values.
	 */
	public Evento(String title, String date, String location, String icon, String code) {
		this.title = title;
		this.date = date;
		this.location = location;
		this.icon = icon;
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public String getLocation() {
		return location;
	}

	public String getIcon() {
		return icon;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrllink() {
		return urllink;
	}

	public void setUrllink(String urllink) {
		this.urllink = urllink;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getAttendeeId() {
		return attendeeId;
	}

	public void setAttendeeId(String attendeeId) {
		this.attendeeId = attendeeId;
	}

	public List<Meeting> getMeetings() {
		return meetings;
	}

	public void setMeetings(List<Meeting> meetings) {
		this.meetings = meetings;
	}

	public void setNotifiche(List<Notifica> notifiche) {
		this.notifiche = notifiche;
	}
}
