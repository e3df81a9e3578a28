/*
 * Fills a read-only screen from the Meeting in the "meeting" extra. The action bar uses the event
 * colour, and the status code is turned into a label and a coloured background.
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrovia.parser.Meeting.Meeting;

/**
 * Dettaglio di un meeting, aperto da ElencoMeeting con l'extra "meeting": foto del mittente, con
 * chi, oggetto, data e ora, luogo, evento e stato ("1" accettato, "0" in attesa, "2" rifiutato,
 * con i colori dell'elenco). La freccia in alto torna indietro.
 */
public class DettaglioMeeting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass globalclass = (GlobalClass) getApplicationContext();
		// The colour comes from the RGB values kept in GlobalClass, and a two-stop gradient of
		// that one colour gives a flat bar.
		int colore = Color.rgb(globalclass.getR(), globalclass.getG(), globalclass.getB());
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { colore, colore }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		setContentView(R.layout.dettagliomeeting);
		// The extra has to be a serialized Meeting; nothing else is read from the intent.
		Meeting meeting = (Meeting) getIntent().getSerializableExtra("meeting");
		// The photo is loaded only when its URL is not empty; otherwise imageView1 keeps what the
		// layout gives it.
		if (!meeting.getSender_photo().equals(""))
			ImageLoader.getInstance().displayImage(meeting.getSender_photo(), (ImageView) findViewById(R.id.imageView1));
		((TextView) findViewById(R.id.data)).setText(meeting.getSender_name() + " " + meeting.getSender_surname() + " - "
				+ meeting.getRecipient_name() + " " + meeting.getRecipient_surname());
		((TextView) findViewById(R.id.notifica)).setText(meeting.getSubject());
		((TextView) findViewById(R.id.date)).setText(meeting.getDatetime());
		((TextView) findViewById(R.id.location)).setText(meeting.getLocation());
		((TextView) findViewById(R.id.titolo_evento)).setText(meeting.getEvent_title());
		// The text is made white before any status is chosen, so every status label shows in
		// white.
		TextView stato = (TextView) findViewById(R.id.status);
		stato.setTextColor(Color.WHITE);
		// The three checks are independent. A status other than "1", "0" or "2" leaves the view's
		// text and background as the layout sets them, and only the colour changes.
		if (meeting.getStatus().equals("1")) {
			stato.setText("Accepted");
			stato.setBackgroundResource(R.color.in);
		}
		if (meeting.getStatus().equals("0")) {
			stato.setText("Pending");
			// Pending uses R.color.in_out, which sits between the colours for accepted (in) and
			// declined (out).
			stato.setBackgroundResource(R.color.in_out);
		}
		if (meeting.getStatus().equals("2")) {
			stato.setText("Declined");
			stato.setBackgroundResource(R.color.out);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
