/*
 * Serializable holder for one meeting's fields, filled through setters and read through getters.
 * Every field starts as "", so a getter for a field never set returns an empty string unless null
 * was passed to its setter. No logic links the fields: values are stored and returned exactly as
 * given.
 */
package com.torrovia.parser.Meeting;

import java.io.Serializable;

/**
 * <p>One one-to-one meeting request between two attendees. Text fields start as "".
 */
public class Meeting implements Serializable {

	private String event_id = "";
	private String meeting_id = "";
	private String subject = "";
	/**
	 * Date and time are kept together as one raw string; nothing here parses or checks its format.
	 */
	private String datetime = "";
	private String location = "";
	/**
	 * Sender and recipient are parallel groups of fields: id, name, surname, photo and email for
	 * each side.
	 */
	private String sender_id = "";
	private String recipient_id = "";
	/**
	 * Status is a free string; no set of allowed values is checked here.
	 */
	private String status = "";
	private String sender_name = "";
	private String sender_surname = "";
	/**
	 * The photo field holds whatever string the setter receives; nothing here loads or checks it.
	 */
	private String sender_photo = "";
	private String sender_email = "";
	private String recipient_email = "";
	private String recipient_name = "";
	private String recipient_surname = "";
	private String recipient_photo = "";
	/**
	 * Icon and event title are stored alongside the meeting data without any link to the other
	 * fields.
	 */
	private String icon = "";
	private String event_title = "";

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setMeeting_id(String meeting_id) {
		this.meeting_id = meeting_id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public void setRecipient_id(String recipient_id) {
		this.recipient_id = recipient_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getSender_surname() {
		return sender_surname;
	}

	public void setSender_surname(String sender_surname) {
		this.sender_surname = sender_surname;
	}

	public String getSender_photo() {
		return sender_photo;
	}

	public void setSender_photo(String sender_photo) {
		this.sender_photo = sender_photo;
	}

	public void setSender_email(String sender_email) {
		this.sender_email = sender_email;
	}

	public void setRecipient_email(String recipient_email) {
		this.recipient_email = recipient_email;
	}

	public String getRecipient_name() {
		return recipient_name;
	}

	public void setRecipient_name(String recipient_name) {
		this.recipient_name = recipient_name;
	}

	public String getRecipient_surname() {
		return recipient_surname;
	}

	public void setRecipient_surname(String recipient_surname) {
		this.recipient_surname = recipient_surname;
	}

	public void setRecipient_photo(String recipient_photo) {
		this.recipient_photo = recipient_photo;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getEvent_title() {
		return event_title;
	}

	public void setEvent_title(String event_title) {
		this.event_title = event_title;
	}
}
