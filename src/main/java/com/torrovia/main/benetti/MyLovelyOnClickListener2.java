package com.torrovia.main.benetti;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import info.parser.programmi.SessioneSala;

import java.io.IOException;

/**
 * Tocco su una delle cinque stelle del voto di una sessione (SchedaSessione). Il voto ("1".."5")
 * va in POST a sessions/api/vote con i campi della sessione e "vote"; quando il server risponde
 * "success" e' salvato in "S"+id sessione+codNumEvento, il file da cui SchedaSessione rilegge le
 * stelle, e le prime stelle fino al voto si accendono.
 */
public class MyLovelyOnClickListener2 implements View.OnClickListener {

	static final String URL_VOTO = "https://manage.eventplatform.example/sessions/api/vote";
	String voto;
	SchedaSessione.ViewHolder holder;
	SessioneSala sessione;
	Context context;
	boolean onLine;

	public MyLovelyOnClickListener2(String voto, SchedaSessione.ViewHolder holder, SessioneSala sessione, Context context, boolean onLine) {
		this.voto = voto;
		this.holder = holder;
		this.sessione = sessione;
		this.context = context;
		this.onLine = onLine;
	}

	@Override
	public void onClick(View v) {
		if (!onLine) {
			Toast.makeText(context, "No Internet connection", Toast.LENGTH_LONG).show();
			return;
		}
		new InviaVoto().execute();
	}

	class InviaVoto extends AsyncTask<Object, Object, String> {
		@Override
		protected void onPreExecute() {
			holder.spinner.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Object... params) {
			return SchedaMessaggio.invia(URL_VOTO, SchedaMessaggio.campiSessione(context, sessione) + "&vote=" + voto);
		}

		@Override
		protected void onPostExecute(String esito) {
			holder.spinner.setVisibility(View.GONE);
			if (!esito.equals("success")) {
				Toast.makeText(context, "Vote not sent, try again later", Toast.LENGTH_LONG).show();
				return;
			}
			String idc = sessione.getCodsessgogo();
			String id = "S" + idc.substring(idc.indexOf("_") + 1);
			try {
				InternalStorage.writeObject(context, id + ((GlobalClass) context.getApplicationContext()).getCodNumEvento(), voto);
			} catch (IOException e) {
				e.printStackTrace();
			}
			ImageButton[] stelle = { holder.stella1, holder.stella2, holder.stella3, holder.stella4, holder.stella5 };
			int n = Integer.parseInt(voto);
			for (int i = 0; i < stelle.length; i++)
				stelle[i].setImageResource(i < n ? R.drawable.stella_sel : R.drawable.stella_vuo);
			Toast.makeText(context, "Thank you for your vote", Toast.LENGTH_LONG).show();
		}
	}
}
