package com.torrovia.main.benetti;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;

/** Staff access control: check-in, bookings, people counter, passage readers, groups. */
public class StaffTest extends phone.Prova {

	/** Logged in as the sample event's staff (Paolo Verdi, group Staff), on the Guest List menu. */
	String guestList() throws Exception {
		feed("1", "config.xml", store("1", "config.xml").replace("status_event=\"0\"", "status_event=\"1\""));
		avvia();
		// the staff's groups as the login should keep them (nothing writes AttendeeLogGoups yet)
		PreferenceManager.getDefaultSharedPreferences(attivita()).edit().putString("AttendeeLogGoups1", "Staff").commit();
		fai("type @editText1 staff@mail.example");
		fai("type @editText2 9999");
		fai("tap @textView16");
		return fai("tap Guest List");
	}

	@Test
	public void checkIn() throws Exception {
		String s = guestList();
		s = fai("tap 1. Event Check-in");
		s = fai("menu Scan");
		s = fai("scan TK101");
		System.err.println(s);
		s = fai("tap Check-In");
		System.err.println(s);
		assertTrue(store("1", "attendees.xml"), store("1", "attendees.xml").contains("codrelgogo=\"a101\""));
	}
}
