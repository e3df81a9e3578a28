/*
 * Holds a notification's seventeen String properties; only data has a getter here, and the other
 * sixteen can only be set. PassaggioT extends this class and keeps a passage's time in data, so
 * Notifica's fields are also part of every serialized passage list. With no serialVersionUID
 * declared, changing these fields makes passage lists saved earlier fail to deserialize.
 */
package com.torrovia.parser.notifiche;

import java.io.Serializable;

/**
 * <p>One notification sent to the user. Text fields start as "".
 */
public class Notifica implements Serializable {

	private String info = "";
	/**
	 * For passages, PassaggioParser writes the raw datetime attribute here and
	 * PassaggioT.getDatetime reads it back, so its meaning is shared by both classes.
	 */
	private String data = "";
	private String titevento = "";
	private String event_Id = "";
	private String title = "";
	private String recipients = "";
	private String recipient = "";
	private String sender = "";
	private String type = "";
	private String target = "";
	private String sender_name = "";
	private String sender_surname = "";
	private String icon = "";
	private String sender_photo = "";
	private String recipient_name = "";
	private String recipient_surname = "";
	private String recipient_photo = "";

	public void setInfo(String info) {
		this.info = info;
	}

	public String getData() {
		return data;
	}

	/**
	 * Stores any string without a check, including null, which replaces the "" default.
	 */
	public void setData(String data) {
		this.data = data;
	}

	public void setTitevento(String titevento) {
		this.titevento = titevento;
	}

	public void setEvent_Id(String event_Id) {
		this.event_Id = event_Id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public void setSender_surname(String sender_surname) {
		this.sender_surname = sender_surname;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setSender_photo(String sender_photo) {
		this.sender_photo = sender_photo;
	}

	public void setRecipient_name(String recipient_name) {
		this.recipient_name = recipient_name;
	}

	public void setRecipient_surname(String recipient_surname) {
		this.recipient_surname = recipient_surname;
	}

	public void setRecipient_photo(String recipient_photo) {
		this.recipient_photo = recipient_photo;
	}
}
